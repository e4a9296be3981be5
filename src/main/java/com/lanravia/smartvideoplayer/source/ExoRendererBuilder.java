/*
 * Builds the renderers for one local media path: a ScrambledDataSource reads the path, one
 * ExtractorSampleSource parses it, and video, audio and text renderers share that source before
 * the four-slot array and the bandwidth meter go to player.onRenderers.
 */
package com.lanravia.smartvideoplayer.source;

import android.content.Context;
import android.net.Uri;

import com.devbrackets.android.exomedia.builder.RenderBuilder;
import com.devbrackets.android.exomedia.exoplayer.EMExoPlayer;
import com.devbrackets.android.exomedia.util.MediaUtil;
import com.google.android.exoplayer.extractor.ExtractorSampleSource;
import com.google.android.exoplayer.MediaCodecVideoTrackRenderer;
import com.google.android.exoplayer.TrackRenderer;
import com.google.android.exoplayer.upstream.DefaultAllocator;
import com.google.android.exoplayer.upstream.DefaultBandwidthMeter;

public class ExoRendererBuilder extends RenderBuilder {
    String url;
    Context context;
    String userAgent;

    public ExoRendererBuilder(Context context, String userAgent, String url) {
        super(context, userAgent, url);
        this.context = context;
        this.userAgent = userAgent;
        this.url = url;
    }

    @Override
    public void buildRenderers(EMExoPlayer player) {

        // Buffer memory is handed out in 64 KiB pieces; the sample source below asks for 256 of
        // them, 16 MiB in total.
        DefaultAllocator allocator = new DefaultAllocator(64 * 1024);


        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter(player.getMainHandler(), player);

        ScrambledDataSource dataSource;
        try {
            // url serves as a file path here and as a URI below; any failure creating the data
            // source, such as loading its manifest, is rethrown unchecked and ends the build.
            dataSource = new ScrambledDataSource(url, bandwidthMeter);
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }

        ExtractorSampleSource sampleSource = new ExtractorSampleSource(Uri.parse(MediaUtil.getUriWithProtocol(url)), dataSource, allocator, 256 * 64 * 1024);

        // Every renderer reports to the player through its main handler; the video renderer allows
        // 5000 ms to join and reports after 50 dropped frames.
        MediaCodecVideoTrackRenderer videoRenderer = new MediaCodecVideoTrackRenderer(context, sampleSource, 1, 5000, null, true, player.getMainHandler(), player, 50);

        com.devbrackets.android.exomedia.renderer.EMMediaCodecAudioTrackRenderer audioRenderer = new com.devbrackets.android.exomedia.renderer.EMMediaCodecAudioTrackRenderer(sampleSource, null, true, player.getMainHandler(), player);

        com.google.android.exoplayer.text.TextTrackRenderer metadataRenderer = new com.google.android.exoplayer.text.TextTrackRenderer(sampleSource, player, player.getMainHandler().getLooper());

        // the fourth slot stays empty
        TrackRenderer[] renderers = {videoRenderer, audioRenderer, metadataRenderer, null};


        player.onRenderers(renderers, bandwidthMeter);
    }

}

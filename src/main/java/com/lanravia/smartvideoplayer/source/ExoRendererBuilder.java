package com.lanravia.smartvideoplayer.source;

import android.content.Context;
import android.net.Uri;

import com.devbrackets.android.exomedia.a.c;
import com.devbrackets.android.exomedia.exoplayer.EMExoPlayer;
import com.devbrackets.android.exomedia.util.MediaUtil;
import com.google.android.exoplayer.extractor.ExtractorSampleSource;
import com.google.android.exoplayer.m;
import com.google.android.exoplayer.u;
import com.google.android.exoplayer.upstream.g;
import com.google.android.exoplayer.upstream.h;

public class ExoRendererBuilder extends c {
    String url;
    Context context;
    String userAgent;

    public ExoRendererBuilder(Context context, String userAgent, String url) {
        super(context, userAgent, url);
        this.context = context;
        this.userAgent = userAgent;
        this.url = url;
    }

    /**
     * Builds the renderers for a local scrambled file read through ScrambledDataSource.
     */
    @Override
    public void a(EMExoPlayer player) {

        // Buffer memory is handed out in 64 KiB (65,536-byte) pieces.
        g allocator = new g(64 * 1024);


        h bandwidthMeter = new h(player.k(), player);

        ScrambledDataSource dataSource;
        try {
            dataSource = new ScrambledDataSource(url, bandwidthMeter);
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }

        // Caps buffered media at 256 pieces: 256 × 65,536 = 16,777,216 bytes (16 MiB).
        ExtractorSampleSource sampleSource = new ExtractorSampleSource(Uri.parse(MediaUtil.a(url)), dataSource, allocator, 256 * 64 * 1024);

        m videoRenderer = new m(context, sampleSource, 1, 5000, null, true, player.k(), player, 50);

        com.devbrackets.android.exomedia.d.a_2 audioRenderer = new com.devbrackets.android.exomedia.d.a_2(sampleSource, null, true, player.k(), player);

        com.google.android.exoplayer.d.g metadataRenderer = new com.google.android.exoplayer.d.g(sampleSource, player, player.k().getLooper());

        // the fourth slot stays empty
        u[] renderers = {videoRenderer, audioRenderer, metadataRenderer, null};


        player.a(renderers, bandwidthMeter);
    }

}

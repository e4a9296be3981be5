// Stand-in for ExoMedia 2.x (com.devbrackets.android:exomedia), which no registry here serves.
// Only the members the app calls; playback is handed to the platform MediaPlayer.
package com.devbrackets.android.exomedia.exoplayer;

import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer.MediaCodecAudioTrackRenderer;
import com.google.android.exoplayer.MediaCodecVideoTrackRenderer;
import com.google.android.exoplayer.TrackRenderer;
import com.google.android.exoplayer.extractor.ExtractorSampleSource;
import com.google.android.exoplayer.text.TextRenderer;
import com.google.android.exoplayer.upstream.BandwidthMeter;

/**
 * Receives the renderers a RenderBuilder builds. EMVideoView then plays the source they read
 * from.
 */
public class EMExoPlayer implements MediaCodecVideoTrackRenderer.EventListener,
        MediaCodecAudioTrackRenderer.EventListener, TextRenderer, BandwidthMeter.EventListener {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private TrackRenderer[] renderers;

    public Handler getMainHandler() {
        return mainHandler;
    }

    public void onRenderers(TrackRenderer[] renderers, BandwidthMeter bandwidthMeter) {
        this.renderers = renderers;
    }

    /**
     * The extractor source of the first renderer that has one, or null when none was built.
     */
    public ExtractorSampleSource getExtractorSampleSource() {
        if (renderers == null)
            return null;
        for (TrackRenderer renderer : renderers) {
            if (renderer != null && renderer.getSampleSource() instanceof ExtractorSampleSource)
                return (ExtractorSampleSource) renderer.getSampleSource();
        }
        return null;
    }
}

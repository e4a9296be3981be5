// Stand-in for ExoPlayer r1 (com.google.android.exoplayer:exoplayer r1.4.x), which no registry
// here serves. Only the members the app calls; playback itself is handed to the platform
// MediaPlayer by the ExoMedia stand-in (EMVideoView).
package com.google.android.exoplayer;

/**
 * A renderer of one track. Here it only keeps the source it reads from, so the player stand-in
 * can hand that source to the platform player.
 */
public abstract class TrackRenderer {
    private final SampleSource source;

    protected TrackRenderer(SampleSource source) {
        this.source = source;
    }

    public SampleSource getSampleSource() {
        return source;
    }
}

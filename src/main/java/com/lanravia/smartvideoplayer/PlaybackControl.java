package com.lanravia.smartvideoplayer;

import android.net.Uri;

import com.devbrackets.android.exomedia.builder.RenderBuilder;

/**
 * Playback facade returned by PlayerController.create.
 */
public interface PlaybackControl {

    void setVideoUri(Uri uri);

    void setSource(Uri uri, RenderBuilder rendererBuilder);

    /**
     * Position in milliseconds.
     */
    void seekTo(long timeMilli);

    void setVolume(float leftVolume, float rightVolume);

    void prepare();

    void stop();

    void reset();

    long getCurrentPosition();

    void setBufferDuration(long elapsedMillis);

    boolean isPlaying();

    void setPlayWhenReady(boolean playerReady);

    void setPlaybackState(boolean playing, int timeout);

    void setVideoSource(Object downloadTarget);
}

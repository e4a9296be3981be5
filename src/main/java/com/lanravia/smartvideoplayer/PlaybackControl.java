package com.lanravia.smartvideoplayer;

import android.net.Uri;

import com.devbrackets.android.exomedia.builder.RenderBuilder;

/**
 * Playback facade returned by PlayerController.create.
 */
public interface PlaybackControl {

    void setVideoUri(Uri uri);

    void setVideoSource(Uri uri, RenderBuilder rendererBuilder);

    /**
     * Position in milliseconds.
     */
    void seekTo(long timeMilli);

    void setVolume(float leftVolume, float rightVolume);

    void start();

    void stop();

    void pause();

    long getCurrentPosition();

    void setElapsedTime(long elapsedMillis);

    boolean isPlaying();

    void setPlayerReady(boolean playerReady);

    /**
     * Takes the same playWhenReady and 1-5 state values as PlayerListener.onStateChanged.
     */
    void onStateChanged(boolean playWhenReady, int playbackState);

    void onEvent(Object event);
}

/*
 * Declares the operations callers use to drive a player: setting its source, seeking, aspect
 * ratio, preparing, starting and stopping, querying position and play state, and showing or
 * enabling controls.
 */
package com.lanravia.smartvideoplayer;

import android.net.Uri;

import com.devbrackets.android.exomedia.builder.RenderBuilder;

public interface PlaybackControl {

    void setVideoUri(Uri uri);

    void setSource(Uri uri, RenderBuilder rendererBuilder);

    void seekTo(long timeMilli);

    void setAspectRatio(float wRatio, float hRatio);

    void prepare();

    void start();

    void stopPlayback();

    long getCurrentPosition();

    boolean isPlaying();

    void setControlsEnabled(boolean enabled);

    void setControlsVisible(boolean visible, int timeout);

    void setVideoSource(Object downloadTarget);
}

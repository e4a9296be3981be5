/*
 * Receives what PlayerController reports: playback state numbers 1 to 5 with playWhenReady, bus
 * events, errors, video size changes and full-screen switches, each with the controller as first
 * argument.
 */
package com.lanravia.smartvideoplayer;

public interface PlayerListener {

    void onStateChanged(PlayerController playerController, int state, boolean playWhenReady);

    void onEvent(PlayerController playerController, Object e);

    void onError(PlayerController playerController, Exception e);

    void onVideoSizeChanged(PlayerController playerController, int width, int height, int unAppliedRotationDegrees, float pixelWidthHeightRatio);

    void onFullScreenChanged(PlayerController playerController, boolean fullScreen);
}

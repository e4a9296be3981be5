/*
 * Implements PlaybackControl by forwarding each call to the shared PlayerController, mostly to its
 * exoMedia view, and sometimes to its orientation listener, saved position or full-screen state.
 * Giving a new URI resets the saved position to 0, and seekTo only works once a URI has been set.
 * isPlaying reports orientation rather than playback, and in landscape it also leaves full screen.
 * The paused flag changes only in stopPlayback.
 */
package com.lanravia.smartvideoplayer;

import android.content.res.Configuration;
import android.net.Uri;

public class DefaultPlaybackController implements PlaybackControl {

    /**
     * Shared PlayerController that every method here reads or writes: its exoMedia,
     * orientationListener, savedPosition, activity and full-screen members.
     */
    PlayerController host;
    /**
     * Starts false and is set true only by stopPlayback; nothing in this class clears it again.
     */
    boolean paused;

    public DefaultPlaybackController(PlayerController exoHandler) {
        this.host = exoHandler;
        paused = false;
    }


    @Override
    public void prepare() {
        // Turns orientation tracking on, then applies the current orientation right away through
        // the host.
        host.orientationListener.enable();
        host.toggleOrientation();
    }

    @Override
    public void setVideoUri(Uri uri) {
        // Clears the position saved for the previous source before the new URI is handed over.
        host.savedPosition = 0l;
        host.exoMedia.setVideoURI(uri);
    }

    public void loadSource(Uri uri, com.devbrackets.android.exomedia.builder.RenderBuilder pt) {
        host.savedPosition = 0l;
        // Asks for a new layout pass before the source and its RenderBuilder are applied.
        host.exoMedia.requestLayout();
        host.exoMedia.setVideoURI(uri, pt);
    }

    @Override
    public void setSource(Uri uri, com.devbrackets.android.exomedia.builder.RenderBuilder pt) {
        // Goes through loadSource, so the saved position is reset here too.
        loadSource(uri, pt);
    }

    @Override
    public void setAspectRatio(float wRatio, float hRatio) {
        // Width is set before height, and no layout is requested here, so the new pair applies at
        // the view's next measure pass.
        host.exoMedia.setAspectRatioWidth(wRatio);
        host.exoMedia.setAspectRatioHeight(hRatio);
    }

    @Override
    public void start() {
        host.exoMedia.start();
    }

    @Override
    public void seekTo(long savedPosition) {
        // Throws RuntimeException when no video URI is set on exoMedia. Otherwise it stores the
        // position, re-enables the orientation listener, passes the position to seekTo(int) and
        // then calls start().
        if (host.exoMedia.getVideoUri() != null) {
            host.savedPosition = savedPosition;
            host.orientationListener.enable();
            // The long is narrowed to int for seekTo(int), so positions above Integer.MAX_VALUE
            // milliseconds would wrap around.
            host.exoMedia.seekTo((int) savedPosition);
            host.exoMedia.start();
        } else {
            throw new RuntimeException("Exo is not initialized or started.");
        }
    }

    @Override
    public long getCurrentPosition() {
        return host.exoMedia.getCurrentPosition();
    }

    @Override
    public void stopPlayback() {
        // Marks paused and stops orientation tracking before stopPlayback() runs on exoMedia.
        paused = true;
        host.orientationListener.disable();
        host.exoMedia.stopPlayback();
    }

    @Override
    public boolean isPlaying() {
        // In landscape it clears fullScreenRequested, calls exitFullScreen and returns false; in
        // any other orientation it returns true and leaves host state alone.
        if (host.activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            host.fullScreenRequested = false;
            host.exitFullScreen();
            return false;
        }
        return true;
    }

    @Override
    public void setControlsVisible(boolean visible, int timeout) {
        // The timeout goes to VideoControllerView.show, where 0 schedules no automatic hide;
        // hiding ignores the timeout.
        if (visible) {
            host.exoMedia.getControl().show(timeout);
        } else {
            host.exoMedia.getControl().hide();
        }
    }

    @Override
    public void setControlsEnabled(boolean enabled) {
        // Passing false also hides a showing controller, and taps stop toggling it.
        host.exoMedia.setControlsEnabled(enabled);
    }

    @Override
    public void setVideoSource(Object downloadTarget) {
        // A null target hides the download button; any other object shows it and becomes the
        // payload of the download-click event.
        host.exoMedia.getControl().setDownloadTarget(downloadTarget);
    }
}

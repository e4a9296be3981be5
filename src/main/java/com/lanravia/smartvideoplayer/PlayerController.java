/*
 * Connects a MeasuredExoMedia view to a PlayerListener and to the activity's screen orientation.
 * The constructor registers the controller with the view in three roles. post, onStateChanged,
 * onError and onVideoSizeChanged each pass their arguments to the listener, when one is set, with
 * the controller as sender. Full screen is switched by the view's button, by toggleOrientation and
 * by the sensor listener through the autoRotate methods, and every path changes the requested
 * orientation and tells the view and listener. Only create builds instances, and it returns a
 * PlaybackControl that wraps the controller.
 */
package com.lanravia.smartvideoplayer;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.provider.Settings;
import android.view.OrientationEventListener;
import android.view.View;

import ir.quavilin.smartutil.Logger;

import java.util.Locale;

public class PlayerController implements com.devbrackets.android.exomedia.listener.ExoPlayerListener, com.devbrackets.android.exomedia.util.EMEventBus {
    /**
     * Set when a sensor reading falls in a different orientation class than the one before; the
     * autoRotate methods act only while it is set and clear it, so one rotation causes at most one
     * switch.
     */
    private boolean orientationPending;
    private int currentOrientation;
    private int previousOrientation;
    /**
     * True after the button enters full screen from portrait, so the next sensor rotation neither
     * repeats nor undoes that switch; it is cleared by leaving through the button, by the next
     * landscape rotation, or when system auto-rotate is off.
     */
    boolean fullScreenRequested;
    OrientationEventListener orientationListener;
    Activity activity;
    MeasuredExoMedia exoMedia;
    private PlayerListener listener;
    private Logger logger = new Logger("ExoHandler");
    private PlaybackControl playbackControl;
    long savedPosition;

    private PlayerController(Activity activity, MeasuredExoMedia exoMedia, PlayerListener listener) {
        this.activity = activity;
        this.exoMedia = exoMedia;
        this.exoMedia.setBus(this);
        this.exoMedia.addExoPlayerListener(this);
        this.exoMedia.setExoHandler(this);
        this.listener = listener;

        this.exoMedia.setOnFullScreenButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In portrait the button enters full screen and marks it as the user's request; in
                // any other orientation it leaves full screen and clears the mark.
                if (PlayerController.this.activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    fullScreenRequested = true;
                    enterFullScreen();
                } else {
                    fullScreenRequested = false;
                    exitFullScreen();
                }
            }
        });

        // orientation listener
        this.orientationListener = new OrientationEventListener(activity) {

            @Override
            public void onOrientationChanged(int i) {
                // Readings of 1 to 59 or 301 to 358 degrees count as portrait and 61 to 89 or 271
                // to 299 as landscape; others, such as 0, 60, 180 or the unknown value -1, change
                // nothing. Example: after a landscape reading, 45 sets orientationPending and
                // calls autoRotateToPortrait, and a following 40 leaves it false.
                if ((i > 0 && i < 60) || (i > 300 && i < 359)) {
                    // Portrait Oriented
                    currentOrientation = Configuration.ORIENTATION_PORTRAIT;
                    orientationPending = previousOrientation != currentOrientation;
                    previousOrientation = currentOrientation;
                    autoRotateToPortrait();
                } else if ((i > 270 && i < 300) || (i > 60 && i < 90)) {
                    // Landscape Oriented
                    currentOrientation = Configuration.ORIENTATION_LANDSCAPE;
                    orientationPending = previousOrientation != currentOrientation;
                    previousOrientation = currentOrientation;
                    autoRotateToLandscape();
                }
            }
        };
    }

    /**
     * Wires a DefaultPlaybackController to the new controller, applies the aspect ratio through it
     * and returns it in place of the controller.
     */
    public static PlaybackControl create(Activity activity, MeasuredExoMedia exoMedia, PlayerListener listener, AspectRatio aspectRatio) {
        PlayerController playerController = new PlayerController(activity, exoMedia, listener);
        playerController.playbackControl = new DefaultPlaybackController(playerController);
        playerController.playbackControl.setAspectRatio(aspectRatio.getWidthRatio(), aspectRatio.getHeightRatio());
        return playerController.playbackControl;
    }

    /**
     * Syncs both stored orientations to the configuration so later sensor readings compare against
     * it, then locks to the sensor variant of that orientation: portrait leaves full screen,
     * landscape enters it, and anything else throws.
     */
    void toggleOrientation() {

        previousOrientation = currentOrientation =
                activity.getResources().getConfiguration().orientation;
        switch (activity.getResources().getConfiguration().orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                exitFullScreen();
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                enterFullScreen();
                break;
            default:
                throw new RuntimeException("Orientation Unspecified");
        }
    }

    private void enterFullScreen() {

        if (exoMedia != null) {
            exoMedia.setIsFullScreen(true);
        }
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        // Writes landscape into the resources' Configuration object itself and passes that same
        // object to the view before the listener is told.
        activity.getResources().getConfiguration().orientation = Configuration.ORIENTATION_LANDSCAPE;
        exoMedia.onConfigurationChanged(activity.getResources().getConfiguration());

        if (listener != null) {
            listener.onFullScreenChanged(this, true);
        }
    }

    /**
     * Mirrors enterFullScreen for portrait, reporting false to the listener.
     */
    void exitFullScreen() {
        if (exoMedia != null) {
            exoMedia.setIsFullScreen(false);
        }
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        activity.getResources().getConfiguration().orientation = Configuration.ORIENTATION_PORTRAIT;
        exoMedia.onConfigurationChanged(activity.getResources().getConfiguration());
        if (listener != null) {
            listener.onFullScreenChanged(this, false);
        }
    }

    private void autoRotateToPortrait() {

        // With system auto-rotate off, or the setting absent and read as 0, sensor readings never
        // switch mode and a pending button request is dropped.
        if (Settings.System.getInt(activity.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 0) {
            fullScreenRequested = false;
            return;
        }
        if (this.orientationPending) {
            this.orientationPending = false;

            // A portrait rotation leaves full screen only if the button did not request it.
            if (!fullScreenRequested) {
                exitFullScreen();
            }
        }
    }

    private void autoRotateToLandscape() {
        if (Settings.System.getInt(activity.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 0) {
            fullScreenRequested = false;
            return;
        }
        if (this.orientationPending) {
            this.orientationPending = false;

            // If the button already entered full screen, this rotation just uses up that request;
            // otherwise the rotation enters full screen itself.
            if (fullScreenRequested) {
                fullScreenRequested = false;
            } else {
                enterFullScreen();
            }
        }
    }

    @Override
    public void post(Object event) {
        if (listener != null)
            listener.onEvent(this, event);
    }

    @Override
    public void onStateChanged(boolean playWhenReady, int playbackState) {

        // The same number goes to the listener; states outside 1 to 5 are neither logged nor
        // forwarded.
        switch (playbackState) {
            case 1:// The player does not have any media to play.
                logger.info("Exo Playback  State Changed= IDLE : " + playWhenReady);
                if (listener != null) {
                    listener.onStateChanged(this, 1, playWhenReady);
                }
                break;
            case 2: // The player is preparing to play the media at the current position.
                logger.info("Exo Playback  State Changed= PREPARING : " + playWhenReady);
                if (listener != null) {
                    listener.onStateChanged(this, 2, playWhenReady);
                }
                break;
            case 3://The player is buffering. It is not ready to play from the current position.
                logger.info("Exo Playback  State Changed= BUFFERING : " + playWhenReady);
                if (listener != null) {
                    listener.onStateChanged(this, 3, playWhenReady);
                }
                break;
            case 4:// The player is ready to play from the current position.
                logger.info("Exo Playback  State Changed= READY : " + playWhenReady);
                if (listener != null) {
                    listener.onStateChanged(this, 4, playWhenReady);
                }
                break;
            case 5: // The player has finished playing all media.
                logger.info("Exo Playback  State Changed= ENDED : " + playWhenReady);
                if (listener != null) {
                    listener.onStateChanged(this, 5, playWhenReady);
                }
                break;
        }
    }

    @Override
    public void onError(Exception e) {
        logger.error("On Exo Player Error: " + e.getMessage());
        if (listener != null) {
            listener.onError(this, e);
        }
    }

    @Override
    public void onVideoSizeChanged(int width, int height, int unAppliedRotationDegrees, float pixelWidthHeightRatio) {
        // The default locale decides the decimal separator of the ratio in the log line.
        logger.info(String.format(Locale.getDefault(), "VIDEO_SIZE_CHANGE %d %d %d %f", width, height, unAppliedRotationDegrees, pixelWidthHeightRatio));
        if (listener != null) {
            listener.onVideoSizeChanged(this, width, height, unAppliedRotationDegrees, pixelWidthHeightRatio);
        }
    }

}

/*
 * Video view that can fix its height from its width in portrait when an aspect ratio is set,
 * either from an "a:b" layout attribute or through the two setters. Setup creates a
 * VideoControllerView overlay anchored to this view; a touch-down toggles that overlay. The view
 * registers itself as its own player listener, so every state change refreshes the controller's
 * play/pause icon, and the ended state shows the controls with no timeout. The PlayerController
 * set through setExoHandler is what the controller uses to post its events.
 */
package com.lanravia.smartvideoplayer;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.devbrackets.android.exomedia.EMVideoView;

import ir.quavilin.smartutil.Logger;

public class MeasuredExoMedia extends EMVideoView implements View.OnTouchListener, com.devbrackets.android.exomedia.listener.ExoPlayerListener {

    /**
     * Compared against the playbackState reported through onStateChanged(boolean, int); only
     * STATE_ENDED changes behaviour.
     */
    private static final int STATE_IDLE = 1;
    /**
     * isPlaybackEnded compares against this too, and that comparison is what makes the controller
     * offer a replay icon.
     */
    private static final int STATE_ENDED = 5;

    private Logger logger = new Logger("MeasuredExoMedia");


    /**
     * Both 0 means no ratio; they come from the layout attribute in setup or from the setters, and
     * only onMeasure reads them.
     */
    private float aspectRatioWidth, aspectRatioHeight;

    private VideoControllerView controller;
    /**
     * Set to STATE_IDLE in setup, then mirrors the last value passed to onStateChanged.
     */
    private int playbackState;
    /**
     * Null until setExoHandler is called; the controller fetches it to post back, download and
     * visibility events.
     */
    private PlayerController exoHandler;
    /**
     * True after setup; while false, touches no longer toggle the controller.
     */
    private boolean controlsEnabled;



    public MeasuredExoMedia(Context context) {
        super(context);
        setup(null);
    }

    public void setAspectRatioWidth(float ratio) {
        // Neither setter requests a layout, so the new ratio takes effect only at the next
        // onMeasure.
        aspectRatioWidth = ratio;
    }

    public void setAspectRatioHeight(float ratio) {
        aspectRatioHeight = ratio;
    }

    public MeasuredExoMedia(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(attrs);
    }

    public MeasuredExoMedia(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup(attrs);
    }

    public VideoControllerView getControl() {
        return controller;
    }

    protected void setControlsEnabled(boolean value) {
        controlsEnabled = value;
        // Only hides when disabling a controller that is showing; enabling never shows it.
        if(controller != null && ! value && controller.isShowing()) {
            controller.hide();
        }
    }
    /**
     * Runs from every constructor, so controller is non-null once construction ends; onTouch and
     * the ExoPlayerListener callbacks rely on that.
     */
    void setup(AttributeSet attrs) {
        //Retrieves the aspect ratio if it was specified
        TypedArray layoutAttributes = getContext().obtainStyledAttributes(attrs, R.styleable.MeasuredExoMedia);
        String aspectRatio = layoutAttributes.getString(R.styleable.MeasuredExoMedia_aspect_ratio);
        if (aspectRatio != null) {
            // A value such as "16:9" splits into two parts; any other number of parts, such as
            // "16" or "16:9:1", is ignored and the ratio stays unset.
            String[] ratio = aspectRatio.split(":");
            if (ratio.length == 2) {
                parseAspectRatio(ratio);
            }
        }
        // Hands the TypedArray back to the framework once the attribute has been read.
        layoutAttributes.recycle();
        playbackState = STATE_IDLE;
        // The view listens to its own player so that onStateChanged can drive the controller's
        // icon.
        addExoPlayerListener(this);

        controlsEnabled = true;
        // true keeps the fullscreen button visible; setAnchorView then inflates the controls with
        // this view as the anchor that show() attaches to.
        controller = new VideoControllerView(getContext(), this, true);
        controller.setAnchorView(this);
        controller.requestLayout();
        // Taps are routed to onTouch, which toggles the controls.
        setOnTouchListener(this);
    }

    /**
     * Splits the aspect ratio values and assigns them to the respective internal variables.
     * If the values can't be parsed, both ratios are reset.
     *
     * @param ratio The aspect ratio values from the xml
     */
    private void parseAspectRatio(String[] ratio) {
        try {
            // For "4:3", width becomes 4 and height 3; if either part fails to parse, for example
            // "x:3", both are reset to 0, even a width that already parsed.
            aspectRatioWidth = Float.parseFloat(ratio[0]);
            aspectRatioHeight = Float.parseFloat(ratio[1]);
        } catch (Exception e) {
            //Resets the ratios
            aspectRatioHeight = aspectRatioWidth = 0;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //Checks if we don't care about the aspect ratio
        if (aspectRatioWidth == aspectRatioHeight && aspectRatioWidth == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
            // Outside portrait the ratio is ignored and the normal sizing is used.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            //Calculates the height, and sets it as the view's dimensions
            int measuredWidth = View.MeasureSpec.getSize(widthMeasureSpec);
            // With 16:9 and a width of 1080 px, height = ceil(1080 * 9/16) = ceil(607.5) = 608.
            int measuredHeight = (int) Math.ceil(measuredWidth * (aspectRatioHeight / aspectRatioWidth));

            // The original measure modes are kept, so the parent's EXACTLY or AT_MOST constraint
            // still applies to the computed sizes.
            super.onMeasure(
                    View.MeasureSpec.makeMeasureSpec(measuredWidth, View.MeasureSpec.getMode(widthMeasureSpec)),
                    View.MeasureSpec.makeMeasureSpec(measuredHeight, View.MeasureSpec.getMode(heightMeasureSpec))
            );
        }
        // Runs after every branch, marking the view for another layout and a redraw on each
        // measure pass.
        forceLayout();
        invalidate();
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Down toggles the controller and up calls performClick so click handling still sees the
        // tap; returning true consumes every touch event.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            toggleControls();
        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            performClick();
        }
        return true;
    }

    private void toggleControls() {
        // With controls disabled, a tap does nothing.
        if(! controlsEnabled)
            return;
        if (controller.isShowing()) {
            controller.hide();
        } else {
            // Shown for 3000 ms, after which the controller's handler hides it again.
            controller.show(3000);
        }
    }

    public void setOnFullScreenButtonClickListener(OnClickListener listener) {
        // Relies on the controller that setup creates, so it works straight after construction.
        controller.setOnFullScreenButtonClickListener(listener);
    }

    public void setIsFullScreen(boolean fullScreen) {
        if (controller != null) {
            controller.setIsFullScreen(fullScreen);
        }
    }

    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {

    }

    @Override
    public void onStateChanged(boolean playWhenReady, int playbackState) {
        // The state is stored before the icon update because updatePlayPauseIcon reads it through
        // isPlaybackEnded.
        this.playbackState = playbackState;
        controller.updatePlayPauseIcon();
        if (playbackState == STATE_ENDED) {
            // show(0) queues no hide of its own, so at the end the controls stay up unless an
            // earlier hide timer is still pending.
            controller.show(0);
        }
    }

    @Override
    public void onError(Exception e) {
        // Only logs the message; playback state and the controller stay unchanged.
        logger.error("Error happened in the player. " + e.getMessage());
    }

    protected boolean isPlaybackEnded() {
        return playbackState == STATE_ENDED;
    }

    protected PlayerController getExoHandler() {
        return exoHandler;
    }

    protected void setExoHandler(PlayerController handler) {
        this.exoHandler = handler;
    }
}

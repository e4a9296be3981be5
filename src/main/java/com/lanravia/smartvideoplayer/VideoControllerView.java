/*
 * Overlay of playback controls for a MeasuredExoMedia. setAnchorView inflates the control layout
 * and binds its buttons and seek bar; show adds this view to the anchor, which starts a fade-in on
 * attach, schedules a hide, and starts a once-a-second progress loop on ControllerHandler. hide
 * only starts a fade-out, and the view is removed from the anchor when that animation ends. The
 * seek bar works on a 0 to 1000 scale. Back clicks, download clicks and changes in visibility are
 * posted as events to the video view's PlayerController. While a fade runs, the animating flag
 * turns show and hide into no-ops.
 */
package com.lanravia.smartvideoplayer;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.devbrackets.android.exomedia.event.EMVideoViewControlVisibilityEvent;

import com.lanravia.nargeel.rtlizer.RtlRelativeLayout;
import ir.quavilin.smartutil.Logger;

import java.lang.ref.WeakReference;
import java.util.Formatter;
import java.util.Locale;

@SuppressLint("ViewConstructor")
public class VideoControllerView extends FrameLayout {
    private Logger logger = new Logger("VideoControllerView");

    /**
     * The player being controlled, and also the source of the PlayerController that receives
     * posted events.
     */
    private MeasuredExoMedia videoView;
    /**
     * Read only in bindViews, so it must be set before setAnchorView, which the constructor does.
     */
    private boolean fullscreenEnabled;
    /**
     * True from the moment show attaches this view until hide starts its fade-out; the progress
     * loop reschedules only while it is true.
     */
    private boolean showing;
    /**
     * True while the user holds the seek thumb; updateProgress and the progress loop skip their
     * work meanwhile.
     */
    private boolean dragging;
    /**
     * No method here sets it, so it stays false and bindViews hides the next and previous buttons.
     */
    private boolean showNextPrev;
    /**
     * Only selects the fullscreen icon; it changes no layout.
     */
    private boolean fullScreen;
    private RtlRelativeLayout backContainer;
    private ImageButton backButton;
    private ImageButton playPauseButton;
    private ImageButton fullscreenButton;
    private ImageButton nextButton;
    private ImageButton prevButton;
    private ImageButton downloadButton;
    private ProgressBar progressBar;
    /**
     * The parent that show adds this view to and that fadeOut removes it from; while it is null,
     * show never attaches and hide returns at once.
     */
    private ViewGroup anchorView;
    private TextView currentTimeText;
    private TextView durationText;
    /**
     * Created on the constructing thread's looper; it holds this view only through a weak
     * reference.
     */
    private Handler handler = new ControllerHandler(this);
    private static final int sDefaultTimeout = 3000;
    /**
     * formatter writes into this builder, and formatTime empties it before each use so results
     * don't pile up.
     */
    private StringBuilder formatBuilder;
    private Formatter formatter;
    /**
     * Set while a fade runs, so show and hide return early; cleared when an animation ends or when
     * the view is detached.
     */
    private boolean animating;
    private OnClickListener playPauseListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            togglePlayPause();
            // Restarts the 3000 ms hide timer after each press.
            show(sDefaultTimeout);
        }
    };
    /**
     * Both listeners stay null here, so updateNavButtons leaves the next and previous buttons
     * disabled.
     */
    private OnClickListener prevListener;
    private OnClickListener nextListener;
    private View controllerView;
    /**
     * Payload of the download-click event; it is read at click time, so a later setDownloadTarget
     * changes what gets sent.
     */
    private Object downloadTarget;
    private SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStartTrackingTouch(SeekBar bar) {
            // 3600000 ms (one hour) keeps the controls up while dragging; onStopTrackingTouch
            // shows them again with the 3000 ms default.
            show(3600000);

            dragging = true;

            // By removing these pending progress messages we make sure
            // that a) we won't update the progress while the user adjusts
            // the seekbar and b) once the user is done dragging the thumb
            // we will post one of these messages to the queue again and
            // this ensures that there will be exactly one message queued up.
            handler.removeMessages(MSG_SHOW_PROGRESS);
        }

        @Override
        public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
            if (videoView == null) {
                return;
            }

            if (!fromuser) {
                // We're not interested in programmatically generated changes to
                // the progress bar's position.
                return;
            }

            long duration = videoView.getDuration();
            // Progress runs from 0 to 1000, so for a 120000 ms video, progress 250 seeks to 120000
            // * 250 / 1000 = 30000 ms; the long product avoids int overflow.
            long newPosition = (duration * progress) / 1000L;
            // Seeks on every move made by the user, not only on release.
            videoView.seekTo((int) newPosition);

            if (currentTimeText != null) {
                currentTimeText.setText(formatTime((int) newPosition));
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar bar) {
            dragging = false;

            // dragging is cleared first because updateProgress returns without refreshing while it
            // is true.
            updateProgress();
            updatePlayPauseIcon();
            show(sDefaultTimeout);

            // Ensure that progress is properly updated in the future.
            handler.sendEmptyMessage(MSG_SHOW_PROGRESS);
        }
    };

    /**
     * What codes handled by ControllerHandler: MSG_HIDE runs hide, and MSG_SHOW_PROGRESS refreshes
     * the progress and may reschedule itself.
     */
    private static final int MSG_HIDE = 1;
    private static final int MSG_SHOW_PROGRESS = 2;

    /**
     * Type codes of the PlayerEvent posted by the back and download buttons.
     */
    private static final int EVENT_BACK_CLICKED = 0;
    private static final int EVENT_DOWNLOAD_CLICKED = 2;


    /**
     * Builds no child views; the controls exist only after setAnchorView, which is also the only
     * place showFullScreenBtn takes effect.
     */
    public VideoControllerView(Context context, MeasuredExoMedia player, boolean showFullScreenBtn) {
        super(context);
        this.videoView = player;
        this.fullscreenEnabled = showFullScreenBtn;
    }

    /**
     * Set the view that acts as the anchor for the control view.
     *
     * @param view The view to which to anchor the control view
     */
    public void setAnchorView(ViewGroup view) {
        anchorView = view;

        // These params make the inflated controls fill this FrameLayout.
        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        );

        // Clears any earlier inflation so that repeated calls don't stack controller layouts.
        removeAllViews();

        View v = createControllerView();
        addView(v, frameParams);
    }

    /**
     * Create the view that holds the widgets that control playback.
     *
     * @return The controller view.
     */
    private View createControllerView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The anchor is passed only for layout params (attachToRoot is false); the result is added
        // to this view instead.
        controllerView = inflater.inflate(R.layout.controller_layout, anchorView, false);

        bindViews(controllerView);

        return controllerView;
    }

    private void bindViews(View v) {
        backContainer = (RtlRelativeLayout) v.findViewById(R.id.back_btn_container);
        backButton = (ImageButton) v.findViewById(R.id.back_close);
        downloadButton = (ImageButton) v.findViewById(R.id.download_video_ibutton);
        if (backButton != null) {
            backButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (videoView != null && videoView.getExoHandler() != null) {
                        videoView.getExoHandler().post(new PlayerEvent(EVENT_BACK_CLICKED));
                    }
                }
            });
        }

        playPauseButton = (ImageButton) v.findViewById(R.id.pause_play);
        if (playPauseButton != null) {
            playPauseButton.requestFocus();
            playPauseButton.setOnClickListener(playPauseListener);
        }

        // When fullscreen is disabled the button is hidden, but setOnFullScreenButtonClickListener
        // can still attach a listener to it.
        fullscreenButton = (ImageButton) v.findViewById(R.id.fullscreen_button);
        if (fullscreenButton != null) {
            if (fullscreenEnabled) {
                fullscreenButton.requestFocus();
            } else {
                fullscreenButton.setVisibility(View.GONE);
            }
        }

        nextButton = (ImageButton) v.findViewById(R.id.next);
        if (nextButton != null && !showNextPrev) {
            nextButton.setVisibility(View.GONE);
        }

        prevButton = (ImageButton) v.findViewById(R.id.prev);
        if (prevButton != null && !showNextPrev) {
            prevButton.setVisibility(View.GONE);
        }

        // The cast throws ClassCastException if the layout's progress view is not a SeekBar.
        progressBar = (SeekBar) v.findViewById(R.id.mediacontroller_progress);
        if (progressBar != null) {
            if (progressBar instanceof SeekBar) {
                SeekBar seeker = (SeekBar) progressBar;
                seeker.setOnSeekBarChangeListener(seekListener);
            }
            // A scale of 1000 steps: the seek listener and updateProgress convert positions to and
            // from it, and the buffer percentage is multiplied by 10 to fit it.
            progressBar.setMax(1000);
        }

        durationText = (TextView) v.findViewById(R.id.time);
        currentTimeText = (TextView) v.findViewById(R.id.time_current);
        formatBuilder = new StringBuilder();
        // Times are formatted with the device's default locale.
        formatter = new Formatter(formatBuilder, Locale.getDefault());

        //Applies the next / previous listeners
        updateNavButtons();
    }

    public void setOnFullScreenButtonClickListener(OnClickListener clickListener) {
        // Requires setAnchorView to have bound fullscreenButton first; before that the field is
        // null.
        this.fullscreenButton.setOnClickListener(clickListener);
    }

    public void show(int timeout) {
        // While a fade runs, the call is dropped entirely, hide timer included.
        if (animating) {
            return;
        }
        // Attaches only when not already showing and an anchor exists; otherwise only the icons
        // and timers below are refreshed.
        if (!showing && anchorView != null) {
            updateProgress();

            if (playPauseButton != null) {
                playPauseButton.requestFocus();
            }

            refreshLayout();

            FrameLayout.LayoutParams tlp = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM
            );

            // addView would throw IllegalStateException for a view that already has a parent, so
            // an immediate MSG_HIDE is queued instead and the call ends with showing still false.
            if (getParent() != null) {
                Message msg = handler.obtainMessage(MSG_HIDE);
                handler.removeMessages(MSG_HIDE);

                handler.sendMessageDelayed(msg, 0);
                return;
            }
            // When the anchor is in a window, attaching triggers onAttachedToWindow and with it
            // the fade-in.
            anchorView.addView(this, tlp);
            showing = true;
        }

        updatePlayPauseIcon();
        updateFullscreenIcon();
        // Starts the periodic progress updates
        handler.sendEmptyMessage(MSG_SHOW_PROGRESS);

        Message msg = handler.obtainMessage(MSG_HIDE);
        // A timeout of 0 adds no MSG_HIDE and leaves any pending one queued, so show(0) keeps the
        // controls up only when no earlier timer is waiting.
        if (timeout != 0) {
            handler.removeMessages(MSG_HIDE);
            handler.sendMessageDelayed(msg, timeout);
        }
    }

    public boolean isShowing() {
        return showing;
    }

    public void hide() {
        if (animating) {
            return;
        }
        if (anchorView == null) {
            return;
        }

        // fadeOut only starts the animation; removal from the anchor and the visibility event
        // happen in its end callback 300 ms later.
        try {
            fadeOut();
        } catch (Exception ex) {
            // On any exception only showing is cleared; the progress messages are left queued.
            logger.warn("already removed");
            showing = false;
            return;
        }

        showing = false;
        // Stops the progress loop; the next show restarts it.
        handler.removeMessages(MSG_SHOW_PROGRESS);
    }

    /**
     * Runs on attach. When it ends, posts EMVideoViewControlVisibilityEvent(true) to the
     * PlayerController if one is set.
     */
    private void fadeIn() {
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        // Lasts 300 ms, and fill-after keeps the final alpha of 1 once it ends.
        alphaAnimation.setDuration(300);
        alphaAnimation.setFillAfter(true);
        alphaAnimation.setFillBefore(true);
        alphaAnimation.setFillEnabled(true);
        alphaAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Blocks show and hide until the fade finishes.
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                PlayerController handler = videoView.getExoHandler();
                if (handler != null) {
                    handler.post(new EMVideoViewControlVisibilityEvent(true));
                }
                animating = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        startAnimation(alphaAnimation);
    }

    /**
     * Mirrors fadeIn, going from alpha 1 to 0; the view stays attached until the animation ends.
     */
    private void fadeOut() {
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(300);
        alphaAnimation.setFillAfter(true);
        alphaAnimation.setFillBefore(true);
        alphaAnimation.setFillEnabled(true);
        alphaAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Removing the view here rather than in hide lets the fade-out be seen; detaching
                // also runs onDetachedFromWindow.
                anchorView.removeView(VideoControllerView.this);
                animating = false;
                PlayerController handler = videoView.getExoHandler();
                if (handler != null) {
                    // Reports hidden only after removal, which matches the true event fadeIn sends
                    // once visible.
                    handler.post(new EMVideoViewControlVisibilityEvent(false));
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        startAnimation(alphaAnimation);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        fadeIn();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A view detached in the middle of a fade may never get onAnimationEnd, so animating is
        // cleared here to keep show and hide working.
        animating = false;
    }

    /**
     * For 3725000 ms: seconds = 3725 % 60 = 5, minutes = 62 % 60 = 2, hours = 1, giving "1:02:05";
     * 65000 ms has no hours and gives "01:05".
     */
    private String formatTime(int timeMs) {
        int seconds = (timeMs / 1000) % 60;
        int minutes = (timeMs / (1000 * 60)) % 60;
        int hours = timeMs / (1000 * 60 * 60);

        // Formatter appends to formatBuilder, so the builder is emptied first; toString hands back
        // a separate String.
        formatBuilder.setLength(0);
        if (hours > 0) {
            return formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        } else {
            return formatter.format("%02d:%02d", minutes, seconds).toString();
        }
    }

    private int updateProgress() {
        // Returns 0 without touching the widgets while dragging, so the thumb isn't moved under
        // the user's finger.
        if (videoView == null || dragging) {
            return 0;
        }

        final int position = (int) videoView.getCurrentPosition();
        final int duration = (int) videoView.getDuration();
        if (progressBar != null) {
            // For 45000 ms into 180000 ms, progress = 1000 * 45000 / 180000 = 250; a zero or
            // negative duration leaves the bar as it was.
            if (duration > 0) {
                // use long to avoid overflow
                long pos = 1000L * position / duration;
                progressBar.setProgress((int) pos);
            }
            int percent = videoView.getBufferPercentage();
            // A buffer percentage from 0 to 100, times 10, maps onto the 0 to 1000 bar.
            progressBar.setSecondaryProgress(percent * 10);
        }

        if (durationText != null) {
            durationText.setText(formatTime(duration));
        }

        if (currentTimeText != null) {
            currentTimeText.setText(formatTime(position));
        }

        // The handler uses this position to time the next update close to the next whole second.
        return position;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // With no player every key is consumed.
        if (videoView == null) {
            return true;
        }

        int keyCode = event.getKeyCode();
        // Actions fire only on the first down event, not on key repeats or key-up events.
        final boolean uniqueDown = event.getRepeatCount() == 0 && event.getAction() == KeyEvent.ACTION_DOWN;
        // Headset hook, play/pause and space fall to the final else branch, which toggles
        // playback.
        if (keyCode != KeyEvent.KEYCODE_HEADSETHOOK &&
                keyCode != KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE &&
                keyCode != KeyEvent.KEYCODE_SPACE) {
            if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY) {
                // Acts only when isPlaying() is false; the key is consumed either way.
                if (uniqueDown && !videoView.isPlaying()) {
                    videoView.start();
                    updatePlayPauseIcon();
                    show(sDefaultTimeout);
                }
                return true;
            } else {
                if (keyCode != KeyEvent.KEYCODE_MEDIA_STOP && keyCode != KeyEvent.KEYCODE_MEDIA_PAUSE) {
                    // These three key codes are passed on without showing the controls.
                    if (keyCode != 25 && keyCode != 24 && keyCode != 164) {
                        if (keyCode != KeyEvent.KEYCODE_BACK && keyCode != KeyEvent.KEYCODE_MENU) {
                            // Any other key shows the controls for 3000 ms and is then dispatched
                            // normally.
                            show(sDefaultTimeout);
                            return super.dispatchKeyEvent(event);
                        } else {
                            // Back and menu hide the controls on the first down event and are
                            // consumed, so they go no further.
                            if (uniqueDown) {
                                hide();
                            }
                            return true;
                        }
                    } else {
                        return super.dispatchKeyEvent(event);
                    }
                } else {
                    // Stop and pause act only when isPlaying() is true; both are consumed.
                    if (uniqueDown && videoView.isPlaying()) {
                        videoView.pause();
                        updatePlayPauseIcon();
                        show(sDefaultTimeout);
                    }
                    return true;
                }
            }
        } else {
            // Toggles and shows the controls only once per press; the key is consumed either way.
            if (uniqueDown) {
                togglePlayPause();
                show(sDefaultTimeout);
                if (playPauseButton != null) {
                    playPauseButton.requestFocus();
                }
            }
            return true;
        }
    }

    /**
     * Update the play/pause button image to match the current state of the VideoView.
     * This is called in response to state changes in the VideoView.
     */
    public void updatePlayPauseIcon() {
        // Returns early until setAnchorView has inflated and bound the layout.
        if (controllerView == null || playPauseButton == null || videoView == null) {
            return;
        }

        // Also makes sure the close icon is set.
        updateBackIcon();
        // The ended state wins over isPlaying(), so the button offers a replay.
        if (videoView.isPlaybackEnded()) {
            playPauseButton.setImageResource(R.drawable.ic_media_replay);
        } else if (videoView.isPlaying()) {
            playPauseButton.setImageResource(android.R.drawable.ic_media_pause);
        } else {
            playPauseButton.setImageResource(android.R.drawable.ic_media_play);
        }
    }

    public void updateFullscreenIcon() {
        if (controllerView == null || fullscreenButton == null) {
            return;
        }

        updateBackIcon();
        // fullScreen changes only through setIsFullScreen.
        if (isFullScreen()) {
            fullscreenButton.setImageResource(R.drawable.ic_media_fullscreen_shrink);
        } else {
            fullscreenButton.setImageResource(R.drawable.ic_media_fullscreen_stretch);
        }
    }

    private void updateBackIcon() {
        // Sets the close icon only when the back button has no drawable, so a drawable already
        // given by the layout is kept.
        if (backContainer != null && backButton != null && backButton.getDrawable() == null) {
            backButton.setImageResource(R.drawable.ic_close_white_24dp);
        }
    }

    private void togglePlayPause() {
        if (videoView == null) {
            return;
        }

        // After the end, position 0 is passed to seekTo(int) before start(), so the same button
        // starts over from 0.
        if (videoView.isPlaybackEnded()) {
            videoView.seekTo(0);
            videoView.start();
        } else if (videoView.isPlaying()) {
            videoView.pause();
        } else {
            videoView.start();
        }
        // Refreshes the icon right away instead of waiting for the player's state callback.
        updatePlayPauseIcon();
    }

    /**
     * Enables or disables the playback controls.
     *
     * @param enable whether the controls are enabled.
     */
    @Override
    public void setEnabled(boolean enable) {
        if (playPauseButton != null) {
            playPauseButton.setEnabled(enable);
        }
        if (nextButton != null) {
            // Next and previous stay disabled without a listener, even when enable is true.
            nextButton.setEnabled(enable && nextListener != null);
        }
        if (prevButton != null) {
            prevButton.setEnabled(enable && prevListener != null);
        }
        if (progressBar != null) {
            progressBar.setEnabled(enable);
        }

        refreshLayout();
        super.setEnabled(enable);
    }

    @Override
    public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);
        // Reports this class's name to accessibility services in place of FrameLayout's.
        event.setClassName(VideoControllerView.class.getName());
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        info.setClassName(VideoControllerView.class.getName());
    }

    /**
     * Called from bindViews; a null listener clears the click handler and disables the button.
     */
    private void updateNavButtons() {
        //Updates the enabled / disabled listeners
        if (nextButton != null) {
            nextButton.setOnClickListener(nextListener);
            nextButton.setEnabled(nextListener != null);
        }

        if (prevButton != null) {
            prevButton.setOnClickListener(prevListener);
            prevButton.setEnabled(prevListener != null);
        }
    }

    private void refreshLayout() {
    }

    /**
     * Static and holding only a weak reference, so queued messages don't keep the view alive;
     * messages for a collected view, or for one without a player, are dropped.
     */
    private static class ControllerHandler extends Handler {
        private final WeakReference<VideoControllerView> controllerRef;

        ControllerHandler(VideoControllerView controller) {
            controllerRef = new WeakReference<>(controller);
        }

        @Override
        public void handleMessage(Message msg) {
            VideoControllerView controller = controllerRef.get();
            if (controller == null || controller.videoView == null) {
                return;
            }

            int pos;
            switch (msg.what) {
                case MSG_HIDE: {
                    controller.hide();
                    break;
                }
                case MSG_SHOW_PROGRESS: {
                    pos = controller.updateProgress();
                    // Reschedules only while showing, not dragging, and isPlaying() is true.
                    // Otherwise the loop stops until show() or onStopTrackingTouch restarts it.
                    if (!controller.dragging && controller.showing && controller.videoView.isPlaying()) {
                        msg = obtainMessage(MSG_SHOW_PROGRESS);
                        // The delay lines up with the next whole second: at 12300 ms it is 1000 -
                        // 300 = 700 ms.
                        sendMessageDelayed(msg, 1000 - (pos % 1000));
                    }
                    break;
                }
            }
        }
    }

    /**
     * Only records the state and swaps the icon.
     */
    public void setIsFullScreen(boolean isFullScreen) {
        this.fullScreen = isFullScreen;
        updateFullscreenIcon();
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public void setDownloadTarget(Object target) {

        this.downloadTarget = target;
        // Before setAnchorView the button is still null, so only the target is stored, and
        // bindViews does not apply it later.
        if (target == null) {
            this.downloadTarget = null;
            if (downloadButton != null) {
                this.downloadButton.setVisibility(GONE);
                downloadButton.setClickable(false);
                downloadButton.setOnClickListener(null);
            }
        } else if (downloadButton != null) {
            this.downloadButton.setVisibility(VISIBLE);
            downloadButton.setClickable(true);
            // The listener reads downloadTarget at click time and posts EVENT_DOWNLOAD_CLICKED
            // with it as payload; by then getExoHandler() must be non-null.
            downloadButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    PlayerEvent event = new PlayerEvent(EVENT_DOWNLOAD_CLICKED);
                    event.setPayload(downloadTarget);
                    videoView.getExoHandler().post(event);
                }
            });
        }
    }
}

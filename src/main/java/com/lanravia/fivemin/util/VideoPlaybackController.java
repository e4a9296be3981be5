/*
 * Drives the UI of a video player fragment around its PlaybackControl: the loading indicator, the
 * play overlay with its icon, text and click action, and the visibility of the video surface.
 * onVideoLoaded is the entry point; it either starts playback from the offer's purchase URL or
 * shows why the video cannot play. Player callbacks then toggle controls, loading and overlay, and
 * handle player buttons such as download. Two positions are carried across player preparation:
 * pendingSeek, applied on state 4, and savedPosition, applied on the prepared event.
 * setPlayerControl must be called before any player callback or load, and the fragment's view must
 * exist for the whole lifetime of this object.
 */
package com.lanravia.fivemin.util;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.devbrackets.android.exomedia.event.EMMediaProgressEvent;
import com.lanravia.ace.core.model.Availability;
import com.lanravia.ace.core.model.Offer;
import com.lanravia.ace.core.model.Target;
import com.lanravia.clipo.R;
import com.lanravia.fivemin.activity.VideoDetailsActivity;
import com.lanravia.fivemin.dialog.DialogAction2;
import com.lanravia.fivemin.dialog.TargetDialog;
import com.lanravia.fivemin.fragment.VideoPlayerFragment;
import com.lanravia.fivemin.model.VideoItem;
import com.lanravia.fivemin.model.VideoWithWarning;
import com.lanravia.fivemin.operation.download.DownloadParam;
import com.lanravia.fivemin.operation.download.DownloadSaveOperation;
import com.lanravia.smartvideoplayer.PlaybackControl;
import com.lanravia.smartvideoplayer.PlayerController;
import com.lanravia.smartvideoplayer.PlayerEvent;
import com.lanravia.smartvideoplayer.PlayerListener;
import ir.quavilin.smartdownload.backend.DownloadStore;
import ir.quavilin.smartloading.LoadingHandler;

import com.lanravia.nargeel.rtlizer.RtlButton;
import com.lanravia.nargeel.rtlizer.RtlRelativeLayout;
import com.lanravia.nargeel.rtlizer.RtlTextView;

public class VideoPlaybackController implements PlayerListener {

    private final VideoPlayerFragment fragment;
    private Uri purchaseUri;
    private LoadingHandler loadingIndicator;
    private PlaybackControl playerControl;
    private boolean overlayEnabled;
    private boolean autoPlay;
    /**
     * Zero means no seek is pending; any other value is applied once when the player reports state
     * 4, then reset.
     */
    private long pendingSeek;
    /**
     * Id of the video whose purchase URL is loaded; startPurchase skips a video with the same id,
     * so loading it again does not restart playback.
     */
    private String offerId;
    /**
     * Position recorded by the replay button and reapplied on the next prepared event, then reset
     * to zero.
     */
    private long savedPosition;

    /**
     * Looks up views right away, so it must be built after the fragment's view is created; the
     * loading indicator starts hidden.
     */
    public VideoPlaybackController(VideoPlayerFragment fragment) {
        this.fragment = fragment;
        View loadingView = getRootView().findViewById(R.id.video_loading);
        loadingIndicator = new LoadingHandler(getActivity(), new LoadingHandler.ViewConfig(loadingView, 0));
        loadingIndicator.hide();
    }

    private Activity getActivity() {
        return fragment.getActivity();
    }

    public void setPendingSeek(long pendingSeek) {
        this.pendingSeek = pendingSeek;
    }

    public void setPlayerControl(PlaybackControl playerControl) {
        this.playerControl = playerControl;
    }

    public void setOverlayEnabled(boolean overlayEnabled) {
        this.overlayEnabled = overlayEnabled;
    }

    /**
     * Returns early when the overlay is already visible, so the overlay already showing keeps its
     * icon, text and click action.
     */
    private void showOverlay(Drawable icon, String overlayText, View.OnClickListener l) {
        RtlRelativeLayout overlay = (RtlRelativeLayout) getRootView().findViewById(R.id.play_overlay);

        if (overlay.getVisibility() == View.VISIBLE)
            return;

        setOverlayIcon(icon);
        setOverlayText(overlayText);

        overlay.setVisibility(View.VISIBLE);

        setOverlayClickListener(l, overlay);
    }

    private void setOverlayIcon(Drawable icon) {
        ImageView overlayIcon = (ImageView) getRootView().findViewById(R.id.play_overlay_icon);
        if (overlayIcon == null)
            return;
        // A null icon falls back to the platform play icon.
        if (icon == null)
            icon = fragment.getResources().getDrawable(android.R.drawable.ic_media_play);
        overlayIcon.setImageDrawable(icon);
    }

    private void setOverlayText(String overlayText) {
        RtlTextView overlayTextView = (RtlTextView) getRootView().findViewById(R.id.play_overlay_text);
        // Null text hides the text view; the else belongs to the inner if, so a missing text view
        // is simply skipped.
        if (overlayTextView != null)
            if (overlayText == null)
                overlayTextView.setVisibility(View.GONE);
            else {
                overlayTextView.setVisibility(View.VISIBLE);
                overlayTextView.setText(overlayText);
            }
    }

    /**
     * With no listener the overlay stops taking clicks, though any earlier listener stays
     * attached.
     */
    private void setOverlayClickListener(View.OnClickListener l, RtlRelativeLayout overlay) {
        if (l != null) {
            overlay.setClickable(true);
            overlay.setOnClickListener(l);
        } else {
            overlay.setClickable(false);
        }
    }

    /**
     * Also clears the text and clickability, so a later showOverlay begins from a blank state.
     */
    private void hideOverlay() {
        RtlRelativeLayout overlay = (RtlRelativeLayout) getRootView().findViewById(R.id.play_overlay);
        if (overlay.getVisibility() == View.GONE)
            return;
        RtlTextView overlayText = (RtlTextView) getRootView().findViewById(R.id.play_overlay_text);
        if (overlayText != null)
            overlayText.setText("");

        overlay.setClickable(false);
        overlay.setVisibility(View.GONE);
    }

    private View getRootView() {
        return fragment.getView();
    }

    /**
     * Both loading methods check the current state first, so calls repeated across player
     * callbacks do nothing extra.
     */
    public void startLoading() {
        if (!loadingIndicator.isShowing())
            loadingIndicator.show();
    }

    public void stopLoading() {
        if (loadingIndicator.isShowing())
            loadingIndicator.hide();
    }

    @Override
    public void onStateChanged(PlayerController playerController, int playbackState, boolean playWhenReady) {
        switch (playbackState) {
            case 1:
                playerControl.setControlsEnabled(false);
                break;

            case 2:
                hideVideoSurface();
                playerControl.setControlsEnabled(false);
                break;

            case 3:
                playerControl.setControlsEnabled(true);
                startLoading();
                break;

            case 4:
                showVideoSurface();
                if (overlayEnabled) {
                    hideOverlay();
                }
                stopLoading();
                playerControl.setControlsEnabled(true);
                if (pendingSeek != 0) {
                    playerControl.seekTo(pendingSeek);
                    pendingSeek = 0;
                }
                break;

            case 5:
                playerControl.setControlsEnabled(true);
                break;
        }
    }

    @Override
    public void onEvent(PlayerController playerController, Object o) {
        if (o instanceof EMMediaProgressEvent) {
            // do nothing
        } else if (o instanceof com.devbrackets.android.exomedia.event.EMMediaErrorEvent) {
            showPlaybackError();
        } else if (o instanceof com.devbrackets.android.exomedia.event.EMMediaPreparedEvent) {
            resumePlayback();
        } else if (o instanceof PlayerEvent)
            handleControlAction((PlayerEvent) o);
    }

    /**
     * A saved position wins over autoplay: the player seeks there instead of being started here.
     * Resetting it afterwards means it is used for one preparation only.
     */
    private void resumePlayback() {
        stopLoading();

        if (savedPosition > 0) {
            playerControl.seekTo(savedPosition);
        } else if (isAutoPlay())
            playerControl.start();
        else
            playerControl.setControlsEnabled(true);


        savedPosition = 0;
    }

    /**
     * Shows the surface behind the error overlay; tapping the overlay reloads through
     * ReplayClickListener.
     */
    private void showPlaybackError() {
        stopLoading();
        playerControl.setControlsEnabled(false);
        showVideoSurface();
        showOverlay(ContextCompat.getDrawable(fragment.getContext(), R.drawable.sad_face)
                , getActivity().getResources().getString(R.string.shutter_error_generic), new ReplayClickListener());
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    @Override
    public void onFullScreenChanged(PlayerController playerController, boolean state) {
        ((VideoDetailsActivity) fragment.getActivity()).setFullscreen(state);
    }

    /**
     * Type 0 closes the activity and type 2 handles a download; every other listed type only shows
     * a toast, and unlisted types are ignored.
     */
    private void handleControlAction(PlayerEvent playerEvent) {
        switch (playerEvent.getType()) {
            case 0:
                fragment.getActivity().finish();
                break;
            case 1:
                showToast("Share Button Pressed");
                break;
            case 2:
                handleDownloadAction(playerEvent);
                break;
            case 3:
                showToast("Skip Advertisement Button Pressed");
                break;
            case 4:
                showToast("Add To Playlist Button Pressed");
                break;
            case 12416:
                showToast("Quality Change Button Pressed");
                break;
            case 12612:
                showToast("Quality Change Button Pressed");
                break;
            case 12864:
                showToast("Quality Change Button Pressed");
                break;
            case 13088:
                showToast("Quality Change Button Pressed");
                break;
            case 13152:
                showToast("Quality Change Button Pressed");
                break;
            case 13440:
                showToast("Quality Change Button Pressed");
                break;
            case 14112:
                showToast("Quality Change Button Pressed");
                break;
        }
    }

    /**
     * The payload must be a VideoItem. When the download is not available and no target is given,
     * nothing is shown.
     */
    private void handleDownloadAction(PlayerEvent playerEvent) {
        if (playerEvent.getPayload() == null)
            return;
        VideoItem video = (VideoItem) playerEvent.getPayload();
        Availability availability = video.getDownloadAvailability();
        if (availability.isAvailable())
            startDownload(video);
        else {
            Target target = availability.getTarget();
            if (target == null)
                return;
            TargetDialog.showTargetFrom(target, availability.getReason(), "DownloadNotAvailable");
        }
    }

    /**
     * Deduplicates by video id in the DownloadStore, so a second press for the same video only
     * shows a toast.
     */
    private void startDownload(VideoItem video) {
        DownloadStore store = DownloadStore.getInstance(getActivity());
        if (store.findByKey(video.getId()) == null) {
            String url = video.getDownloadOffer().getPurchaseUrl();
            new DownloadSaveOperation(new DownloadParam(url, video)).execute();
        } else
            showToast("File already in download manager");
    }

    private void showToast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onVideoSizeChanged(PlayerController playerController, int width, int height, int unAppliedRotationDegrees, float pixelWidthHeightRatio) {
        // do nothing
    }

    @Override
    public void onError(PlayerController playerController, Exception e) {
        // do nothing
    }

    /**
     * A missing offer or an empty purchase URL leaves playback unstarted and shows the
     * no-purchase-URL overlay.
     */
    private void handlePurchase(VideoWithWarning video) {
        hideOverlay();
        final Offer offer = video.getOffer();
        if (offer == null || TextUtils.isEmpty(offer.getPurchaseUrl())) {
            showNoPurchaseUrlError();
            return;
        }
        startPurchase(video, offer);
    }

    /**
     * Runs only for a new video id. The activity's getItemId value is used as the start position,
     * so 0 plays from the start and any other value becomes a pending seek.
     */
    private void startPurchase(VideoWithWarning video, Offer offer) {
        if (TextUtils.isEmpty(offerId) || !offerId.equals(video.getId())) {
            offerId = video.getId();
            purchaseUri = Uri.parse(offer.getPurchaseUrl());
            long startAt = ((VideoDetailsActivity) getActivity()).getItemId();
            notifyVideoAvailability(video, video.getDownloadAvailability());
            playAt(startAt);
        }
    }

    /**
     * The source is set when download availability is available or carries a target; a null or
     * bare unavailable availability clears it.
     */
    private void notifyVideoAvailability(VideoWithWarning video, Availability availability) {
        if (availability != null && (availability.isAvailable() || availability.getTarget() != null))
            playerControl.setVideoSource(video);
        else
            playerControl.setVideoSource(null);
    }

    private void playAt(long startAt) {
        if (startAt == 0) {
            play();
        } else
            seekAndPlay(startAt);
    }

    private void seekAndPlay(long startAt) {
        setPendingSeek(startAt);
        play();
    }

    /**
     * Without autoplay, shows the default play icon with no text; tapping it runs the same
     * load-and-start steps through RetryClickListener.
     */
    private void play() {
        if (isAutoPlay()) {
            startLoading();
            playerControl.setVideoUri(purchaseUri);
            playerControl.start();
        } else
            showOverlay(null, null, new RetryClickListener());
    }

    /**
     * Controls are disabled in both branches. Without a target the loading indicator stops and the
     * reason is shown, with the unknown_error string used when the reason is null or empty; a null
     * availability takes this branch as well. With a target the overlay shows the logo, and a tap
     * opens the target dialog.
     */
    private void handleAvailability(Availability availability) {
        playerControl.setControlsEnabled(false);
        Target target = availability == null ? null : availability.getTarget();
        if (target == null) {
            stopLoading();
            final String message = availability == null ? "" : availability.getReason();
            showOverlay(ContextCompat.getDrawable(fragment.getContext(), R.drawable.sad_face)
                    , TextUtils.isEmpty(message) ? getActivity().getResources().getString(R.string.unknown_error) : message, null);
        } else {
            showOverlay(ContextCompat.getDrawable(fragment.getContext(), R.drawable.logo_61)
                    , availability == null ? "" : availability.getReason()
                    , new AvailabilityClickListener(availability));
        }
    }

    /**
     * Playback is attempted only when availability exists and reports available; every other case
     * goes to handleAvailability.
     */
    public void onVideoLoaded(VideoWithWarning video) {
        Availability availability = video.getAvailability();
        if (availability != null && availability.isAvailable())
            handlePurchase(video);
        else
            handleAvailability(availability);
    }

    public void showNoPurchaseUrlError() {
        playerControl.setControlsEnabled(false);
        showOverlay(ContextCompat.getDrawable(fragment.getContext(), R.drawable.sad_face)
                , getActivity().getResources().getString(R.string.error_video_no_purchase_url), null);
    }

    /**
     * With autoplay the controls are hidden; otherwise they are shown only when no overlay remains
     * visible after the optional hide.
     */
    public void togglePlayback() {
        if (overlayEnabled)
            hideOverlay();
        if (isAutoPlay())
            playerControl.setControlsVisible(false, 0);
        else if (!isOverlayVisible())
            playerControl.setControlsVisible(true, 0);
    }

    public boolean isOverlayVisible() {
        RtlRelativeLayout overlay = (RtlRelativeLayout) getRootView().findViewById(R.id.play_overlay);
        return overlay.getVisibility() == View.VISIBLE;
    }

    private class RetryClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Reloads the stored purchase URI and starts at once, with no saved position.
            startLoading();
            hideOverlay();
            playerControl.setVideoUri(purchaseUri);
            playerControl.start();
        }
    }

    public void setPurchaseUri(Uri purchaseUri) {
        this.purchaseUri = purchaseUri;
    }

    private void hideVideoSurface() {
        getRootView().findViewById(R.id.v_player).setVisibility(View.INVISIBLE);
    }

    private void showVideoSurface() {
        getRootView().findViewById(R.id.v_player).setVisibility(View.VISIBLE);
    }

    /**
     * Static, so it keeps only the availability data. A null availability leaves both fields null,
     * and clicks then do nothing.
     */
    private static class AvailabilityClickListener implements View.OnClickListener {

        Target target;
        Availability availability;

        public AvailabilityClickListener(Availability availability) {
            if (availability == null)
                return;
            target = availability.getTarget();
            this.availability = availability;
        }

        @Override
        public void onClick(View v) {
            if (target == null)
                return;
            DialogAction2.showTargetDialog(target, availability.getReason(), target.toString());
        }
    }

    private class ReplayClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            hideVideoSurface();
            hideOverlay();
            playerControl.setControlsEnabled(true);
            // Records the current position before the reload, so resumePlayback seeks back to it
            // once the player is prepared. Start is not called here; the seek in resumePlayback
            // takes its place.
            if (playerControl.getCurrentPosition() != savedPosition)
                savedPosition = playerControl.getCurrentPosition();
            playerControl.setVideoUri(purchaseUri);
            startLoading();
        }
    }

    /**
     * Reveals the subscribe frame and wires the button; each call replaces the button's previous
     * click listener.
     */
    public void showSubscribeButton(final Target target) {
        RtlButton subscribeButton = (RtlButton) getRootView().findViewById(R.id.btn_subscribe);
        FrameLayout frameLayout = (FrameLayout) getRootView().findViewById(R.id.subscribe_frame);
        frameLayout.setVisibility(View.VISIBLE);

        subscribeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogAction2.showSubscribe(target);
            }
        });

    }
}

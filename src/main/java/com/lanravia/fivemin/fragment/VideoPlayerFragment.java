/*
 * Plays the video for the fragment's target and adapts to the flags its host copies in: full
 * screen, offline and auto play. Setup builds a player and a VideoPlaybackController, then plays a
 * local file, sets a remote URI in full screen, or disables controls until details arrive. Details
 * arrive through EventBus: a MessageEvent for this target's URL hands the loaded video, or null on
 * error, to the controller, and a BrowseEvent shows a subscribe button. On the first resume
 * playback is toggled, and on the first pause the position goes to the hosting activity and
 * playback stops.
 */
package com.lanravia.fivemin.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanravia.ace.core.fragment.TargetFragment;
import com.lanravia.ace.core.model.Target;
import com.lanravia.clipo.R;
import com.lanravia.fivemin.activity.VideoDetailsActivity;
import com.lanravia.fivemin.model.VideoWithWarning;
import com.lanravia.fivemin.util.VideoPlaybackController;
import com.lanravia.smartvideoplayer.AspectRatio;
import com.lanravia.smartvideoplayer.MeasuredExoMedia;
import com.lanravia.smartvideoplayer.PlaybackControl;
import com.lanravia.smartvideoplayer.PlayerController;
import com.lanravia.smartvideoplayer.source.ExoRendererBuilder;

import de.greenrobot.event.EventBus;
import ir.quavilin.rtlizer.toolbar.RtlToolbar;

public class VideoPlayerFragment extends TargetFragment {

    /**
     * One-shot flags: onResume() and onPause() each act only on their first call per instance.
     */
    private boolean resumePending = true;
    private boolean startPending = true;
    /**
     * Null until createPlayer runs inside setupViews; onResume and the event handlers dereference
     * it, as onPause does with player.
     */
    private VideoPlaybackController playbackController;
    private PlaybackControl player;

    public static VideoPlayerFragment newInstance(Target target) {
        return withTarget(new VideoPlayerFragment(), target, 0);
    }

    private RtlToolbar getToolbar() {
        return activity.getToolbar();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy().
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.video_player_holder, container, false);
    }

    @Override
    public void setupViews(View view, Bundle savedInstanceState) {
        super.setupViews(view, savedInstanceState);
        setupPlayer();
        // The shared toolbar is hidden here and nothing in this class makes it visible again.
        getToolbar().setVisibility(View.GONE);
    }

    private Uri getMediaUri() {
        // The target URL doubles as the media URI; for offline playback it has to be a file URI.
        return Uri.parse(target.getUrl());
    }

    private boolean isOfflinePlayback() {
        Uri uri = getMediaUri();
        // Both the flag and a file scheme are needed; e.g. EXTRA_OFFLINE_PLAY true with an http
        // URL still counts as remote. The null check on the scheme comes first so a relative URL
        // does not throw.
        return getArguments().getBoolean("EXTRA_OFFLINE_PLAY")
                && uri.getScheme() != null
                && uri.getScheme().equals("file");
    }

    private boolean isFullScreen() {
        // A missing key reads as false, so a player created without the wrapper's flags is not
        // full screen.
        return getArguments().getBoolean("EXTRA_FULL_SCREEN");
    }

    @Override
    public View getView() {
        View view = super.getView();
        if (view == null)
            throw new RuntimeException("Video Player Fragment does not has a view.");
        else
            return view;
    }

    private void setupPlayer() {
        // Order matters: loadMedia uses the player and controller that createPlayer assigns.
        createPlayer();
        loadMedia();
    }

    private void createPlayer() {
        playbackController = new VideoPlaybackController(this);
        // The controller's overlay is enabled only for local file playback.
        playbackController.setOverlayEnabled(isOfflinePlayback());

        // Full screen lets the video keep its own ratio; embedded, it is boxed to 16:9.
        AspectRatio aspectRatio = isFullScreen() ? AspectRatio.UNSPECIFIED : AspectRatio.W16_H9;
        MeasuredExoMedia videoView = (MeasuredExoMedia) getView().findViewById(R.id.v_player);
        this.player = PlayerController.create(getActivity(), videoView, playbackController, aspectRatio);
        // Player and controller reference each other: the player is built with the controller,
        // then the controller is handed the player.
        this.playbackController.setPlayerControl(player);
        // Defaults to true when the key is absent.
        this.playbackController.setAutoPlay(getArguments().getBoolean("EXTRA_AUTO_PLAY", true));
        this.player.prepare();
    }

    private void loadMedia() {
        if (isOfflinePlayback()) {
            loadLocalMedia();
        } else {
            loadRemoteMedia();
        }
    }

    private void loadLocalMedia() {
        // Local files get the controls enabled at once, whatever EXTRA_AUTO_PLAY says.
        player.setControlsEnabled(true);
        Uri uri = getMediaUri();
        // Files ending in ".scbd" need the scrambler renderer.
        if (uri.getLastPathSegment() != null && uri.getLastPathSegment().endsWith(".scbd")) {
            player.setSource(uri,
                new ExoRendererBuilder(getActivity(), "exo-scrambler-player", uri.getPath()));
        } else {
            player.setSource(uri,
                new com.devbrackets.android.exomedia.builder.RenderBuilder(getContext(), "exo-player", uri.getPath()));
        }
    }

    private void loadRemoteMedia() {
        if (isFullScreen()) {
            // Remote full screen: the target URL serves as both the purchase URI and the video
            // URI.
            playbackController.setPurchaseUri(Uri.parse(this.target.getUrl()));
            player.setVideoUri(Uri.parse(this.target.getUrl()));
        } else {
            // Embedded remote playback keeps controls off; the video comes later through
            // onEvent(MessageEvent) once ItemListFragment2 loads the item.
            player.setControlsEnabled(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // togglePlayback runs only on the first onResume() call.
        if (isFirstResume()) {
            this.playbackController.togglePlayback();
        }
    }

    /**
     * Returns true exactly once per instance by clearing resumePending; a newly created instance
     * starts with it true again.
     */
    private boolean isFirstResume() {
        if (resumePending) {
            resumePending = false;
            return true;
        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // First onPause() call only. The position is read after setControlsVisible(false, 0) and before
        // stopPlayback, so reordering changes what setItemId receives. The host must be a
        // VideoDetailsActivity or the cast fails.
        if (isFirstStart()) {
            this.player.setControlsVisible(false, 0);
            ((VideoDetailsActivity) getActivity()).setItemId(player.getCurrentPosition());
            this.player.stopPlayback();
        }
    }

    private boolean isFirstStart() {
        if (startPending) {
            startPending = false;
            return true;
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean isTabLocked() {
        // Reads live player state, so setupViews must already have run.
        return player.isPlaying();
    }

    //Events on me.
    public void onEvent(final VideoWithWarning.MessageEvent event) {
        // EventBus delivers every MessageEvent to every registered player, so only events keyed to
        // this target's URL are handled.
        if (!event.isThisSubscriber(target.getUrl())) {
            return;
        }
        VideoWithWarning waming = (VideoWithWarning) event.getMessage();
        // A null message is what ItemListFragment2 posts when loading fails.
        if (waming == null) {
            playbackController.showNoPurchaseUrlError();
        } else {
            playbackController.onVideoLoaded(waming);
        }
    }

    public void onEvent(final VideoWithWarning.BrowseEvent event) {
        // Unlike MessageEvent this is not filtered by URL, so every registered player shows the
        // button.
        this.playbackController.showSubscribeButton(event.getTarget());
    }
}

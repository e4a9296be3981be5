/*
 * Hosts a video screen built from two child fragments: a VideoPlayerFragment in the player
 * container and, unless full screen, an ItemListFragment2 with the details in the second
 * container. The three factory methods differ only in the EXTRA_OFFLINE_PLAY, EXTRA_FULL_SCREEN
 * and EXTRA_AUTO_PLAY flags stored in the arguments, and each child gets those arguments copied
 * into its own. In full screen the details child is never added; instead the root drops its second
 * child and the player frame is stretched over a black background.
 */
package com.lanravia.fivemin.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.lanravia.ace.core.fragment.TargetFragment;
import com.lanravia.ace.core.model.Target;
import com.lanravia.clipo.R;
import ir.quavilin.smartutil.ArgumentUtils;

public class VideoDetailsWrapperFragment extends TargetFragment {

    public static VideoDetailsWrapperFragment newInstance(Target target) {
        VideoDetailsWrapperFragment fragment = new VideoDetailsWrapperFragment();
        ArgumentUtils.getOrCreateArguments(fragment).putBoolean("EXTRA_OFFLINE_PLAY", false);
        ArgumentUtils.getOrCreateArguments(fragment).putBoolean("EXTRA_FULL_SCREEN", false);
        ArgumentUtils.getOrCreateArguments(fragment).putBoolean("EXTRA_AUTO_PLAY", true);
        return withTarget(fragment, target, 0);
    }

    /**
     * Online full screen: the player reads EXTRA_FULL_SCREEN to use an unspecified aspect ratio
     * and to set the video URI directly instead of waiting for details.
     */
    public static VideoDetailsWrapperFragment newFullScreenInstance(Target target) {
        VideoDetailsWrapperFragment fragment = new VideoDetailsWrapperFragment();
        ArgumentUtils.getOrCreateArguments(fragment).putBoolean("EXTRA_OFFLINE_PLAY", false);
        ArgumentUtils.getOrCreateArguments(fragment).putBoolean("EXTRA_FULL_SCREEN", true);
        ArgumentUtils.getOrCreateArguments(fragment).putBoolean("EXTRA_AUTO_PLAY", true);
        return withTarget(fragment, target, 0);
    }

    /**
     * Offline playback: VideoPlayerFragment plays a local file only when this flag is set and the
     * target URL has the file scheme; full screen is also set, so no details list is shown.
     */
    public static VideoDetailsWrapperFragment newOfflineInstance(Target target) {
        VideoDetailsWrapperFragment fragment = new VideoDetailsWrapperFragment();
        ArgumentUtils.getOrCreateArguments(fragment).putBoolean("EXTRA_OFFLINE_PLAY", true);
        ArgumentUtils.getOrCreateArguments(fragment).putBoolean("EXTRA_FULL_SCREEN", true);
        ArgumentUtils.getOrCreateArguments(fragment).putBoolean("EXTRA_AUTO_PLAY", true);
        return withTarget(fragment, target, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.video_details, container, false);
    }

    @Override
    public void setupViews(View view, Bundle savedInstanceState) {
        super.setupViews(view, savedInstanceState);
        // The player is added in both modes; full screen then rewrites the layout instead of
        // adding the details list, so its container is removed with no fragment in it.
        showPlayerFragment();
        if (isFullScreen()) {
            applyFullScreenLayout();
        } else {
            showDetailsFragment();
        }
    }

    private void showDetailsFragment() {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        Fragment fragment = ItemListFragment2.newInstance(target, 0);
        // The player reads EXTRA_OFFLINE_PLAY, EXTRA_FULL_SCREEN and EXTRA_AUTO_PLAY from getArguments().
        // This putAll fills that from the wrapper's own getArguments().
        fragment.getArguments().putAll(getArguments());
        // replace with a fixed tag swaps out any child already in the container instead of
        // stacking a second one; commit only schedules the change.
        transaction.replace(R.id.container_video_details, fragment, "VIDEO_DETAILS_FRAGMENT");
        transaction.commit();
    }

    private void showPlayerFragment() {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        Fragment fragment = VideoPlayerFragment.newInstance(target);
        // Copies the mode flags into the player's own arguments, where VideoPlayerFragment reads
        // EXTRA_OFFLINE_PLAY, EXTRA_FULL_SCREEN and EXTRA_AUTO_PLAY.
        fragment.getArguments().putAll(getArguments());
        // getPlayerFragment looks the player up by this tag.
        transaction.replace(R.id.container_video_player, fragment, "VIDEO_PLAYER_FRAGMENT");
        transaction.commit();
    }

    private boolean isFullScreen() {
        // A null getArguments() counts as not full screen.
        return getArguments() != null && getArguments().getBoolean("EXTRA_FULL_SCREEN");
    }

    @Override
    public View getView() {
        // Throws instead of returning null so applyFullScreenLayout can cast and use the view
        // directly; calling this before onCreateView has returned a view, or after the view is
        // destroyed, fails.
        View view = super.getView();
        if (view == null) {
            throw new RuntimeException("Video Details Wrapper Fragment does not have view.");
        }
        return view;
    }

    /**
     * Removes the second child of the root view and stretches the first one over the whole parent.
     */
    private void applyFullScreenLayout() {
        ViewGroup container = (ViewGroup) getView();
        //Setting black background.
        container.setBackgroundColor(Color.BLACK);
        // Relies on the root being a ViewGroup whose second child is the part dropped in full
        // screen and whose first child is the player FrameLayout; changing the child order in
        // video_details changes what gets removed.
        container.removeViewAt(1);

        //Setting player frame to fill all of the parent's space.
        FrameLayout playerFrame = (FrameLayout) container.getChildAt(0);
        layoutPlayerFrame(playerFrame);

        container.requestLayout();
    }

    private void layoutPlayerFrame(FrameLayout playerFrame) {
        // The cast requires the player frame's parent to be a RelativeLayout; setting
        // ALIGN_PARENT_TOP to 0 clears that rule so the centering rules decide the position.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) playerFrame.getLayoutParams();
        lp.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        lp.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        lp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        playerFrame.setLayoutParams(lp);
        playerFrame.requestLayout();
    }

    public VideoPlayerFragment getPlayerFragment() {
        // Returns null until the player transaction has actually run, since commit only schedules
        // it.
        return (VideoPlayerFragment) getChildFragmentManager().findFragmentByTag("VIDEO_PLAYER_FRAGMENT");
    }
}

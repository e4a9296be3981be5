/*
 * Base for content fragments that can sit as one tab in a division whose active index is kept in
 * TabStateStore. The arguments carry the tab position, the division key and an action-bar shadow
 * mask. onViewCreated runs setupViews, then calls onTabSelected at once if the fragment is not a
 * tab or is the stored active tab; otherwise the selection stays pending. A TabSelectedEvent on
 * the shared eventBus, received only between onResume and onPause, completes the pending selection
 * for the matching tab. Access to the action-bar hider and back-handler registration both go
 * through the BaseTargetActivity host.
 */
package com.lanravia.ace.core.fragment;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.lanravia.ace.core.AceResources;
import com.lanravia.ace.core.activity.BaseTargetActivity;
import com.lanravia.ace.core.model.TabSelectedEvent;
import com.lanravia.ace.core.util.LanguageManager;

import de.greenrobot.event.EventBus;
import ir.quavilin.smartlist.ActionBarHider;
import ir.quavilin.smartutil.ArgumentUtils;
import ir.quavilin.smarttabs.TabStateStore;
import ir.quavilin.state.DataFragment;

public abstract class BaseTabFragment extends DataFragment {

  static final String  ACTION_BAR_SHADOW = "actionBarShadow";
  /**
   * Static, so every instance shares one bus; it is a separate instance from
   * EventBus.getDefault().
   */
  public static final EventBus eventBus  = new EventBus();
  protected           BaseTargetActivity activity;
  /**
   * Set whenever a view is created; cleared after onTabSelected runs for a tab with a division, so
   * a later event does not run it again.
   */
  private             boolean            pendingTabSelect;
  private             boolean            ready;
  /**
   * Records the last setRegistered value, so onDetach removes the back handler only if one was
   * added.
   */
  private             boolean            registered;

  /**
   * The mask is read back in onActivityCreated(), defaulting to 0 when this was never called.
   */
  public static <T extends BaseTabFragment> T withActionBarShadow(T fragment, int shadowMask) {
    final Bundle args = ArgumentUtils.getOrCreateArguments(fragment);
    args.putInt(BaseTabFragment.ACTION_BAR_SHADOW, shadowMask);
    return fragment;
  }

  /**
   * @param division   division id that fits to a list of tabs
   */
  public void setTab(String division, int tabPosition) {
    Bundle args = ArgumentUtils.getOrCreateArguments(this);
    args.putInt("arg_tabPosition", tabPosition);
    args.putString("arg_division", division);
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // The host must be a BaseTargetActivity; any other Context throws ClassCastException here.
    activity = (BaseTargetActivity) context;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Language is applied before super.onCreate() runs.
    LanguageManager.applyLanguage(context);
    super.onCreate(savedInstanceState);
    readArguments(getArguments());
    pendingTabSelect = true;
    ready = true;
  }

  /**
   * Reads what the fragment was created with back from its arguments, also when the fragment is
   * re-created from saved state.
   */
  public void readArguments(Bundle arguments) {
  }

  @Override
  public final void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    setupViews(view, savedInstanceState);
    pendingTabSelect = true;
    // With a division, onTabSelected runs now only if the stored index equals this position; e.g.
    // stored 2 runs it for position 2, while position 1 waits for an event. Without a division it
    // runs at once, but the pending flag stays set.
    String key = getTabDivision();
    if (key != null) {
      if (getTabPosition() == TabStateStore.getValue(key)) {
        onTabSelected();
        pendingTabSelect = false;
      }
    } else
      onTabSelected();
    ready = false;
  }

  protected void onTabSelected() {

  }

  public void setupViews(View view, Bundle savedInstanceState) {

  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    Bundle args = ArgumentUtils.requireArguments(this);
    int shadowMask = args.getInt(ACTION_BAR_SHADOW, 0);
    activity.setToolbarShadow(shadowMask);
  }

  @Override
  public void onResume() {
    super.onResume();
    // Subscribed only while resumed; TabSelectedEvents posted while paused do not reach this
    // fragment.
    eventBus.register(this);
  }

  @Override
  public void onPause() {
    super.onPause();
    eventBus.unregister(this);
  }

  @Override
  public void onDetach() {
    super.onDetach();
    if (registered)
      activity.removeBackHandler(this);
  }

  protected ActionBarHider getActionBarHider() {
    return activity.getActionBarHider();
  }

  /**
   * Hidden means hidden through a fragment transaction; a page scrolled off screen in a pager
   * still counts as shown.
   */
  public boolean isShownToUser() {
    return isAdded() && !isHidden();
  }

  protected void onViewReady(View containerView) {

  }

  public boolean isTabLocked() {
    return false;
  }

  /**
   * Each call adds or removes the back handler in the activity, so calling with true twice adds it
   * twice.
   */
  protected void setRegistered(boolean registered) {
    this.registered = registered;
    if (registered)
      activity.addBackHandler(this);
    else
      activity.removeBackHandler(this);
  }

  public boolean hasTabPosition() {
    Bundle args = ArgumentUtils.requireArguments(this);
    // A missing position reads as -1 and so counts as no tab.
    return args.getInt("arg_tabPosition", -1) >= 0;
  }

  /**
   * returns the unique id that this tab fits into
   *
   * @return id | null
   */
  public String getTabDivision() {
    if (!hasTabPosition())
      return null;
    else {
      Bundle args = ArgumentUtils.requireArguments(this);
      return args.getString("arg_division");
    }
  }

  public int getTabPosition() {
    if (!hasTabPosition())
      return -1;
    else {
      Bundle args = ArgumentUtils.requireArguments(this);
      return args.getInt("arg_tabPosition");
    }
  }

  protected int getBackgroundColor() {
    TypedArray array = context.obtainStyledAttributes(new int[] { AceResources.attr.backgroundColor });
    int backgroundColor = array.getColor(0, Color.parseColor("#E5E5E5"));
    array.recycle();
    return backgroundColor;
  }

  /**
   * Acts only if the event matches this division and the stored index equals this position. It
   * then calls terminateEvent on eventBus and runs onTabSelected only if it is still pending.
   */
  public void onEvent(TabSelectedEvent tabSelectedEvent) {
    if (!hasTabPosition())
      return;
    Bundle args = ArgumentUtils.requireArguments(this);
    String key = args.getString("arg_division");
    if (key != null && tabSelectedEvent.isThisSubscriber(key, false)) {
      if (TabStateStore.getValue(key) != args.getInt("arg_tabPosition"))
        return;
      tabSelectedEvent.terminateEvent(eventBus);
      if (pendingTabSelect)
        onTabSelected();
      pendingTabSelect = false;
    }
  }
}

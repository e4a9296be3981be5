/*
 * Shows a Target's division as a ViewPager of tabs, keeping the active index in TabStateStore
 * under a holder id that survives saved state. setupViews places the tab bar inside this fragment,
 * under the action bar, when it is itself a tab, and otherwise in the activity's toolbar
 * container. onTabSelected runs onRetry, which reuses the stored Division or calls the server.
 * onResponse checks the targets, then showDivision builds the pager adapter, restores the active
 * tab and stores the Division with setData. Page changes are written to TabStateStore and posted
 * as TabSelectedEvents on eventBus for the fragments whose division matches tabKey.
 */
package com.lanravia.ace.core.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.RtlTabLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.android.volley.VolleyError;
import com.android.volley.gson.GsonResponseError;
import com.lanravia.ace.core.AceResources;
import com.lanravia.ace.core.adapter.TargetPagerAdapter;
import com.lanravia.ace.core.model.Division;
import com.lanravia.ace.core.model.TabSelectedEvent;
import com.lanravia.ace.core.model.Target;
import com.lanravia.ace.core.util.ErrorUtils;

import ir.quavilin.smartlist.ActionBarHider;
import ir.quavilin.smartloading.ILoading;
import ir.quavilin.smartloading.LoadingHandler;
import ir.quavilin.smartutil.ArgumentUtils;
import ir.quavilin.smartutil.ui.UiUtils;
import ir.quavilin.smarttabs.TabStateStore;

import java.util.List;

/**
 * this fragment uses TargetFragment as parent. fragments with tabs will be immediate
 * children of this fragment , so target's will be shown as a tab to user.
 */
public class TabFragment extends TargetFragment implements com.android.volley.gson.ResponseListener<Division>, ILoading.RetryListener  {


  private ViewPager viewPager;
  private LoadingHandler loadingController;
  private View dividerView;
  private RtlTabLayout tabLayout;

  /**
   * Comes from the FIXED_TAB argument: true gives fixed tabs, false scrollable ones.
   */
  private boolean fixedTab;

  /**
   * TabStateStore holder id, used both as the store key and as the key of the posted
   * TabSelectedEvents.
   */
  private String tabKey;
  private TabPageListener tabListener;

  public TabFragment() {
  }


  public static TabFragment newInstance(Target target, boolean fixedTab) {
    TabFragment fragment = new TabFragment();
    Bundle args = ArgumentUtils.getOrCreateArguments(fragment);
    // onCreate() requires "FIXED_TAB", so instances must come from here.
    args.putBoolean("FIXED_TAB", fixedTab);
    return TargetFragment.withTarget(fragment, target, 0);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    fixedTab = ArgumentUtils.requireArguments(this, "FIXED_TAB").getBoolean("FIXED_TAB");
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                            Bundle savedInstanceState) {
    return inflater.inflate(AceResources.layout.fragment_division, container, false);
  }

  @Override
  public void setupViews(View view, Bundle savedInstanceState) {
    super.setupViews(view, savedInstanceState);
    viewPager = (ViewPager) view.findViewById(AceResources.id.vp_categoryPages);
    tabLayout = (RtlTabLayout) view.findViewById(AceResources.id.tl_tabs);
    loadingController = new LoadingHandler(context,
            new LoadingHandler.ViewConfig(view.findViewById(AceResources.id.v_loading),getBackgroundColor()));
    loadingController.showLoading();
    // Reuses an id saved by onSaveInstanceState when there is one, so a re-created fragment finds
    // its stored tab.
    tabKey = TabStateStore.getOrCreateHolderId(savedInstanceState);

    viewPager.clearOnPageChangeListeners();
    viewPager.addOnPageChangeListener(getTabListener());
    viewPager.addOnPageChangeListener(getActionBarHider().createPageListener());
    LinearLayout tabParent = (LinearLayout) view.findViewById(AceResources.id.ll_categoryTabs);

    if (hasTabPosition()) {
      // The key "Tabs"+target must match the removals in onDestroyView() and onDestroy(). The tab bar follows the
      // action bar by shifting its top padding, e.g. padding 100 and delta 20 gives 80.
      getActionBarHider().addOffsetListener("Tabs"+ target.toString(), new ActionBarHider.OffsetListener() {
        @Override
        public void onOffsetChanged(int visiblePart, int delta) {
          int topOffset = tabLayout.getPaddingTop();
          tabLayout.setPadding(0, topOffset - delta, 0, 0);
        }
      });
    }

    tabLayout.setSelectedTabIndicatorColor(Color.WHITE);
    tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

    if (fixedTab)
      tabLayout.setTabMode(TabLayout.MODE_FIXED);
    else
      tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

    // A 3-unit shadow strip in which density is cut to an int before multiplying, e.g. density 1.5
    // gives 3 px and 2.75 gives 6 px.
    dividerView = new View(getActivity());
    dividerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
            (int) context.getResources().getDisplayMetrics().density * 3));
    UiUtils
            .setBackground(dividerView, UiUtils.getDrawable(context, AceResources.drawable.top_shadow));

    // In the nested case, the pager is pushed down by one tab-bar height, and the tab bar sits
    // below the action bar plus one tab-bar height per counted level; e.g. action bar 56 and tab
    // bar 48 give 56 with no levels and 152 with two.
    if (hasTabPosition()) {
      int height = getShadowHeight();
      viewPager.setPadding(0, height, 0, 0);
      tabParent.addView(dividerView);
      int actionBarHeight = getActionBarHider().getTaggedHeight();
      int tabLayoutPadding;
      // Starting at -1 means the result is -1 when getParentFragment() is null and 0 when it is not a
      // TabFragment.
      int nestedTabCount = countNestedTabs(this, -1);
      if (nestedTabCount > 0)
        tabLayoutPadding = actionBarHeight + (height *
                (nestedTabCount));
      else
        tabLayoutPadding = actionBarHeight;
      tabLayout.setPadding(0, tabLayoutPadding, 0, 0);
    } else {
      ((ViewGroup) tabLayout.getParent()).removeView(tabLayout);
      ViewGroup toolbarLayout = activity.getToolbarHost()
              .getContainer();
      toolbarLayout.addView(dividerView, 1);
      toolbarLayout.addView(tabLayout, 2);
      tabLayout.setTag(ActionBarHider.hideTag);
      tabLayout.setVisibility(View.INVISIBLE);
      activity.getToolbar()
              .setActionBarShadowVisible(false);
    }

  }

  /**
   * Measures the tab bar outside layout, with width at most the screen width and height
   * unconstrained, because setupViews runs before it has been laid out.
   */
  private int getShadowHeight() {
    int widthMeasureSpec = View.MeasureSpec
            .makeMeasureSpec(getActivity().getResources()
                    .getDisplayMetrics().widthPixels, View.MeasureSpec.AT_MOST);
    int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    tabLayout.measure(widthMeasureSpec, heightMeasureSpec);
    return tabLayout.getMeasuredHeight();
  }

  /**
   * Recurses while the fragment is a TabFragment with a parent; the first fragment that is not a
   * TabFragment, or has no parent, stops the count.
   */
  private int countNestedTabs(Fragment fragment, int nestedCount) {
    if (fragment.getParentFragment() != null && fragment instanceof TabFragment) {
      return countNestedTabs(fragment.getParentFragment(), nestedCount + 1);
    } else {
      return nestedCount;
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    if (hasTabPosition()) {
      activity.getActionBarHider().removeOffsetListener("Tabs" + target.toString());
    } else {
      activity.getToolbarHost().getContainer()
              .removeView(tabLayout);
      activity.getToolbarHost().getContainer()
              .removeView(dividerView);
      activity.getToolbar()
              .setActionBarShadowVisible(true);
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // The holder id is saved only once a Division is stored; otherwise the next setupViews calls
    // getOrCreateHolderId without a saved id.
    if (viewPager != null && getData() != null) {
      TabStateStore.putHolderId(outState, tabKey);
    }
  }

  @Override
  protected void onTabSelected() {
    // Loading starts only when this fragment's own tab is selected.
    onRetry(null);
  }

  @Override
  public void onRetry(ILoading.LoadingButton button) {
    loadingController.showLoading();
    Division data = (Division) getData();

    // The stored Division is reused only if the holder already has an active index and data
    // exists; otherwise the server is asked again.
    int value = TabStateStore.getValue(tabKey,-1);
    if (value != -1 && data != null)
      onResponse(data);
    else
      target.callServer(this);
  }

  @Override
  public void onResponse(Division response) {
    // Responses that arrive while the fragment is hidden or not added are dropped without storing
    // the Division.
    if (!isShownToUser())
      return;

    List<Target> targets = response.getTargets();
    // A missing or empty target list goes down the error path, so the retry UI is shown.
    if (targets == null || targets.size() == 0) {
      onErrorResponse(new VolleyError("bad division response"));
      return;
    }
    showDivision(response);
  }

  /**
   * Shows the division's targets as tabs; a subclass may add to the screen around them.
   */
  public void showDivision(Division response) {
    List<Target> targets = response.getTargets();
    // tabsColor must be a string that Color.parseColor accepts; it colors both the tab bar and the
    // toolbar.
    if (response.getTabsColor() != null) {
      tabLayout.setBackgroundColor(Color.parseColor(response.getTabsColor()));
      activity.getToolbar()
              .setBackgroundColor(Color.parseColor(response.getTabsColor()));
    }

    // A stored index wins over the server's default and is written back, e.g. with nothing stored
    // and default 1, the value 1 is stored and shown.
    int activeTabNumber = TabStateStore
            .getValue(tabKey, response.getDefaultIndex());
    TabStateStore.putValue(tabKey, activeTabNumber);
    TargetPagerAdapter adapter = new TargetPagerAdapter(getChildFragmentManager(), tabKey, targets);
    this.viewPager.setAdapter(adapter);
    this.viewPager.setCurrentItem(activeTabNumber, false);
    tabLayout.setupWithViewPager(this.viewPager);
    // setupWithViewPager has just created the tabs, so each of them can now get the custom tab
    // layout.
    int tabCount = tabLayout.getTabCount();
    for (int i = 0; i < tabCount; i++) {
      TabLayout.Tab tab = tabLayout.getTabAt(i);
      if (tab == null)
        continue;
      tab.setCustomView(AceResources.layout.tab);
    }
    // Selecting any tab expands the action bar again through the hider.
    tabLayout.setOnTabSelectedListenerSecondary(new TabLayout.OnTabSelectedListener() {
      @Override
      public void onTabSelected(TabLayout.Tab tab) {
        getActionBarHider().expand();
      }

      @Override
      public void onTabUnselected(TabLayout.Tab tab) {

      }

      @Override
      public void onTabReselected(TabLayout.Tab tab) {

      }
    });
    // In the top-level case, the divider added to the toolbar container is removed once the tabs
    // exist.
    if (!hasTabPosition()) {
      activity.getToolbarHost()
              .getContainer()
              .removeView(dividerView);
    }

    // Runs on a later turn of the UI thread's message queue, so the setData call below happens
    // first.
    tabLayout.post(new Runnable() {
      @Override
      public void run() {
        if (!hasTabPosition()) {
          tabLayout.setVisibility(View.VISIBLE);
          activity.getToolbar()
                  .setActionBarShadowVisible(true);
        }
        loadingController.hideLoading();
      }
    });
    // Stored last; onRetry and onSaveInstanceState check for it.
    setData(response);

  }

  @Override
  public void onErrorResponse(VolleyError error) {
    // With this fragment as the retry listener, a retry runs onRetry.
    ErrorUtils.showLoadingError(loadingController,
            GsonResponseError.getServerMessage(error),
            GsonResponseError.getErrorCode(error),
            this);
  }

  /**
   * Created once, so the same listener object is reused each time setupViews runs.
   */
  public TabPageListener getTabListener() {
    if (tabListener == null)
      tabListener = new TabPageListener();
    return tabListener;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // The stored tab is cleared unless isStateSaved() holds. The offset listener key matches the
    // one added in setupViews().
    if (!isStateSaved())
      TabStateStore.removeValue(tabKey);
    if (hasTabPosition())
      getActionBarHider().removeOffsetListener("Tabs" + target.toString());
  }

  /**
   * onPageSelected(int) records the page at once. onPageScrollStateChanged(int) posts
   * TabSelectedEvent only when the state is 0 and a selection is pending, so a swipe yields one
   * event.
   */
  private class TabPageListener implements ViewPager.OnPageChangeListener {
    int position;
    boolean pendingSelect;


    @Override
    public void onPageSelected(int position) {
      pendingSelect = true;
      this.position = position;
      TabStateStore.putValue(tabKey, this.position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

      // State 0 is ViewPager.SCROLL_STATE_IDLE, so the event is posted once the swipe has settled.
      if (pendingSelect && state == 0) {
        eventBus.post(new TabSelectedEvent(tabKey, position));
        pendingSelect = false;
      }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }
  }
}

package com.lanravia.ace.core.activity;

import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lanravia.ace.core.AceResources;
import com.lanravia.ace.core.fragment.RefreshableFragment;

import de.greenrobot.event.EventBus;
import com.lanravia.nargeel.rtlizer.RtlUtils;
import ir.quavilin.rtlizer.toolbar.RtlToolbar;
import ir.quavilin.smartlist.ActionBarHider;
import ir.quavilin.smartutil.EventMessage;
import ir.quavilin.smartutil.StorageUtils;
import ir.quavilin.state.DataActivity;

/**
 * Base activity that builds the toolbar, action bar hider and navigation drawer shared by all
 * screens.
 */
public abstract class BaseDrawerActivity extends DataActivity {

	private DrawerLayout drawerLayout;
	private ToolbarHost toolbarHost;
	private FrameLayout contentContainer;
	private FrameLayout toolbarContainer;
	private ActionBarHider actionBarHider;

	/**
	 * A single shared instance is posted; receivers react to its type only.
	 */
	private static class DefaultEvent extends EventMessage {

		private static DefaultEvent instance = new DefaultEvent();

		public static DefaultEvent getInstance() {
			return instance;
		}

		private DefaultEvent() {
			super(0, null);
		}
	}

	public static void postDefaultEvent() {
		EventBus.getDefault().post(DefaultEvent.getInstance());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Arguments are read before any layout or hook below, so subclasses can rely on them in
		// createToolbarHost, setupDrawer and later hooks.
		readArguments(savedInstanceState);

		setContentView(AceResources.layout.activity_base);

		contentContainer = (FrameLayout) findViewById(AceResources.id.fl_content);
		toolbarContainer = (FrameLayout) findViewById(AceResources.id.fl_toolbars);
		toolbarHost = createToolbarHost(LayoutInflater.from(this), contentContainer);

		addToolbar(toolbarHost.getContainer());

		RtlToolbar toolbar = toolbarHost.getToolbar();
		// Created before setupDrawer because the drawer toggle's slide callback calls
		// actionBarHider.
		actionBarHider = createActionBarHider(toolbarHost);
		setSupportActionBar(toolbar);

		drawerLayout = (DrawerLayout) findViewById(AceResources.id.drawer_layout);
		setupDrawer(toolbar, savedInstanceState);

		if (!hasDrawer()) {
			drawerLayout = (DrawerLayout) findViewById(AceResources.id.drawer_layout);
			// lock the drawer closed
			drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, getDrawerGravity());
		}

		// The action bar hidden before recreation is hidden again after the first layout pass; a
		// missing key counts as visible.
		if (savedInstanceState != null && !savedInstanceState.getBoolean(actionBarVisibleKey, true))
			toolbar.post(new Runnable() {
				@Override
				public void run() {
					actionBarHider.hide();
				}
			});

		EventBus.getDefault().register(this);
	}

	protected void readArguments(Bundle savedInstanceState) {
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Set after super.onResume, so subclasses running after it, including AceActivity's flush
		// of pending work, already see the activity as resumed.
		resumed = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		resumed = false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware menu key is consumed and does nothing.
		if (keyCode == KeyEvent.KEYCODE_MENU) return true;
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	public void onEvent(DefaultEvent event) {
		// Ignored while paused; when acted on, closeDrawerPending is saved so the drawer is closed
		// again after a restore.
		if (!isActivityResumed()) return;
		closeDrawerPending = true;
		closeDrawer();
	}

	private boolean resumed;

	public boolean isActivityResumed() {
		return resumed;
	}

	private final String actionBarVisibleKey = "state_actionBar_visible";
	private final String drawerClosedKey = "state_drawer_closed";

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		if (savedInstanceState.getBoolean(drawerClosedKey))
			closeDrawer();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stored inverted, as visibility; onCreate restores the hidden state from it.
		outState.putBoolean(actionBarVisibleKey, !actionBarHider.isHidden());
		outState.putBoolean(drawerClosedKey, closeDrawerPending);
	}

	public interface ToolbarHost {
		RtlToolbar getToolbar();

		ViewGroup getContainer();

	}

	protected class ViewToolbarHost implements ToolbarHost {

		private ViewGroup container;

		private ViewToolbarHost(ViewGroup container) {
			this.container = container;
		}

		@Override
		public RtlToolbar getToolbar() {
			return (RtlToolbar) container.findViewById(AceResources.id.v_rtl_toolbar);
		}

		@Override
		public ViewGroup getContainer() {
			return container;
		}
	}

	public ToolbarHost createToolbarHost(LayoutInflater inflater, ViewGroup parent) {
		ViewGroup container = (ViewGroup) inflater
				.inflate(AceResources.layout.rtl_toolbar, parent, false);
		return new ViewToolbarHost(container);
	}


	public void addToolbar(View toolbar) {
		toolbarContainer.addView(toolbar);
	}

	public void removeToolbar(View toolbar) {
		toolbarContainer.removeView(toolbar);
	}

	public RtlToolbar getToolbar() {
		return toolbarHost.getToolbar();
	}

	public ToolbarHost getToolbarHost() {
		return toolbarHost;
	}

	public ActionBarHider getActionBarHider() {
		return actionBarHider;
	}

	public ActionBarHider createActionBarHider(ToolbarHost toolbarHost) {
		return new ActionBarHider(toolbarHost.getContainer(), toolbarHost.getContainer().findViewById(AceResources.id.fl_actionBar));
	}

	private int getDrawerGravity() {
		// The drawer sits at the end edge in right-to-left layouts and the start edge otherwise;
		// setupDrawer uses the same rule.
		return RtlUtils.isRtl() ? Gravity.END : Gravity.START;
	}

	public boolean isDrawerOpen() {
		return drawerLayout.isDrawerOpen(getDrawerGravity());
	}

	private boolean closeDrawerPending;

	public void closeDrawer() {
		drawerLayout.closeDrawer(getDrawerGravity());
	}

	private void setupDrawer(RtlToolbar toolbar, Bundle savedInstanceState) {
		View navigationView = findViewById(AceResources.id.nav_view);

		// The navigation view gravity, the shadow and getDrawerGravity() must agree, or the drawer
		// opens from the wrong edge.
		if (RtlUtils.isRtl()) ((DrawerLayout.LayoutParams) navigationView.getLayoutParams()).gravity = Gravity.END;

		if (RtlUtils.isRtl())
			drawerLayout.setDrawerShadow(AceResources.drawable.drawer_shadow_right, Gravity.END);
		else
			drawerLayout.setDrawerShadow(AceResources.drawable.drawer_shadow, Gravity.START);

		ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
				AceResources.string.navigation_drawer_open, AceResources.string.navigation_drawer_close) {
			@Override
			public void onDrawerSlide(View drawerView, float slideOffset) {
				super.onDrawerSlide(drawerView, slideOffset);
				// Any drawer movement brings the action bar back so it is never hidden while the
				// drawer is used.
				actionBarHider.show();
			}
		};

		toolbar.setNavigationOnClickListener(createNavigationClickListener());

		if (shouldShowDrawerTutorial()) {
			// The tutorial runs only on a first creation with no saved state, and the flag is
			// written at once so it never runs again.
			if (StorageUtils.getPrefs(this).getBoolean("NAV_DRAWER_LEARNED", false)
					|| savedInstanceState != null) {
				// do nothing.
			} else {
				drawerLayout.openDrawer(RtlUtils.isRtl() ? Gravity.END : Gravity.START);
				StorageUtils.getEditor(this).putBoolean("NAV_DRAWER_LEARNED", true).apply();
			}
		}

		drawerLayout.setDrawerListener(drawerToggle);
		drawerToggle.syncState();

		toolbar.setNavigationIcon(null);
		toolbar.setContentInsetsAbsolute(0, 0);

		// After a re-creation the drawer list is restored with the activity's fragments.
		if (savedInstanceState == null)
			getSupportFragmentManager().beginTransaction()
					.add(AceResources.id.container_nav_view, RefreshableFragment.newInstance())
					.commit();
	}

	public class NavigationClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// When the back indicator is shown, the navigation button acts as back; otherwise it
			// closes an open drawer (same check as isDrawerOpen) or runs the other branch.
			if (getToolbar().getIndicatorBack()) {
				onNavigationClicked();
			} else if (drawerLayout.isDrawerOpen(getDrawerGravity()))
				drawerLayout.closeDrawer(getDrawerGravity());
			else
				drawerLayout.openDrawer(getDrawerGravity());
		}
	}

	public NavigationClickListener createNavigationClickListener() {
		return new NavigationClickListener();
	}

	public void onNavigationClicked() {
		onBackPressed();
	}

	protected boolean hasDrawer() {
		return true;
	}

	protected boolean shouldShowDrawerTutorial() {
		return false;
	}
}

package com.lanravia.ace.core.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;

import com.lanravia.ace.core.AceResources;
import com.lanravia.ace.core.fragment.BaseTabFragment;
import com.lanravia.ace.core.util.LanguageManager;

import ir.quavilin.rtlizer.toolbar.RtlToolbar;
import ir.quavilin.smartsearch.SearchFragment;
import ir.quavilin.smartutil.Language;
import ir.quavilin.smartutil.TextProvider;

import java.util.ArrayList;

public abstract class BaseTargetActivity extends AceActivity
        implements RtlToolbar.OnItemClickListener {

    private Language language;
    private boolean recreating;

    public BaseTargetActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The language is applied before super.onCreate so the views built there use it, and it is
        // recorded for the check in onResume.
        LanguageManager.applyLanguage(this);
        language = LanguageManager.getLanguage();
        super.onCreate(savedInstanceState);
        getToolbar().addClickListener(this);
        initContent(savedInstanceState);
    }

    public void initContent(Bundle bundle) {
        View content = getContentView();
        // With saved state the fragment is restored with the activity, so adding it again would
        // duplicate it; a custom content view is always added.
        if (content == null && bundle == null) {
            TextProvider fragment = getContainerFragment();
            if (fragment == null)
                throw new RuntimeException("activity must override getContainerFragment()");
            showFragment(fragment);
        } else if(content != null)
            ((FrameLayout)findViewById(AceResources.id.container)).addView(content);
    }

    protected View getContentView() {
        return null;
    }

    public abstract TextProvider getContainerFragment();

    @Override
    protected void onResume() {
        LanguageManager.applyLanguage(this);
        super.onResume();
        onContentReady();
        // The language changed while this activity was in the background, so it is rebuilt to pick
        // it up.
        if (language != LanguageManager.getLanguage()) {
            restartActivity();
        }
    }

    /**
     * Runs on every resume, after the content is in place; a screen with its own content view
     * shows its fragments here.
     */
    protected void onContentReady() {
    }

    @Override
    protected void onPause() {
        LanguageManager.applyLanguage(this);
        super.onPause();
    }

    public void showFragment(TextProvider frg) {
        showFragmentIn(frg, AceResources.id.container);
    }

    public void showFragmentIn(TextProvider frg, int container) {
        if (frg == null) throw new RuntimeException("fragment is null; " +
                "implement getContainerFragment() in the extended activity and return a valid fragment");
        // A TargetFragment that is also a DialogFragment is not placed in a container.
        if (frg instanceof DialogFragment) return;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(container, (Fragment) frg, frg.getLabel());
        commitWhenResumed(transaction);
    }

    public boolean isBackToLauncherDisabled() {
        return false;
    }

    public void setToolbarShadow(int shadow) {
        RtlToolbar toolbar = getToolbar();
        if (toolbar != null) {
            // 1 shows the toolbar shadow, 2 hides it; any other value leaves it unchanged.
            if (shadow == 1) {
                toolbar.setActionBarShadowVisible(true);
            }
            if (shadow == 2) {
                toolbar.setActionBarShadowVisible(false);
            }
        }
    }

    /* *******************************************************************************************************************
    *                                                    Saving states
    *******************************************************************************************************************/

    private boolean selfUpdateShown;
    private final String selfUpdateKey = "shown_self_update";

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        selfUpdateShown = savedInstanceState.getBoolean(selfUpdateKey);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(selfUpdateKey, selfUpdateShown);
    }

    public void restartActivity() {
        // Guards against a second restart while one is in progress; the flag is never cleared on
        // this instance.
        if (recreating)
            return;
        recreating = true;
        // Below API 11 recreate() is unavailable, so a new instance with the same extras is
        // started and this one finished.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            recreate();
        } else {
            Intent intent = new Intent(this, getClass());
            if (getIntent() != null && getIntent().getExtras() != null)
                intent.putExtras(getIntent().getExtras());
            startActivity(intent);
            finish();
        }
    }

    /*******************************************************************************************************************
     *                                                         Back Press
     *******************************************************************************************************************/
    private ArrayList<BaseTabFragment> backHandlers = new ArrayList<>();

    @Override
    public void onBackPressed() {
        // Any registered tab that is locked swallows the back press entirely.
        for (BaseTabFragment fragment : backHandlers) {
            if (fragment.isTabLocked()) return;
        }
        if (isDrawerOpen()) {
            closeDrawer();
            return;
        } else {
            super.onBackPressed();
        }
        // After back at the root of the task, the app's launch intent is started unless a subclass
        // disables it.
        if (isTaskRoot() && !isBackToLauncherDisabled()) {
            startActivity(getPackageManager().getLaunchIntentForPackage(getPackageName()));
        }
    }

    /**
     * A fragment stays registered until removeBackHandler is called; while it is registered and
     * locked, back does nothing.
     */
    public void addBackHandler(BaseTabFragment fragment) {
        backHandlers.add(fragment);
    }

    public void removeBackHandler(BaseTabFragment fragment) {
        backHandlers.remove(fragment);
    }

    @Override
    public boolean onItemClick(View v, int id) {
        // Search opens SearchFragment in container_search with fade animations; returns true only
        // for the search action.
        if (id == AceResources.id.action_search) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(AceResources.anim.fade_in, AceResources.anim.fade_out, AceResources.anim.fade_in,
                    AceResources.anim.fade_out)
                    .add(AceResources.id.container_search, SearchFragment.newInstance(), "searchCompletion")
                    .addToBackStack(null);
            commitWhenResumed(transaction);
            return true;
        }
        return false;
    }
}

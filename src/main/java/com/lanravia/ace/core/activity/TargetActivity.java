package com.lanravia.ace.core.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lanravia.ace.core.AceResources;
import com.lanravia.ace.core.model.Target;

import ir.quavilin.rtlizer.toolbar.IconMenuItem;
import ir.quavilin.smartutil.ArgumentUtils;
import ir.quavilin.smartutil.TextProvider;

/**
 * Shows a single target, taken from the intent or from getImplementedTarget().
 */
public class TargetActivity extends BaseTargetActivity {

    /* ****************************************************************************** */
    /* **************************               Objects         ********************* */
    /* ****************************************************************************** */

    protected Target target;

    /* ****************************************************************************** */
    /* **************************           Static methods         ******************* */
    /* ****************************************************************************** */

    protected static Intent createIntent(Context context, Class<?> clazz, Target target, boolean isTabTarget) {
        // Refuses any class that is not a TargetActivity, because the extras written here are only
        // read by TargetActivity.
        if (!TargetActivity.class.isAssignableFrom(clazz))
            throw new IllegalArgumentException("clazz parameter must be a class extending TargetActivity");
        Intent intent = new Intent(context, clazz);
        intent.putExtra("ACE_ARG_TARGET", target);
        // Stored as "show_up"; onCreate turns it into the back indicator on the toolbar.
        intent.putExtra("show_up", isTabTarget);
        return intent;
    }

    /* ****************************************************************************** */
    /* **************************           Lifecycle methods         ***************** */
    /* ****************************************************************************** */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs readArguments, so target is set before setTitle and
        // getContainerFragment use it.
        super.onCreate(savedInstanceState);
        Bundle args = ArgumentUtils.requireExtras(getIntent());
        boolean showUp = false;
        // Without a target extra, show_up is ignored and no back indicator is shown.
        if (args.containsKey("ACE_ARG_TARGET")) {
            showUp = args.getBoolean("show_up", false);
        }
        setTitle(target.getTitle());
        if (isSearchEnabled())
            getToolbar().addMenuItem(new IconMenuItem(AceResources.drawable.ic_search, AceResources.id.action_search,
                    AceResources.string.action_search));
        if (showUp)
            getToolbar().setIndicatorBack(true);
    }

    @Override
    protected void readArguments(Bundle savedInstanceState) {
        // Runs on every creation, including recreation, and reads the intent rather than the saved
        // state.
        super.readArguments(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null && intent.getExtras()
                .containsKey("ACE_ARG_TARGET"))
            target = intent.getExtras().getParcelable("ACE_ARG_TARGET");
        else target = getImplementedTarget();
        // Neither an intent extra nor an implemented target gives an activity with nothing to
        // show, so creation fails here.
        if (target == null) throw new RuntimeException("there was no target passed " +
                "to this activity and it did not contain any static target. see " +
                "TargetActivity#getImplementedTarget()");
    }

    /* ****************************************************************************** */
    /* **************************           Overridable methods         ************* */
    /* ****************************************************************************** */

    @Override
    public TextProvider getContainerFragment() {
        return target.getType().getFragment(target);
    }

    /**
     * Subclasses return false to keep the search icon off the toolbar.
     */
    protected boolean isSearchEnabled() {
        return true;
    }

    /**
     * Fallback target for activities started without the target extra; null means the intent must
     * carry one.
     */
    protected Target getImplementedTarget() {
        return null;
    }
}

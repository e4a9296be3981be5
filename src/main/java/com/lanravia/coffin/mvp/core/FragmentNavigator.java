/*
 * Runs fragment transactions against one container, always with the configured drop-in and fly-off
 * animations, and can hold back replace and back navigation while paused. queueReplaceFragment and
 * queueBackPress act at once unless paused; when paused they are stored without an activity.
 * executePending clears the paused flag, gives each stored action the activity passed to it and
 * posts them to the main looper in queue order. The direct add and replace methods ignore the
 * paused flag.
 */
package com.lanravia.coffin.mvp.core;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.lanravia.coffin.model.configuration.AppearanceConfig;

import java.util.ArrayList;
import java.util.List;

public class FragmentNavigator {

    private final int containerId;

    private final AppearanceConfig configuration;
    /**
     * Starts false, so queued navigation runs immediately until pause is called.
     */
    private boolean paused;
    private final List<NavigationAction> pendingActions;

    FragmentNavigator(int containerId, AppearanceConfig configuration) {
        this.containerId = containerId;
        this.configuration = configuration;
        this.pendingActions = new ArrayList<>();
    }

    void executePending(FragmentActivity activity) {
        paused = false;
        // Actions are posted to the main looper in the order they were queued, so they run in that
        // order after this call returns rather than inline.
        final Handler handler = new Handler(Looper.getMainLooper());
        // Queued actions never had an activity set, so each receives the one passed here.
        for (NavigationAction nextAction : pendingActions) {
            nextAction.setActivity(activity);
            handler.post(nextAction);
        }
        // Cleared right after posting; the handler now holds each action, so none is posted twice.
        pendingActions.clear();
    }

    void pause() {
        paused = true;
    }

    public void addFragment(FragmentManager fragmentManager, BaseFlowFragment fragment, boolean addToBackStack) {
        // The same drop-in/fly-off pair serves as enter/exit and as pop enter/pop exit, so going
        // back animates like going forward.
        FragmentTransaction transaction = fragmentManager.beginTransaction()
                .setCustomAnimations(configuration.getDropIn(),
                        configuration.getFlyOff(),
                        configuration.getDropIn(),
                        configuration.getFlyOff())
                .add(containerId, fragment, fragment.getClass().getSimpleName());

        if (addToBackStack) {
            // The back-stack name matches the fragment tag, the simple class name.
            transaction.addToBackStack(fragment.getClass().getSimpleName());
        }
        // commit() only schedules the transaction; it runs later on the main thread.
        transaction.commit();
    }

    /**
     * Unlike the overload above, this never adds a back-stack entry and finishes with commitNow() instead
     * of commit().
     */
    public void addFragment(FragmentManager fragmentManager, BaseFlowFragment fragment) {
        FragmentTransaction transaction = fragmentManager.beginTransaction()
                .setCustomAnimations(configuration.getDropIn(),
                        configuration.getFlyOff(),
                        configuration.getDropIn(),
                        configuration.getFlyOff())
                .add(containerId, fragment, fragment.getClass().getSimpleName());

        // commitNow runs the transaction before returning and is not allowed together with
        // addToBackStack.
        transaction.commitNow();
    }

    /**
     * replace removes the fragments already in the container before adding this one.
     */
    void replaceFragment(FragmentManager fragmentManager, BaseFlowFragment fragment, boolean addToBackStack) {
        FragmentTransaction transaction = fragmentManager.beginTransaction()
                .setCustomAnimations(configuration.getDropIn(),
                        configuration.getFlyOff(),
                        configuration.getDropIn(),
                        configuration.getFlyOff())
                .replace(containerId, fragment, fragment.getClass().getSimpleName());

        if (addToBackStack) {
            transaction.addToBackStack(fragment.getClass().getSimpleName());
        }
        transaction.commit();
    }

    /**
     * Runs a ReplaceFragmentAction, so the fragment replaces the container's content without a
     * back-stack entry.
     */
    void queueReplaceFragment(FragmentActivity activity, BaseFlowFragment fragment) {
        ReplaceFragmentAction action = new ReplaceFragmentAction(fragment);
        // While paused the action waits in the list until executePending hands it an activity and
        // posts it.
        if (paused) {
            pendingActions.add(action);
        } else {
            action.setActivity(activity);
            action.run();
        }
    }

    void queueBackPress(FragmentActivity activity) {
        BackPressAction action = new BackPressAction();
        if (paused) {
            pendingActions.add(action);
        } else {
            action.setActivity(activity);
            action.run();
        }
    }

    /**
     * setActivity must be called before run, since both actions dereference the activity there.
     */
    interface NavigationAction extends Runnable {
        void setActivity(FragmentActivity activity);
    }

    private class ReplaceFragmentAction implements NavigationAction {
        private final Fragment fragment;
        private FragmentActivity activity;

        ReplaceFragmentAction(Fragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void setActivity(FragmentActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            final FragmentTransaction transaction = activity.getSupportFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(configuration.getDropIn(),
                            configuration.getFlyOff(),
                            configuration.getDropIn(),
                            configuration.getFlyOff());

           // When posted by executePending, this commit happens on a later main-looper pass, not
           // during executePending.
           transaction.replace(containerId, fragment, fragment.getClass().getSimpleName())
                    .commit();
        }
    }

    private class BackPressAction implements NavigationAction {
        private FragmentActivity activity;

        @Override
        public void setActivity(FragmentActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            // When canGoBack is true, back handling is left to the activity; otherwise popBackStack() is
            // called on the manager.
            if (canGoBack(activity.getSupportFragmentManager())) {
                // Example: 0 back-stack entries, or a single fragment held, goes to onBackPressed;
                // 2 entries with 3 fragments held pops one entry.
                activity.onBackPressed();
            } else {
                activity.getSupportFragmentManager().popBackStack();
            }
        }

        private boolean canGoBack(FragmentManager fragmentManager) {
            // the activity handles back when the back stack is empty or only one fragment is held
            return fragmentManager.getBackStackEntryCount() == 0 ||
                    (fragmentManager.getFragments() != null && fragmentManager.getFragments().size() == 1);
        }
    }

}

/*
 * Decides which screen a flow opens with and carries out presenters' navigation through a
 * FragmentNavigator on a fixed container. The first-screen choice reads the CoffinConfig's
 * verified, completed, enabled and pending states, and may set enabled on that shared object.
 * Later flows go through FlowFragmentFactory and queued replaces. A busy flag set by the loading
 * callbacks blocks goBack, and finishWithResult ends the host activity with a result intent.
 */
package com.lanravia.coffin.mvp.core;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.lanravia.coffin.model.configuration.AppearanceConfig;
import com.lanravia.coffin.model.configuration.CoffinConfig;
import com.lanravia.coffin.model.data.Flow;
import com.lanravia.coffin.mvp.flow.check.CheckFragment;
import com.lanravia.coffin.mvp.flow.userid.GetUserIdFragment;

import java.util.Collections;
import java.util.Map;

public class FlowRouter implements FlowNavigationView {
    private final CoffinConfig flowConfiguration;
    private final FlowFragmentFactory fragmentFactory;
    private final FragmentNavigator fragmentNavigator;
    private boolean busy;

    public FlowRouter(CoffinConfig flowConfiguration, AppearanceConfig theme, int containerId) {
        this.flowConfiguration = flowConfiguration;
        this.fragmentFactory = new FlowFragmentFactory();
        this.fragmentNavigator = new FragmentNavigator(containerId,theme);
    }

    // Picks the first screen of the flow from the configuration state.
    @Override
    public void showFirstScreen(FragmentActivity host) {
        // Tracing the branches: unverified, or verified but not completed, goes to
        // GetUserIdFragment, and so does verified, completed and enabled. Only verified, completed
        // and not enabled shows CheckFragment.
        if (flowConfiguration.isVerified()) {
            routeToCheck(host);
        }else{
            routeToGn(host);
        }
    }

    private void routeToCheck(FragmentActivity host) {
        if (flowConfiguration.isCompleted()) {
            routeToPayment(host);
        } else {
            routeToGn(host);
        }
    }

    private void routeToPayment(FragmentActivity host) {
        if(flowConfiguration.isEnabled()){
            routeToGn(host);
        }else{
            routeToGnFallback(host);
        }
    }

    private void routeToGn(FragmentActivity host) {
        // This mutates the shared configuration, so a pending but disabled flow counts as enabled
        // in later showDialog calls and for every other holder of this CoffinConfig.
        if (flowConfiguration.isPending() && !flowConfiguration.isEnabled()) {
            flowConfiguration.setEnabled(true);
        }
        BaseFlowFragment getUserIdFragment = GetUserIdFragment.newInstance();
        getUserIdFragment.setPresenterParams(flowConfiguration);
        fragmentNavigator.addFragment(host.getSupportFragmentManager(),getUserIdFragment);
    }

    private void routeToGnFallback(FragmentActivity host) {
        // CheckFragment is built from the stored phone number and state with no attributes, and
        // added with false where routeToGn uses the two-argument addFragment.
        BaseFlowFragment checkFragment = CheckFragment.newInstance(flowConfiguration.getPhoneNumber(), flowConfiguration.getState(), Collections.<String,String>emptyMap());
        checkFragment.setPresenterParams(flowConfiguration);
        fragmentNavigator.addFragment(host.getSupportFragmentManager(),checkFragment,false);
    }

    @Override
    public void showDialog(FragmentActivity host, String tag, int layout, Map<String, String> attributes) {
        BaseFlowFragment fragment = CheckFragment.newInstance(tag, layout, attributes);
        fragment.setPresenterParams(flowConfiguration);
        // The replace flag is false only when the flow is not enabled but is completed. For
        // example, enabled=false with completed=true gives false, while enabled=false with
        // completed=false gives true.
        if (flowConfiguration.isEnabled()) {
            fragmentNavigator.replaceFragment(host.getSupportFragmentManager(),fragment, true);
        } else if (flowConfiguration.isCompleted()) {
            fragmentNavigator.replaceFragment(host.getSupportFragmentManager(),fragment, false);
        } else {
            fragmentNavigator.replaceFragment(host.getSupportFragmentManager(),fragment, true);
        }
    }

    @Override
    public void showFlow(FragmentActivity host, Flow flowPresenterTag) {
        fragmentNavigator.queueReplaceFragment(host, fragmentFactory.createFragmentForFlow(flowPresenterTag));
    }

    @Override
    public void finishWithResult(Activity activity, int resultCode, String errorMessage) {
        Intent intent = new Intent();
        // A null message becomes an empty string, so the caller always finds a String under this
        // extra.
        intent.putExtra("ExtraAppResponse", errorMessage == null ? "" : errorMessage);
        activity.setResult(resultCode, intent);
        activity.finish();
    }

    @Override
    public boolean isBusy() {
        return this.busy;
    }

    @Override
    public void onLoadingStarted() {
        busy  = true;
    }

    @Override
    public void onLoadingFinished() {
        busy = false;
    }

    @Override
    public void resumeNavigation(FragmentActivity host) {
        fragmentNavigator.executePending(host);
    }

    @Override
    public void pauseNavigation() {
        fragmentNavigator.pause();
    }

    @Override
    public void goBack(FragmentActivity host) {
        // While a load is in progress, back navigation is dropped rather than deferred.
        if (isBusy()) return;
        fragmentNavigator.queueBackPress(host);
    }
}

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
    private final FlowFragmentFactory presenterLauncher;
    private final FragmentNavigator resultSender;
    private boolean finished;

    public FlowRouter(CoffinConfig flowConfiguration, AppearanceConfig theme, int containerId) {
        this.flowConfiguration = flowConfiguration;
        this.presenterLauncher = new FlowFragmentFactory();
        this.resultSender = new FragmentNavigator(containerId,theme);
    }

    // Picks the first screen of the flow from the configuration state.
    @Override
    public void showLoading(FragmentActivity host) {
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
        if (flowConfiguration.isPending() && !flowConfiguration.isEnabled()) {
            flowConfiguration.setEnabled(true);
        }
        BaseFlowFragment getUserIdFragment = GetUserIdFragment.newInstance();
        getUserIdFragment.setPresenterParams(flowConfiguration);
        resultSender.addFragment(host.getSupportFragmentManager(),getUserIdFragment);
    }

    private void routeToGnFallback(FragmentActivity host) {
        BaseFlowFragment checkFragment = CheckFragment.newInstance(flowConfiguration.getPhoneNumber(), flowConfiguration.getState(), Collections.<String,String>emptyMap());
        checkFragment.setPresenterParams(flowConfiguration);
        resultSender.addFragment(host.getSupportFragmentManager(),checkFragment,false);
    }

    @Override
    public void showDialog(FragmentActivity host, String tag, int layout, Map<String, String> attributes) {
        BaseFlowFragment fragment = CheckFragment.newInstance(tag, layout, attributes);
        fragment.setPresenterParams(flowConfiguration);
        if (flowConfiguration.isEnabled()) {
            resultSender.replaceFragment(host.getSupportFragmentManager(),fragment, true);
        } else if (flowConfiguration.isCompleted()) {
            resultSender.replaceFragment(host.getSupportFragmentManager(),fragment, false);
        } else {
            resultSender.replaceFragment(host.getSupportFragmentManager(),fragment, true);
        }
    }

    @Override
    public void showFlow(FragmentActivity host, Flow flowPresenterTag) {
        resultSender.queueAddFragment(host, presenterLauncher.createPresenterForFlow(flowPresenterTag));
    }

    @Override
    public void finishWithResult(Activity activity, int resultCode, String errorMessage) {
        Intent intent = new Intent();
        intent.putExtra("ExtraAppResponse", errorMessage == null ? "" : errorMessage);
        activity.setResult(resultCode, intent);
        activity.finish();
    }

    @Override
    public boolean isActive() {
        return this.finished;
    }

    @Override
    public void onLoadingStarted() {
        finished  = true;
    }

    @Override
    public void onLoadingFinished() {
        finished = false;
    }

    @Override
    public void navigateBack(FragmentActivity host) {
        resultSender.executePending(host);
    }

    @Override
    public void dismissDialog() {
        resultSender.pause();
    }

    @Override
    public void showError(FragmentActivity host) {
        if (isActive()) return;
        resultSender.queueBackPress(host);
    }
}

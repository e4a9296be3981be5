package com.lanravia.coffin.mvp.core;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import com.lanravia.coffin.model.data.Flow;

import java.util.Map;

/**
 * Operations a host offers for showing the first screen and the next flow, pausing and resuming
 * navigation, going back, the busy state and finishing with a result.
 */
public interface FlowNavigationView {

    void goBack(FragmentActivity supportActivity);

    void showDialog(FragmentActivity supportActivity, final String imageUrl, int buttonCount, Map<String, String> buttonTitleColorMap);

    void pauseNavigation();

    void showFirstScreen(FragmentActivity activity);

    void onLoadingStarted();

    void resumeNavigation(FragmentActivity activity);

    void onLoadingFinished();

    void finishWithResult(Activity activity, int resultCode, String appResponse);

    void showFlow(FragmentActivity activity, Flow flowData);

    boolean isBusy();
}

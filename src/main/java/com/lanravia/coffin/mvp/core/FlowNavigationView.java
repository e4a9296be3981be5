package com.lanravia.coffin.mvp.core;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import com.lanravia.coffin.model.data.Flow;

import java.util.Map;

/**
 * Operations a host offers for dialogs, loading, messages, back navigation and showing the next
 * flow.
 */
public interface FlowNavigationView {

    void showError(FragmentActivity supportActivity);

    void showDialog(FragmentActivity supportActivity, final String imageUrl, int buttonCount, Map<String, String> buttonTitleColorMap);

    void dismissDialog();

    void showLoading(FragmentActivity activity);

    void onLoadingStarted();

    void navigateBack(FragmentActivity activity);

    void onLoadingFinished();

    void finishWithResult(Activity activity, int resultCode, String appResponse);

    void showFlow(FragmentActivity activity, Flow flowData);

    boolean isActive();
}

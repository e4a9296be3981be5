package com.lanravia.coffin.mvp.core;

import android.app.Activity;
import android.support.v4.app.g;

import com.lanravia.coffin.model.data.Flow;

import java.util.Map;

/**
 * Operations a host offers for dialogs, loading, messages, back navigation and showing the next
 * flow.
 */
public interface FlowNavigationView {

    void showError(g supportActivity);

    void showDialog(g supportActivity, final String imageUrl, int buttonCount, Map<String, String> buttonTitleColorMap);

    void dismissDialog();

    void showLoading(g activity);

    void hideLoading();

    void navigateBack(g activity);

    void clearBackStack();

    void showMessage(Activity activity, int titleColor, String message);

    void showFlow(g activity, Flow flowData);

    boolean isActive();
}

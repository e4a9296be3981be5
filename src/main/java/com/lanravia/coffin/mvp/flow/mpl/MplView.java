/*
 * Operations the MPL presenter performs on its screen: progress visibility, the next or retry
 * button, the description text and launching the external payment activity.
 */
package com.lanravia.coffin.mvp.flow.mpl;

import com.lanravia.coffin.mvp.core.MvpView;

public interface MplView extends MvpView<MplPresenter> {
    void setProgressVisible(boolean visible);

    void disableNextButton();

    void showNextButton(String text, Runnable action);

    void setDescription(String description);

    void launchPaymentActivity(String type, String token, int orderId);
}

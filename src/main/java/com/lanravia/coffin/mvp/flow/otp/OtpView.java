package com.lanravia.coffin.mvp.flow.otp;

import com.lanravia.coffin.mvp.core.FragmentHost;
import com.lanravia.coffin.mvp.core.PresenterFactory;

/**
 * Screen operations the OTP presenter drives; DialogOtpView in OtpFragment implements them.
 */
public interface OtpView extends PresenterFactory, FragmentHost {
    void showLoading();
    void dismissLoading();
    void showToast(String msg);
    void showResendCountdown(int seconds);
    void showErrorDialog(String msg);
    /**
     * Shows a dialog whose confirm button ends the flow.
     */
    void showTermsDialogSafe(String msg);
    void setMessage(String message);
    void setDescription(String description);
    void showResendButton();
    void startResendTimer();
    void showCodeError();
    void enableNext();
    void disableNext();
    /**
     * Shows the code input with its buttons, hidden by hideCodeForm.
     */
    void showCodeForm();
    void hideCodeForm();
    /**
     * Hides the flow message and description.
     */
    void hideInfo();
}

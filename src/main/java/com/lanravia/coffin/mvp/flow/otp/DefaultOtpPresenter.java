/*
 * OTP presenter backed by OtpApi and OtpInitiateData. It holds an OtpFlowInfo, taken from the
 * request or from a successful initiate call. verify needs it, isValid checks it, and it is saved
 * and restored across state bundles. If the request carries no flow info, showing OTP info asks
 * for a new code. Verify outcomes map to the view: a retry request shows a code error, and errors
 * and messages show a dialog. Success finishes the activity with RESULT_OK and the message.
 */
package com.lanravia.coffin.mvp.flow.otp;

import android.app.Activity;
import android.os.Bundle;

import com.lanravia.coffin.model.api.OtpApi;
import com.lanravia.coffin.model.data.otp.OtpFlowInfo;
import com.lanravia.coffin.model.data.otp.OtpInitiateData;

public class DefaultOtpPresenter extends BaseOtpPresenter<OtpApi, OtpInitiateData> {
    private OtpFlowInfo otpInfo;

    @Override
    protected void showOtpInfo(OtpView view) {
        // Flow info in the request means a code was already sent, so only the countdown is shown.
        // Otherwise resendOtp asks the API for a code.
        OtpFlowInfo flowInfo = getRequest().getOtpFlowInfo();
        if (flowInfo != null) {
            otpInfo = flowInfo;
            view.showResendCountdown(flowInfo.getTimerSeconds());
        } else {
            view.showLoading();
            resendOtp();
        }
    }


    @Override
    public void saveState(Bundle state) {
        super.saveState(state);
        if (otpInfo == null) {
            return;
        }
        // otpInfo is skipped when null, so this flag lets restoreState tell a saved value from no
        // value.
        state.putBoolean("def_otp_fi_present", true);
        state.putParcelable("def_otp_fi", otpInfo);
    }

    @Override
    public void restoreState(Bundle state) {
        super.restoreState(state);
        // Without the flag, otpInfo keeps whatever value it already had.
        if (state.getBoolean("def_otp_fi_present", false)) {
            otpInfo = state.getParcelable("def_otp_fi");
        }
    }

    @Override
    public OtpFlowInfo getOtpInfo() {
        return otpInfo;
    }

    @Override
    public boolean isValid() {
        // True only when flow info exists and it reports auto verify.
        return otpInfo != null && otpInfo.isAutoVerify();
    }

    @Override
    protected void requestOtp() {
        getModel()
                .initiate(
                        getRequest().getInitiateUrl(),
                        getRequest().getPostHeaders(),
                        getRequest().getPostParameters(),
                        new OtpCallback()
                );
    }

    @Override
    protected void verifyCode(String code) {
        // Without flow info there is nothing to verify against, for example after a failed
        // initiate. The code is rejected locally with a code error and the next button disabled.
        if (otpInfo == null) {
            OtpView view = (OtpView) getView();
            view.disableNext();
            view.showCodeError();
            view.dismissLoading();
        } else {

            getModel()
                    .verify(
                            code,
                            otpInfo,
                            getRequest().getPostHeaders(),
                            getRequest().getPostParameters(),
                            new OtpListener()
                    );
        }
    }


    private class OtpCallback implements OtpApi.OtpResultCallback {

        @Override
        public void onSuccess(OtpFlowInfo flowInfo) {
            if (isFinished()) {
                return;
            }

            OtpView view = (OtpView) getView();
            view.dismissLoading();
            // Replaces any earlier flow info, so verify uses the data of the most recently sent
            // code.
            otpInfo = flowInfo;
            view.showResendCountdown(flowInfo.getTimerSeconds());
            view.enableNext();
        }

        @Override
        public void onError(Exception e) {
            if (isFinished()) {
                return;
            }

            OtpView view = (OtpView) getView();
            view.dismissLoading();
            // After a failed initiate the user gets the resend button and cannot submit a code.
            view.showResendButton();
            view.disableNext();
        }
    }

    private class OtpListener implements OtpApi.VerifyCallback {

        @Override
        public void onRetryRequested() {
            if (isFinished()) {
                return;
            }
            getViewAndHideLoading().showCodeError();
        }

        @Override
        public void onError(Exception e) {
            if (isFinished()) {
                return;
            }
            getViewAndHideLoading().showErrorDialog(e.getMessage());
        }

        @Override
        public void onSuccess(String message) {
            if (isFinished()) {
                return;
            }

            // Called only for its side effect of dismissing the loading state.
            getViewAndHideLoading();
            OtpView view = (OtpView) getView();
            getComponent()
                    .getNavigator()
                    .finishWithResult(
                            view.getSupportActivity(),
                            Activity.RESULT_OK,
                            message
                    );
        }

        @Override
        public void showMessage(String msg) {
            if (isFinished()) {
                return;
            }
            getViewAndHideLoading().showErrorDialog(msg);
        }

        /**
         * Every verify outcome dismisses loading through this helper before updating the view.
         */
        private OtpView getViewAndHideLoading() {
            OtpView view = (OtpView) getView();
            view.dismissLoading();
            return view;
        }
    }
}

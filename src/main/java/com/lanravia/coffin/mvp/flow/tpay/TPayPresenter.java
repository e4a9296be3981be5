/*
 * Drives a one-time-code screen on top of BaseOtpPresenter. showOtpInfo or requestOtp asks the
 * model to start or restart the flow. InitListener stores the returned VerificationCodeInfo in
 * initResponse, then shows the code form, finishes at once or shows an error. verifyCode sends the
 * entered code to the verify URL from that stored response, and SendCodeListener finishes the flow
 * or reports the failure. initResponse is the shared state: it survives recreation through
 * saveState and restoreState and gates isValid and getOtpInfo.
 */
package com.lanravia.coffin.mvp.flow.tpay;

import android.os.Bundle;
import android.util.Log;

import com.lanravia.coffin.model.api.OtpVerifyApi;
import com.lanravia.coffin.model.data.otp.OtpFlowInfo;
import com.lanravia.coffin.model.data.verification.ResendCodeData;
import com.lanravia.coffin.model.data.verification.VerificationCodeInfo;
import com.lanravia.coffin.model.data.verification.VerificationStatusData;
import com.lanravia.coffin.mvp.flow.otp.BaseOtpPresenter;
import com.lanravia.coffin.mvp.flow.otp.OtpView;

public class TPayPresenter extends BaseOtpPresenter<OtpVerifyApi, ResendCodeData> {

    /**
     * Set by every init result, successful or not, and read by verifyCode, getOtpInfo and isValid.
     * It is null until the first init callback, or after restoring a bundle that held none.
     */
    private VerificationCodeInfo initResponse;
    public static String subscribeTag = "tpay_subscribe";

    @Override
    protected void showOtpInfo(OtpView v) {
        // Loading stays visible until InitListener handles the outcome.
        v.showLoading();
        getModel().init(getRequest(), new InitListener());
    }

    @Override
    protected void requestOtp() {
        // Uses the same listener class as the first init, so a retried request updates the screen
        // through the same success and failure paths.
        getModel().retryInit(getRequest(), new InitListener());
    }

    @Override
    protected void verifyCode(String code) {
        // Needs initResponse from an earlier init, because the code goes to the verify URL carried
        // there. SendCodeListener handles the result.
        getModel().sendCode(getRequest(), initResponse.getVerifyUrl(), code, new SendCodeListener());
    }

    @Override
    public void saveState(Bundle bundle) {
        // Nothing is written before the first init result, so a later restore reads null and
        // isValid stays false.
        if (initResponse == null) {
            return;
        }
        bundle.putParcelable("init_response", initResponse);
    }

    @Override
    public void restoreState(Bundle bundle) {
        super.restoreState(bundle);
        // Reads back the response stored under "init_response" so isValid and getOtpInfo see it
        // again.
        initResponse = bundle.getParcelable("init_response");
    }

    @Override
    public OtpFlowInfo getOtpInfo() {
        // Like verifyCode, this assumes initResponse is set. Callers can check isValid first.
        return new OtpFlowInfo.OtpFlowInfoBuilder()
                .setVerifyUrl(initResponse.getVerifyUrl())
                .setTimerSeconds(initResponse.getTimerSeconds())
                .setShortCode(initResponse.getShortCode())
                .setMessageRegex(initResponse.getMessageRegex())
                .setCodeGroupIndex(initResponse.getCodeGroupIndex())
                .build();
    }

    @Override
    public boolean isValid() {
        // True needs both a stored response and that response's own isValid; before any init it is
        // false.
        return initResponse != null && initResponse.isValid();
    }

    private class InitListener implements OtpVerifyApi.OtpVerifyResultCallback {

        @Override
        public void onInitResult(VerificationCodeInfo response) {
            // Stored before the isFinished check, so the response is kept, and can be saved, even
            // when the screen has already finished.
            initResponse = response;
            if (isFinished()) {
                return;
            }
            OtpView view = getView();
            if (response.isSuccessful()) {
                handleInitSuccess(response, view);
            } else {
                handleInitFailure(response, view);
            }
        }

        private void handleInitSuccess(VerificationCodeInfo response, OtpView view) {
            // Status 10 ends the flow straight away with result -1 and the verify URL, and the
            // code form is never shown.
            if (response.getStatus() == 10) {
                getComponent().getNavigator().finishWithResult(view.getSupportActivity(), -1, response.getVerifyUrl());
            } else {
                view.dismissLoading();
                view.showCodeForm();
                // Null message or description values are skipped rather than passed to the view.
                if (response.getMessage() != null) {
                    view.setMessage(response.getMessage());
                }
                if (response.getDescription() != null) {
                    view.setDescription(response.getDescription());
                }

                view.showResendCountdown(response.getTimerSeconds());
            }
        }

        private void handleInitFailure(VerificationCodeInfo response, OtpView view) {
            view.dismissLoading();
            view.hideCodeForm();
            view.hideInfo();
            // Non-retryable failures open the terms dialog with the server message, or with the
            // generic unknown-error text when that message is null.
            if (!response.isRetryable()) {
                Log.d("Coffin", "TPay Init caught error (non-retryable): " + response.getMessage());
                String message = response.getMessage() == null ? getComponent().getStrings().getUnknownErrorMessage() : response.getMessage();
                view.showTermsDialogSafe(message);
            } else {
                Log.d("Coffin", "TPay Init caught error (retryable): " + response.getMessage());
                // For retryable failures the text is picked in priority order: the
                // wait-before-retry string if useAlternateError is set, else the server message,
                // else the unknown-error text.
                String message = getComponent().getStrings().getUnknownErrorMessage();
                if (response.useAlternateError()) {
                    message = getComponent().getStrings().getWaitBeforeRetryMessage();
                } else if (response.getMessage() != null) {
                    message = response.getMessage();
                }
                view.showErrorDialog(message);
            }
        }

        @Override
        public void onInitError(Exception e) {
            if (isFinished()) {
                return;
            }
            // An exception carries no server text, so the form and info are hidden and a generic
            // toast replaces the dialog used for failed results.
            showInitError(getView());
        }

        private void showInitError(OtpView view) {
            view.dismissLoading();
            view.hideCodeForm();
            view.hideInfo();
            view.showToast(getComponent().getStrings().getUnknownErrorMessage());
        }
    }

    private class SendCodeListener implements OtpVerifyApi.OtpVerifyCallback {

        @Override
        public void onSendCodeResult(VerificationStatusData statusData) {
            if (isFinished()) {
                return;
            }
            // Both send-code callbacks go through getOtpView after the isFinished check, so
            // loading ends on every outcome that reaches the view.
            OtpView view = getOtpView();
            // Verified status ends the flow with the server result, and unverified status only
            // clears the input. Any other status is an error, fatal unless marked retryable.
            if (statusData.isVerified()) {
                getComponent().getNavigator().finishWithResult(view.getSupportActivity(), -1, statusData.getResult());
            } else if (statusData.isUnverified()) {
                view.showCodeError();
            } else {
                // Retryable errors get the error dialog and the others the terms dialog, both with
                // the same generic text; the server error is only logged.
                if (statusData.isRetryable()) {
                    Log.d("Coffin", "TPay Send Code caught error (retryable): " + statusData.getError());
                    view.showErrorDialog(getComponent().getStrings().getUnknownErrorMessage());
                } else {
                    Log.d("Coffin", "TPay Send Code caught error (non-retryable): " + statusData.getError());
                    view.showTermsDialogSafe(getComponent().getStrings().getUnknownErrorMessage());
                }
            }
        }

        @Override
        public void onSendCodeError(Exception e) {
            if (isFinished()) {
                return;
            }
            OtpView view = getOtpView();
            // Any exception, whatever its kind, leads to the retryable error dialog with generic
            // text.
            view.showErrorDialog(getComponent().getStrings().getUnknownErrorMessage());
        }

        // Returns the view after hiding its loading state.
        private OtpView getOtpView() {
            OtpView view = getView();
            view.dismissLoading();
            return view;
        }
    }
}

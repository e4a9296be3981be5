/*
 * Shared OTP flow for presenters typed by a model W and a request M, which init must set before
 * start runs. start checks RECEIVE_SMS and requests it if needed. It then starts the resend timer
 * and lets the subclass show the OTP info. resendOtp and verifyOtp show loading and delegate to
 * the subclass's requestOtp and verifyCode.
 */
package com.lanravia.coffin.mvp.flow.otp;

import android.Manifest;

import com.lanravia.coffin.mvp.core.AbsPresenter;
import com.lanravia.coffin.mvp.core.PermissionHelper;

import java.util.List;

public abstract class BaseOtpPresenter<W, M> extends AbsPresenter implements OtpPresenter {
    private W model;
    private M request;

    public void init(W model, M request) {
        this.model = model;
        this.request = request;
    }

    public W getModel() {
        return model;
    }

    public M getRequest() {
        return request;
    }

    @Override
    public void start() {
        checkSmsPermission((OtpView) getView());
    }

    private void checkSmsPermission(OtpView view) {
        if (getComponent().getPermissionHelper().isPermissionNeeded(
                view.getSupportActivity(),
                Manifest.permission.RECEIVE_SMS
        )) {
            getComponent().getPermissionHelper()
                    .requestPermission(
                            view.getSupportActivity(),
                            Manifest.permission.RECEIVE_SMS,
                            new SmsPermissionCallback()
                    );
        } else {
            proceedWithOtp(view);
        }
    }

    private void proceedWithOtp(OtpView view) {
        view.startResendTimer();
        showOtpInfo(view);
    }

    public void resendOtp() {
        OtpView view = (OtpView) getView();
        view.showLoading();
        requestOtp();
    }

    public void verifyOtp(String inputCode) {
        OtpView view = (OtpView) getView();
        view.showLoading();
        verifyCode(inputCode);
    }

    protected abstract void showOtpInfo(OtpView view);

    protected abstract void verifyCode(String inputCode);

    protected abstract void requestOtp();

    private class SmsPermissionCallback implements PermissionHelper.PermissionCallback {

        @Override
        public void onPermissionResult(List<String> allowed, List<String> denied) {
            if (hasNoView()) {
                return;
            }
            OtpView view = (OtpView) getView();
            proceedWithOtp(view);
        }
    }
}

package com.lanravia.coffin.mvp.flow.otp.charkhoone;

import android.app.Activity;
import android.os.Bundle;

import com.lanravia.coffin.model.api.VendorApi;
import com.lanravia.coffin.model.data.otp.OtpFlowInfo;
import com.lanravia.coffin.model.data.otp.charkhoone.CharkhooneFlow;
import com.lanravia.coffin.model.data.otp.charkhoone.vendor.CharkhooneResponse;
import com.lanravia.coffin.model.data.otp.charkhoone.vendor.CheckPaymentResponse;
import com.lanravia.coffin.model.data.otp.charkhoone.vendor.FactorResponse;
import com.lanravia.coffin.model.data.otp.charkhoone.vendor.RegisterSignResponse;
import com.lanravia.coffin.model.data.otp.charkhoone.vendor.VerifySignResponse;
import com.lanravia.coffin.model.sign.SignGenerator;
import com.lanravia.coffin.mvp.flow.otp.BaseOtpPresenter;
import com.lanravia.coffin.mvp.flow.otp.OtpView;

/**
 * Charkhoone OTP flow. Registering the number makes the vendor send the code by SMS; the code is
 * verified for a ticket, then the product is checked and, when not yet paid, a factor is made and
 * paid by the operator. The flow ends with the answer of the flow's post URL.
 */
public class CharkhooneOtpPresenter extends BaseOtpPresenter<VendorApi, CharkhooneFlow> {

    private String username;
    private String ticket;

    public CharkhooneOtpPresenter() {
    }

    @Override
    protected void showOtpInfo(OtpView view) {
        resendOtp();
    }

    @Override
    protected void requestOtp() {
        CharkhooneFlow flow = getRequest();
        getModel().registerSign(signGenerator(), flow.getPackageName(), flow.getMsisdn(), new RegisterListener());
    }

    @Override
    protected void verifyCode(String code) {
        CharkhooneFlow flow = getRequest();
        if (username == null) {
            OtpView view = (OtpView) getView();
            view.dismissLoading();
            view.showCodeError();
            return;
        }
        getModel().verifySign(signGenerator(), flow.getPackageName(), flow.getMsisdn(), username, code, new VerifyListener());
    }

    @Override
    public OtpFlowInfo getOtpInfo() {
        return getRequest().getOtpFlowInfo();
    }

    @Override
    public boolean isValid() {
        OtpFlowInfo info = getOtpInfo();
        return info != null && info.isAutoVerify();
    }

    @Override
    public void saveState(Bundle state) {
        super.saveState(state);
        state.putString("charkhoone_otp_username", username);
        state.putString("charkhoone_otp_ticket", ticket);
    }

    @Override
    public void restoreState(Bundle state) {
        super.restoreState(state);
        username = state.getString("charkhoone_otp_username");
        ticket = state.getString("charkhoone_otp_ticket");
    }

    private SignGenerator signGenerator() {
        return new SignGenerator(getRequest().getSignKey());
    }

    private void checkPayment() {
        CharkhooneFlow flow = getRequest();
        getModel().checkPayment(signGenerator(), flow.getPackageName(), ticket, ticket, flow.getSku(), new CheckPaymentListener());
    }

    private void makeFactor() {
        CharkhooneFlow flow = getRequest();
        getModel().makeFactor(signGenerator(), flow.getPackageName(), ticket, flow.getServiceId(), flow.getDeveloperPayload(), new FactorListener());
    }

    private void payFactor(Long factorId) {
        CharkhooneFlow flow = getRequest();
        getModel().payByMtn(signGenerator(), flow.getPackageName(), ticket, factorId, new PaymentListener());
    }

    private void submitResult() {
        CharkhooneFlow flow = getRequest();
        getModel().sendRequest(flow.getPostUrl(), flow.getPostHeaders(), flow.getPostParameters(), new ResultListener());
    }

    private void showError(String message) {
        OtpView view = (OtpView) getView();
        view.dismissLoading();
        view.showErrorDialog(message);
    }

    /** A failed vendor step after the code: its message in the error dialog. */
    private abstract class VendorStep {

        public void onError(Exception e) {
            if (isFinished()) {
                return;
            }
            showError(e.getMessage());
        }
    }

    private class RegisterListener implements VendorApi.RegisterSignCallback {

        @Override
        public void onSuccess(RegisterSignResponse response) {
            if (isFinished()) {
                return;
            }
            OtpView view = (OtpView) getView();
            view.dismissLoading();
            if (!response.isSuccessful()) {
                view.showResendButton();
                view.disableNext();
                view.showErrorDialog(response.getMessage());
                return;
            }
            username = response.getUsername();
            OtpFlowInfo info = getOtpInfo();
            if (info != null) {
                view.showResendCountdown(info.getTimerSeconds());
            } else {
                view.showResendButton();
            }
            view.enableNext();
        }

        @Override
        public void onError(Exception e) {
            if (isFinished()) {
                return;
            }
            OtpView view = (OtpView) getView();
            view.dismissLoading();
            view.showResendButton();
            view.disableNext();
        }
    }

    private class VerifyListener extends VendorStep implements VendorApi.VerifySignCallback {

        @Override
        public void onSuccess(VerifySignResponse response) {
            if (isFinished()) {
                return;
            }
            if (!response.isSuccessful() || response.getTicket() == null) {
                OtpView view = (OtpView) getView();
                view.dismissLoading();
                view.showCodeError();
                return;
            }
            ticket = response.getTicket();
            checkPayment();
        }
    }

    private class CheckPaymentListener extends VendorStep implements VendorApi.CheckPaymentCallback {

        @Override
        public void onSuccess(CheckPaymentResponse response) {
            if (isFinished()) {
                return;
            }
            if (!response.isSuccessful()) {
                showError(response.getMessage());
            } else if (response.isPurchased()) {
                submitResult();
            } else {
                makeFactor();
            }
        }
    }

    private class FactorListener extends VendorStep implements VendorApi.FactorCallback {

        @Override
        public void onSuccess(FactorResponse response) {
            if (isFinished()) {
                return;
            }
            if (!response.isSuccessful() || response.getFactorId() == null) {
                showError(response.getMessage());
                return;
            }
            payFactor(response.getFactorId());
        }
    }

    private class PaymentListener extends VendorStep implements VendorApi.CharkhooneResponseCallback {

        @Override
        public void onSuccess(CharkhooneResponse response) {
            if (isFinished()) {
                return;
            }
            if (!response.isSuccessful()) {
                showError(response.getMessage());
                return;
            }
            submitResult();
        }
    }

    private class ResultListener extends VendorStep implements VendorApi.FailureCallback {

        @Override
        public void onSuccess(String result) {
            if (isFinished()) {
                return;
            }
            OtpView view = (OtpView) getView();
            view.dismissLoading();
            getComponent().getNavigator().finishWithResult(view.getSupportActivity(), Activity.RESULT_OK, result);
        }
    }
}

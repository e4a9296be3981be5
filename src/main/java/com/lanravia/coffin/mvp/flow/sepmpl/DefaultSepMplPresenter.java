package com.lanravia.coffin.mvp.flow.sepmpl;

import android.app.Activity;
import android.os.Bundle;

import com.lanravia.coffin.model.api.SepmplApi;
import com.lanravia.coffin.model.data.status.InitiateInfo;
import com.lanravia.coffin.model.data.status.SepmplResponse;
import com.lanravia.coffin.mvp.core.AbsPresenter;

/**
 * Type-20 flow: initiate at the flow's initiate URL, pay through the SEP payment service, submit
 * its answer and finish with the server's result.
 */
public class DefaultSepMplPresenter extends AbsPresenter implements SepMplPresenter {
    private final InitiateInfo request;

    private SepmplResponse paymentRequest;

    public DefaultSepMplPresenter(InitiateInfo request) {
        this.request = request;
    }

    @Override
    public void saveState(Bundle outState) {
        super.saveState(outState);
        if (paymentRequest != null) {
            outState.putParcelable("sepmpl_payment_request", paymentRequest);
        }
    }

    @Override
    public void restoreState(Bundle savedState) {
        super.restoreState(savedState);
        if (savedState.containsKey("sepmpl_payment_request")) {
            paymentRequest = savedState.getParcelable("sepmpl_payment_request");
        }
    }

    @Override
    public void requestPayment() {
        showLoading();
        getComponent()
                .getModelComponent()
                .getSepmplApi()
                .initiateSepmpl(request, new InitiateCallback());
    }

    @Override
    public void sendResult(SepmplApi.SepmplResult result) {
        if (isFinished()) {
            return;
        }
        showLoading();
        getComponent()
                .getModelComponent()
                .getSepmplApi()
                .submitSepmpl(request, paymentRequest, result, new SubmitCallback(result));
    }

    @Override
    public void onPaymentError(Exception e) {
        if (isFinished()) {
            return;
        }
        handleError(null, e);
    }

    private void showLoading() {
        SepMplView view = (SepMplView) getView();
        view.setDescription(getComponent().getStrings().getPleaseWaitMessage());
        view.disableNextButton();
        view.setProgressVisible(true);
    }

    private void handleError(SepmplApi.SepmplResult result, Exception e) {
        SepMplView view = (SepMplView) getView();
        view.setDescription(e.getMessage());
        view.setProgressVisible(false);

        view.showNextButton(
                getComponent().getStrings().getRetryLabel(),
                new RetryTask(result)
        );
    }

    private class InitiateCallback implements SepmplApi.SepmplCallback {

        @Override
        public void onSuccess(SepmplResponse response) {
            if (isFinished()) {
                return;
            }
            paymentRequest = response;
            SepMplView view = (SepMplView) getView();
            view.launchPayment(response);
        }

        @Override
        public void onError(Exception e) {
            onPaymentError(e);
        }
    }

    // Without a result the payment is requested again, otherwise the result is submitted again.
    private class RetryTask implements Runnable {
        private final SepmplApi.SepmplResult result;

        RetryTask(SepmplApi.SepmplResult result) {
            this.result = result;
        }

        @Override
        public void run() {
            if (result == null) {
                requestPayment();
            } else {
                sendResult(result);
            }
        }
    }

    private class SubmitCallback implements SepmplApi.SepmplFailureCallback {
        private final SepmplApi.SepmplResult result;

        SubmitCallback(SepmplApi.SepmplResult result) {
            this.result = result;
        }

        @Override
        public void onSuccess(String message) {
            if (isFinished()) {
                return;
            }
            SepMplView view = (SepMplView) getView();
            getComponent()
                    .getNavigator()
                    .finishWithResult(
                            view.getSupportActivity(),
                            Activity.RESULT_OK,
                            message
                    );
        }

        @Override
        public void onError(Exception e) {
            if (isFinished()) {
                return;
            }
            handleError(result, e);
        }
    }
}

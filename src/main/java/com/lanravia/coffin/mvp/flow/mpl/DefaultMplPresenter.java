/*
 * Runs a two-step payment. requestPayment asks the transfer API to initiate a payment from the
 * stored InitiateData. On success it keeps the returned PaymentData and has the view launch the
 * external payment screen. sendResponse then sends that screen's answer, together with the kept
 * PaymentData, to verify. Both steps first put the view in a waiting state. An error shows its
 * message with a retry button whose RetryTask repeats the step that failed. A verify success
 * finishes the activity with RESULT_OK and the success message. Every callback returns early once
 * the presenter is finished.
 */
package com.lanravia.coffin.mvp.flow.mpl;

import android.app.Activity;

import com.lanravia.coffin.model.api.TransferApi;
import com.lanravia.coffin.model.data.initiate.InitiateData;
import com.lanravia.coffin.model.data.initiate.PaymentData;
import com.lanravia.coffin.mvp.core.AbsPresenter;

public class DefaultMplPresenter extends AbsPresenter implements MplPresenter {
    private final InitiateData request;

    /**
     * Set only in PaymentCallback.onSuccess and read by sendResponse, so verify receives null if
     * it runs before an initiate has succeeded.
     */
    private PaymentData paymentData;

    public DefaultMplPresenter(InitiateData request) {
        this.request = request;
    }

    @Override
    public void requestPayment() {
        showLoading();
        getComponent()
                .getModelComponent()
                .getTransferApi()
                .initiate(
                        request.getInitiateUrl(),
                        request.getPostHeaders(),
                        request.getPostParameters(),
                        new PaymentCallback()
                );
    }


    @Override
    public void sendResponse(MplResponse response) {
        showLoading();
        getComponent()
                .getModelComponent()
                .getTransferApi()
                .verify(
                        paymentData,
                        response,
                        request.getPostHeaders(),
                        request.getPostParameters(),
                        new ResponseCallback(response)
                );
    }

    /**
     * Hides the next button and removes its listener, so a retry cannot be fired again while a
     * call is pending. It also replaces the description with the please-wait text and shows
     * progress.
     */
    private void showLoading() {
        MplView view = (MplView) getView();
        view.setDescription(getComponent().getStrings().getPleaseWaitMessage());
        view.disableNextButton();
        view.setProgressVisible(true);
    }

    /**
     * A null response marks a failed initiate and a non-null one a failed verify. RetryTask uses
     * this to choose which step to repeat.
     */
    private void handleError(MplResponse response, Exception e) {
        MplView view = (MplView) getView();
        view.setDescription(e.getMessage());
        view.setProgressVisible(false);

        view.showNextButton(
                getComponent().getStrings().getRetryLabel(),
                new RetryTask(response)
        );
    }

    private class PaymentCallback implements TransferApi.TransferResultCallback {

        @Override
        public void onSuccess(PaymentData paymentData) {
            // A result that arrives after the presenter has finished is dropped, so a view that is
            // gone is never touched.
            if (isFinished()) {
                return;
            }

            // Kept before the payment screen is launched, because the later verify call pairs it
            // with that screen's answer.
            DefaultMplPresenter.this.paymentData = paymentData;
            MplView view = (MplView) getView();
            view.launchPaymentActivity(
                    paymentData.getType(),
                    paymentData.getToken(),
                    paymentData.getOrderId()
            );
        }

        @Override
        public void onError(Exception e) {
            if (isFinished()) {
                return;
            }

            // Passing null makes the retry button call requestPayment again.
            handleError(null, e);
        }
    }


    // Without a response the payment is requested again, otherwise the response is sent again.
    private class RetryTask implements Runnable {
        private final MplResponse response;

        RetryTask(MplResponse response) {
            this.response = response;
        }

        @Override
        public void run() {
            if (response == null) {
                requestPayment();
            } else {
                sendResponse(response);
            }
        }
    }


    private class ResponseCallback implements TransferApi.TransferFailureCallback {

        private final MplResponse response;

        ResponseCallback(MplResponse response) {
            this.response = response;
        }

        @Override
        public void onSuccess(String successMessage) {
            if (isFinished()) {
                return;
            }


            MplView view = (MplView) getView();
            getComponent()
                    .getNavigator()
                    .finishWithResult(
                            view.getSupportActivity(),
                            Activity.RESULT_OK,
                            successMessage
                    );
        }

        @Override
        public void onError(Exception e) {
            if (isFinished()) {
                return;
            }

            // Passing the same response makes the retry button resend it to verify without
            // relaunching the payment screen.
            handleError(response, e);
        }
    }
}

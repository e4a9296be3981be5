/*
 * Drives the sign-in step. start shows loading and asks the view to launch the provider login for
 * the flow given at construction. authenticate posts the resulting user to the flow's endpoint,
 * then ends the flow with the server's result or as cancelled.
 */
package com.lanravia.coffin.mvp.flow.auth;

import android.app.Activity;

import com.lanravia.coffin.mvp.core.AbsPresenter;
import com.lanravia.coffin.model.api.PaymentApi;
import com.lanravia.coffin.model.data.auth.AuthFlow;
import com.lanravia.coffin.model.data.auth.AuthUser;

public class DefaultAuthPresenter extends AbsPresenter implements AuthPresenter {

    private final AuthFlow request;

    public DefaultAuthPresenter(AuthFlow request) {
        this.request = request;
    }

    @Override
    public void start() {
        // Loading is signalled before the provider screen is launched.
        getComponent().getNavigator().onLoadingStarted();
        final AuthView view = (AuthView) getView();
        view.launch(request);
    }

    @Override
    public void authenticate(AuthFlow request, AuthUser user) {
        final PaymentApi api = getComponent().getModelComponent().getPaymentApi();
        // The user is sent to the flow's post URL with its headers and parameters, and the outcome
        // arrives in AuthPostCallback.
        api.postAuth(request.getPostUrl(), user, request.getPostHeaders(), request.getPostParameters(), new AuthPostCallback());
    }

    private class AuthPostCallback implements PaymentApi.PaymentCallback {

        @Override
        public void onSuccess(String result) {
            // Replies that arrive after the presenter has finished are ignored.
            if (isFinished())
                return;
            AuthView view = (AuthView) getView();
            // The response string is passed on as the flow's result with RESULT_OK.
            getComponent().getNavigator().finishWithResult(view.getSupportActivity(), Activity.RESULT_OK, result);
        }

        @Override
        public void onError(Exception e) {
            if (isFinished())
                return;
            final AuthView view = (AuthView) getView();
            // A failed post ends the flow as cancelled, with no result.
            getComponent().getNavigator().finishWithResult(view.getSupportActivity(), Activity.RESULT_CANCELED, null);
        }
    }
}

/*
 * Turns selected server error codes from a Volley failure into user flows that can run a
 * BaseOperation again. handle checks the code: 401 prompts a login, 402 with a resolution target
 * prompts a purchase, and 467 with a target shows a target dialog and aborts through
 * DiscardOperationException. The login and purchase listeners register on the default EventBus and
 * wait for one event. On success they execute the operation again; otherwise they pass a
 * cancellation error to the ErrorCallback. A false return leaves the error for the caller to
 * handle.
 */
package com.lanravia.fivemin.util;

import com.android.volley.VolleyError;
import com.android.volley.gson.GsonResponseError;
import com.lanravia.ace.core.model.Target;
import com.lanravia.ace.core.util.BusEvent;
import com.lanravia.fivemin.dialog.DialogAction2;
import com.lanravia.fivemin.dialog.TargetDialog;
import com.lanravia.fivemin.model.ResolutionResponse;
import com.lanravia.fivemin.model.SubscriptionGateway;
import com.lanravia.fivemin.operation.BaseOperation;
import com.lanravia.fivemin.operation.purchase2.PurchasePromoteDialog;

import de.greenrobot.event.EventBus;

public class ErrorHandler {

    private BaseOperation operation;
    private ErrorCallback callback;

    public ErrorHandler(BaseOperation operation, ErrorCallback callback) {
        this.operation = operation;
        this.callback = callback;
    }

    /**
     * True means a flow has taken over the error and will end by re-executing the operation or by
     * calling the callback. False means nothing was done.
     */
    public boolean handle(VolleyError error) throws DiscardOperationException {
        switch (GsonResponseError.getErrorCode(error)) {
            case 402:
                // Only a GsonResponseError carries a parsed response; any other error type with
                // this code returns false.
                if (error instanceof GsonResponseError) {
                    ResolutionResponse response = (ResolutionResponse) ((GsonResponseError) error).response;
                    Target target = response.getResolutionTarget();
                    if (target != null) {
                        new PurchaseListener(target, response.getMessage());
                        return true;
                    }
                }
                return false;

            case 401:
                new LoginListener();
                return true;
            case 467:
                // With no target, or without a parsed response, this case falls through to the
                // empty default and returns false.
                if (error instanceof GsonResponseError) {
                    ResolutionResponse response = (ResolutionResponse) ((GsonResponseError) error).response;
                    Target target = response.getResolutionTarget();
                    if (target != null) {
                        TargetDialog.showTargetFrom(target, response.getMessage(), target.toString());
                        throw new DiscardOperationException();
                    }
                }
            default:

        }
        return false;
    }

    public interface ErrorCallback {
        void onError(VolleyError error);
    }

    public class DiscardOperationException extends Exception {
    }

    /**
     * The constructor shows the prompt and subscribes at once. EventBus delivers posted BusEvent
     * instances to onEvent.
     */
    public class LoginListener {

        public LoginListener() {
            DialogAction2.showLoginPromotion();
            EventBus.getDefault().register(this);
        }

        public void onEvent(BusEvent event) {
            // Unregistering first makes each listener react to one event only, then drop off the
            // bus.
            EventBus.getDefault().unregister(this);
            if (event.isRefresh())
                operation.execute();
            else
                callback.onError(new LoginCanceledError("User canceled login process"));
        }
    }

    public class PurchaseListener {

        public PurchaseListener(Target target, String message) {
            PurchasePromoteDialog.promote(target, message);
            EventBus.getDefault().register(this);
        }

        /**
         * Same one-shot pattern as LoginListener, triggered by the subscription result event
         * instead of a BusEvent.
         */
        public void onEvent(SubscriptionGateway.SubscribeEvent event) {
            EventBus.getDefault().unregister(this);
            if (event.isSubscribed())
                operation.execute();
            else
                callback.onError(new PurchaseCanceledError("User canceled purchase process"));

        }
    }

    /**
     * Passed to the callback so the caller can tell a cancelled login or purchase from an ordinary
     * network failure.
     */
    public class LoginCanceledError extends VolleyError {
        public LoginCanceledError(String msg) {
            super(msg);
        }
    }

    public class PurchaseCanceledError extends VolleyError {
        public PurchaseCanceledError(String msg) {
            super(msg);
        }
    }
}

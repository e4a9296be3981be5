package com.lanravia.coffin.model.api.impl.base.billing;

import com.lanravia.coffin.core.CoffinUtils;
import com.lanravia.coffin.model.api.PurchaseApi;
import com.lanravia.coffin.model.api.impl.base.JsonCallback;
import com.lanravia.coffin.model.data.billing.PurchaseResult;

/**
 * Hands the message of a completed purchase to the PurchaseFailureCallback; an error text is a
 * failure.
 */
public class SubscriptionCallback extends JsonCallback<PurchaseResult> {
    private final PurchaseApi.PurchaseFailureCallback callback;

    public SubscriptionCallback(PurchaseApi.PurchaseFailureCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onSuccess(PurchaseResult response) {
        if (CoffinUtils.StringUtils.isNullOrEmpty(response.getError())) {
            callback.onSuccess(response.getMessage());
        } else {
            callback.onFailure(new IllegalStateException(response.getError()));
        }
    }

    @Override
    protected void onError(Exception e) {
        callback.onFailure(e);
    }
}

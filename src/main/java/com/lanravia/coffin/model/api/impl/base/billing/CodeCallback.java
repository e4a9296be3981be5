package com.lanravia.coffin.model.api.impl.base.billing;

import com.lanravia.coffin.core.CoffinUtils;
import com.lanravia.coffin.model.api.PurchaseApi;
import com.lanravia.coffin.model.api.impl.base.JsonCallback;
import com.lanravia.coffin.model.data.billing.PurchaseResult;

/**
 * Hands the whole PurchaseResult of a verified purchase to the PurchaseResultCallback; an error
 * text is a failure.
 */
public class CodeCallback extends JsonCallback<PurchaseResult> {
    private final PurchaseApi.PurchaseResultCallback callback;

    public CodeCallback(PurchaseApi.PurchaseResultCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onSuccess(PurchaseResult response) {
        if (CoffinUtils.StringUtils.isNullOrEmpty(response.getError())) {
            callback.onSuccess(response);
        } else {
            callback.onFailure(new IllegalStateException(response.getError()));
        }
    }

    @Override
    protected void onError(Exception e) {
        callback.onFailure(e);
    }
}

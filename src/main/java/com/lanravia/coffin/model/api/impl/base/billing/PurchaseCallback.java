package com.lanravia.coffin.model.api.impl.base.billing;

import com.lanravia.coffin.core.CoffinUtils;
import com.lanravia.coffin.model.api.PurchaseApi;
import com.lanravia.coffin.model.api.impl.base.JsonCallback;
import com.lanravia.coffin.model.data.billing.PurchaseData;

/**
 * Hands the inventory of a PurchaseData answer to the PurchaseDataCallback; an error text or a
 * missing inventory is a failure.
 */
public class PurchaseCallback extends JsonCallback<PurchaseData> {
    private final PurchaseApi.PurchaseDataCallback callback;

    public PurchaseCallback(PurchaseApi.PurchaseDataCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onSuccess(PurchaseData response) {
        if (!CoffinUtils.StringUtils.isNullOrEmpty(response.getError())) {
            callback.onFailure(new IllegalStateException(response.getError()));
        } else if (response.getInventory() == null) {
            callback.onFailure(new IllegalStateException("no inventory"));
        } else {
            callback.onSuccess(response.getInventory());
        }
    }

    @Override
    protected void onError(Exception e) {
        callback.onFailure(e);
    }
}

package com.lanravia.coffin.model.api.impl.base.handler;

import com.lanravia.coffin.model.api.VendorApi;
import com.lanravia.coffin.model.api.impl.base.JsonCallback;
import com.lanravia.coffin.model.data.otp.charkhoone.vendor.FactorResponse;

/**
 * Hands the vendor's answer to a new factor to the callback as it is; the caller reads its status.
 */
public class FactorHandler extends JsonCallback<FactorResponse> {
    private final VendorApi.FactorCallback callback;

    public FactorHandler(VendorApi.FactorCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onSuccess(FactorResponse response) {
        callback.onSuccess(response);
    }

    @Override
    protected void onError(Exception e) {
        callback.onError(e);
    }
}

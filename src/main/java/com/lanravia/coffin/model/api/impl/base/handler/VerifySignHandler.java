package com.lanravia.coffin.model.api.impl.base.handler;

import com.lanravia.coffin.model.api.VendorApi;
import com.lanravia.coffin.model.api.impl.base.JsonCallback;
import com.lanravia.coffin.model.data.otp.charkhoone.vendor.VerifySignResponse;

/**
 * Hands the vendor's answer to a sign verification to the callback as it is; the caller reads its status.
 */
public class VerifySignHandler extends JsonCallback<VerifySignResponse> {
    private final VendorApi.VerifySignCallback callback;

    public VerifySignHandler(VendorApi.VerifySignCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onSuccess(VerifySignResponse response) {
        callback.onSuccess(response);
    }

    @Override
    protected void onError(Exception e) {
        callback.onError(e);
    }
}

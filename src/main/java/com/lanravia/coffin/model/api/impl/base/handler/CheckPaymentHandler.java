package com.lanravia.coffin.model.api.impl.base.handler;

import com.lanravia.coffin.model.api.VendorApi;
import com.lanravia.coffin.model.api.impl.base.JsonCallback;
import com.lanravia.coffin.model.data.otp.charkhoone.vendor.CheckPaymentResponse;

/**
 * Hands the vendor's answer to a purchase query to the callback as it is; the caller reads its status.
 */
public class CheckPaymentHandler extends JsonCallback<CheckPaymentResponse> {
    private final VendorApi.CheckPaymentCallback callback;

    public CheckPaymentHandler(VendorApi.CheckPaymentCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onSuccess(CheckPaymentResponse response) {
        callback.onSuccess(response);
    }

    @Override
    protected void onError(Exception e) {
        callback.onError(e);
    }
}

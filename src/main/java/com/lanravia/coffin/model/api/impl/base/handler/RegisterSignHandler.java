package com.lanravia.coffin.model.api.impl.base.handler;

import com.lanravia.coffin.model.api.VendorApi;
import com.lanravia.coffin.model.api.impl.base.JsonCallback;
import com.lanravia.coffin.model.data.otp.charkhoone.vendor.RegisterSignResponse;

/**
 * Hands the vendor's answer to a sign registration to the callback as it is; the caller reads its status.
 */
public class RegisterSignHandler extends JsonCallback<RegisterSignResponse> {
    private final VendorApi.RegisterSignCallback callback;

    public RegisterSignHandler(VendorApi.RegisterSignCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onSuccess(RegisterSignResponse response) {
        callback.onSuccess(response);
    }

    @Override
    protected void onError(Exception e) {
        callback.onError(e);
    }
}

package com.lanravia.coffin.model.api.impl.base.handler;

import com.lanravia.coffin.model.api.VendorApi;
import com.lanravia.coffin.model.api.impl.base.JsonCallback;
import com.lanravia.coffin.model.data.otp.charkhoone.vendor.CharkhooneResponse;

/**
 * Hands the vendor's answer to the callback as it is; the caller reads its status.
 */
public class VendorResponseHandler<T extends CharkhooneResponse> extends JsonCallback<T> {
    private final VendorApi.ResponseCallback<T> callback;

    public VendorResponseHandler(VendorApi.ResponseCallback<T> callback) {
        this.callback = callback;
    }

    @Override
    protected void onSuccess(T response) {
        callback.onSuccess(response);
    }

    @Override
    protected void onError(Exception e) {
        callback.onError(e);
    }
}

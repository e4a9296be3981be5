package com.lanravia.coffin.model.api.impl.base.handler;

import com.lanravia.coffin.model.api.VendorApi;
import com.lanravia.coffin.model.api.impl.base.JsonCallback;
import com.lanravia.coffin.model.data.otp.charkhoone.vendor.CharkhooneResponse;

/**
 * Hands the vendor's answer to a factor payment to the callback as it is; the caller reads its status.
 */
public class PayByMtnHandler extends JsonCallback<CharkhooneResponse> {
    private final VendorApi.CharkhooneResponseCallback callback;

    public PayByMtnHandler(VendorApi.CharkhooneResponseCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onSuccess(CharkhooneResponse response) {
        callback.onSuccess(response);
    }

    @Override
    protected void onError(Exception e) {
        callback.onError(e);
    }
}

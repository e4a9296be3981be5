package com.lanravia.coffin.model.api.impl.base.handler;

import com.lanravia.coffin.model.api.VendorApi;
import com.lanravia.coffin.model.data.otp.charkhoone.vendor.CharkhooneResponse;

/**
 * Hands the vendor's answer to a factor payment to the callback as it is; the caller reads its status.
 */
public class PayByMtnHandler extends VendorResponseHandler<CharkhooneResponse> {

    public PayByMtnHandler(VendorApi.CharkhooneResponseCallback callback) {
        super(callback);
    }
}

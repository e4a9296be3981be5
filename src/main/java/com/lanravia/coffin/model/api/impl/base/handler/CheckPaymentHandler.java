package com.lanravia.coffin.model.api.impl.base.handler;

import com.lanravia.coffin.model.api.VendorApi;
import com.lanravia.coffin.model.data.otp.charkhoone.vendor.CheckPaymentResponse;

/**
 * Hands the vendor's answer to a purchase query to the callback as it is; the caller reads its status.
 */
public class CheckPaymentHandler extends VendorResponseHandler<CheckPaymentResponse> {

    public CheckPaymentHandler(VendorApi.CheckPaymentCallback callback) {
        super(callback);
    }
}

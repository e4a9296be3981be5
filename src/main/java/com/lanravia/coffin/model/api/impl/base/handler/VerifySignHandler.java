package com.lanravia.coffin.model.api.impl.base.handler;

import com.lanravia.coffin.model.api.VendorApi;
import com.lanravia.coffin.model.data.otp.charkhoone.vendor.VerifySignResponse;

/**
 * Hands the vendor's answer to a sign verification to the callback as it is; the caller reads its status.
 */
public class VerifySignHandler extends VendorResponseHandler<VerifySignResponse> {

    public VerifySignHandler(VendorApi.VerifySignCallback callback) {
        super(callback);
    }
}

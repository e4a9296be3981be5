package com.lanravia.coffin.model.api.impl.base.handler;

import com.lanravia.coffin.model.api.VendorApi;
import com.lanravia.coffin.model.data.otp.charkhoone.vendor.RegisterSignResponse;

/**
 * Hands the vendor's answer to a sign registration to the callback as it is; the caller reads its status.
 */
public class RegisterSignHandler extends VendorResponseHandler<RegisterSignResponse> {

    public RegisterSignHandler(VendorApi.RegisterSignCallback callback) {
        super(callback);
    }
}

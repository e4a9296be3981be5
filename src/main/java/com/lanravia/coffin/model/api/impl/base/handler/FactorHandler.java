package com.lanravia.coffin.model.api.impl.base.handler;

import com.lanravia.coffin.model.api.VendorApi;
import com.lanravia.coffin.model.data.otp.charkhoone.vendor.FactorResponse;

/**
 * Hands the vendor's answer to a new factor to the callback as it is; the caller reads its status.
 */
public class FactorHandler extends VendorResponseHandler<FactorResponse> {

    public FactorHandler(VendorApi.FactorCallback callback) {
        super(callback);
    }
}

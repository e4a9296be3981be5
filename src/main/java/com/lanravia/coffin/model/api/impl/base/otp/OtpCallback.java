package com.lanravia.coffin.model.api.impl.base.otp;

import com.lanravia.coffin.core.CoffinUtils;
import com.lanravia.coffin.model.api.OtpApi;
import com.lanravia.coffin.model.api.impl.base.JsonCallback;
import com.lanravia.coffin.model.data.otp.OtpFlowWrapper;

/**
 * Hands the OTP settings of an initiate answer to the OtpResultCallback; an error text or missing
 * settings are an error.
 */
public class OtpCallback extends JsonCallback<OtpFlowWrapper> {
    private final OtpApi.OtpResultCallback callback;

    public OtpCallback(OtpApi.OtpResultCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onSuccess(OtpFlowWrapper response) {
        if (!CoffinUtils.StringUtils.isNullOrEmpty(response.getError())) {
            callback.onError(new IllegalStateException(response.getError()));
        } else if (response.getOtpFlowInfo() == null) {
            callback.onError(new IllegalStateException("no otp flow info"));
        } else {
            callback.onSuccess(response.getOtpFlowInfo());
        }
    }

    @Override
    protected void onError(Exception e) {
        callback.onError(e);
    }
}

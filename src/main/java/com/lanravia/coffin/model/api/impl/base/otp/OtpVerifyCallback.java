package com.lanravia.coffin.model.api.impl.base.otp;

import com.lanravia.coffin.core.CoffinUtils;
import com.lanravia.coffin.model.api.OtpApi;
import com.lanravia.coffin.model.api.impl.base.JsonCallback;
import com.lanravia.coffin.model.data.otp.VerificationStatusHolder;

/**
 * Maps the verification status of a verify answer onto the VerifyCallback: 20 (verified) hands
 * the result over, 0 (wrong code) asks for the code again, any other status shows the error
 * text, or fails when there is none.
 */
public class OtpVerifyCallback extends JsonCallback<VerificationStatusHolder> {
    private static final int STATUS_WRONG_CODE = 0;
    private static final int STATUS_VERIFIED = 20;

    private final OtpApi.VerifyCallback callback;

    public OtpVerifyCallback(OtpApi.VerifyCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onSuccess(VerificationStatusHolder response) {
        int status = response.getVerificationStatus();
        if (status == STATUS_VERIFIED) {
            callback.onSuccess(response.getResult());
        } else if (status == STATUS_WRONG_CODE) {
            callback.onRetryRequested();
        } else if (!CoffinUtils.StringUtils.isNullOrEmpty(response.getError())) {
            callback.showMessage(response.getError());
        } else {
            callback.onError(new IllegalStateException("verification status " + status));
        }
    }

    @Override
    protected void onError(Exception e) {
        callback.onError(e);
    }
}

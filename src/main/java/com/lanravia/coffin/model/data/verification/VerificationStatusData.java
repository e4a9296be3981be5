package com.lanravia.coffin.model.data.verification;

import com.google.gson.annotations.SerializedName;
import com.lanravia.coffin.model.data.BaseResponse;

public class VerificationStatusData extends BaseResponse {

    @SerializedName("retryable")
    private boolean retryable;

    @SerializedName("verification_status")
    private int verificationStatus;

    /**
     * A missing "verification_status" key leaves the value at 0, so such a response counts as
     * unverified.
     */
    public boolean isUnverified() {
        return verificationStatus == 0;
    }

    /**
     * Any value other than 0 or 20 is reported as neither verified nor unverified.
     */
    public boolean isVerified() {
        return verificationStatus == 20;
    }

    public boolean isRetryable() {
        return retryable;
    }
}

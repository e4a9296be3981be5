package com.lanravia.coffin.model.data.otp;

import com.google.gson.annotations.SerializedName;
import com.lanravia.coffin.model.data.BaseResponse;

public class VerificationStatusHolder extends BaseResponse {

    /**
     * Raw status value. It stays 0 when none of the three keys is present.
     */
    @SerializedName(value = "v_s", alternate = {"verification_status", "verificationStatus"})
    private int verificationStatus;

    public int getVerificationStatus() {
        return verificationStatus;
    }
}

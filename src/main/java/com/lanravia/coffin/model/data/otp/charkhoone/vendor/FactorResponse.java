package com.lanravia.coffin.model.data.otp.charkhoone.vendor;

import com.google.gson.annotations.SerializedName;

/**
 * Answer to a new factor: its id, which payByMtn pays.
 */
public class FactorResponse extends CharkhooneResponse {

    @SerializedName("factorId")
    private Long factorId;

    public Long getFactorId() {
        return factorId;
    }
}

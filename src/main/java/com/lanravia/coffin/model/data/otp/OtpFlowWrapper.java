package com.lanravia.coffin.model.data.otp;

import com.google.gson.annotations.SerializedName;
import com.lanravia.coffin.model.data.BaseResponse;

public class OtpFlowWrapper extends BaseResponse {

    /**
     * Stays null when none of "o_fi", "otp_flow_info" or "otpFlowInfo" is present.
     */
    @SerializedName(value = "o_fi", alternate = {"otp_flow_info", "otpFlowInfo"})
    private OtpFlowInfo otpFlowInfo;

    public OtpFlowInfo getOtpFlowInfo() {
        return otpFlowInfo;
    }
}

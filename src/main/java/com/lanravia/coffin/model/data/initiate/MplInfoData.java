package com.lanravia.coffin.model.data.initiate;

import com.google.gson.annotations.SerializedName;
import com.lanravia.coffin.model.data.BaseResponse;

public class MplInfoData extends BaseResponse {

    /**
     * Stays null when the response has none of the three keys.
     */
    @SerializedName(value = "o_mi", alternate = {"mpl_info", "mplInfo"})
    private PaymentData mplInfo;

    public PaymentData getMplInfo() {
        return mplInfo;
    }

}

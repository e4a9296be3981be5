package com.lanravia.coffin.model.data.status;

import com.google.gson.annotations.SerializedName;
import com.lanravia.coffin.model.data.BaseResponse;

public class SuccessData extends BaseResponse {

    /**
     * Defaults to false when the key is missing from the response.
     */
    @SerializedName("success")
    private boolean success;

    public boolean getSuccess() {
        return success;
    }

}

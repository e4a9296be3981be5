package com.lanravia.coffin.model.data;

import com.google.gson.annotations.SerializedName;

/**
 * The fields every coffin server answer may carry: the result handed back to the host and an error
 * text. A null or empty error means the call succeeded.
 */
public class BaseResponse {

    @SerializedName("result")
    private String result;

    @SerializedName("error")
    private String error;

    public String getResult() {
        return result;
    }

    public String getError() {
        return error;
    }
}

package com.lanravia.coffin.model.data.billing;

import com.google.gson.annotations.SerializedName;
import com.lanravia.coffin.model.data.BaseResponse;

/**
 * Answer to a posted purchase: the message for the host, and whether the purchase has to be
 * submitted again.
 */
public class PurchaseResult extends BaseResponse {

    @SerializedName("message")
    private String message;

    @SerializedName("resubmit")
    private boolean resubmit;

    public String getMessage() {
        return message;
    }

    public boolean shouldResubmit() {
        return resubmit;
    }
}

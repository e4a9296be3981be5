package com.lanravia.coffin.model.data.otp.charkhoone.vendor;

import com.google.gson.annotations.SerializedName;

/**
 * Answer to a subscription query: whether the product is already paid for.
 */
public class CheckPaymentResponse extends CharkhooneResponse {

    @SerializedName("purchased")
    private boolean purchased;

    public boolean isPurchased() {
        return purchased;
    }
}

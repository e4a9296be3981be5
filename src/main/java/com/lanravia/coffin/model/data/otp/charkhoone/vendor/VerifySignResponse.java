package com.lanravia.coffin.model.data.otp.charkhoone.vendor;

import com.google.gson.annotations.SerializedName;

/**
 * Answer to a verified sign: the ticket the later calls are signed and sent with.
 */
public class VerifySignResponse extends CharkhooneResponse {

    @SerializedName("ticket")
    private String ticket;

    public String getTicket() {
        return ticket;
    }
}

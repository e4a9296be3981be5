package com.lanravia.coffin.model.data.otp.charkhoone.vendor;

import com.google.gson.annotations.SerializedName;

/**
 * Answer to a sign registration: the vendor user name the verify call needs with the code.
 */
public class RegisterSignResponse extends CharkhooneResponse {

    @SerializedName("username")
    private String username;

    public String getUsername() {
        return username;
    }
}

/*
 * Gson model of the register reply. The short_codes JSON array is read into shortCodes, which
 * stays null when the field is absent.
 */
package com.lanravia.fivemin.operation.login;

import com.google.gson.annotations.SerializedName;

import java.util.Set;

public class RegisterResponse {

    @SerializedName("short_codes")
    private Set<String> shortCodes;

    public Set<String> getShortCodes() {
        return shortCodes;
    }
}

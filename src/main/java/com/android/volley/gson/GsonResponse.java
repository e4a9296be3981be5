package com.android.volley.gson;

import com.google.gson.annotations.SerializedName;

import ir.quavilin.smartwebservice.SelfUpdate;

/**
 * The envelope of every answer of the server. An error code other than 0 makes the answer an
 * error, whatever the HTTP status.
 */
public class GsonResponse<T> {

    @SerializedName("data")
    T data;

    @SerializedName("error_code")
    public int errorCode;

    @SerializedName("message")
    private String message;

    @SerializedName("new_version")
    public SelfUpdate newVersion;

    public String getMessage() {
        return message;
    }
}

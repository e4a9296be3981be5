/*
 * Server reply with an optional "message". messageOf returns it for display, or a fixed fallback
 * text when the result is null or the message is empty.
 */
package com.lanravia.fivemin.operation.request;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class RequestResult {
    @SerializedName("message")
    private String message;

    public static String messageOf(RequestResult result) {
        if (result != null && !TextUtils.isEmpty(result.message)) {
            return result.message;
        } else {
            return "عملیات با موفقیت انجام شد.";
        }
    }
}

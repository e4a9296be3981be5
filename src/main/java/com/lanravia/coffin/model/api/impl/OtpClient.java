package com.lanravia.coffin.model.api.impl;

import android.os.Handler;

import com.google.gson.Gson;
import com.lanravia.coffin.core.CoffinUtils;
import com.lanravia.coffin.model.api.OtpVerifyApi;
import com.lanravia.coffin.model.api.impl.base.JsonCallback;
import com.lanravia.coffin.model.data.verification.ResendCodeData;
import com.lanravia.coffin.model.data.verification.VerificationCodeInfo;
import com.lanravia.coffin.model.data.verification.VerificationStatusData;

import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;

/**
 * OTP verification requests: each call builds a request from ResendCodeData and parses the JSON
 * reply with gson into the type its callback expects.
 */
public class OtpClient implements OtpVerifyApi {
    private final OkHttpClient client;
    private final Handler handler;
    private final Gson gson;

    public OtpClient(OkHttpClient client, Handler handler, Gson gson) {
        this.client = client;
        this.handler = handler;
        this.gson = gson;
    }

    @Override
    public void init(ResendCodeData data, OtpVerifyResultCallback resultCallback) {
        // Uses the initiate URL, while retryInit uses the resend URL; headers and parameters are
        // the same.
        client.newCall(CoffinUtils.RequestFactory.buildRequest(
                data.getInitiateUrl(),
                data.getPostHeaders(),
                data.getPostParameters()
        ))
                .enqueue(new OtpResponseCallback(resultCallback)
                        .configure(handler, gson, VerificationCodeInfo.class));
    }

    @Override
    public void retryInit(ResendCodeData data, OtpVerifyResultCallback resultCallback) {
        client.newCall(CoffinUtils.RequestFactory.buildRequest(
                data.getResendCodeUrl(),
                data.getPostHeaders(),
                data.getPostParameters()
        ))
                .enqueue(new OtpRequestCallback(resultCallback)
                        .configure(handler, gson, VerificationCodeInfo.class));
    }

    @Override
    public void sendCode(ResendCodeData data, String url, String code, OtpVerifyCallback callback) {
        Map<String, String> params = data.getPostParameters();
        // Parameters may be absent; start with an empty map so the code can still be sent.
        if (params == null)
            params = new HashMap<>();
        // The user's code goes under "otp-code", replacing any entry with that key.
        params.put("otp-code", code);

        client.newCall(CoffinUtils.RequestFactory.buildRequest(
                url,
                data.getPostHeaders(),
                params
        ))
                .enqueue(new OtpVerifyRequestCallback(callback)
                        .configure(handler, gson, VerificationStatusData.class));
    }

    /**
     * OtpResponseCallback and OtpRequestCallback forward identically; each request keeps its own
     * class.
     */
    public static class OtpResponseCallback extends JsonCallback<VerificationCodeInfo> {

        private final OtpVerifyResultCallback callback;

        OtpResponseCallback(OtpVerifyResultCallback callback) {
            this.callback = callback;
        }

        @Override
        protected void onSuccess(VerificationCodeInfo codeInfo) {
            callback.onInitResult(codeInfo);
        }

        @Override
        protected void onError(Exception e) {
            callback.onInitError(e);
        }
    }

    public static class OtpRequestCallback extends JsonCallback<VerificationCodeInfo> {

        private final OtpVerifyResultCallback callback;

        OtpRequestCallback(OtpVerifyResultCallback callback) {
            this.callback = callback;
        }

        @Override
        protected void onSuccess(VerificationCodeInfo codeInfo) {
            callback.onInitResult(codeInfo);
        }

        @Override
        protected void onError(Exception e) {
            callback.onInitError(e);
        }
    }

    /**
     * Forwards the parsed VerificationStatusData or the error to the caller unchanged.
     */
    public static class OtpVerifyRequestCallback extends JsonCallback<VerificationStatusData> {
        private final OtpVerifyCallback callback;

        OtpVerifyRequestCallback(OtpVerifyCallback callback) {
            this.callback = callback;
        }

        @Override
        protected void onSuccess(VerificationStatusData data) {
            callback.onSendCodeResult(data);
        }

        @Override
        protected void onError(Exception e) {
            callback.onSendCodeError(e);
        }
    }
}

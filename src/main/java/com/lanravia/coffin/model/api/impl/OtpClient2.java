package com.lanravia.coffin.model.api.impl;

import android.os.Handler;

import com.google.gson.Gson;
import com.lanravia.coffin.core.CoffinUtils;
import com.lanravia.coffin.model.api.OtpApi;
import com.lanravia.coffin.model.api.OtpApi.OtpResultCallback;
import com.lanravia.coffin.model.api.OtpApi.VerifyCallback;
import com.lanravia.coffin.model.api.impl.base.otp.OtpCallback;
import com.lanravia.coffin.model.api.impl.base.otp.OtpVerifyCallback;
import com.lanravia.coffin.model.data.otp.OtpFlowInfo;
import com.lanravia.coffin.model.data.otp.OtpFlowWrapper;
import com.lanravia.coffin.model.data.otp.VerificationStatusHolder;

import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;

public class OtpClient2 implements OtpApi {
    private final OkHttpClient client;
    private final Handler handler;
    private final Gson gson;

    OtpClient2(OkHttpClient client, Handler handler, Gson gson) {
        this.client = client;
        this.handler = handler;
        this.gson = gson;
    }

    @Override
    public void initiate(String targetUrl, Map<String, String> postHeaders,
                           Map<String, String> postParameters, OtpResultCallback callback) {
        Request request = CoffinUtils.RequestFactory.buildRequest(targetUrl,
                postHeaders, postParameters);
        client.newCall(request).enqueue(new OtpCallback(callback).configure(handler, gson, OtpFlowWrapper.class));
    }

    @Override
    public void verify(String otpCode, OtpFlowInfo otpFlowInfo,
                          Map<String, String> postHeaders, Map<String, String> postParameters,
                          VerifyCallback callback) {
        if (postParameters == null) postParameters = new HashMap<>();
        postParameters.put("otp-code", otpCode);
        Request request = CoffinUtils.RequestFactory.buildRequest(otpFlowInfo.getVerifyUrl(),
                postHeaders, postParameters);
        client.newCall(request).enqueue(new OtpVerifyCallback(callback)
                .configure(handler, gson, VerificationStatusHolder.class));
    }
}

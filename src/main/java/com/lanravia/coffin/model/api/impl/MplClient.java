package com.lanravia.coffin.model.api.impl;

import android.os.Handler;

import com.google.gson.Gson;
import com.lanravia.coffin.core.CoffinUtils;
import com.lanravia.coffin.model.api.TransferApi;
import com.lanravia.coffin.model.api.TransferApi.TransferFailureCallback;
import com.lanravia.coffin.model.api.TransferApi.TransferResultCallback;
import com.lanravia.coffin.model.api.impl.base.mpl.MplCallback;
import com.lanravia.coffin.model.api.impl.base.mpl.MplResultCallback;
import com.lanravia.coffin.model.data.BaseResponse;
import com.lanravia.coffin.model.data.initiate.MplInfoData;
import com.lanravia.coffin.model.data.initiate.PaymentData;
import com.lanravia.coffin.mvp.flow.mpl.MplResponse;

import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;

public class MplClient implements TransferApi {
    private final OkHttpClient client;
    private final Handler handler;
    private final Gson gson;

    MplClient(OkHttpClient client, Handler handler, Gson gson) {
        this.client = client;
        this.handler = handler;
        this.gson = gson;
    }

    @Override
    public void initiate(String targetUrl, Map<String, String> postHeaders,
                         Map<String, String> postParameters, TransferResultCallback callback) {
        Request request = CoffinUtils.RequestFactory.buildRequest(targetUrl,
                postHeaders, postParameters);
        client.newCall(request).enqueue(new MplCallback(callback)
                .configure(handler, gson, MplInfoData.class));
    }

    @Override
    public void verify(PaymentData paymentData, MplResponse mplResponse,
                               Map<String, String> inPostHeaders,
                               Map<String, String> inPostParameters,
                               TransferFailureCallback callback) {
        if (inPostParameters == null) inPostParameters = new HashMap<>();
        addMplHeaders(paymentData, mplResponse, inPostParameters);
        Request request = CoffinUtils.RequestFactory
                .buildRequest(paymentData.getResultUrl(), inPostHeaders, inPostParameters);
        client.newCall(request).enqueue(new MplResultCallback(callback)
                .configure(handler, gson, BaseResponse.class));
    }

    // Copies the MPL result into the post parameters sent back to the server.
    private void addMplHeaders(PaymentData paymentData, MplResponse mplResponse,
                               Map<String, String> inPostParameters) {
        inPostParameters.put("mpl-result-code", String.valueOf(mplResponse.getResultCode()));
        inPostParameters.put("mpl-message", mplResponse.getMessage() == null ? "" :
                mplResponse.getMessage());
        inPostParameters.put("mpl-status", String.valueOf(mplResponse.getStatus()));
        inPostParameters.put("mpl-error-type", String.valueOf(mplResponse.getErrorType()));
        inPostParameters.put("mpl-order-id", String.valueOf(paymentData.getOrderId()));
        inPostParameters.put("mpl-enc-data", mplResponse.getEncryptedData() != null ?
                mplResponse.getEncryptedData() : "");
    }
}

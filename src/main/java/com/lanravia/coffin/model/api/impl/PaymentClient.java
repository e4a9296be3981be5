package com.lanravia.coffin.model.api.impl;

import android.os.Handler;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.lanravia.coffin.core.CoffinUtils;
import com.lanravia.coffin.model.api.PaymentApi;
import com.lanravia.coffin.model.api.impl.base.JsonCallback;
import com.lanravia.coffin.model.data.BaseResponse;
import com.lanravia.coffin.model.data.auth.AuthUser;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;

public class PaymentClient implements PaymentApi {
    private final OkHttpClient client;
    private final Handler handler;
    private final Gson gson;

    PaymentClient(OkHttpClient client, Handler handler, Gson gson) {
        this.client = client;
        this.handler = handler;
        this.gson = gson;
    }

    @Override
    public void postAuth(String url, AuthUser authUser, Map<String, String> headers, Map<String, String> postValues, PaymentCallback callback) {
        // Copy so the caller's postValues stays unchanged; a null postValues throws
        // NullPointerException here.
        Map<String, String> params = new HashMap<>(postValues);
        // The user is sent as a JSON string under "auth-user", replacing any such key the caller
        // passed.
        params.put("auth-user", gson.toJson(authUser));

        client.newCall(CoffinUtils.RequestFactory.buildRequest(url, headers, params))
                .enqueue(new PaymentResponseCallback(callback)
                        .configure(handler, gson, PaymentResponse.class));
    }

    static class PaymentResponseCallback extends JsonCallback<PaymentResponse> {
        private final PaymentCallback callback;

        PaymentResponseCallback(PaymentCallback callback) {
            this.callback = callback;
        }

        @Override
        protected void onSuccess(PaymentResponse response) {
            // A reply that omits success parses as false and is reported as an error.
            if (response.success) {
                callback.onSuccess(response.getResult());
            } else {
                // The server's error text becomes the IOException message.
                callback.onError(new IOException(response.getError()));
            }
        }

        @Override
        protected void onError(Exception e) {
            callback.onError(e);
        }
    }

    /**
     * Adds the success flag on top of BaseResponse's result and error.
     */
    static class PaymentResponse extends BaseResponse {

        @SerializedName("success")
        private boolean success;
    }

}

package com.lanravia.coffin.model.api.impl;

import android.os.Handler;

import com.google.gson.Gson;
import com.lanravia.coffin.core.CoffinUtils;
import com.lanravia.coffin.model.api.CharkhooneApi;
import com.lanravia.coffin.model.api.impl.base.JsonCallback;
import com.lanravia.coffin.model.data.BaseResponse;
import com.lanravia.coffin.mvp.flow.charkhoone.CharkhoonePurchase;

import java.util.Map;

import okhttp3.Callback;
import okhttp3.OkHttpClient;

public class CharkhooneClient implements CharkhooneApi {
    private final OkHttpClient client;
    private final Handler handler;
    private final Gson gson;

    CharkhooneClient(OkHttpClient client, Handler handler, Gson gson) {
        this.client = client;
        this.handler = handler;
        this.gson = gson;
    }

    @Override
    public void submitPurchase(String url, CharkhoonePurchase purchase, Map<String, String> headers, Map<String, String> postValues, CharkhooneCallback callback) {
        // Merges into the caller's map, so postValues is modified and must be mutable and
        // non-null; purchase fields overwrite same-named keys.
        postValues.putAll(purchase.toMap());
        client.newCall(CoffinUtils.RequestFactory.buildRequest(url, headers, postValues))
                .enqueue(new CharkhooneResultCallback(callback)
                        .configure(handler, gson, BaseResponse.class));
    }

    private class CharkhooneResultCallback extends JsonCallback<BaseResponse> implements Callback {
        private final CharkhooneCallback callback;

        CharkhooneResultCallback(CharkhooneCallback callback) {
            this.callback = callback;
        }

        @Override
        protected void onSuccess(BaseResponse response) {
            // Success is judged by the error text alone: null or empty means success, even when no
            // result came back.
            if (CoffinUtils.StringUtils.isNullOrEmpty(response.getError())) {
                callback.onSuccess(response.getResult());
            } else {
                callback.onError(new IllegalStateException(response.getError()));
            }
        }

        @Override
        protected void onError(Exception e) {
            callback.onError(e);
        }
    }
}

package com.lanravia.coffin.model.api.impl;

import android.os.Handler;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.lanravia.coffin.model.api.ProfileApi;
import com.lanravia.coffin.model.api.ProfileApi.ProfileCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class HeaderFetcher implements ProfileApi {
    private final OkHttpClient client;
    private final Handler handler;
    private final Gson gson;

    HeaderFetcher(OkHttpClient client, Handler handler, Gson gson) {
        this.client = client;
        this.handler = handler;
        this.gson = gson;
    }

    // Asks the header service for the operator and MSISDN of the current connection.
    @Override
    public void fetchUserId(ProfileCallback callback) {
        client.newCall(new Request.Builder()
                .get()
                .url("http://header.billing-host.example/header/coffin.php")
                .build())
        .enqueue(new HeaderCallback(callback));
    }

    private class HeaderCallback implements Callback {
        private final ProfileCallback listener;

        HeaderCallback(ProfileCallback listener) {
            this.listener = listener;
        }

        @Override
        public void onFailure(Call call, IOException e) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onFailure(e);
                }
            });
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            try {
                ResponseBody responseBody = response.body();
                if (responseBody == null) throw new Exception("empty body");
                String body = responseBody.string();
                responseBody.close();
                final HeaderResponse headerResponse = gson.fromJson(body,
                        HeaderResponse.class);
                if (headerResponse == null) throw new Exception("failed to parse response");

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (headerResponse.success) {
                            listener.onSuccess(headerResponse.operator, headerResponse.msisdn);
                        } else {
                            listener.onFinish();
                        }
                    }
                });

            } catch (Exception e) {
                onFailure(call, new IOException(e));
            }
        }
    }

    static class HeaderResponse {
        @SerializedName("success")
        boolean success;
        @SerializedName("operator")
        String operator;
        @SerializedName("msisdn")
        String msisdn;
    }
}

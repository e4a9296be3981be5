package com.lanravia.coffin.model.api.impl;

import android.os.Handler;

import com.google.gson.Gson;
import com.lanravia.coffin.model.api.UserAttributeApi;
import com.lanravia.coffin.model.api.impl.base.ConfigCallback;
import com.lanravia.coffin.model.configuration.MetaData;
import com.lanravia.coffin.model.data.flow.FlowResponse;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

class UserAttributeClient implements UserAttributeApi {
    private final OkHttpClient client;
    private final Handler handler;
    private final Gson gson;
    private final MetaData configuration;

    UserAttributeClient(OkHttpClient client, Handler handler, Gson gson, MetaData configuration) {
        this.client = client;
        this.handler = handler;
        this.gson = gson;
        this.configuration = configuration;
    }

    @Override
    public void loadFlows(String userId, int userType, Map<String, String> userAttributes, UserAttributeCallback callback) {
        // Checked up front so a missing callback fails at once, before any request is built.
        if (callback == null) {
            throw new IllegalArgumentException("listener cannot be null");
        }
        client.newCall(buildRequest(userId, userType, userAttributes))
                .enqueue(new ConfigCallback(callback)
                        .configure(handler, gson, FlowResponse.class));
    }

    private Request buildRequest(String userId, int userType, Map<String, String> userAttributes) {
        Request.Builder builder = new Request.Builder();
        builder.url(configuration.getTitle());
        addHeaders(builder);
        builder.post(buildUrl(userId, userType, userAttributes));
        return builder.build();
    }

    private void addHeaders(Request.Builder builder) {
        // Entries with null values are skipped.
        for (Map.Entry<String, String> entry : configuration.getParams().entrySet()) {
            if (entry.getValue() != null)
                builder.addHeader(entry.getKey(), entry.getValue());
        }
    }

    // Form body: configured fields, user id and type, then the user attributes with a "user-attr_" prefix.
    private RequestBody buildUrl(String userId, int userType, Map<String, String> userAttributes) {
        FormBody.Builder builder = new FormBody.Builder();
        // Entries with null values are left out.
        for (Map.Entry<String, String> entry : configuration.getHeaders().entrySet()) {
            if (entry.getValue() != null)
                builder.add(entry.getKey(), entry.getValue());
        }
        // user-type is sent as its decimal string, e.g. 2 becomes "2".
        builder.add("user-id", userId)
                .add("user-type", String.valueOf(userType));

        // A null userAttributes throws NullPointerException here.
        for (Map.Entry<String, String> entry : userAttributes.entrySet()) {
            builder.add("user-attr_" + entry.getKey(), entry.getValue());
        }
        return builder.build();
    }
}

package com.lanravia.coffin.model.api.impl;

import android.os.Handler;

import com.google.gson.Gson;
import com.lanravia.coffin.model.api.UserAttributeApi;
import com.lanravia.coffin.model.api.impl.base.ConfigCallback;
import com.lanravia.coffin.model.configuration.MetaData;
import com.lanravia.coffin.model.data.flow.FlowResponse;

import java.util.Map;

import okhttp3.aa;
import okhttp3.q;
import okhttp3.x;
import okhttp3.z;

class UserAttributeClient implements UserAttributeApi {
    private final x client;
    private final Handler handler;
    private final Gson gson;
    private final MetaData configuration;

    UserAttributeClient(x client, Handler handler, Gson gson, MetaData configuration) {
        this.client = client;
        this.handler = handler;
        this.gson = gson;
        this.configuration = configuration;
    }

    @Override
    public void sendUserAttributes(String userId, int userType, Map<String, String> userAttributes, UserAttributeCallback callback) {
        // Checked up front so a missing callback fails at once, before any request is built.
        if (callback == null) {
            throw new IllegalArgumentException("listener cannot be null");
        }
        client.a(buildRequest(userId, userType, userAttributes))
                .a(new ConfigCallback(callback)
                        .configure(handler, gson, FlowResponse.class));
    }

    private z buildRequest(String userId, int userType, Map<String, String> userAttributes) {
        z.a_2 builder = new z.a_2();
        builder.a(configuration.getTitle());
        addHeaders(builder);
        builder.a(buildUrl(userId, userType, userAttributes));
        return builder.b();
    }

    private void addHeaders(z.a_2 builder) {
        // Entries with null values are skipped.
        for (Map.Entry<String, String> entry : configuration.getParams().entrySet()) {
            if (entry.getValue() != null)
                builder.b(entry.getKey(), entry.getValue());
        }
    }

    // Form body: configured fields, user id and type, then the user attributes with a "user-attr_" prefix.
    private aa buildUrl(String userId, int userType, Map<String, String> userAttributes) {
        q.a_2 builder = new q.a_2();
        // Entries with null values are left out.
        for (Map.Entry<String, String> entry : configuration.getHeaders().entrySet()) {
            if (entry.getValue() != null)
                builder.a(entry.getKey(), entry.getValue());
        }
        // user-type is sent as its decimal string, e.g. 2 becomes "2".
        builder.a("user-id", userId)
                .a("user-type", String.valueOf(userType));

        // A null userAttributes throws NullPointerException here.
        for (Map.Entry<String, String> entry : userAttributes.entrySet()) {
            builder.a("user-attr_" + entry.getKey(), entry.getValue());
        }
        return builder.a();
    }
}

package com.lanravia.coffin.model.api.impl;

import android.os.Handler;

import com.google.gson.Gson;
import com.lanravia.coffin.core.CoffinUtils;
import com.lanravia.coffin.model.api.SepmplApi;
import com.lanravia.coffin.model.api.SepmplApi.SepmplCallback;
import com.lanravia.coffin.model.api.SepmplApi.SepmplFailureCallback;
import com.lanravia.coffin.model.api.SepmplApi.SepmplResult;
import com.lanravia.coffin.model.api.impl.base.sepmpl.TransactionCallback;
import com.lanravia.coffin.model.api.impl.base.sepmpl.TransactionVerifyCallback;
import com.lanravia.coffin.model.data.status.InitiateInfo;
import com.lanravia.coffin.model.data.status.StatusInfo;
import com.lanravia.coffin.model.data.status.SepmplResponse;
import com.lanravia.coffin.model.data.status.SuccessData;

import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;

public class TransactionClient implements SepmplApi {
    private final OkHttpClient client;
    private final Handler handler;
    private final Gson gson;

    TransactionClient(OkHttpClient client, Handler handler, Gson gson) {
        this.client = client;
        this.handler = handler;
        this.gson = gson;
    }

    @Override
    public void initiateSepmpl(InitiateInfo initiateInfo, SepmplCallback callback) {
        Request request = CoffinUtils.RequestFactory.buildRequest(initiateInfo.getInitiateUrl(),
                initiateInfo.getPostHeaders(), initiateInfo.getPostParameters());
        client.newCall(request).enqueue(new TransactionCallback(callback).configure(handler, gson, StatusInfo.class));
    }

    @Override
    public void submitSepmpl(InitiateInfo initiateInfo, SepmplResponse submitInfo, SepmplResult sepmplResult,
                                  SepmplFailureCallback failureCallback) {
        Map<String, String> postParameters = new HashMap<>(initiateInfo.getPostParameters());
        postParameters.putAll(sepmplResult.toMap());
        Request request = CoffinUtils.RequestFactory.buildRequest(submitInfo.getSubmitUrl(),
                initiateInfo.getPostHeaders(), postParameters);
        client.newCall(request).enqueue(new TransactionVerifyCallback(failureCallback)
                .configure(handler, gson, SuccessData.class));
    }
}

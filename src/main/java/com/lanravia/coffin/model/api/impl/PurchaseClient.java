package com.lanravia.coffin.model.api.impl;

import android.os.Handler;

import com.google.gson.Gson;
import com.lanravia.coffin.core.CoffinUtils;
import com.lanravia.coffin.model.api.PurchaseApi;
import com.lanravia.coffin.model.api.PurchaseApi.PurchaseDataCallback;
import com.lanravia.coffin.model.api.PurchaseApi.PurchaseFailureCallback;
import com.lanravia.coffin.model.api.PurchaseApi.PurchaseResultCallback;
import com.lanravia.coffin.model.api.impl.base.billing.CodeCallback;
import com.lanravia.coffin.model.api.impl.base.billing.PurchaseCallback;
import com.lanravia.coffin.model.api.impl.base.billing.SubscriptionCallback;
import com.lanravia.coffin.model.data.billing.InAppBillingFlow;
import com.lanravia.coffin.model.data.billing.Inventory;
import com.lanravia.coffin.model.data.billing.Purchase2;
import com.lanravia.coffin.model.data.billing.PurchaseData;
import com.lanravia.coffin.model.data.billing.PurchaseResult;

import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;

public class PurchaseClient implements PurchaseApi {
    private final OkHttpClient client;
    private final Handler handler;
    private final Gson gson;

    PurchaseClient(OkHttpClient client, Handler handler, Gson gson) {
        this.client = client;
        this.handler = handler;
        this.gson = gson;
    }

    @Override
    public void queryInventory(InAppBillingFlow inAppBillingFlow, PurchaseDataCallback callback) {
        Request request = CoffinUtils.RequestFactory.buildRequest(inAppBillingFlow.getRequestUrl(),
                inAppBillingFlow.getPostHeaders(), inAppBillingFlow.getPostParameters());
        client.newCall(request).enqueue(new PurchaseCallback(callback).configure(handler, gson, PurchaseData.class));
    }

    @Override
    public void submitPurchase(InAppBillingFlow inAppBillingFlow, Inventory inventory,
                                 Purchase2 purchase, PurchaseResultCallback callback) {
        Map<String, String> postParameters = new HashMap<>(inAppBillingFlow.getPostParameters());
        postParameters.put("iab-purchase", gson.toJson(purchase));
        Request request = CoffinUtils.RequestFactory.buildRequest(inventory.getCodeUrl(),
                inAppBillingFlow.getPostHeaders(), postParameters);
        client.newCall(request).enqueue(new CodeCallback(callback).configure(handler, gson, PurchaseResult.class));
    }

    @Override
    public void completePurchase(InAppBillingFlow inAppBillingFlow, Inventory inventory,
                                         Purchase2 purchase, PurchaseFailureCallback callback) {
        Map<String, String> postParameters = new HashMap<>(inAppBillingFlow.getPostParameters());
        postParameters.put("iab-purchase", gson.toJson(purchase));
        Request request = CoffinUtils.RequestFactory.buildRequest(inventory.getSubscriptionUrl(),
                inAppBillingFlow.getPostHeaders(), postParameters);
        client.newCall(request).enqueue(new SubscriptionCallback(callback).configure(handler, gson, PurchaseResult.class));
    }
}

package com.lanravia.coffin.model.api;

import com.lanravia.coffin.mvp.flow.charkhoone.CharkhoonePurchase;

import java.util.Map;

public interface CharkhooneApi {
    /**
     * Posts the purchase fields, merged into postValues, to url; the outcome arrives through
     * CharkhooneCallback.
     */
    void submitPurchase(String url, CharkhoonePurchase purchase, Map<String, String> headers, Map<String, String> postValues, CharkhooneCallback callback);

    interface CharkhooneCallback {
        void onSuccess(String result);

        void onError(Exception e);
    }
}

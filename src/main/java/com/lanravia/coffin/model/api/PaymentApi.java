package com.lanravia.coffin.model.api;

import com.lanravia.coffin.model.data.auth.AuthUser;

import java.util.Map;

/**
 * Single call for posting a payment; the outcome arrives through PaymentCallback.
 */
public interface PaymentApi {
    void postAuth(String url,
                     AuthUser authUser,
                     Map<String, String> headers,
                     Map<String, String> postValues,
                     PaymentCallback callback);

    interface PaymentCallback {
        void onSuccess(String result);

        void onError(Exception e);
    }
}

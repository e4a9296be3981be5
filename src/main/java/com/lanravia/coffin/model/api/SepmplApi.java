package com.lanravia.coffin.model.api;

import com.lanravia.coffin.model.data.status.InitiateInfo;
import com.lanravia.coffin.model.data.status.SepmplResponse;

import java.util.HashMap;
import java.util.Map;

public interface SepmplApi {
    void initiateSepmpl(InitiateInfo info, SepmplCallback callback);

    /**
     * Needs the response from initiateSepmpl plus the step's result.
     */
    void submitSepmpl(InitiateInfo initiateInfo, SepmplResponse response, SepmplResult result, SepmplFailureCallback callback);

    interface SepmplCallback {
        void onSuccess(SepmplResponse response);

        void onError(Exception e);
    }

    interface SepmplFailureCallback {
        void onSuccess(String result);

        void onError(Exception e);
    }

    /**
     * Result of a SEPMPL step, passed to submitSepmpl; fields are package-private and set through
     * create.
     */
    class SepmplResult {
        String resultCode;
        String message;
        String userRef;
        String merchantRef;

        public static SepmplResult create(String resultCode, String message, String userRef, String merchantRef) {
            SepmplResult sepmplResult = new SepmplResult();
            sepmplResult.resultCode = resultCode;
            sepmplResult.message = message;
            sepmplResult.userRef = userRef;
            sepmplResult.merchantRef = merchantRef;
            return sepmplResult;
        }

        /**
         * Keys are fixed names; null fields stay null values, which HashMap allows. A new map on
         * every call.
         */
        public Map<String, String> toMap() {
            Map<String, String> params = new HashMap<>();
            params.put("sepmpl-result-code", resultCode);
            params.put("sepmpl-message", message);
            params.put("sepmpl-user-ref", userRef);
            params.put("sepmpl-merchant-ref", merchantRef);
            return params;
        }
    }
}

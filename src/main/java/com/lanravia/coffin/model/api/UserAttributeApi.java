package com.lanravia.coffin.model.api;

import com.lanravia.coffin.model.data.flow.FlowResponse;

import java.util.Map;

public interface UserAttributeApi {
    /**
     * callback must not be null; the reply is parsed as a FlowResponse.
     */
    void loadFlows(String userId, int userType, Map<String, String> userAttributes, UserAttributeCallback callback);

    interface UserAttributeCallback {
        void onSuccess(FlowResponse flowResponse);

        void onError(Exception e);
    }
}

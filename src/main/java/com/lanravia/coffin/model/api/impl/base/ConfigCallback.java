package com.lanravia.coffin.model.api.impl.base;

import com.lanravia.coffin.model.api.UserAttributeApi;
import com.lanravia.coffin.model.data.flow.FlowResponse;

public class ConfigCallback extends JsonCallback<FlowResponse> {
    private final UserAttributeApi.UserAttributeCallback listener;

    public ConfigCallback(UserAttributeApi.UserAttributeCallback listener) {
        this.listener = listener;
    }

    @Override
    protected void onSuccess(FlowResponse response) {
        listener.onSuccess(response);
    }

    @Override
    protected void onError(Exception exception) {
        listener.onError(exception);
    }
}

package com.lanravia.coffin.model.api.impl.base.sepmpl;

import com.lanravia.coffin.model.api.SepmplApi;
import com.lanravia.coffin.model.api.impl.base.JsonCallback;
import com.lanravia.coffin.model.data.status.StatusInfo;

/**
 * Hands the SEP payment request of a successful initiate answer to the SepmplCallback; otherwise
 * the answer's description becomes the error.
 */
public class TransactionCallback extends JsonCallback<StatusInfo> {
    private final SepmplApi.SepmplCallback callback;

    public TransactionCallback(SepmplApi.SepmplCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onSuccess(StatusInfo response) {
        if (response.getSuccess() && response.getMplInfo() != null) {
            callback.onSuccess(response.getMplInfo());
        } else {
            callback.onError(new IllegalStateException(response.getDescription()));
        }
    }

    @Override
    protected void onError(Exception e) {
        callback.onError(e);
    }
}

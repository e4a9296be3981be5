package com.lanravia.coffin.model.api.impl.base.sepmpl;

import com.lanravia.coffin.model.api.SepmplApi;
import com.lanravia.coffin.model.api.impl.base.JsonCallback;
import com.lanravia.coffin.model.data.status.SuccessData;

/**
 * Hands the result of a submitted SEP payment to the SepmplFailureCallback when the answer says
 * success; otherwise its error text becomes the error.
 */
public class TransactionVerifyCallback extends JsonCallback<SuccessData> {
    private final SepmplApi.SepmplFailureCallback callback;

    public TransactionVerifyCallback(SepmplApi.SepmplFailureCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onSuccess(SuccessData response) {
        if (response.getSuccess()) {
            callback.onSuccess(response.getResult());
        } else {
            callback.onError(new IllegalStateException(response.getError()));
        }
    }

    @Override
    protected void onError(Exception e) {
        callback.onError(e);
    }
}

package com.lanravia.coffin.model.api.impl.base.mpl;

import com.lanravia.coffin.core.CoffinUtils;
import com.lanravia.coffin.model.api.TransferApi;
import com.lanravia.coffin.model.api.impl.base.JsonCallback;
import com.lanravia.coffin.model.data.BaseResponse;

/**
 * Hands the result of a reported payment to the TransferFailureCallback; an error text is an
 * error.
 */
public class MplResultCallback extends JsonCallback<BaseResponse> {
    private final TransferApi.TransferFailureCallback callback;

    public MplResultCallback(TransferApi.TransferFailureCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onSuccess(BaseResponse response) {
        if (CoffinUtils.StringUtils.isNullOrEmpty(response.getError())) {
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

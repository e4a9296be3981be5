package com.lanravia.coffin.model.api.impl.base.mpl;

import com.lanravia.coffin.core.CoffinUtils;
import com.lanravia.coffin.model.api.TransferApi;
import com.lanravia.coffin.model.api.impl.base.JsonCallback;
import com.lanravia.coffin.model.data.initiate.MplInfoData;

/**
 * Hands the payment data of an initiate answer to the TransferResultCallback; an error text or
 * missing payment data is an error.
 */
public class MplCallback extends JsonCallback<MplInfoData> {
    private final TransferApi.TransferResultCallback callback;

    public MplCallback(TransferApi.TransferResultCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onSuccess(MplInfoData response) {
        if (!CoffinUtils.StringUtils.isNullOrEmpty(response.getError())) {
            callback.onError(new IllegalStateException(response.getError()));
        } else if (response.getMplInfo() == null) {
            callback.onError(new IllegalStateException("no payment data"));
        } else {
            callback.onSuccess(response.getMplInfo());
        }
    }

    @Override
    protected void onError(Exception e) {
        callback.onError(e);
    }
}

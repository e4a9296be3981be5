package com.lanravia.coffin.model.api;

import com.lanravia.coffin.model.data.initiate.PaymentData;
import com.lanravia.coffin.mvp.flow.mpl.MplResponse;

import java.util.Map;

public interface TransferApi {

    /**
     * Reports a plain result string; initiate instead returns PaymentData.
     */
    void verify(PaymentData data, MplResponse mplResponse, Map<String, String> headers, Map<String, String> params, TransferFailureCallback callback);

    /**
     * Headers come before params, the same order as verify.
     */
    void initiate(String redirectUrl, Map<String, String> headers, Map<String, String> params, TransferResultCallback callback);

    interface TransferFailureCallback {
        void onSuccess(String result);

        void onError(Exception e);
    }

    interface TransferResultCallback {
        void onSuccess(PaymentData data);

        void onError(Exception e);
    }
}

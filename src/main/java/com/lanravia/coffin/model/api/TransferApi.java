package com.lanravia.coffin.model.api;

import com.lanravia.coffin.model.data.initiate.PaymentData;
import com.lanravia.coffin.mvp.flow.mpl.MplResponse;

import java.util.Map;

public interface TransferApi {

    /**
     * Reports a plain result string; transfer instead returns PaymentData.
     */
    void transferViaMpl(PaymentData data, MplResponse mplResponse, Map<String, String> headers, Map<String, String> params, TransferFailureCallback callback);

    /**
     * Params come before headers here, the reverse of transferViaMpl.
     */
    void transfer(String redirectUrl, Map<String, String> params, Map<String, String> headers, TransferResultCallback callback);

    interface TransferFailureCallback {
        void onSuccess(String result);

        void onError(Exception e);
    }

    interface TransferResultCallback {
        void onSuccess(PaymentData data);

        void onError(Exception e);
    }
}

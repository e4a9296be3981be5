package com.lanravia.coffin.model.api;

import com.lanravia.coffin.model.sign.SignGenerator;
import com.lanravia.coffin.model.data.otp.charkhoone.vendor.CharkhooneResponse;
import com.lanravia.coffin.model.data.otp.charkhoone.vendor.CheckPaymentResponse;
import com.lanravia.coffin.model.data.otp.charkhoone.vendor.FactorResponse;
import com.lanravia.coffin.model.data.otp.charkhoone.vendor.RegisterSignResponse;
import com.lanravia.coffin.model.data.otp.charkhoone.vendor.VerifySignResponse;

import java.util.Map;

/**
 * Vendor calls: every method except sendRequest takes a SignGenerator for signing the call.
 */
public interface VendorApi {
    void registerSign(SignGenerator generator, String packageName, String mtnNum, RegisterSignCallback callback);

    void verifySign(SignGenerator generator, String packageName, String mtnNum, String username, String mtnCode, VerifySignCallback callback);

    /**
     * tkn is the ticket used for the check; productId names the item queried.
     */
    void checkPayment(SignGenerator generator, String packageName, String simId, String tkn, String productId, CheckPaymentCallback callback);

    void makeFactor(SignGenerator generator, String packageName, String simId, Long serviceId, String developerPayload, FactorCallback callback);

    /**
     * factorId identifies a factor created earlier by makeFactor.
     */
    void payByMtn(SignGenerator generator, String packageName, String simId, Long factorId, CharkhooneResponseCallback callback);

    /**
     * Unsigned call made with the caller's own headers and params.
     */
    void sendRequest(String url, Map<String, String> headers, Map<String, String> params, FailureCallback callback);

    /**
     * Shared success/error shape; the subinterfaces below only fix the response type.
     */
    interface ResponseCallback<T extends CharkhooneResponse> {
        void onSuccess(T response);

        void onError(Exception e);
    }

    interface RegisterSignCallback extends ResponseCallback<RegisterSignResponse> {

    }

    interface VerifySignCallback extends ResponseCallback<VerifySignResponse> {

    }

    interface CheckPaymentCallback extends ResponseCallback<CheckPaymentResponse> {

    }

    interface FactorCallback extends ResponseCallback<FactorResponse> {

    }

    interface CharkhooneResponseCallback extends ResponseCallback<CharkhooneResponse> {

    }

    /**
     * Unlike ResponseCallback, success here delivers a raw result string.
     */
    interface FailureCallback {
        void onSuccess(String result);

        void onError(Exception e);
    }
}

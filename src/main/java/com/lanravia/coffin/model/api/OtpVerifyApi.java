package com.lanravia.coffin.model.api;

import com.lanravia.coffin.model.data.verification.ResendCodeData;
import com.lanravia.coffin.model.data.verification.VerificationCodeInfo;
import com.lanravia.coffin.model.data.verification.VerificationStatusData;

public interface OtpVerifyApi {
    /**
     * requestSignOtp and requestOtp share a callback type but hit different URLs in OtpClient.
     */
    void requestSignOtp(ResendCodeData data, OtpVerifyResultCallback resultCallback);

    /**
     * The URL is passed in explicitly; the code goes out with the posted parameters.
     */
    void verifyOtp(ResendCodeData data, String url, String code, OtpVerifyCallback callback);

    void requestOtp(ResendCodeData data, OtpVerifyResultCallback resultCallback);

    interface OtpVerifyCallback {
        void onSuccess(VerificationStatusData statusData);

        void onError(Exception exception);
    }

    interface OtpVerifyResultCallback {
        void onSuccess(VerificationCodeInfo codeInfo);

        void onError(Exception exception);
    }
}

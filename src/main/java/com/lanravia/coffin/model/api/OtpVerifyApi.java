package com.lanravia.coffin.model.api;

import com.lanravia.coffin.model.data.verification.ResendCodeData;
import com.lanravia.coffin.model.data.verification.VerificationCodeInfo;
import com.lanravia.coffin.model.data.verification.VerificationStatusData;

public interface OtpVerifyApi {
    /**
     * init and retryInit share a callback type but hit different URLs in OtpClient.
     */
    void init(ResendCodeData data, OtpVerifyResultCallback resultCallback);

    /**
     * The URL is passed in explicitly; the code goes out with the posted parameters.
     */
    void sendCode(ResendCodeData data, String url, String code, OtpVerifyCallback callback);

    void retryInit(ResendCodeData data, OtpVerifyResultCallback resultCallback);

    interface OtpVerifyCallback {
        void onSendCodeResult(VerificationStatusData statusData);

        void onSendCodeError(Exception exception);
    }

    interface OtpVerifyResultCallback {
        void onInitResult(VerificationCodeInfo codeInfo);

        void onInitError(Exception exception);
    }
}

package com.lanravia.coffin.model.api;

import com.lanravia.coffin.model.data.otp.OtpFlowInfo;

import java.util.Map;

public interface OtpApi {
    void verify(String code, OtpFlowInfo data, Map<String, String> headers, Map<String, String> postValues, VerifyCallback callback);

    /**
     * Fetches OTP flow info, delivered as OtpFlowInfo.
     */
    void initiate(String url, Map<String, String> headers, Map<String, String> params, OtpResultCallback callback);

    /**
     * Besides success or error, asks for the code again or shows a message.
     */
    interface VerifyCallback {
        void onRetryRequested();

        void showMessage(String message);

        void onSuccess(String result);

        void onError(Exception exception);
    }

    interface OtpResultCallback {
        void onSuccess(OtpFlowInfo otpFlowInfo);

        void onError(Exception exception);
    }
}

package com.lanravia.coffin.model.api;

import com.lanravia.coffin.model.data.otp.OtpFlowInfo;

import java.util.Map;

public interface OtpApi {
    void sendOtp(String url, OtpFlowInfo data, Map<String, String> postValues, Map<String, String> headers, OtpCallback callback);

    /**
     * Fetches OTP flow info, delivered as OtpFlowInfo.
     */
    void fetchOtpInfo(String url, Map<String, String> headers, Map<String, String> params, OtpResultCallback callback);

    /**
     * Besides success or error, reports a start signal and intermediate messages.
     */
    interface OtpCallback {
        void onStart();

        void onMessage(String message);

        void onSuccess(String result);

        void onError(Exception exception);
    }

    interface OtpResultCallback {
        void onSuccess(OtpFlowInfo otpFlowInfo);

        void onError(Exception exception);
    }
}

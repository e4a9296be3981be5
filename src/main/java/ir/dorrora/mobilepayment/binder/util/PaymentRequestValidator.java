/*
 * Checks a payment request Bundle before processing and reports the first problem through the
 * caller's PaymentCallback. validateRequest first requires all four keys to be present, then
 * checks their values in the order merchant_id, user_msisdn, additional_data, payment_params. The
 * && chain stops at the first failure, so at most one error is sent per call. Both error helpers
 * send the same response shape, with result code "23001" and "NA" in the other fields, and differ
 * only in the message. A true result means no callback was made.
 */
package ir.dorrora.mobilepayment.binder.util;

import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;

import ir.dorrora.payment.aidl.PaymentCallback;

public class PaymentRequestValidator {
    public static final boolean validateRequest(Bundle data, PaymentCallback callback) {
        // All keys are checked for presence before any value, so a request that lacks
        // payment_params and also has a bad merchant_id reports the missing key.
        if (!data.containsKey("merchant_id")) {
            sendMissingFieldError("merchant_id", callback);
            return false;
        }

        if (!data.containsKey("user_msisdn")) {
            sendMissingFieldError("user_msisdn", callback);
            return false;
        }

        if (!data.containsKey("additional_data")) {
            sendMissingFieldError("additional_data", callback);
            return false;
        }

        if (!data.containsKey("payment_params")) {
            sendMissingFieldError("payment_params", callback);
            return false;
        }

        // Bundle.getString returns null when a key holds a non-String value, and the validators
        // below report that null as invalid, not missing.
        String merchantId = data.getString("merchant_id");
        String msisdn = data.getString("user_msisdn");
        String additionalData = data.getString("additional_data");
        String paymentParams = data.getString("payment_params");

        return validateMerchantId(merchantId, callback) &&
                validateUserMsisdn(msisdn, callback) &&
                validateAdditionalData(additionalData, callback) &&
                validatePaymentParams(paymentParams, callback);
    }


    private static final boolean validateMerchantId(String merchantId, PaymentCallback callback) {
        // Requires at least one character and digits only: "12345" passes, while "12a45" and ""
        // fail.
        if (TextUtils.isEmpty(merchantId) || !TextUtils.isDigitsOnly(merchantId)) {
            sendInvalidFieldError("merchant_id", callback);
            return false;
        }
        return true;
    }

    private static final boolean validateAdditionalData(String additionalData, PaymentCallback callback) {
        if (TextUtils.isEmpty(additionalData)) {
            sendInvalidFieldError("additional_data", callback);
            return false;
        }
        return true;
    }

    // Expects an 11-digit mobile number starting with "09".
    private static final boolean validateUserMsisdn(String msisdn, PaymentCallback callback) {
        // Accepts exactly eleven digits beginning "09". A ten-digit "0912345678" fails on length,
        // and an eleven-digit number starting "19" fails on the prefix.
        if (TextUtils.isEmpty(msisdn) || !TextUtils.isDigitsOnly(msisdn) || msisdn.length() != 11 ||
                !msisdn.startsWith("09")) {
            sendInvalidFieldError("user_msisdn", callback);
            return false;
        }
        return true;
    }

    private static final boolean validatePaymentParams(String paymentParams, PaymentCallback callback) {
        if (TextUtils.isEmpty(paymentParams)) {
            sendInvalidFieldError("payment_params", callback);
            return false;
        }
        return true;
    }

    private static final void sendMissingFieldError(String field, PaymentCallback callback) {
        try {

            Bundle response = new Bundle();
            response.putString("user_ref_num", "NA");
            response.putString("merchant_ref_num", "NA");
            response.putString("result_code", "23001");
            response.putString("result_message", field + " is missing !");
            response.putString("additional_data", "NA");

            // Only RemoteException is caught here, so any other exception from onResult reaches
            // validateRequest's caller.
            callback.onResult(response);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    private static final void sendInvalidFieldError(String field, PaymentCallback callback) {
        try {
            Bundle response = new Bundle();
            response.putString("user_ref_num", "NA");
            response.putString("merchant_ref_num", "NA");
            response.putString("result_code", "23001");
            response.putString("result_message", field + " has invalid value !");
            response.putString("additional_data", "NA");

            callback.onResult(response);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Holds the payment activity's answer. fromIntent takes the result code and the returned Intent
 * and copies the extras that match the code. Payment and utility success codes read the encrypted
 * data, message and status. Their error codes read the error type, and payment errors also read
 * the order id. Any other code, or a null Intent, gives a response holding only the result code,
 * with the other fields left at 0 or null.
 */
package com.lanravia.coffin.mvp.flow.mpl;

import android.content.Intent;

public class MplResponse {
    private int resultCode;
    private int status;
    private int errorType;
    private String encryptedData;
    private String message;
    private int orderId;

    enum PaymentResponseResultCode{
        REGISTER_PAYMENT_REQ_OK (1),
        REGISTER_PAYMENT_ERROR(2),
        REGISTER_PAYMENT_LIB_ERROR(5),
        REGISTER_UTILITY_OK(3),
        REGISTER_UTILITY_ERROR(4),
        REGISTER_UTILITY_LIB_ERROR(6),
        REGISTER_CHARGE_OK(7),
        REGISTER_CHARGE_ERROR(8),
        REGISTER_CHARGE_LIB_ERROR(9);

        /**
         * This field is set but never read. fromCode compares literal numbers, so changing a
         * constructor argument alone does not change parsing.
         */
        private final int code;

        PaymentResponseResultCode(int code) {
            this.code = code;
        }

        /**
         * For example, fromCode(5) returns REGISTER_PAYMENT_LIB_ERROR, while 0 or 10 throws
         * IllegalArgumentException. fromIntent avoids the throw with its 1 to 9 range check.
         */
        public static PaymentResponseResultCode fromCode(int code) {
            if (code == 1) {
                return REGISTER_PAYMENT_REQ_OK;
            } else if (code == 2) {
                return REGISTER_PAYMENT_ERROR;
            } else if (code == 5) {
                return REGISTER_PAYMENT_LIB_ERROR;
            } else if (code == 3) {
                return REGISTER_UTILITY_OK;
            } else if (code == 4) {
                return REGISTER_UTILITY_ERROR;
            } else if (code == 6) {
                return REGISTER_UTILITY_LIB_ERROR;
            } else if (code == 7) {
                return REGISTER_CHARGE_OK;
            } else if (code == 8) {
                return REGISTER_CHARGE_ERROR;
            } else if (code == 9) {
                return REGISTER_CHARGE_LIB_ERROR;
            }
            throw new IllegalArgumentException("unknown result code " + code);
        }
    }

    public MplResponse() {
    }

    public static MplResponse fromIntent(int resultCode, Intent data) {
        MplResponse result = new MplResponse();
        result.resultCode = resultCode;
        // Codes outside 1..9 (a cancel, or an unknown answer) carry no payment data to read.
        if (data == null || resultCode < 1 || resultCode > 9) {
            return result;
        }
        PaymentResponseResultCode code = PaymentResponseResultCode.fromCode(resultCode);
        // The charge codes 7 to 9 match no case, so for them only resultCode is set.
        switch (code) {
            case REGISTER_PAYMENT_REQ_OK:
            case REGISTER_UTILITY_OK: {
                result.encryptedData = data.getStringExtra("enData");
                result.message = data.getStringExtra("message");
                // When an extra is missing its default of 0 is used. For example, code 2 without
                // an OrderID extra gives orderId 0.
                result.status = data.getIntExtra("status", 0);
                break;
            }

            case REGISTER_PAYMENT_ERROR:
            case REGISTER_PAYMENT_LIB_ERROR: {
                result.errorType = data.getIntExtra("errorType", 0);
                result.orderId = data.getIntExtra("OrderID", 0);
                break;
            }

            case REGISTER_UTILITY_ERROR:
            case REGISTER_UTILITY_LIB_ERROR: {
                result.errorType = data.getIntExtra("errorType", 0);
                break;
            }
        }

        return result;

    }


    public int getResultCode() {
        return resultCode;
    }

    public String getMessage() {
        return message;
    }

    public int getStatus() {
        return status;
    }

    public int getErrorType() {
        return errorType;
    }

    public String getEncryptedData() {
        return encryptedData;
    }

}

// Stand-in for the Charkhoneh (Jhoobin) store SDK's billing helper (com.android.billingclient.util),
// which no registry serves. Outcome of a billing operation: response 0 is success.
package com.android.billingclient.util;

public class IabResult {
    private final int response;

    public IabResult(int response, String message) {
        this.response = response;
    }

    public boolean isSuccess() {
        return response == IabHelper.BILLING_RESPONSE_RESULT_OK;
    }

    public boolean isFailure() {
        return !isSuccess();
    }
}

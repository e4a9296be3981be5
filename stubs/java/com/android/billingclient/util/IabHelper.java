// Stand-in for the Charkhoneh (Jhoobin) store SDK's billing helper (com.android.billingclient.util),
// which no registry serves. Setup always succeeds. A purchase is started as an Intent to the store's
// purchase screen; when no store app answers that Intent, nothing is paid and the purchase finishes
// as failed. A store answer (RESULT_OK, RESPONSE_CODE 0, INAPP_PURCHASE_DATA, INAPP_DATA_SIGNATURE)
// that reaches handleActivityResult becomes a successful Purchase.
package com.android.billingclient.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;

public class IabHelper {
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    public static final int IABHELPER_BAD_RESPONSE = -1002;
    public static final int IABHELPER_USER_CANCELLED = -1005;

    public static final String ITEM_TYPE_INAPP = "inapp";
    public static final String PURCHASE_ACTION = "net.jhoobin.jhub.billing.PURCHASE";

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean setupDone;
    private boolean disposed;
    private boolean asyncInProgress;
    private int requestCode;
    private OnIabPurchaseFinishedListener purchaseListener;
    private Intent fillInIntent;

    public IabHelper(Context context, String base64PublicKey) {
        this.context = context.getApplicationContext();
    }

    public void startSetup(final OnIabSetupFinishedListener listener) {
        if (disposed) {
            throw new IllegalStateException("IabHelper was disposed of.");
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                setupDone = true;
                if (listener != null && !disposed) {
                    listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
                }
            }
        });
    }

    /**
     * The extras of this Intent go along with the next purchase request.
     */
    public void setFillInIntent(Intent intent) {
        this.fillInIntent = intent;
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
                                   OnIabPurchaseFinishedListener listener, String extraData)
            throws IabAsyncInProgressException {
        if (!setupDone || disposed) {
            throw new IllegalStateException("IabHelper is not set up.");
        }
        if (asyncInProgress) {
            throw new IabAsyncInProgressException("Can't start purchase of " + sku + " because another async operation is in progress.");
        }
        Intent intent = new Intent(PURCHASE_ACTION);
        intent.putExtra("packageName", context.getPackageName());
        intent.putExtra("sku", sku);
        intent.putExtra("itemType", ITEM_TYPE_INAPP);
        intent.putExtra("developerPayload", extraData);
        if (fillInIntent != null) {
            intent.fillIn(fillInIntent, 0);
        }
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            // No store app here: the purchase cannot be made.
            final OnIabPurchaseFinishedListener failed = listener;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (failed != null && !disposed) {
                        failed.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Store app unavailable, nothing was paid."), null);
                    }
                }
            });
            return;
        }
        asyncInProgress = true;
        this.requestCode = requestCode;
        this.purchaseListener = listener;
        activity.startActivityForResult(intent, requestCode);
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != this.requestCode || purchaseListener == null) {
            return false;
        }
        OnIabPurchaseFinishedListener listener = purchaseListener;
        purchaseListener = null;
        asyncInProgress = false;
        if (disposed) {
            return true;
        }
        if (data == null) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Null data in IAB result"), null);
            return true;
        }
        Object code = data.getExtras() == null ? null : data.getExtras().get("RESPONSE_CODE");
        int responseCode = code instanceof Number ? ((Number) code).intValue() : BILLING_RESPONSE_RESULT_OK;
        if (resultCode == Activity.RESULT_OK && responseCode == BILLING_RESPONSE_RESULT_OK) {
            String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
            String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");
            if (purchaseData == null) {
                listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "IAB returned null purchaseData"), null);
                return true;
            }
            try {
                Purchase purchase = new Purchase(ITEM_TYPE_INAPP, purchaseData, dataSignature);
                listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
            } catch (JSONException e) {
                listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data."), null);
            }
        } else if (resultCode == Activity.RESULT_OK) {
            listener.onIabPurchaseFinished(new IabResult(responseCode, "Problem purchasing item."), null);
        } else {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_USER_CANCELLED, "User canceled."), null);
        }
        return true;
    }

    public void disposeWhenFinished() {
        disposed = true;
        purchaseListener = null;
        setupDone = false;
    }

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public static class IabAsyncInProgressException extends Exception {
        public IabAsyncInProgressException(String message) {
            super(message);
        }
    }
}

package com.lanravia.coffin.model.api;

import com.lanravia.coffin.model.data.billing.InAppBillingFlow;
import com.lanravia.coffin.model.data.billing.Inventory;
import com.lanravia.coffin.model.data.billing.Purchase2;
import com.lanravia.coffin.model.data.billing.PurchaseResult;

public interface PurchaseApi {
    /**
     * Reads the inventory for a billing flow.
     */
    void queryInventory(InAppBillingFlow billingFlow, PurchaseDataCallback callback);

    /**
     * completePurchase reports only a result string; submitPurchase delivers a full
     * PurchaseResult.
     */
    void completePurchase(InAppBillingFlow billingFlow, Inventory inventory, Purchase2 purchase, PurchaseFailureCallback callback);

    void submitPurchase(InAppBillingFlow billingFlow, Inventory inventory, Purchase2 purchase, PurchaseResultCallback callback);

    interface PurchaseDataCallback {
        void onSuccess(Inventory inventory);

        void onFailure(Exception e);
    }

    interface PurchaseResultCallback {
        void onSuccess(PurchaseResult purchaseResult);

        void onFailure(Exception e);
    }

    interface PurchaseFailureCallback {
        void onSuccess(String result);

        void onFailure(Exception e);
    }
}

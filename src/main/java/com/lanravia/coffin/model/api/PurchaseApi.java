package com.lanravia.coffin.model.api;

import com.lanravia.coffin.model.data.billing.InAppBillingFlow;
import com.lanravia.coffin.model.data.billing.Inventory;
import com.lanravia.coffin.model.data.billing.Purchase;
import com.lanravia.coffin.model.data.billing.PurchaseResult;

public interface PurchaseApi {
    /**
     * Reads the inventory for a billing flow.
     */
    void queryInventory(InAppBillingFlow billingFlow, PurchaseDataCallback callback);

    /**
     * purchaseItem reports only a result string; purchaseItemWithResult delivers a full
     * PurchaseResult.
     */
    void purchaseItem(InAppBillingFlow billingFlow, Inventory inventory, Purchase purchase, PurchaseFailureCallback callback);

    void purchaseItemWithResult(InAppBillingFlow billingFlow, Inventory inventory, Purchase purchase, PurchaseResultCallback callback);

    interface PurchaseDataCallback {
        void onSuccess(Inventory inventory);

        void onError(Exception e);
    }

    interface PurchaseResultCallback {
        void onSuccess(PurchaseResult purchaseResult);

        void onError(Exception e);
    }

    interface PurchaseFailureCallback {
        void onSuccess(String result);

        void onError(Exception e);
    }
}

/*
 * Helpers that work on DefaultIabPresenter's package-visible fields to finish a purchase. They
 * parse buy-screen results, page through owned purchases, read response codes from Bundles and
 * Intents, and complete or consume the current purchase. Completion runs through
 * PurchaseApi.completePurchase, or directly through ConsumeCallback, which consumes when asked and
 * then finishes the view with a message. They assume the presenter's purchaseFlow and inventory
 * are set, and billingService wherever a billing call is made.
 */
package com.lanravia.coffin.mvp.flow.iab;

import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;

import com.lanravia.coffin.CoffinLauncher;
import com.lanravia.coffin.model.api.PurchaseApi;
import com.lanravia.coffin.model.data.billing.Purchase2;

import java.util.ArrayList;

public class IabUtils {

    /**
     * Skips the server and runs the success path at once: the view finishes with token as its
     * message, and a non-null queryType also consumes presenter.purchase.
     */
    static void consumeToken(DefaultIabPresenter presenter, String token, String queryType) {
        ConsumeCallback callback = new ConsumeCallback(presenter, queryType);
        callback.onSuccess(token);
    }

    /**
     * Asks PurchaseApi to complete the current purchase. The callback either finishes the view or
     * shows the retry screen; queryType only decides whether consumption comes first.
     */
    static void queryPurchases(DefaultIabPresenter presenter, String queryType) {
        ConsumeCallback callback = new ConsumeCallback(presenter, queryType);
        PurchaseApi purchaseApi = presenter.getComponent().getModelComponent().getPurchaseApi();
        purchaseApi.completePurchase(presenter.purchaseFlow, presenter.inventory,
                presenter.purchase, callback);
    }

    /**
     * Handle 0 passes the new purchase's token, so it is consumed after completion; handle 1
     * completes without consuming; any other handle throws and shows the setup error or dismisses.
     */
    static void handleInAppResult(DefaultIabPresenter presenter, Intent data) {
        final String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
        final String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");
        try {
            // Stored on the presenter so completePurchase and ConsumeCallback act on this
            // purchase.
            presenter.purchase = new Purchase2("inapp", purchaseData, dataSignature);
            switch (presenter.purchaseFlow.getHandle()) {
                case 0:
                    IabUtils.queryPurchases(presenter, presenter.purchase.getToken());
                    break;
                case 1:
                    IabUtils.queryPurchases(presenter, null);
                    break;
                default:
                    throw new IllegalStateException("invalid handle for action "
                            + presenter.purchaseFlow.getAction() + " and handle "
                            + presenter.purchaseFlow.getHandle());
            }
        } catch (Exception e) {
            final IabView view = (IabView) presenter.getView();
            if (presenter.inventory != null && presenter.inventory.dismissOnError()) {
                view.dismiss();
            } else
                view.showSetupError();
        }
    }

    /**
     * Subscriptions accept only handle 0 and always complete with a null query type, so they are
     * never consumed.
     */
    static void handleSubsResult(DefaultIabPresenter presenter, Intent data) {
        final String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
        final String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");
        try {
            presenter.purchase = new Purchase2("subs", purchaseData, dataSignature);
            switch (presenter.purchaseFlow.getHandle()) {
                case 0:
                    IabUtils.queryPurchases(presenter, null);
                    break;
                default:
                    throw new IllegalStateException("invalid handle for action "
                            + presenter.purchaseFlow.getAction() + " and handle "
                            + presenter.purchaseFlow.getHandle());
            }
        } catch (Exception e) {
            final IabView view = (IabView) presenter.getView();
            if (presenter.inventory != null && presenter.inventory.dismissOnError()) {
                view.dismiss();
            } else
                view.showSetupError();
        }
    }

    /**
     * Fetches pages until the continuation token is null or empty. Each page keeps its first
     * matching SKU, and a match on a later page replaces one from an earlier page.
     */
    static Purchase2 findOwnedPurchase(DefaultIabPresenter presenter, String type) throws RemoteException {
        String continuationToken = null;
        Purchase2 purchase = null;
        do {

            Bundle ownedItems = presenter.billingService.getPurchases(presenter.purchaseFlow.getTarget().getApiVersion(),
                    CoffinLauncher.getAppContext().getPackageName(), type, continuationToken);
            // A nonzero code or any missing list throws, and startPurchase turns that into dismiss
            // or the error screen.
            if (hasErrorResponse(ownedItems)) {
                throw new RuntimeException("invalid query");
            }
            ArrayList<String> skusList = ownedItems.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
            ArrayList<String> purchaseDataList = ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
            ArrayList<String> signaturesList = ownedItems.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
            // Missing lists become empty. The SKU list drives the loop, and the other two are read
            // at the same index.
            if (purchaseDataList == null)
                purchaseDataList = new ArrayList<>();
            if (signaturesList == null)
                signaturesList = new ArrayList<>();
            if (skusList == null)
                skusList = new ArrayList<>();

            for (int i = 0; i < skusList.size(); ++i) {
                final String sku = skusList.get(i);
                // Compares against the inventory's SKU, so the inventory must be loaded.
                if (presenter.inventory.getSku().equals(sku)) {
                    purchase = new Purchase2(type, purchaseDataList.get(i), signaturesList.get(i));
                    break;
                }
            }
            continuationToken = ownedItems.getString("INAPP_CONTINUATION_TOKEN");
        } while (continuationToken != null && !"".equals(continuationToken));
        return purchase;
    }

    private static boolean hasErrorResponse(Bundle ownedItems) {
        //a successful response code must still carry all three lists
        return getBundleResponseCode(ownedItems) != 0 || !ownedItems.containsKey("INAPP_PURCHASE_ITEM_LIST") ||
                !ownedItems.containsKey("INAPP_PURCHASE_DATA_LIST") ||
                !ownedItems.containsKey("INAPP_DATA_SIGNATURE_LIST");
    }

    /**
     * Missing extras or a missing code count as 0. A Long is narrowed to int, for example 5L
     * becomes 5, and any other type throws.
     */
    static int getIntentResponseCode(Intent data) {
        if (data.getExtras() == null)
            return 0;
        final Object intentCode = data.getExtras().get("RESPONSE_CODE");
        if (intentCode == null)
            return 0;
        if (intentCode instanceof Integer)
            return (Integer) intentCode;
        if (intentCode instanceof Long)
            return (int) ((long) (Long) intentCode);
        throw new RuntimeException("Unexpected type for intent response code: " + intentCode.getClass().getName());
    }

    /**
     * Same rules as getIntentResponseCode, applied to a Bundle.
     */
    private static int getBundleResponseCode(Bundle bundle) {
        final Object responseCode = bundle.get("RESPONSE_CODE");
        if (responseCode == null)
            return 0;
        if (responseCode instanceof Integer)
            return (Integer) responseCode;
        if (responseCode instanceof Long)
            return (int) (long) (Long) responseCode;
        throw new RuntimeException("Unexpected type for bundle response code: " + responseCode.getClass().getName());
    }

    static boolean isError(Bundle bundle) {
        int response = getBundleResponseCode(bundle);
        return response != 0;
    }

    /**
     * A non-null token field only signals that consumption should happen; the token actually
     * consumed is presenter.purchase's.
     */
    private static class ConsumeCallback implements PurchaseApi.PurchaseFailureCallback {
        private DefaultIabPresenter presenter;
        private String token;

        ConsumeCallback(DefaultIabPresenter presenter, String token) {
            this.presenter = presenter;
            this.token = token;
        }

        @Override
        public void onSuccess(String message) {
            // The callback may fire after the screen is gone, so a finished presenter is left
            // untouched.
            if (presenter.isFinished())
                return;
            //just consume if the token is not null
            if (token != null) {
                try {
                    presenter.billingService.consumePurchase(presenter.purchaseFlow.getTarget()
                            .getApiVersion(), CoffinLauncher.getAppContext().getPackageName(), presenter.purchase.getToken());
                } catch (Exception e) {

                }
            }
            IabView mvpView = (IabView) presenter.getView();
            mvpView.finishSuccess(message);
        }

        @Override
        public void onFailure(Exception e) {
            if (presenter.isFinished())
                return;

            IabView view = (IabView) presenter.getView();
            view.showClose();
        }
    }


}

package com.lanravia.clipo.coffin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.android.vending.billing.IInAppBillingService;
import com.android.vending.billing.InAppBillingBuyActivity;
import com.android.vending.billing.InAppBillingService;
import com.lanravia.clipo.AppTest;
import com.lanravia.clipo.Idle;
import com.lanravia.fivemin.util.AccessTokenManager;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * The app store's in-app billing (flow type 10): inventory from the server, the store's billing service, its buy
 * screen, the purchase checked and completed by the server.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreBillingTest extends AppTest {

    private static final String PURCHASE = "{\"productId\":\"clipo_plus_monthly\",\"purchaseState\":0,\"purchaseToken\":\"t1\"}";

    @After
    public void reset() {
        Run.reset();
    }

    private static ShadowActivity.IntentSenderRequest awaitBuyScreen(Run pay) {
        Idle.until(() -> shadowOf(pay.coffin).getLastIntentSenderRequest() != null);
        return shadowOf(pay.coffin).getLastIntentSenderRequest();
    }

    @Test
    public void storeBuyScreenCancelsAndTheFlowEndsCancelled() throws Exception {
        Run.bindTo(InAppBillingService.class);
        Run pay = Run.subscribeBy("App store");
        ShadowActivity.IntentSenderRequest buy = awaitBuyScreen(pay);
        buy.send();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity store = Robolectric.buildActivity(InAppBillingBuyActivity.class, intent).setup().get();
        shadowOf(pay.coffin).callOnActivityResult(buy.requestCode, shadowOf(store).getResultCode(), shadowOf(store).getResultIntent());
        pay.awaitEnd();
        assertEquals(Activity.RESULT_CANCELED, pay.resultCode());
    }

    @Test
    public void boughtSubscriptionIsCompletedByTheServerAndItsTokenReachesTheHost() {
        Run.bindTo(InAppBillingService.class);
        Run pay = Run.subscribeBy("App store");
        ShadowActivity.IntentSenderRequest buy = awaitBuyScreen(pay);
        Intent bought = new Intent().putExtra("RESPONSE_CODE", 0).putExtra("INAPP_PURCHASE_DATA", PURCHASE)
                .putExtra("INAPP_DATA_SIGNATURE", "signature");
        shadowOf(pay.coffin).callOnActivityResult(buy.requestCode, Activity.RESULT_OK, bought);
        pay.awaitEnd();
        assertEquals(Activity.RESULT_OK, pay.resultCode());
        pay.returnToHost();
        assertEquals(pay.appResponse(), AccessTokenManager.getInstance().getToken());
    }

    @Test
    public void subscriptionTheStoreAlreadyOwnsIsVerifiedWithoutBuyingAgain() {
        Run.bindTo(new Store() {
            @Override
            public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
                Bundle owned = new Bundle();
                owned.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<>(Arrays.asList("clipo_plus_monthly")));
                owned.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<>(Arrays.asList(PURCHASE)));
                owned.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<>(Arrays.asList("signature")));
                return owned;
            }
        });
        Run pay = Run.subscribeBy("App store");
        pay.awaitEnd();
        assertEquals(Activity.RESULT_OK, pay.resultCode());
        assertNull(shadowOf(pay.coffin).getLastIntentSenderRequest());
    }

    /** A store whose billing works and which sells nothing here; a test says what it owns. */
    private abstract static class Store extends IInAppBillingService.Stub {
        @Override
        public int isBillingSupported(int apiVersion, String packageName, String type) {
            return 0;
        }

        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
            return new Bundle();
        }

        @Override
        public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
            return 0;
        }

        @Override
        public Bundle getBuyIntentExtraParams(int apiVersion, String packageName, String sku, String type,
                String developerPayload, Bundle extraParams) {
            return new Bundle();
        }
    }
}

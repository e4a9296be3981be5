package com.lanravia.clipo.coffin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;

import com.android.billingclient.util.IabHelper;
import com.lanravia.clipo.AppTest;
import com.lanravia.clipo.Idle;
import com.lanravia.coffin.mvp.flow.charkhoone.CharkhooneClassicActivity;
import com.lanravia.fivemin.util.AccessTokenManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * The Charkhoone store (flow type 6): CharkhooneClassicActivity buys through the store SDK (or hands back the flow's
 * mock purchase), and the purchase is posted to the flow's URL.
 */
@RunWith(RobolectricTestRunner.class)
public class CharkhooneStoreTest extends AppTest {

    @After
    public void reset() {
        Run.reset();
    }

    @Test
    public void withoutTheStoreAppNothingIsPaidAndTheFlowGoesBack() throws Exception {
        Run pay = Run.subscribeBy("Charkhoone store");
        ShadowActivity.IntentForResult out = pay.awaitOutside();
        assertEquals(CharkhooneClassicActivity.class.getName(), out.intent.getComponent().getClassName());
        Activity purchase = pay.runOutside(out);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(purchase).getResultCode());
        Idle.until(() -> pay.screen("GetUserIdFragment").isAdded());
        assertFalse(pay.coffin.isFinishing());
    }

    @Test
    public void mockPurchaseOfTheTrialFlowIsPostedAndRefused() throws Exception {
        Run pay = Run.subscribeBy("Charkhoone store (trial)");
        Activity purchase = pay.runOutside(pay.awaitOutside());
        assertEquals(Activity.RESULT_OK, shadowOf(purchase).getResultCode());
        Idle.until(() -> ShadowToast.getLatestToast() != null);
        assertTrue(pay.screen("GetUserIdFragment").isAdded());
        assertFalse(pay.coffin.isFinishing());
    }

    @Test
    public void purchaseFromTheStoreAppIsPostedAndItsTokenReachesTheHost() throws Exception {
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "net.jhoobin.jhub";
        store.activityInfo.name = "net.jhoobin.jhub.PurchaseActivity";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(IabHelper.PURCHASE_ACTION), store);
        Run pay = Run.subscribeBy("Charkhoone store");
        ShadowActivity.IntentForResult out = pay.awaitOutside();
        Activity purchase = Robolectric.buildActivity(CharkhooneClassicActivity.class, out.intent).setup().get();
        Idle.until(() -> shadowOf(purchase).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult storeRequest = shadowOf(purchase).getNextStartedActivityForResult();
        assertEquals(Run.MSISDN, storeRequest.intent.getStringExtra("msisdn"));
        shadowOf(purchase).receiveResult(storeRequest.intent, Activity.RESULT_OK, new Intent()
                .putExtra("INAPP_PURCHASE_DATA", "{\"orderId\":\"o1\",\"productId\":\"clipo_plus_monthly\",\"purchaseState\":0,\"token\":\"t1\"}")
                .putExtra("INAPP_DATA_SIGNATURE", "signature"));
        assertEquals(Activity.RESULT_OK, shadowOf(purchase).getResultCode());
        pay.answer(out, Activity.RESULT_OK, shadowOf(purchase).getResultIntent());
        pay.awaitEnd();
        assertEquals(Activity.RESULT_OK, pay.resultCode());
        pay.returnToHost();
        assertEquals(pay.appResponse(), AccessTokenManager.getInstance().getToken());
    }
}

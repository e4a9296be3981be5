package com.lanravia.clipo.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.v4.app.FragmentActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.lanravia.clipo.AppTest;
import com.lanravia.clipo.Idle;
import com.lanravia.clipo.R;
import com.lanravia.fivemin.activity.MainActivity;
import com.lanravia.fivemin.operation.purchase2.PurchaseActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The drawer's plans open PurchaseActivity ("4:4"), a plan opens its gateways ("16:2"), and a gateway
 * card (ConfirmDocument "17:x") asks first when it must, then buys through its offer's purchase_url.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest extends AppTest {

    private FragmentActivity plans;

    @After
    public void close() throws Exception {
        Screen.closeAll();
        Account.paid(false);
    }

    private FragmentActivity gateways() throws Exception {
        MainActivity home = Screen.home();
        Screen.row(home, "plans").performClick();
        plans = Screen.next(home);
        Screen.row(plans, "weekly").findViewById(R.id.v_target).performClick();
        FragmentActivity gateways = Screen.next(plans);
        assertEquals(PurchaseActivity.class, gateways.getClass());
        return gateways;
    }

    @Test
    public void aGatewayAsksFirstAndAnUnpaidPurchaseIsReported() throws Exception {
        FragmentActivity gateways = gateways();
        Screen.row(gateways, "card").findViewById(R.id.v_target).performClick();
        Screen.answer("Pay 9,000 Toman by Bank card?", DialogAction.POSITIVE);
        Screen.answer("The payment was not completed. No money was taken.", DialogAction.POSITIVE);
        assertFalse(gateways.isFinishing());
    }

    @Test
    public void aGatewayThatAsksNothingPaysAndThePurchaseScreensClose() throws Exception {
        FragmentActivity gateways = gateways();
        Account.paid(true);
        Screen.row(gateways, "carrier").findViewById(R.id.v_target).performClick();
        Idle.until(() -> gateways.isFinishing() && plans.isFinishing());
        assertEquals("Welcome to Clipo Plus.", ShadowToast.getTextOfLatestToast());
    }
}

package com.lanravia.clipo.coffin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.lanravia.clipo.AppTest;
import com.lanravia.fivemin.util.AccessTokenManager;

import ir.pec.mpl.pecpayment.view.PaymentInitiator;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * Bank card through the PEC payment app (flow type 5): initiate, the payment app, its answer posted to the result URL.
 */
@RunWith(RobolectricTestRunner.class)
public class MplTest extends AppTest {

    private static final String NOT_PAID = "The payment was not completed. No money was taken.";

    @After
    public void reset() {
        Run.reset();
    }

    @Test
    public void paymentAppAnswersNotPaidAndTheServersMessageIsShownWithRetry() throws Exception {
        Run pay = Run.subscribeBy("Bank card (PEC)");
        ShadowActivity.IntentForResult out = pay.awaitOutside();
        assertEquals(PaymentInitiator.class.getName(), out.intent.getComponent().getClassName());
        assertTrue(out.intent.getIntExtra("OrderID", 0) > 0);
        pay.runOutside(out);
        assertEquals(NOT_PAID, pay.awaitMessage("MplFragment"));
        assertFalse(pay.coffin.isFinishing());
    }

    @Test
    public void paidAnswerEndsWithTheNewTokenForTheHost() throws Exception {
        Run pay = Run.subscribeBy("Bank card (PEC)");
        ShadowActivity.IntentForResult out = pay.awaitOutside();
        pay.answer(out, 1, new Intent().putExtra("enData", "x").putExtra("message", "paid").putExtra("status", 0));
        pay.awaitEnd();
        assertEquals(Activity.RESULT_OK, pay.resultCode());
        pay.returnToHost();
        assertEquals(pay.appResponse(), AccessTokenManager.getInstance().getToken());
    }

    @Test
    public void cancelledPaymentAppIsReportedAsNotPaid() throws Exception {
        Run pay = Run.subscribeBy("Bank card (PEC)");
        pay.answer(pay.awaitOutside(), Activity.RESULT_CANCELED, new Intent());
        assertEquals(NOT_PAID, pay.awaitMessage("MplFragment"));
    }
}

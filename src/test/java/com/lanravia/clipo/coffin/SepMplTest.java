package com.lanravia.clipo.coffin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.os.Bundle;
import android.os.RemoteException;

import com.lanravia.clipo.AppTest;
import com.lanravia.fivemin.util.AccessTokenManager;

import ir.dorrora.mobilepayment.binder.SepPaymentService;
import ir.dorrora.payment.aidl.PaymentCallback;
import ir.dorrora.payment.aidl.PaymentService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Bank card through the SEP payment service (flow type 20): initiate, the bound payment service, its answer submitted.
 */
@RunWith(RobolectricTestRunner.class)
public class SepMplTest extends AppTest {

    @After
    public void reset() {
        Run.reset();
    }

    @Test
    public void paymentServiceAnswersNotPaidAndTheServersMessageIsShownWithRetry() {
        Run.bindTo(SepPaymentService.class);
        Run pay = Run.subscribeBy("Bank card (SEP)");
        assertEquals("The payment was not completed. No money was taken.", pay.awaitMessage("SepMplFragment"));
        assertFalse(pay.coffin.isFinishing());
    }

    @Test
    public void paidAnswerForTheServersRequestEndsWithTheNewTokenForTheHost() {
        Bundle[] asked = new Bundle[1];
        Run.bindTo(new PaymentService.Stub() {
            @Override
            public void pay(Bundle request, PaymentCallback callback) throws RemoteException {
                asked[0] = request;
                Bundle paid = new Bundle();
                paid.putString("result_code", "0");
                paid.putString("result_message", "paid");
                paid.putString("user_ref_num", "u1");
                paid.putString("merchant_ref_num", "m1");
                callback.onResult(paid);
            }
        });
        Run pay = Run.subscribeBy("Bank card (SEP)");
        pay.awaitEnd();
        assertEquals("0" + Run.NUMBER, asked[0].getString("user_msisdn"));
        assertEquals(Activity.RESULT_OK, pay.resultCode());
        pay.returnToHost();
        assertEquals(pay.appResponse(), AccessTokenManager.getInstance().getToken());
    }
}

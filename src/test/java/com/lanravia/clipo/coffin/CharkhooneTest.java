package com.lanravia.clipo.coffin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.lanravia.clipo.AppTest;
import com.lanravia.clipo.Idle;
import com.lanravia.clipo.R;
import com.lanravia.clipo.Stub;
import com.lanravia.fivemin.util.AccessTokenManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Charkhoone through the MTN vendor (flow type 4): the number registered and its code verified for a ticket, the
 * product queried, a factor made and paid by the operator (signed calls to mobi.parshub.com), the flow's URL.
 */
@RunWith(RobolectricTestRunner.class)
public class CharkhooneTest extends AppTest {

    @After
    public void reset() {
        Run.reset();
    }

    /** Waits for the vendor's code text and types the code, as the user does. */
    private static void typeCode(Run pay, String before) {
        Idle.until(() -> pay.screen("OtpFragment") != null && !Stub.control("sms?to=" + Run.MSISDN).equals(before));
        String code = Stub.control("sms?to=" + Run.MSISDN).replaceAll("\\D", "");
        Idle.untilNoDialog(pay.coffin);
        Idle.until(() -> pay.screen("OtpFragment").getView().findViewById(R.id.next).isEnabled());
        ((TextView) pay.screen("OtpFragment").getView().findViewById(R.id.input)).setText(code);
        pay.click("OtpFragment", R.id.next);
    }

    @Test
    public void operatorWithoutCreditRefusesTheFactorAndSaysSo() {
        String before = Stub.control("sms?to=" + Run.MSISDN);
        Run pay = Run.subscribeBy("Charkhoone");
        typeCode(pay, before);
        Idle.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.content) != null);
        Dialog error = ShadowDialog.getLatestDialog();
        assertEquals("Not enough credit.", ((TextView) error.findViewById(R.id.content)).getText().toString());
        assertFalse(pay.coffin.isFinishing());
    }

    @Test
    public void paidProductEndsWithTheNewTokenForTheHost() {
        Stub.control("paid?on=1");
        String before = Stub.control("sms?to=" + Run.MSISDN);
        Run pay = Run.subscribeBy("Charkhoone");
        typeCode(pay, before);
        pay.awaitEnd();
        assertEquals(Activity.RESULT_OK, pay.resultCode());
        pay.returnToHost();
        assertEquals(pay.appResponse(), AccessTokenManager.getInstance().getToken());
    }
}

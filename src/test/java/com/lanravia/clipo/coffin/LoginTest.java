package com.lanravia.clipo.coffin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lanravia.clipo.AppTest;
import com.lanravia.clipo.Idle;
import com.lanravia.clipo.R;
import com.lanravia.clipo.Stub;
import com.lanravia.coffin.model.configuration.i18n.HardCodeFarsiI18n;
import com.lanravia.fivemin.util.AccessTokenManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The login (LoginActivity's Coffin session): number, check, code by text message, the new access token for the host.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppTest {

    private static final String NUMBER = "9121110001";
    private static final String MSISDN = "98" + NUMBER;

    @Test
    public void numberThenCodeFromTextMessageSignsIn() {
        Run run = Run.login();
        String guest = AccessTokenManager.getInstance().getToken();
        String before = StandIn.lastSms(MSISDN);
        run.submitUserId(NUMBER);
        run.awaitScreen("OtpFragment");
        run.awaitAndDeliverSms(MSISDN, before);
        run.awaitEnd();
        assertEquals(Activity.RESULT_OK, run.resultCode());
        run.returnToHost();
        assertEquals(run.appResponse(), AccessTokenManager.getInstance().getToken());
        assertNotEquals(guest, AccessTokenManager.getInstance().getToken());
        assertTrue(run.host.isFinishing());
    }

    @Test
    public void wrongCodeIsSaidAndAnotherCanBeTyped() {
        Run run = Run.login();
        String before = StandIn.lastSms(MSISDN);
        run.submitUserId(NUMBER);
        run.awaitScreen("OtpFragment");
        Idle.until(() -> !StandIn.lastSms(MSISDN).equals(before));
        String code = StandIn.lastSms(MSISDN).replaceAll("\\D", "");
        EditText input = run.view("OtpFragment", R.id.input);
        run.type("OtpFragment", R.id.input, code.equals("00000") ? "11111" : "00000");
        run.click("OtpFragment", R.id.next);
        Idle.until(() -> input.getError() != null);
        assertEquals(new HardCodeFarsiI18n().getInvalidVerificationCodeMessage(), input.getError().toString());
        assertTrue(input.isEnabled());
        run.type("OtpFragment", R.id.input, code);
        run.click("OtpFragment", R.id.next);
        run.awaitEnd();
        assertEquals(Activity.RESULT_OK, run.resultCode());
    }

    @Test
    public void codeScreenOutlivesTurningTheScreen() {
        Run run = Run.login();
        String before = StandIn.lastSms(MSISDN);
        run.submitUserId(NUMBER);
        run.awaitScreen("OtpFragment");
        Idle.until(() -> !StandIn.lastSms(MSISDN).equals(before));
        run.recreate();
        run.awaitScreen("OtpFragment");
        run.awaitAndDeliverSms(MSISDN, before);
        run.awaitEnd();
        assertEquals(Activity.RESULT_OK, run.resultCode());
    }

    @Test
    public void malformedNumberIsRefusedOnScreen() {
        Run run = Run.login();
        run.submitUserId("812345");
        Idle.until(() -> true);
        EditText input = run.view("GetUserIdFragment", R.id.input);
        assertEquals(new HardCodeFarsiI18n().getInvalidPhoneNumberMessage(), String.valueOf(input.getError()));
        assertNull(run.screen("CheckFragment"));
    }

    @Test
    public void checkWithoutFlowsShowsTheServersMessageAndRetries() {
        Run run = Run.login();
        run.submitUserId("+4915112345678");
        run.awaitScreen("CheckFragment");
        TextView error = run.view("CheckFragment", R.id.error);
        Idle.until(() -> error.isShown());
        assertEquals("\"4915112345678\" is not a mobile number.", error.getText().toString());
        Button retry = run.view("CheckFragment", R.id.retry_back);
        assertEquals(new HardCodeFarsiI18n().getRetryLabel(), retry.getText().toString());
        retry.performClick();
        assertFalse(error.isShown());
        Idle.until(() -> error.isShown());
        assertFalse(run.coffin.isFinishing());
    }

    @Test
    public void backFromTheFirstScreenCancels() {
        Run run = Run.login();
        run.awaitScreen("GetUserIdFragment");
        run.coffin.onBackPressed();
        run.awaitEnd();
        assertEquals(Activity.RESULT_CANCELED, run.resultCode());
        assertNull(run.appResponse());
        String token = AccessTokenManager.getInstance().getToken();
        run.returnToHost();
        assertEquals(token, AccessTokenManager.getInstance().getToken());
        assertTrue(run.host.isFinishing());
    }

    @Test
    public void numberFromTheCarrierLookupIsFilledIn() {
        Stub.control("header?msisdn=" + MSISDN + "&operator=MCI");
        try {
            Run run = Run.login();
            run.awaitScreen("GetUserIdFragment");
            EditText input = run.view("GetUserIdFragment", R.id.input);
            Idle.until(() -> input.getText().length() > 0);
            assertEquals(NUMBER, input.getText().toString());
        } finally {
            Stub.control("header");
        }
    }
}

package com.lanravia.clipo.coffin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.webkit.WebView;
import android.widget.Button;

import com.lanravia.clipo.AppTest;
import com.lanravia.clipo.Idle;
import com.lanravia.clipo.R;
import com.lanravia.clipo.Stub;
import com.lanravia.coffin.mvp.flow.consent.ConsentActivity;
import com.lanravia.coffin.mvp.flow.consent.ConsentJsInterface;
import com.lanravia.fivemin.util.AccessTokenManager;

import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * Subscribing (SubscribeDialog's Coffin session for a known number) by phone bill (TPay code), by Charkhoone's code
 * and on the carrier's consent page; a member's check ends at once (no-op flow). The stand-in takes money only when
 * a test sets it to.
 */
@RunWith(RobolectricTestRunner.class)
public class SubscribeTest extends AppTest {

    private static final String NUMBER = "9121110002";
    private static final String MSISDN = "98" + NUMBER;

    @After
    public void resetStandIn() {
        Run.reset();
    }

    @Test
    public void phoneBillCodeAfterResendSubscribesAndMemberEndsAtOnce() {
        Stub.control("paid?on=1");
        String before = StandIn.lastSms(MSISDN);
        Run run = Run.subscribe(NUMBER);
        run.awaitScreen("OtpFragment");
        Idle.until(() -> !StandIn.lastSms(MSISDN).equals(before));
        String first = StandIn.lastSms(MSISDN);
        Button resend = run.view("OtpFragment", R.id.resend);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(resend.isEnabled());
        resend.performClick();
        run.awaitAndDeliverSms(MSISDN, first);
        run.awaitEnd();
        assertEquals(Activity.RESULT_OK, run.resultCode());
        run.returnToHost();
        assertEquals(run.appResponse(), AccessTokenManager.getInstance().getToken());

        Run again = Run.subscribe(NUMBER);
        again.awaitEnd();
        assertEquals(Activity.RESULT_OK, again.resultCode());
        assertTrue(again.appResponse().matches("[0-9a-f]{32}"));
    }

    @Test
    public void unpaidPhoneBillEndsCancelledAfterItsMessage() {
        String before = StandIn.lastSms(MSISDN);
        Run run = Run.subscribe(NUMBER);
        run.awaitScreen("OtpFragment");
        run.awaitAndDeliverSms(MSISDN, before);
        Idle.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().findViewById(R.id.content) != null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        run.awaitEnd();
        assertEquals(Activity.RESULT_CANCELED, run.resultCode());
        assertEquals("", run.appResponse());
    }

    @Test
    public void charkhooneCodeSubscribes() {
        Stub.control("paid?on=1");
        Stub.control("prefer?title=Charkhoone");
        String before = StandIn.lastSms(MSISDN);
        Run run = Run.subscribe(NUMBER);
        run.awaitScreen("OtpFragment");
        run.awaitAndDeliverSms(MSISDN, before);
        run.awaitEnd();
        assertEquals(Activity.RESULT_OK, run.resultCode());
        assertTrue(run.appResponse().matches("[0-9a-f]{32}"));
    }

    @Test
    public void consentPageAnswerEndsTheSession() throws Exception {
        Stub.control("paid?on=1");
        Stub.control("prefer?title=Carrier+page");
        Run run = Run.subscribe(NUMBER);
        ShadowActivity.IntentForResult page = run.awaitOutside();
        ConsentActivity consent = Robolectric.buildActivity(ConsentActivity.class, page.intent).setup().get();
        WebView web = consent.findViewById(R.id.webView);
        // The browser's part: the page, its accept link, the answer page calling the bridge.
        String accept = find(StandIn.get(shadowOf(web).getLastLoadedUrl()), "id=\"accept\" href=\"([^\"]+)\"");
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, accept);
        assertEquals(accept, shadowOf(web).getLastLoadedUrl());
        Matcher call = Pattern.compile("onConsentResult\\((-?\\d+), \"([^\"]*)\"\\)").matcher(StandIn.get(accept));
        assertTrue(call.find());
        ((ConsentJsInterface) shadowOf(web).getJavascriptInterface("ConsentInterface"))
                .onConsentResult(Integer.parseInt(call.group(1)), call.group(2));
        Idle.until(consent::isFinishing);
        run.answer(page, shadowOf(consent).getResultCode(), shadowOf(consent).getResultIntent());
        run.awaitEnd();
        assertEquals(Activity.RESULT_OK, run.resultCode());
        assertEquals(call.group(2), run.appResponse());
    }

    private static String find(String text, String regex) {
        Matcher m = Pattern.compile(regex).matcher(text);
        assertTrue(regex, m.find());
        return m.group(1);
    }
}

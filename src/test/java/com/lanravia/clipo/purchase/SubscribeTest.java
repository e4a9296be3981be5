package com.lanravia.clipo.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;

import com.lanravia.clipo.AppTest;
import com.lanravia.clipo.R;
import com.lanravia.clipo.Stub;
import com.lanravia.coffin.model.configuration.MetaData;
import com.lanravia.coffin.mvp.core.CoffinActivity;
import com.lanravia.fivemin.activity.MainActivity;
import com.lanravia.fivemin.util.AccessTokenManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * The drawer's "Join Clipo Plus" row opens SubscribeDialog, whose button starts the Coffin flow (request code
 * 12321) for the row's target; its answer comes back to the screen as Android hands back an activity result.
 */
@RunWith(RobolectricTestRunner.class)
public class SubscribeTest extends AppTest {

    @After
    public void close() {
        Screen.closeAll();
    }

    private static ShadowActivity.IntentForResult join(MainActivity home) {
        Screen.row(home, "subscribe").performClick();
        DialogFragment dialog = Screen.fragment(home, "SubscribeDialog");
        dialog.getDialog().findViewById(R.id.btn_subscribe).performClick();
        return shadowOf(home).getNextStartedActivityForResult();
    }

    private static Intent answer(String appResponse) {
        return new Intent().putExtra("ExtraAppResponse", appResponse);
    }

    @Test
    public void joinStartsTheFlowAndAnUnpaidAnswerIsToldAsAFailure() {
        MainActivity home = Screen.home();
        ShadowActivity.IntentForResult flow = join(home);
        assertEquals(CoffinActivity.class.getName(), flow.intent.getComponent().getClassName());
        assertEquals(12321, flow.requestCode);
        MetaData webService = flow.intent.getParcelableExtra("WebServiceConfiguration");
        assertEquals("https://ws2.media.example/v2/coffin/subscribe", webService.getTitle());
        String token = AccessTokenManager.getCurrentToken();
        assertEquals(token, webService.getParams().get("access-token"));

        // The consent page's refusal, then a store purchase that Coffin dismissed.
        for (String unpaid : new String[] {"false", ""}) {
            shadowOf(home).receiveResult(flow.intent, Activity.RESULT_CANCELED, answer(unpaid));
            assertEquals(home.getString(R.string.subscribe_error), ShadowToast.getTextOfLatestToast());
        }
        assertEquals(token, AccessTokenManager.getCurrentToken());
    }

    @Test
    public void aPaidAnswerIsKeptAsTheTokenAndTheScreenStartsAgain() throws Exception {
        MainActivity home = Screen.home();
        ShadowActivity.IntentForResult flow = join(home);
        Stub.member();
        String token = Account.memberAnswer();
        shadowOf(home).receiveResult(flow.intent, Activity.RESULT_OK, answer(token));
        assertEquals(home.getString(R.string.subscribe_completed), ShadowToast.getTextOfLatestToast());
        assertEquals(token, AccessTokenManager.getCurrentToken());
        assertTrue(home.isFinishing());
        assertTrue(home.getIntent().filterEquals(shadowOf(home).getNextStartedActivity()));
    }
}

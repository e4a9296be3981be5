package com.lanravia.clipo.session;

import static com.lanravia.clipo.session.App.await;
import static com.lanravia.clipo.session.App.tap;
import static com.lanravia.clipo.session.App.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.afollestad.materialdialogs.DialogAction;
import com.lanravia.ace.core.model.Target;
import com.lanravia.clipo.AppTest;
import com.lanravia.clipo.Idle;
import com.lanravia.clipo.Stub;
import com.lanravia.fivemin.activity.MainActivity;
import com.lanravia.fivemin.dialog.TargetDialog;
import com.lanravia.fivemin.operation.login.LoginActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The error policy of the app's operations (ErrorHandler through BaseOperation): 401 asks for a login and runs
 * the operation again after it, 402 offers the purchase and runs it again after a subscription, 467 opens the
 * server's resolution target and drops the operation. (465, the server's message, is the blank name in ProfileTest.)
 */
@RunWith(RobolectricTestRunner.class)
public class ErrorPolicyTest extends AppTest {

    private static final String API = "http://api.videoservice.example/v2/";

    private final App app = new App();

    @After
    public void close() {
        app.close();
    }

    @Test
    public void operationThatNeedsLoginRunsAgainAfterTheLogin() {
        MainActivity main = app.home();
        App.Ends like = app.operation(API + "like?video=v2");
        App.press(main, "LoginPromotionDialog", DialogAction.POSITIVE);
        app.logIn((LoginActivity) app.next(main), "9121140021");

        Idle.until(() -> like.event != null);
        assertTrue(like.event.isSuccess());
    }

    @Test
    public void operationThatNeedsMembershipRunsAgainAfterSubscribing() {
        MainActivity main = app.home();
        App.Ends download = app.operation(API + "download?video=v12");
        App.says(main, "PurchasePromoteDialog", "Downloads of this video are for Clipo Plus members.");
        App.press(main, "PurchasePromoteDialog", DialogAction.POSITIVE);
        Activity plans = app.next(main);
        tap(await(plans, text("One week")));
        Activity gateways = app.next(plans);
        tap(await(gateways, text("Bank card")));
        String purchase = API + "purchase?plan=weekly&gateway=card";
        Stub.control("paid?on=1");
        try {
            App.press(gateways, purchase, DialogAction.POSITIVE);
            Idle.until(() -> download.event != null);
        } finally {
            Stub.control("paid?on=0");
        }
        assertTrue(download.event.isSuccess());
    }

    @Test
    public void resolutionTargetIsOfferedAndTheOperationDropped() {
        MainActivity main = app.home();
        App.Ends like = app.operation(API + "like?video=v6");
        Idle.until(() -> like.event != null && dialog(main) != null);
        assertFalse(like.event.isSuccess());
        assertNull(App.dialog(main, API + "like?video=v6"));
        App.says(main, dialog(main).getTag(), "This video comes out on 2100-01-01.");
        App.press(main, dialog(main).getTag(), DialogAction.POSITIVE);
        Target channel = (Target) shadowOf(main).getNextStartedActivity().getExtras().get("ACE_ARG_TARGET");
        assertEquals(API + "channel?id=c2", channel.getUrl());
    }

    private static TargetDialog dialog(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof TargetDialog && ((TargetDialog) f).getDialog() != null)
                return (TargetDialog) f;
        return null;
    }
}

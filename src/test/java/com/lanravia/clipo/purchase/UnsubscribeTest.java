package com.lanravia.clipo.purchase;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.ActionMenuView;
import android.view.Menu;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.lanravia.clipo.AppTest;
import com.lanravia.clipo.Idle;
import com.lanravia.clipo.R;
import com.lanravia.clipo.Stub;
import com.lanravia.clipo.Ui;
import com.lanravia.fivemin.activity.MainActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * A member cancels Clipo Plus from the profile menu (UnsubscribeDialog, then its confirmation) or from the plans
 * screen's subscription row (UnsubscribeHolder's popup).
 */
@RunWith(RobolectricTestRunner.class)
public class UnsubscribeTest extends AppTest {

    @After
    public void close() {
        Screen.closeAll();
    }

    private static FragmentActivity profile() throws Exception {
        MainActivity home = Screen.home();
        Screen.row(home, "profile").findViewById(R.id.v_target).performClick();
        return Screen.next(home);
    }

    /** The profile's menu, which it adds a moment after its card is bound. */
    private static Menu menu(FragmentActivity profile) {
        Menu[] menu = new Menu[1];
        Idle.until(Duration.ofMillis(100), () -> (menu[0] = menu(profile.getWindow().getDecorView())) != null);
        return menu[0];
    }

    private static Menu menu(View view) {
        View bar = Ui.find(view, v -> v instanceof ActionMenuView
                && ((ActionMenuView) v).getMenu().findItem(R.id.action_logout) != null);
        return bar == null ? null : ((ActionMenuView) bar).getMenu();
    }

    private static void unsubscribe(FragmentActivity profile) {
        menu(profile).performIdentifierAction(R.id.action_unsubscribe, 0);
        DialogFragment dialog = Screen.fragment(profile, "UnSubscribeDialog");
        dialog.getDialog().findViewById(R.id.btn_unsubscribe).performClick();
        Screen.answer(profile.getString(R.string.msgUnsubscribeConfirmationTxt), DialogAction.POSITIVE);
    }

    @Test
    public void aMemberCancelsFromTheProfileMenuAndTheProfileCloses() throws Exception {
        Account.logIn("09121230001");
        Stub.member();
        FragmentActivity profile = profile();
        unsubscribe(profile);
        Idle.until(() -> "Your Clipo Plus subscription was cancelled.".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(profile.isFinishing());
    }

    @Test
    public void aCancelWhenTheMembershipHasEndedIsRefusedAndTheProfileStays() throws Exception {
        Account.logIn("09121230002");
        Stub.member();
        FragmentActivity profile = profile();
        menu(profile);
        Account.unsubscribeElsewhere();
        unsubscribe(profile);
        Screen.answer("You have no subscription.", DialogAction.POSITIVE);
        assertFalse(profile.isFinishing());
    }

    @Test
    public void theSubscriptionRowOfThePlansCancelsToo() throws Exception {
        Stub.member();
        MainActivity home = Screen.home();
        Screen.row(home, "plans").performClick();
        FragmentActivity plans = Screen.next(home);
        Screen.row(plans, "unsubscribe").findViewById(R.id.v_unsubscribe).performClick();
        Screen.pick(plans, "Cancel the subscription");
        Screen.answer("Cancel your Clipo Plus subscription?", DialogAction.POSITIVE);
        Idle.until(() -> "Your Clipo Plus subscription was cancelled.".equals(ShadowToast.getTextOfLatestToast()));
    }
}

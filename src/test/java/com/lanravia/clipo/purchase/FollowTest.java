package com.lanravia.clipo.purchase;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.lanravia.clipo.AppTest;
import com.lanravia.clipo.Idle;
import com.lanravia.clipo.R;
import com.lanravia.fivemin.activity.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * A channel's follow button (SubscribeButtonViewHolder, Channel.PurchaseClickListener, PurchaseOperation) on the
 * channel's page, which a topic of the home screen opens, and the plans that a 402 answer to it opens.
 */
@RunWith(RobolectricTestRunner.class)
public class FollowTest extends AppTest {

    private FragmentActivity page;

    @After
    public void close() throws Exception {
        Screen.closeAll();
        Account.paid(false);
    }

    /** The channel's row on its page, for a signed-in user. */
    private View channel(String number, String topic, String channel) throws Exception {
        Account.logIn(number);
        MainActivity home = Screen.home();
        Screen.row(home, topic).findViewById(R.id.v_target).performClick();
        page = Screen.next(home);
        return Screen.row(page, channel);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void awaitToast(String text) {
        Idle.until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void followThenUnfollowAfterThePrompt() throws Exception {
        View row = channel("09121231001", "topic-food", "c1");
        int members = Integer.parseInt(text(row, R.id.tv_subscribeCount).split(" ")[0]);
        row.findViewById(R.id.v_subscribe).performClick();
        awaitToast("You follow Kitchen Corner.");
        assertEquals("Following", text(row, R.id.tv_subscribe));
        assertEquals((members + 1) + " عضو", text(row, R.id.tv_subscribeCount));

        row.findViewById(R.id.v_subscribe).performClick();
        Screen.answer(page.getString(R.string.msgUnsubscribeConfirmation), DialogAction.POSITIVE);
        awaitToast("You no longer follow Kitchen Corner.");
        assertEquals("Follow", text(row, R.id.tv_subscribe));
        assertEquals(members + " عضو", text(row, R.id.tv_subscribeCount));
    }

    @Test
    public void aChannelForMembersAsksForAPlanAndFollowsOnceItIsPaid() throws Exception {
        View row = channel("09121231002", "topic-plus", "c4");
        row.findViewById(R.id.v_subscribe).performClick();
        Screen.answer("Following Clipo Plus Originals is for Clipo Plus members.", DialogAction.POSITIVE);
        FragmentActivity plans = Screen.next(page);
        Screen.row(plans, "weekly").findViewById(R.id.v_target).performClick();
        FragmentActivity gateways = Screen.next(plans);
        Account.paid(true);
        Screen.row(gateways, "card").findViewById(R.id.v_target).performClick();
        Screen.answer("Pay 9,000 Toman by Bank card?", DialogAction.POSITIVE);
        awaitToast("You follow Clipo Plus Originals.");
        assertEquals("Following", text(row, R.id.tv_subscribe));

        row.findViewById(R.id.v_subscribe).performClick();
        Screen.answer(page.getString(R.string.msgUnsubscribeConfirmation), DialogAction.POSITIVE);
        awaitToast("You no longer follow Clipo Plus Originals.");
    }

    @Test
    public void leavingThePlansUnpaidDropsTheFollowAndItsWaitingDialog() throws Exception {
        View row = channel("09121231003", "topic-plus", "c4");
        row.findViewById(R.id.v_subscribe).performClick();
        Screen.answer("Following Clipo Plus Originals is for Clipo Plus members.", DialogAction.POSITIVE);
        String follow = "http://api.videoservice.example/v2/follow?channel=c4";
        Screen.fragment(page, follow);
        Screen.next(page).finish();
        Idle.until(() -> page.getSupportFragmentManager().findFragmentByTag(follow) == null);
        assertEquals("Follow", text(row, R.id.tv_subscribe));
    }
}

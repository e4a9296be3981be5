package com.lanravia.clipo.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.lanravia.clipo.AppTest;
import com.lanravia.clipo.Idle;
import com.lanravia.clipo.R;
import com.lanravia.clipo.Stub;
import com.lanravia.fivemin.activity.FiveMinTargetActivity;
import com.lanravia.fivemin.activity.MainActivity;
import com.lanravia.fivemin.activity.VideoDetailsActivity;
import com.lanravia.fivemin.fragment.BaseListFragment;
import com.lanravia.fivemin.fragment.ContainerFragment;
import com.lanravia.fivemin.util.AccessTokenManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A row's target opens the screen ItemRouter names with the target's fragment, or runs its task; a target that asks
 * for it is confirmed first.
 */
@RunWith(RobolectricTestRunner.class)
public class FollowTargetTest extends AppTest {

    private static Fragment shown(FragmentActivity screen) {
        return screen.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void aRowOpensTheScreenItemRouterNames() throws Exception {
        MainActivity home = Screens.home();
        Screens.tap(home.findViewById(R.id.container), "The long kitchen, episode 2");
        assertEquals(VideoDetailsActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        Screens.tap(home.findViewById(R.id.container), "New videos");
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(FiveMinTargetActivity.class.getName(), next.getComponent().getClassName());
        FragmentActivity list = (FragmentActivity) Screens.open(next);
        assertTrue(shown(list) instanceof BaseListFragment);
        Idle.until(() -> Screens.text(list.findViewById(R.id.container), "The long kitchen, episode 1") != null);
    }

    @Test
    public void theChannelOfAVideoRowOpensTheChannel() throws Exception {
        MainActivity home = Screens.home();
        Screens.tap(home.findViewById(R.id.container), "Clipo Plus Originals");
        FragmentActivity channel = (FragmentActivity) Screens.open(shadowOf(home).getNextStartedActivity());
        assertTrue(shown(channel) instanceof ContainerFragment);
        Idle.until(() -> Screens.text(channel.findViewById(R.id.container), "Videos") != null);
    }

    @Test
    public void aTargetThatAsksIsConfirmedThenItsTaskRuns() throws Exception {
        Idle.untilRegistered();
        AccessTokenManager.setToken(Stub.signIn("09121110003"));
        MainActivity home = Screens.home();
        Idle.until(() -> Screens.text(home.findViewById(R.id.nav_view), "Log out") != null);

        Screens.tap(home.findViewById(R.id.nav_view), "Log out");
        Screens.frames(home);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(Screens.text(dialog.getWindow().getDecorView(), "Log out of Clipo?").isShown());
        dialog.getActionButton(DialogAction.NEGATIVE).performClick();
        Screens.frames(home);
        assertFalse(dialog.isShowing());
        assertNull(ShadowToast.getLatestToast());

        Screens.tap(home.findViewById(R.id.nav_view), "Log out");
        Screens.frames(home);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        Idle.until(() -> "You are logged out.".equals(ShadowToast.getTextOfLatestToast()));
    }
}

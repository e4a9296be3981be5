package com.lanravia.clipo.session;

import static com.lanravia.clipo.session.App.await;
import static com.lanravia.clipo.session.App.find;
import static com.lanravia.clipo.session.App.id;
import static com.lanravia.clipo.session.App.menu;
import static com.lanravia.clipo.session.App.text;
import static com.lanravia.clipo.session.App.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.Menu;
import android.widget.TextView;

import com.lanravia.clipo.AppTest;
import com.lanravia.clipo.Idle;
import com.lanravia.clipo.R;
import com.lanravia.clipo.Stub;
import com.lanravia.fivemin.activity.MainActivity;
import com.lanravia.fivemin.model.SessionManager;
import com.lanravia.fivemin.util.UrlBuilder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The profile ("6:1") of a signed-in number, its menu by membership, the name edit ("6:3") and the
 * logout.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends AppTest {

    private final App app = new App();

    @After
    public void close() {
        app.close();
    }

    @Test
    public void profileShowsTheAccountAndOffersUnsubscribeToMembersOnly() {
        Activity profile = app.profile("9121140011");
        await(profile, text("989121140011"));
        Menu menu = menu(profile);
        assertNotNull(menu.findItem(R.id.action_edit));
        assertNotNull(menu.findItem(R.id.action_logout));
        assertNull(menu.findItem(R.id.action_unsubscribe));

        Stub.member();
        MainActivity main = app.home();
        App.drawer(main);
        App.tap(await(main, text("989121140011")));
        assertNotNull(menu(app.next(main)).findItem(R.id.action_unsubscribe));
    }

    @Test
    public void savedNameClosesTheEditScreenAndShowsOnTheProfile() {
        Activity profile = app.profile("9121140012");
        menu(profile).performIdentifierAction(R.id.action_edit, 0);
        Activity edit = app.next(profile);
        type(await(edit, id(R.id.et_name)), "Sara Tehrani");
        find(edit, id(R.id.btn_save)).performClick();

        Idle.until(edit::isFinishing);
        await(profile, text("Sara Tehrani"));
    }

    @Test
    public void emptyNameIsRefusedAndBlankNameGetsTheServersMessage() {
        Activity profile = app.profile("9121140013");
        menu(profile).performIdentifierAction(R.id.action_edit, 0);
        Activity edit = app.next(profile);
        TextView name = (TextView) await(edit, id(R.id.et_name));
        find(edit, id(R.id.btn_save)).performClick();
        assertNotNull(name.getError());

        type(name, "   ");
        find(edit, id(R.id.btn_save)).performClick();
        String key = UrlBuilder.buildProfileUpdateUrl("   ");
        App.says(edit, key, "Write a name first.");
        assertTrue(!edit.isFinishing());
    }

    @Test
    public void logoutClearsTheSessionAndStartsTheHomeScreenAsAGuest() {
        Activity profile = app.profile("9121140014");
        menu(profile).performIdentifierAction(R.id.action_logout, 0);

        Idle.until(() -> org.robolectric.Shadows.shadowOf(profile).peekNextStartedActivity() != null);
        assertEquals(0, SessionManager.getInstance().getLoginState());
        MainActivity home = (MainActivity) app.next(profile);
        assertEquals(1, SessionManager.getInstance().getLoginState());
        App.drawer(home);
        await(home, id(R.id.tv_btnLogin));
        assertNull(find(home, text("989121140014")));
    }
}

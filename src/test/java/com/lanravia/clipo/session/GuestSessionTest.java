package com.lanravia.clipo.session;

import static com.lanravia.clipo.session.App.await;
import static com.lanravia.clipo.session.App.id;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lanravia.clipo.AppTest;
import com.lanravia.clipo.R;
import com.lanravia.fivemin.activity.MainActivity;
import com.lanravia.fivemin.model.SessionManager;

import ir.quavilin.smartutil.StorageUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The guest session: the home screen logs in as guest, the drawer offers the login row, and the drawer
 * tutorial opens once, on the first start that finds a login state.
 */
@RunWith(RobolectricTestRunner.class)
public class GuestSessionTest extends AppTest {

    private final App app = new App();

    @After
    public void close() {
        app.close();
    }

    @Test
    public void homeLogsInAsGuestAndTheNextStartShowsTheDrawerTutorialOnce() {
        // A new install: the app keeps its preferences in a static that outlives a test.
        StorageUtils.getPrefs(RuntimeEnvironment.getApplication()).edit().clear().commit();
        MainActivity first = app.home();
        App.frames(first);
        assertEquals(1, SessionManager.getInstance().getLoginState());
        assertFalse(first.isDrawerOpen());
        App.drawer(first);
        await(first, id(R.id.tv_btnLogin));

        MainActivity second = app.home();
        App.frames(second);
        assertTrue(second.isDrawerOpen());
        MainActivity third = app.home();
        App.frames(third);
        assertFalse(third.isDrawerOpen());
    }
}

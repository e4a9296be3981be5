package com.lanravia.clipo.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.lanravia.clipo.AppTest;
import com.lanravia.clipo.Idle;
import com.lanravia.clipo.Stub;
import com.lanravia.clipo.Ui;
import com.lanravia.fivemin.activity.MainActivity;
import com.lanravia.fivemin.dialog.SelfUpdateDialog;

import ir.quavilin.smartutil.StorageUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SelfUpdateTest extends AppTest {

    private final List<ActivityController<MainActivity>> screens = new ArrayList<>();

    /** The app's preferences object is kept in a static, so the time of the last offer outlives a test. */
    @Before
    public void registered() {
        StorageUtils.getEditor(RuntimeEnvironment.getApplication()).remove("LAST_SELF_UPDATE_DIALOG").commit();
        Idle.untilRegistered();
    }

    @After
    public void reset() {
        Stub.control("version?code=0");
        for (ActivityController<MainActivity> screen : screens)
            screen.pause().stop().destroy();
    }

    /** An answer offering a newer version shows the update dialog; OK opens the download. */
    @Test
    public void aNewerVersionIsOfferedAndOkOpensItsDownload() {
        Stub.control("version?code=2");
        MainActivity home = home();
        MaterialDialog dialog = updateDialog(home);
        assertEquals("A new version is available. Update now?", Ui.texts(dialog.getCustomView()).get(0));
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://cdn.videoservice.example/app/clipo.apk", opened.getDataString());
    }

    /** An optional update is offered once in three hours and Cancel keeps the screen; a forced one is offered again
     *  and Cancel closes the screen; the installed version is not offered. */
    @Test
    public void optionalOffersWaitThreeHoursForcedOnesCloseTheScreenOnCancel() {
        Stub.control("version?code=1");
        assertNull(loadedHome().getSupportFragmentManager().findFragmentByTag("SelfUpdateDialog"));
        Stub.control("version?code=2");
        MainActivity first = home();
        updateDialog(first).getActionButton(DialogAction.NEGATIVE).performClick();
        Idle.until(() -> first.getSupportFragmentManager().findFragmentByTag("SelfUpdateDialog") == null);
        assertFalse(first.isFinishing());
        assertNull(loadedHome().getSupportFragmentManager().findFragmentByTag("SelfUpdateDialog"));
        Stub.control("version?code=2&force=1");
        MainActivity forced = home();
        updateDialog(forced).getActionButton(DialogAction.NEGATIVE).performClick();
        assertTrue(forced.isFinishing());
    }

    private MainActivity home() {
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        screens.add(screen);
        return screen.get();
    }

    private MainActivity loadedHome() {
        MainActivity home = home();
        Idle.until(() -> Ui.texts(home.getWindow().getDecorView()).contains("The long kitchen, episode 2"));
        return home;
    }

    private static MaterialDialog updateDialog(MainActivity home) {
        Idle.until(() -> home.getSupportFragmentManager().findFragmentByTag("SelfUpdateDialog") != null);
        return ((SelfUpdateDialog) home.getSupportFragmentManager().findFragmentByTag("SelfUpdateDialog")).getMaterialDialog();
    }
}

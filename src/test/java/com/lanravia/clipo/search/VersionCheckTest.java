package com.lanravia.clipo.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.lanravia.ace.core.model.Target;
import com.lanravia.clipo.AppTest;
import com.lanravia.clipo.Idle;
import com.lanravia.clipo.Stub;
import com.lanravia.clipo.Ui;
import com.lanravia.fivemin.activity.VideoDetailsActivity;
import com.lanravia.fivemin.notification.TargetNotificationActivity;
import com.lanravia.fivemin.operation.check.CheckService;
import com.lanravia.fivemin.util.AccessTokenManager;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class VersionCheckTest extends AppTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    @Before
    public void registered() {
        Idle.untilRegistered();
    }

    /** The check's alarm, set at start, posts the server's notification; its tap opens the target with the dialog,
     *  whose OK opens the dialog's target. */
    @Test
    public void theAlarmsCheckPostsTheNotificationWhoseTapOpensItsTargetAndDialog() throws Exception {
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
                .getNextScheduledAlarm();
        assertEquals(11 * 60 * 60 * 1000L, alarm.interval);
        assertTrue(shadowOf(alarm.operation).isImmutable());
        Notification posted = check(alarm);
        assertEquals("New on Clipo", shadowOf(posted).getContentTitle());
        assertEquals("Saffron rice pudding is up.", shadowOf(posted).getContentText());
        assertTrue(shadowOf(posted.contentIntent).isImmutable());

        Intent tap = shadowOf(posted.contentIntent).getSavedIntent();
        TargetNotificationActivity screen = Robolectric.buildActivity(TargetNotificationActivity.class, tap).setup().get();
        Idle.until(() -> Ui.texts(screen.getWindow().getDecorView()).containsAll(
                Arrays.asList("New videos", "The long kitchen, episode 2")));
        MaterialDialog dialog = null;
        for (Fragment f : screen.getSupportFragmentManager().getFragments())
            if (f instanceof DialogFragment)
                dialog = (MaterialDialog) ((DialogFragment) f).getDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Saffron rice pudding is up.", dialog.getContentView().getText().toString());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(VideoDetailsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("Saffron rice pudding", ((Target) opened.getParcelableExtra("ACE_ARG_TARGET")).getTitle());
    }

    /** A check sent with an expired token waits for the new token and still posts; the next check runs again. */
    @Test
    public void aCheckWithAnExpiredTokenStillPostsAndTheNextCheckRuns() throws Exception {
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
                .getNextScheduledAlarm();
        Stub.control("expire");
        String expired = AccessTokenManager.getCurrentToken();
        check(alarm);
        assertNotEquals(expired, AccessTokenManager.getCurrentToken());
        notifications.cancelAll();
        check(alarm);
    }

    private Notification check(ShadowAlarmManager.ScheduledAlarm alarm) throws Exception {
        alarm.operation.send();
        Idle.until(() -> shadowOf(app).peekNextStartedService() != null);
        Intent service = shadowOf(app).getNextStartedService();
        Robolectric.buildService(CheckService.class, service).create().startCommand(0, 1);
        Idle.until(() -> shadowOf(notifications).getAllNotifications().size() == 1);
        return shadowOf(notifications).getAllNotifications().get(0);
    }
}

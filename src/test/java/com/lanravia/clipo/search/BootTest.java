package com.lanravia.clipo.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.lanravia.clipo.AppTest;
import com.lanravia.clipo.Idle;
import com.lanravia.fivemin.operation.check.CheckReceiver;
import com.lanravia.nargeel.time.SmartClock;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class BootTest extends AppTest {

    /** After a reboot (alarms gone, the uptime clock restarted) the boot broadcast sets the check's alarm again and
     *  the clock drops the server time it kept, falling back to the wall clock. */
    @Test
    public void bootSetsTheCheckAgainAndDropsTheKeptServerTime() {
        Application app = RuntimeEnvironment.getApplication();
        Idle.untilRegistered();
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        PendingIntent check = PendingIntent.getBroadcast(app, 0, new Intent(app, CheckReceiver.class),
                PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
        alarms.cancel(check);
        check.cancel();
        assertNull(shadowOf(alarms).getNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(1));
        assertTrue(SmartClock.getCurrentTime(app) - System.currentTimeMillis() > Duration.ofMinutes(50).toMillis());

        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        Idle.until(() -> shadowOf(alarms).peekNextScheduledAlarm() != null);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        assertEquals(11 * 60 * 60 * 1000L, alarm.interval);
        assertTrue(Math.abs(SmartClock.getCurrentTime(app) - System.currentTimeMillis()) < Duration.ofMinutes(1).toMillis());
    }
}

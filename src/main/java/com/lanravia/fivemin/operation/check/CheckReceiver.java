/*
 * Schedules a repeating alarm aimed at this receiver. Each time the alarm fires, it applies the
 * saved language and starts CheckService under a wake lock, and that service runs the version
 * check.
 */
package com.lanravia.fivemin.operation.check;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.lanravia.ace.core.util.LanguageManager;

import ir.quavilin.smartutil.AlarmHelper;

public class CheckReceiver extends WakefulBroadcastReceiver {
    private static final String ALARM = "CHECK_VERSION_CODE";
    /**
     * 11 hours in milliseconds: 11*60*60*1000 = 39,600,000.
     */
    private static final int INTERNAL = 11 * 60 * 60 * 1000;

    public static void schedule(Context context) {
        Intent intent = new Intent(context, CheckReceiver.class);
        AlarmHelper.scheduleRepeatingAlarm(context, intent, ALARM, INTERNAL);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        LanguageManager.applyLanguage(context);
        CheckService.start(context);
    }
}

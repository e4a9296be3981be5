/*
 * On any broadcast it receives, schedules the check through CheckReceiver.schedule and then resets
 * the SmartClock instance for this context.
 */
package com.lanravia.fivemin.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanravia.fivemin.operation.check.CheckReceiver;
import com.lanravia.nargeel.time.SmartClock;

public class BootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        CheckReceiver.schedule(context);
        SmartClock.getInstance(context).reset();
    }
}

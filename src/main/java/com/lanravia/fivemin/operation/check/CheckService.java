/*
 * Background worker started by CheckReceiver: it runs VersionCheckOperation on the IntentService
 * worker thread, then releases the wake lock that startWakefulService took.
 */
package com.lanravia.fivemin.operation.check;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

public class CheckService extends IntentService {

    public static void start(Context context) {
        WakefulBroadcastReceiver.startWakefulService(context, new Intent(context, CheckService.class));
    }

    public CheckService() {
        super("CheckService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        VersionCheckOperation.getInstance().execute();
        // Comes after execute, so the wake lock covers the whole check call.
        WakefulBroadcastReceiver.completeWakefulIntent(intent);
    }
}

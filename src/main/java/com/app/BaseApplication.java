package com.app;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

import com.lanravia.clipo.R;
import com.lanravia.fivemin.offline.OfflineVideoRecord;
import com.orm.SchemaGenerator;
import com.orm.SugarApp;
import com.orm.SugarRecord;

/**
 * Base of the app's Application. Sugar ORM is set up here (SugarApp starts it in onCreate and
 * stops it in onTerminate), so the offline video records can be read and saved from the start, and
 * so is the notification channel.
 */
public class BaseApplication extends SugarApp {

    @Override
    public void onCreate() {
        super.onCreate();
        // Sugar makes its tables for the record classes it finds in the APK's dex files; where it
        // finds none (a JVM host), the offline records' table is made here from the same class.
        // Sugar's statement is CREATE TABLE IF NOT EXISTS, so an existing table is left as it is.
        new SchemaGenerator(this) {{
            SugarRecord.executeQuery(createTableSQL(OfflineVideoRecord.class));
        }};
        // The channel that the download and server notifications post to ("def"); from Android 8 a
        // notification on a channel that does not exist is not shown. Low importance: no sound, as
        // the builders set no defaults.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(
                    new NotificationChannel("def", getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
        }
    }
}

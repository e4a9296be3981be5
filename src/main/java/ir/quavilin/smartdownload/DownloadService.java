/*
 * Android service that keeps downloads running. On creation it applies the configured language to
 * its resources and connects the patch service when the settings report a network. It then hands
 * itself to DownloadManager as the notification handler. It stays in the foreground while any
 * notification is recorded, with notifications kept by id in a SparseArray.
 */
package ir.quavilin.smartdownload;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.IBinder;
import android.util.SparseArray;

import ir.quavilin.smartdownload.interfaces.NotificationHandler;
import ir.quavilin.smartdownload.util.PatchServiceConnector;

import java.util.Locale;

public class DownloadService extends Service implements NotificationHandler {

    private boolean foreground;
    private SparseArray<Notification> notifications = new SparseArray<Notification>();

    @Override
    public void onCreate() {
        super.onCreate();
        applyLocale();

        // getInstance throws unless DownloadManager.start ran first. start creates the instance
        // before it starts this service.
        DownloadManager manager = DownloadManager.getInstance();
        if (manager.getSettings().isNetworkAvailable())
            new PatchServiceConnector(this).connect();

        manager.onServiceStarted(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after killing it.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent i) {
        throw new UnsupportedOperationException("Download service has no binder.");
    }

    @Override
    public void showNotification(Notification notification, int id) {
        notifications.put(id, notification);
        startForeground(id, notification);
        foreground = true;
    }

    @Override
    public void cancelNotification(int id) {
        notifications.remove(id);
        updateForeground();
    }

    private void updateForeground() {
        if (!foreground) return;
        // If other notifications remain after a cancel, the one with the lowest key takes over the
        // foreground slot. With none left, stopForeground(true) also removes the notification.
        if (notifications.size() > 0) {
            startForeground(notifications.keyAt(0), notifications.valueAt(0));
        } else {
            foreground = false;
            stopForeground(true);
        }
    }

    private void applyLocale() {
        Configuration config = getResources().getConfiguration();
        // Sets both the resources' locale and the JVM default, so later formatting in this process
        // uses the configured language too.
        config.locale = new Locale(DownloadManager.getInstance().getLanguage().lang);
        Locale.setDefault(config.locale);
        getResources().updateConfiguration(config, null);
    }
}

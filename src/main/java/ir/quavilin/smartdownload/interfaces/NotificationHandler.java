/*
 * Shows or cancels an Android notification under an integer id.
 */
package ir.quavilin.smartdownload.interfaces;

import android.app.Notification;

public interface NotificationHandler {
    void showNotification(Notification notification, int id);
    void cancelNotification(int id);
}

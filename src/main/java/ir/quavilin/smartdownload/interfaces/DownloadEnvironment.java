/*
 * Host-side hooks the download engine calls for notifications, destination files, request headers,
 * localized strings, network and pause checks, and error and state-change reports.
 */
package ir.quavilin.smartdownload.interfaces;

import android.support.v4.app.NotificationCompat;

import ir.quavilin.smartdownload.model.DownloadItem;
import ir.quavilin.smartdownload.model.DownloadPart;
import ir.quavilin.smartutil.Language;

import java.io.File;
import java.util.List;
import java.util.Map;

public interface DownloadEnvironment {
    /**
     * Takes a plain notification id rather than a DownloadItem, unlike the item-specific builders
     * below.
     */
    NotificationCompat.Builder getNotificationBuilder(int id);

    NotificationCompat.Builder getItemNotification(DownloadItem item);

    /**
     * Gives the destination file for one part of an item.
     */
    File getFile(DownloadItem item, DownloadPart part);

    Map<String, String> getHeaders();

    void onError(Exception e);

    NotificationCompat.Builder getCompletedNotification(DownloadItem item);

    Language getLanguage();

    String getString(int id);

    NotificationCompat.Builder getProgressNotification(DownloadItem item);

    File getCacheDir();

    List<String> getExcludedHosts();

    boolean isPaused(DownloadItem item);

    boolean isNetworkAvailable();

    boolean canResume(DownloadItem item);

    void onStateChanged(DownloadItem item);

    boolean shouldNotify(DownloadItem item);

}

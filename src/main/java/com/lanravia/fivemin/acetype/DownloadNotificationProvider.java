/*
 * Supplies the download library with its environment: notification builders for finished items,
 * request headers borrowed from ResponseHandler, the current language and the "videos" cache
 * folder. Both built notifications open FiveMinTargetActivity on the downloads target through
 * createPendingIntent and differ only in action string, text, icon and whether they can be
 * dismissed. Every method reads the shared context field except getCacheDir, which fetches a
 * context again. Several callbacks give fixed answers: every item may resume and notify, none is
 * paused, the network is reported unavailable, and getFile, getProgressNotification and
 * getExcludedHosts return null.
 */
package com.lanravia.fivemin.acetype;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.lanravia.clipo.R;
import com.lanravia.ace.core.AceApplication;
import com.lanravia.ace.core.util.LanguageManager;
import com.lanravia.fivemin.activity.FiveMinTargetActivity;
import com.lanravia.fivemin.util.DateFormatter;

import ir.quavilin.smartdownload.interfaces.DownloadEnvironment;
import ir.quavilin.smartdownload.model.DownloadItem;
import ir.quavilin.smartdownload.model.DownloadPart;
import ir.quavilin.smartutil.Language;
import ir.quavilin.smartutil.StorageUtils;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * Download environment built on the context from AceApplication.getContext(), which is read once when the
 * instance is created, so Ace must be initialised first.
 */
public class DownloadNotificationProvider implements DownloadEnvironment {

    private Context context = AceApplication.getContext();

    @Override
    public NotificationCompat.Builder getNotificationBuilder(int id) {
        return null;
    }

    @Override
    public void onError(Exception exception) {

    }

    @Override
    public String getString(int id) {
        // Joins two string resources with the argument between them as a plain number, so id 3
        // yields the downloading text, " 3 ", then the videos text; the argument is never used as
        // a resource id.
        return context.getString(R.string.dlm_notification_downloading) + " " + id + " " + context.getString(R.string.dlm_notification_downloadingVideos);
    }

    @Override
    public File getFile(DownloadItem downloadItem, DownloadPart part) {
        return null;
    }

    @Override
    public NotificationCompat.Builder getCompletedNotification(DownloadItem item) {
        // The channel id "def" is used for both notifications built here; on Android 8 and later a
        // notification is only shown if a channel with that id has been created.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "def");
        // A null item gives an empty title instead of a NullPointerException, and ongoing plus no
        // auto-cancel keeps this notification up until it is cancelled in code.
        builder
                .setContentText(context.getString(R.string.dlm_preparing))
                .setAutoCancel(false)
                .setSmallIcon(R.drawable.ic_notification)
                .setOngoing(true)
                .setContentIntent(createPendingIntent("Preparing"))
                .setContentTitle(item == null ? "" : item.getName());
        return builder;
    }

    @Override
    public NotificationCompat.Builder getItemNotification(DownloadItem downloadItem) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "def");
        // Unlike the one above, this notification disappears when tapped and can be swiped away;
        // downloadItem must not be null because getName is called without a check.
        builder
                .setContentText(context.getString(R.string.dlm_finished))
                .setAutoCancel(true)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setOngoing(false)
                .setContentIntent(createPendingIntent("DownloadFinished"))
                .setContentTitle(downloadItem.getName());
        return builder;
    }

    @Override
    public NotificationCompat.Builder getProgressNotification(DownloadItem downloadItem) {
        return null;
    }

    @Override
    public Map<String, String> getHeaders() {
        // Reuses the web service header map, so downloads send the same User-Agent, Access-Token
        // and Language values as API requests.
        return ResponseHandler.getInstance().getHeaders();
    }

    @Override
    public boolean canResume(DownloadItem downloadItem) {
        return true;
    }

    @Override
    public Language getLanguage() {
        return LanguageManager.getLanguage();
    }

    @Override
    public boolean isNetworkAvailable() {
        return false;
    }

    @Override
    public List<String> getExcludedHosts() {
        return null;
    }

    @Override
    public File getCacheDir() {
        // Builds the folder from a freshly fetched context and the "videos" name each time it is
        // asked.
        return StorageUtils.getFilesSubdir(AceApplication.getContext(), "videos");
    }

    @Override
    public void onStateChanged(DownloadItem downloadItem) {

    }

    private PendingIntent createPendingIntent(String from) {
        // Both notifications open the same downloads target; only the action set below tells the
        // two intents apart.
        Intent intent = FiveMinTargetActivity.newIntent(context, DateFormatter.getDownloadsTarget());
        intent.setAction(from);
        // Request code 0 is shared, but because the action is part of intent matching, the
        // "Preparing" and "DownloadFinished" intents get separate PendingIntents;
        // FLAG_UPDATE_CURRENT refreshes the extras of an existing one, and FLAG_IMMUTABLE is
        // required when targeting Android 12 and later.
        return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    @Override
    public boolean shouldNotify(DownloadItem downloadItem) {
        return true;
    }

    @Override
    public boolean isPaused(DownloadItem downloadItem) {
        return false;
    }
}

package com.lanravia.fivemin.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;

import com.android.volley.Cache;
import com.android.volley.VolleyError;
import com.android.volley.gson.GsonResponseError;
import com.lanravia.ace.core.AceApplication;
import com.lanravia.ace.core.model.AceType;
import com.lanravia.ace.core.model.Target;
import com.lanravia.ace.core.util.LanguageManager;
import com.lanravia.clipo.R;
import com.lanravia.nargeel.time.SmartClock;
import com.lanravia.nargeel.time.TimeAgo;

import ir.quavilin.smartutil.Language;
import ir.quavilin.smartutil.StorageUtils;
import ir.quavilin.smartutil.ui.UiUtils;
import ir.quavilin.smartwebservice.WebserviceRequest;

import java.util.Locale;

/**
 * Small helpers shared by screens and rows: dates and durations as text, error messages, download
 * ids, the downloads target and cache keys the server asks to drop.
 */
public class DateFormatter {

    /**
     * Time since a create date given in seconds, measured on the server's clock, in the app's
     * language ("3 hours ago").
     */
    public static String format(int createDate) {
        long time = createDate * 1000L;
        long now = SmartClock.getCurrentTime(AceApplication.getContext());
        if (LanguageManager.getLanguage() == Language.ENGLISH)
            return TimeAgo.relativeTimeEnglish(time, now);
        return TimeAgo.relativeTimePersian(time, now);
    }

    /**
     * A duration in seconds as "m:ss", or "h:mm:ss" from one hour on.
     */
    public static String formatDuration(long duration) {
        long hours = duration / 3600;
        long minutes = (duration % 3600) / 60;
        long seconds = duration % 60;
        if (hours > 0)
            return String.format(Locale.ENGLISH, "%d:%02d:%02d", hours, minutes, seconds);
        return String.format(Locale.ENGLISH, "%d:%02d", minutes, seconds);
    }

    /**
     * The message the server gave with the error, or null when it gave none.
     */
    public static String errorMessage(VolleyError error) {
        return GsonResponseError.getServerMessage(error);
    }

    public static String formatError(VolleyError error) {
        return errorMessage(error);
    }

    /**
     * A new download id, kept in the preferences so it is never given twice, even across runs.
     */
    public static synchronized int nextId() {
        SharedPreferences prefs = StorageUtils.getPrefs(AceApplication.getContext());
        int id = prefs.getInt("DOWNLOAD_ID", 0) + 1;
        prefs.edit().putInt("DOWNLOAD_ID", id).commit();
        return id;
    }

    public static int generateDownloadId() {
        return nextId();
    }

    /**
     * The downloads list (type 4:5). It reads the saved downloads, so its url only has to be set.
     */
    public static Target getDownloadsTarget() {
        Context context = AceApplication.getContext();
        return new Target(context.getString(R.string.downloads), "clipo://downloads", AceType.get("4:5"));
    }

    /**
     * Drops the given entries from the web service cache.
     */
    public static void removeKeys(String[] keys) {
        Cache cache = WebserviceRequest.getRequestQueue().getCache();
        for (String key : keys)
            cache.remove(key);
    }

    public static Drawable getDrawable(Context context, int drawableRes) {
        return UiUtils.getDrawable(context, drawableRes);
    }
}

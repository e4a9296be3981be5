/*
 * Estimates the current time from the last server time. setServerTime records that time together
 * with the elapsedRealtime reading at that moment, and currentTime adds the realtime that has
 * passed since. Both values are saved in SharedPreferences, but the ten-minute throttle stamp is
 * kept only in memory.
 */
package com.lanravia.nargeel.time;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;

public class SmartClock {

    private static SmartClock instance;

    /**
     * The first caller's context opens the preferences; contexts passed later are ignored.
     */
    public static SmartClock getInstance(Context context) {
        if (instance == null) {
            instance = new SmartClock(context);
        }
        return instance;
    }

    public static long getCurrentTime(Context context) {
        return getInstance(context).currentTime();
    }

    private SharedPreferences prefs;

    private long deviceTime;

    private long serverTime;

    private long lastSyncRealtime;

    private SmartClock(Context context) {
        prefs = context.getSharedPreferences("SMART_CLOCK", Context.MODE_PRIVATE);
        serverTime = prefs.getLong("SERVER_TIME", 0);
        deviceTime = prefs.getLong("DEVICE_TIME", 0);
    }

    /**
     * Zeroing the stamp first lets setServerTime(0) pass the throttle, which makes currentTime
     * fall back to the system clock.
     */
    public void reset() {
        lastSyncRealtime = 0;
        setServerTime(0);
        lastSyncRealtime = 0;
    }

    public void setServerTime(long time) {
        long realtime = SystemClock.elapsedRealtime();
        // updates within ten minutes of the last accepted one are ignored
        if (lastSyncRealtime != 0 && realtime <= lastSyncRealtime + 10 * 60 * 1000) {
            return;
        } else {
            serverTime = time;
            lastSyncRealtime = realtime;
            deviceTime = realtime;
            prefs.edit().putLong("SERVER_TIME", serverTime).putLong("DEVICE_TIME", deviceTime).apply();
        }
    }

    public long currentTime() {
        if (serverTime == 0) {
            return System.currentTimeMillis();
        }
        long platformRealtime = SystemClock.elapsedRealtime();
        // Example: serverTime 1,000,000, deviceTime 500 and realtime 2,500 give 1,002,000.
        long delta = platformRealtime - deviceTime;
        return serverTime + delta;
    }

}

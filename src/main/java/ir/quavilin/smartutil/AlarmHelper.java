/*
 * Schedules a repeating wakeup broadcast again only when none is pending or the app's version code
 * has risen. shouldSchedule first checks for an existing PendingIntent, and only if one exists
 * compares the version stored under preferenceKey with the current one. scheduleRepeatingAlarm
 * then sets the alarm on the elapsed-realtime clock, enables the broadcast's component and stores
 * the current version code. All PendingIntents here use request code 0 and FLAG_IMMUTABLE.
 */
package ir.quavilin.smartutil;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.SystemClock;

public class AlarmHelper {
	public static boolean hasPendingBroadcast(Context context,
			Intent broadcast) {
		// FLAG_NO_CREATE makes the lookup return null instead of creating a PendingIntent, so this
		// tests for an existing one without side effects.
		return getBroadcast(context, broadcast) != null;
	}

	public static PendingIntent getBroadcast(Context context,
			Intent intent) {
		return getBroadcastWithFlags(context, intent, PendingIntent.FLAG_NO_CREATE);
	}

	public static PendingIntent getBroadcastWithFlags(Context context,
													   Intent intent, int flag) {
		// The request code is always 0, so broadcasts whose intents compare equal under
		// Intent.filterEquals map to the same PendingIntent.
		return PendingIntent.getBroadcast(context, 0, intent, flag | PendingIntent.FLAG_IMMUTABLE);

	}

	public static void enableComponent(Context context, Intent broadcast) {
		PackageManager pm = context.getPackageManager();
		// The broadcast must name an explicit component; that receiver is enabled without killing
		// the running app.
		ComponentName c = broadcast.getComponent();
		pm.setComponentEnabledSetting(c, PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
				PackageManager.DONT_KILL_APP);
	}
	
	/**
	 * interval is in milliseconds: the first alarm comes one interval from now, then one every
	 * interval. An int caps it near 24.8 days.
	 */
	public static void scheduleRepeatingAlarm(Context context, Intent broadcast,
			String preferenceKey, int interval) {
		if (!AlarmHelper.shouldSchedule(context, broadcast, preferenceKey))
			return;

		AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// FLAG_UPDATE_CURRENT replaces the extras of an existing matching PendingIntent with this
		// intent's extras.
		PendingIntent pendingBroadcast = AlarmHelper.getBroadcastWithFlags(
				context, broadcast, PendingIntent.FLAG_UPDATE_CURRENT);

		// The elapsed-realtime clock counts time since boot, including sleep, and the WAKEUP type
		// wakes the device. The first delivery is one interval from now.
		alarms.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
				SystemClock.elapsedRealtime() + interval, interval, pendingBroadcast);
		AlarmHelper.enableComponent(context, broadcast);
		// commit writes to disk before returning.
		StorageUtils.getEditor(context).putInt(preferenceKey,
				AppInfo.from(context).getVersionCode()).commit();
	}

	/**
	 * A missing preference defaults to the current version, so it yields false. Only a stored
	 * version lower than the installed one yields true, and the newer version is saved at once.
	 */
	private static boolean checkAndUpdateVersion(Context context,
			String preferenceKey) {
		int currentVersion = AppInfo.from(context).getVersionCode();
		SharedPreferences prefs = StorageUtils.getPrefs(context);
		int previousVersion = prefs.getInt(preferenceKey, currentVersion);

		boolean shouldSchedule = currentVersion > previousVersion;
		if (shouldSchedule) {
			StorageUtils.getEditor(context).putInt(preferenceKey,
					currentVersion).commit();
		}
		return shouldSchedule;
	}

	public static boolean shouldSchedule(Context context,
			Intent broadcast, String preferenceKey) {
		// Short-circuits: the version check, which may write the preference, runs only when a
		// matching broadcast is already pending.
		return !AlarmHelper.hasPendingBroadcast(context, broadcast)
				|| AlarmHelper.checkAndUpdateVersion(context,
						preferenceKey);
	}
}

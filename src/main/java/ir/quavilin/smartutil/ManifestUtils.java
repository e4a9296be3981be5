package ir.quavilin.smartutil;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Reads &lt;meta-data&gt; values from the manifest.
 */
public class ManifestUtils {

    /**
     * Looks in the activity's entry first when the context is an activity, then in the
     * application's.
     *
     * @return the value, or null when neither entry has the key
     */
    public static String getMetaData(Context context, String key) {
        PackageManager pm = context.getPackageManager();
        try {
            if (context instanceof Activity) {
                Bundle activityData = pm.getActivityInfo(((Activity) context).getComponentName(),
                        PackageManager.GET_META_DATA).metaData;
                if (activityData != null && activityData.containsKey(key))
                    return activityData.getString(key);
            }
            Bundle appData = pm.getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            return appData == null ? null : appData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}

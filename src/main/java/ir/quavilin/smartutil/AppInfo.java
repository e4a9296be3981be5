/*
 * Caches the running app's package name, version name and version code in a lazily created
 * process-wide singleton. from(Context) takes the application context and passes it to
 * getInstance. The first call reads PackageInfo once; later calls return that same object,
 * whatever Application they pass.
 */
package ir.quavilin.smartutil;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Just a simple information object for apps.
 */
public class AppInfo {
    /**
     * App package name
     */
    private String packageName;
    private int versionCode;
    private String versionName;
    private Application application;
    private static AppInfo instance;

    private AppInfo(Application application) {
        this.application = application;
        this.packageName = application.getPackageName();
        PackageInfo packageInfo = getPackageInfo(application);
        this.versionName = packageInfo.versionName;
        this.versionCode = packageInfo.versionCode;

    }

    public static AppInfo getInstance(Application application) {
        // Only the Application passed on the first call is used; later arguments are ignored.
        if (instance == null) {
            instance = new AppInfo(application);
        }
        return instance;
    }

    public static AppInfo from(Context context) {
        // The cast requires getApplicationContext to return an Application instance.
        return getInstance((Application) context.getApplicationContext());
    }

    public String getVersionName() {
        return versionName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    private PackageInfo getPackageInfo(Context context) {
        PackageInfo pInfo;
        try {
            pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("getting packageInfo of self shouldn't throw PackageNotFoundException");
        }
        return pInfo;
    }

}

package ir.quavilin.smartdownload.util;

import android.content.Context;
import android.net.ConnectivityManager;

/**
 * How many items may download at the same time: two on an unmetered network such as Wi-Fi, one
 * on a metered one.
 */
public class ConcurrencyLimit {

    public static int getLimit(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null && !cm.isActiveNetworkMetered())
            return 2;
        return 1;
    }
}

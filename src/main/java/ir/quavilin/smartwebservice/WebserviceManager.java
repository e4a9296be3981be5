package ir.quavilin.smartwebservice;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.android.volley.toolbox.HttpStack;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

public class WebserviceManager {

    private static WebserviceListener listener;
    private static Context context;

    /**
     * Init webservice module. Must call this in the appliation class onCreate()
     * @param cacheDir Used for request cache!
     * @param webserviceListener The listener to provide the optional methods and getting status of request.
     */
    public static void init(Context context, File cacheDir, WebserviceListener webserviceListener) {
        init(context, cacheDir, new HurlStack(), webserviceListener);
    }

    /**
     * Init webservice module. Must call this in the appliation class onCreate() WARN: secondary call of this method will not have any effect.
     *
     * @param cacheDir         Used for request cache!
     * @param hurlStack        default is <code>new HurlStack()</code>
     * @param listener The listener to provide the optional methods and getting status of request.
     */
    public static void init(Context mContext, File cacheDir, HttpStack hurlStack, WebserviceListener listener) {
        // Only the first call with a non-null listener is applied. The queue is also created once,
        // in WebserviceRequest.init.
        if (WebserviceManager.listener != null) return;

        WebserviceManager.listener = listener;
        // Kept statically for isNetworkAvailable, which cannot work before init.
        context = mContext;
        WebserviceRequest.init(cacheDir, hurlStack);
    }

    /**
     * Checks if network connection is available or not
     */
    public static boolean isNetworkAvailable() {
        // A null active network counts as offline; a network that is still connecting counts as
        // available.
        NetworkInfo networkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }

    /**
     * Throws until init has run with a non-null listener.
     */
    public static WebserviceListener getListener() {
        if (listener == null)
            throw new RuntimeException("the webservice listener is not set, call setWebserviceListener() in application onCreate()");
        return listener;
    }

}

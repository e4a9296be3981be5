// Stand-in for the Charkhoneh (Jhoobin) store SDK (net.jhoobin.jhub), which no registry serves.
// Keeps the application context and the app credentials the SDK is initialised with.
package net.jhoobin.jhub;

import android.content.Context;

public class CharkhoneSdkApp {

    private static Context context;
    private static String[] credentials;

    private CharkhoneSdkApp() {
    }

    /**
     * credentials holds the app id and the app secret, in that order.
     */
    public static void initSdk(Context context, String[] credentials) {
        CharkhoneSdkApp.context = context.getApplicationContext();
        CharkhoneSdkApp.credentials = credentials == null ? null : credentials.clone();
    }

    public static Context getContext() {
        return context;
    }

    public static String[] getCredentials() {
        return credentials == null ? null : credentials.clone();
    }
}

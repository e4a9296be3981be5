// Stand-in for the Charkhoneh (Jhoobin) store SDK (net.jhoobin.jhub), which no registry serves.
// Initialising it does nothing here: the store's own app, which would use the credentials, isn't on the machine.
package net.jhoobin.jhub;

import android.content.Context;

public class CharkhoneSdkApp {

    private CharkhoneSdkApp() {
    }

    /**
     * credentials holds the app id and the app secret, in that order.
     */
    public static void initSdk(Context context, String[] credentials) {
    }
}

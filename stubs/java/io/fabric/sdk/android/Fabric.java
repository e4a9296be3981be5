// Stand-in for the Fabric SDK (io.fabric.sdk.android:fabric), which no registry reachable here
// serves. It holds only what the app calls: Fabric.with(Context, Kit...). Nothing is reported.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    private static Fabric singleton;

    private final Context context;
    private final Kit[] kits;

    private Fabric(Context context, Kit[] kits) {
        this.context = context;
        this.kits = kits;
    }

    /**
     * Starts Fabric with the given kits on the first call; later calls return the same instance.
     */
    public static synchronized Fabric with(Context context, Kit... kits) {
        if (singleton == null)
            singleton = new Fabric(context.getApplicationContext(), kits);
        return singleton;
    }
}

/*
 * A bound service that hands every client the same static PatchServiceImpl binder, so all bindings
 * in this process share one instance.
 */
package ir.quavilin.iranapps.patchmaker;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PatchService extends Service {

    public static final PatchServiceImpl binder = new PatchServiceImpl();

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}

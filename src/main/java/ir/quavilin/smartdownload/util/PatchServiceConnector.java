/*
 * Binds to PatchService and hands the binder, wrapped as PatchServiceApi, to DownloadManager once
 * connected. After a disconnect it binds again through ConnectThrottle. The first connect and the
 * first retry always pass; later attempts pass only after more than five minutes since the
 * recorded time.
 */
package ir.quavilin.smartdownload.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;

import ir.quavilin.iranapps.patchmaker.PatchService;
import ir.quavilin.iranapps.patchmaker.PatchServiceApi;
import ir.quavilin.smartdownload.DownloadManager;
import ir.quavilin.smartutil.Logger;
import ir.quavilin.smartutil.MiscUtils;

public class PatchServiceConnector implements ServiceConnection {

    private static final Logger LOG = new Logger("PatchConnector");
    private Context context;
    private ConnectThrottle throttle;

    public PatchServiceConnector(Context context) {
        this.context = context;
        this.throttle = new ConnectThrottle();
    }

    public void connect() {
        if (throttle.shouldConnect()) {
            if (DownloadManager.debug) LOG.verbose("connect requested.");
            // BIND_IMPORTANT exists from API 14 on, so older devices bind with BIND_AUTO_CREATE
            // alone.
            int mode = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH ? Context.BIND_AUTO_CREATE | Context.BIND_IMPORTANT : Context.BIND_AUTO_CREATE;
            context.bindService(new Intent(context, PatchService.class), this, mode);
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        if (DownloadManager.debug) LOG.verbose("connected");
        DownloadManager.getInstance().setPatchMaker(PatchServiceApi.Stub.asInterface(service));
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        if (DownloadManager.debug) LOG.verbose("disconnected");
        // Reconnecting goes through the throttle, so repeated disconnects do not each cause a
        // bind.
        connect();
    }

    private class ConnectThrottle {

        private boolean firstConnect = true;
        private boolean retried;
        private long lastConnectTime;

        /**
         * Example: a connect at 0 ms passes and is recorded; a retry at 1 minute passes without
         * updating the time. A retry at 4 minutes is refused (240000 ms is not over 300000), and
         * one at 6 minutes passes and becomes the new reference.
         */
        public boolean shouldConnect() {
            if (firstConnect) {
                if (DownloadManager.debug) LOG.verbose("connecting; first connect");
                firstConnect = false;
                lastConnectTime = System.currentTimeMillis();
                return true;
            }

            if (retried) {
                if (MiscUtils.elapsedSince(lastConnectTime) > 5 * 60 * 1000) {
                    if (DownloadManager.debug) LOG.verbose("connecting; " + MiscUtils.elapsedSince(lastConnectTime) + "ms from last connect");
                    lastConnectTime = System.currentTimeMillis();
                    return true;
                } else {
                    if (DownloadManager.debug) LOG.verbose("not connecting; " + MiscUtils.elapsedSince(lastConnectTime) + "ms from last connect");
                    return false;
                }
            }

            if (DownloadManager.debug) LOG.verbose("connecting; first retry");
            retried = true;
            return true;
        }
    }
}

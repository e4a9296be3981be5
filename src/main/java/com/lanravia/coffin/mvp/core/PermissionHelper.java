/*
 * Checks and requests one runtime permission at a time through the Dexter library, reporting the
 * outcome as lists of granted and denied names. Each result carries exactly one name, in the
 * granted or the denied list, with an empty list on the other side.
 */
package com.lanravia.coffin.mvp.core;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.single.BasePermissionListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PermissionHelper {

    /**
     * Below API 23 permissions are granted at install, so this returns false there without
     * checking.
     */
    public boolean isPermissionNeeded(Activity activity, String permissionName) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                android.support.v4.content.ContextCompat.checkSelfPermission(activity, permissionName) ==
                        PackageManager.PERMISSION_DENIED;

    }

    public void requestPermission(Activity activity, String permissionName, PermissionCallback callback) {
        // onSameThread makes Dexter call the listener on the thread that called requestPermission
        // instead of the main thread.
        Dexter.withActivity(activity)
                .withPermission(permissionName)
                .withListener(this.new PermissionListener(callback))
                .onSameThread()
                .check();
    }

    public interface PermissionCallback {
        void onPermissionResult(List<String> grantedPermissions, List<String> deniedPermissions);
    }

    /**
     * Each request gets its own listener bound to the callback passed with it.
     */
    private class PermissionListener extends BasePermissionListener {
        private final PermissionCallback callback;

        PermissionListener(PermissionCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onPermissionGranted(PermissionGrantedResponse response) {
            List<String> grantedPermissions = new ArrayList<>();
            grantedPermissions.add(response.getPermissionName());
            // The empty list comes from Collections.emptyList and is immutable, so callbacks must
            // not add to it.
            callback.onPermissionResult(grantedPermissions, Collections.<String>emptyList());
        }

        @Override
        public void onPermissionDenied(PermissionDeniedResponse response) {
            List<String> deniedPermissions = new ArrayList<>();
            deniedPermissions.add(response.getPermissionName());
            callback.onPermissionResult(Collections.<String>emptyList(), deniedPermissions);
        }
    }
}

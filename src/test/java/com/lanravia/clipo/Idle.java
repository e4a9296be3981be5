package com.lanravia.clipo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Looper;

import com.lanravia.fivemin.model.DeviceInfo;
import com.lanravia.fivemin.util.AccessTokenManager;

import ir.quavilin.smartwebservice.WebserviceRequest;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Set;
import java.util.function.BooleanSupplier;

/**
 * Runs the main looper until a condition holds: answers from the servers' stand-in arrive on the request threads and
 * reach the app through the main looper.
 */
public final class Idle {

    private Idle() {
    }

    public static void until(BooleanSupplier condition) {
        until(Duration.ZERO, condition);
    }

    /** As until, with the app's clock moving on by this step each round, for what the app does after a delay. */
    public static void until(Duration step, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(step);
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until the device is registered (the app has its access token) and no registration is on its way. */
    public static void untilRegistered() {
        until(() -> AccessTokenManager.getCurrentToken() != null
                && !ReflectionHelpers.<Boolean>getField(DeviceInfo.DeviceRegistrar.getInstance(), "registered"));
    }

    /**
     * Waits until the web service has no request on its way: an answer that came after a test would reach the next
     * test's start, before its application is there.
     */
    public static void untilAnswered() {
        until(() -> ReflectionHelpers.<Set<?>>getField(WebserviceRequest.getRequestQueue(), "mCurrentRequests").isEmpty());
    }

    /** Waits until no dialog stands over the screen, as a loading dialog does: a user can't touch what lies under it. */
    public static void untilNoDialog(Activity screen) {
        until(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d.isShowing() && owner(d.getContext()) == screen));
    }

    private static Context owner(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity))
            context = ((ContextWrapper) context).getBaseContext();
        return context;
    }
}

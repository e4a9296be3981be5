package com.lanravia.clipo.coffinpay;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.lanravia.ace.core.model.Target;
import com.lanravia.clipo.Idle;
import com.lanravia.clipo.R;
import com.lanravia.clipo.Stub;
import com.lanravia.coffin.mvp.core.CoffinActivity;
import com.lanravia.fivemin.activity.MainActivity;
import com.lanravia.fivemin.operation.login.LoginActivity;
import com.lanravia.fivemin.operation.subscription.SubscribeDialog;
import com.lanravia.fivemin.util.AccessTokenManager;

import java.net.URLEncoder;
import java.time.Duration;
import java.nio.charset.StandardCharsets;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * One Coffin session started by the app (the subscribe dialog or the login screen), with the check answer offering
 * the named flow as its default; and the outside part (payment app, store, sign-in) that the flow hands over to.
 */
final class Pay {

    static final String NUMBER = "9121230000";
    static final String MSISDN = "98" + NUMBER;

    final Activity host;
    final ShadowActivity.IntentForResult request;
    final CoffinActivity coffin;

    private Pay(Activity host) {
        this.host = host;
        request = shadowOf(host).getNextStartedActivityForResult();
        assertNotNull("the host started no Coffin session", request);
        coffin = Robolectric.buildActivity(CoffinActivity.class, request.intent).setup().get();
    }

    /** The subscribe dialog for the user's number, going on by itself (auto_next), as a premium target opens it. */
    static Pay subscribe(String flow) {
        guest(flow);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Target target = new Target("https://ws2.media.example/v2/coffin/subscribe", null);
        target.addParam("user_id", NUMBER);
        target.addParam("auto_next", "1");
        SubscribeDialog.show(main.getSupportFragmentManager(), target);
        Idle.until(() -> main.getSupportFragmentManager().findFragmentByTag("SubscribeDialog") != null);
        Fragment dialog = main.getSupportFragmentManager().findFragmentByTag("SubscribeDialog");
        dialog.getView().findViewById(R.id.btn_subscribe).performClick();
        return new Pay(main);
    }

    /** The login screen; the user types the number and goes on. */
    static Pay login(String flow) {
        Application app = guest(flow);
        Pay pay = new Pay(Robolectric.buildActivity(LoginActivity.class, LoginActivity.newIntent(app)).setup().get());
        Idle.until(() -> pay.screen("GetUserIdFragment") != null && pay.screen("GetUserIdFragment").getView() != null);
        Idle.untilNoDialog(pay.coffin);
        View screen = pay.screen("GetUserIdFragment").getView();
        ((TextView) screen.findViewById(R.id.input)).setText(NUMBER);
        screen.findViewById(R.id.next).performClick();
        return pay;
    }

    private static Application guest(String flow) {
        Stub.control("prefer?title=" + URLEncoder.encode(flow, StandardCharsets.UTF_8));
        Idle.until(() -> AccessTokenManager.getInstance().getToken() != null);
        return RuntimeEnvironment.getApplication();
    }

    /** Puts the stand-in back as the data file has it: no preferred flow, no money taken. */
    static void reset() {
        Stub.control("prefer");
        Stub.control("paid?on=0");
    }

    /**
     * Robolectric connects a bound service only to a binder it is handed: here the service the manifest declares for
     * that action (a stand-in), created as Android would create it.
     */
    static void bindTo(Class<? extends Service> service) {
        bindTo(Robolectric.buildService(service).create().get().onBind(new Intent()));
    }

    static void bindTo(IBinder binder) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, "bound"), binder);
    }

    Fragment screen(String tag) {
        return coffin.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** Waits until the flow starts its outside part (an activity for a result) and takes that request. */
    ShadowActivity.IntentForResult awaitOutside() {
        Idle.until(() -> shadowOf(coffin).peekNextStartedActivityForResult() != null);
        return shadowOf(coffin).getNextStartedActivityForResult();
    }

    /** Runs the outside activity as Android would and hands its result back to the flow. */
    Activity runOutside(ShadowActivity.IntentForResult out) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(out.intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity outside = Robolectric.buildActivity(type, out.intent).setup().get();
        // The clock moves on too, for answers an outside part gives after a while.
        Idle.until(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return outside.isFinishing();
        });
        answer(out, shadowOf(outside).getResultCode(), shadowOf(outside).getResultIntent());
        return outside;
    }

    void answer(ShadowActivity.IntentForResult out, int resultCode, Intent data) {
        shadowOf(coffin).receiveResult(out.intent, resultCode, data);
    }

    /** Waits until the flow's screen offers its button again (an error, with retry or back) and gives its message. */
    String awaitMessage(String tag) {
        Idle.until(() -> screen(tag) != null && screen(tag).getView() != null
                && screen(tag).getView().findViewById(R.id.next).getVisibility() == View.VISIBLE);
        return ((TextView) screen(tag).getView().findViewById(R.id.description)).getText().toString();
    }

    void click(String tag, int id) {
        screen(tag).getView().findViewById(id).performClick();
    }

    void awaitEnd() {
        Idle.until(coffin::isFinishing);
    }

    int resultCode() {
        return shadowOf(coffin).getResultCode();
    }

    String appResponse() {
        Intent data = shadowOf(coffin).getResultIntent();
        return data == null ? null : data.getStringExtra("ExtraAppResponse");
    }

    /** Hands Coffin's result back to the host, as Android does when CoffinActivity ends. */
    void returnToHost() {
        shadowOf(host).receiveResult(request.intent, resultCode(), shadowOf(coffin).getResultIntent());
        Idle.until(() -> true);
    }
}

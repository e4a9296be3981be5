package com.lanravia.clipo.coffin;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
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

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * One Coffin session as a host starts it: the host activity, the request it started CoffinActivity with, and
 * CoffinActivity itself; and the outside part (payment app, store, sign-in) that a flow hands over to.
 */
final class Run {

    /** The number the payment flows' tests pay from. */
    static final String NUMBER = "9121230000";
    static final String MSISDN = "98" + NUMBER;

    final Activity host;
    final ShadowActivity.IntentForResult request;
    final ActivityController<CoffinActivity> controller;
    CoffinActivity coffin;

    private Run(Activity host) {
        this.host = host;
        this.request = shadowOf(host).getNextStartedActivityForResult();
        assertNotNull("the host started no Coffin session", request);
        this.controller = Robolectric.buildActivity(CoffinActivity.class, request.intent).setup();
        this.coffin = controller.get();
    }

    /** The login screen, opened by a guest whose device is registered; it starts Coffin at once. */
    static Run login() {
        Application app = guestWithSmsPermission();
        return new Run(Robolectric.buildActivity(LoginActivity.class, LoginActivity.newIntent(app)).setup().get());
    }

    /** The subscribe dialog for a number the host already knows, which goes on by itself (auto_next). */
    static Run subscribe(String number) {
        guestWithSmsPermission();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Target target = new Target("https://ws2.media.example/v2/coffin/subscribe", null);
        target.addParam("user_id", number);
        target.addParam("auto_next", "1");
        SubscribeDialog.show(main.getSupportFragmentManager(), target);
        Idle.until(() -> main.getSupportFragmentManager().findFragmentByTag("SubscribeDialog") != null);
        Fragment dialog = main.getSupportFragmentManager().findFragmentByTag("SubscribeDialog");
        dialog.getView().findViewById(R.id.btn_subscribe).performClick();
        return new Run(main);
    }

    /** The subscribe dialog for the payment tests' number, with the check offering the named flow as its default. */
    static Run subscribeBy(String flow) {
        prefer(flow);
        return subscribe(NUMBER);
    }

    /** The login screen, with the check offering the named flow as its default; the user types the number and goes on. */
    static Run loginBy(String flow) {
        prefer(flow);
        Run run = login();
        run.submitUserId(NUMBER);
        return run;
    }

    private static void prefer(String flow) {
        Stub.control("prefer?title=" + URLEncoder.encode(flow, StandardCharsets.UTF_8));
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

    private static Application guestWithSmsPermission() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECEIVE_SMS);
        Idle.untilRegistered();
        return app;
    }

    /** A configuration change (the screen turned): CoffinActivity is made anew from its saved state. */
    void recreate() {
        controller.recreate();
        coffin = controller.get();
    }

    /** Types the user id on the first screen and presses its button. */
    void submitUserId(String text) {
        awaitScreen("GetUserIdFragment");
        type("GetUserIdFragment", R.id.input, text);
        click("GetUserIdFragment", R.id.next);
    }

    Fragment screen(String tag) {
        return coffin.getSupportFragmentManager().findFragmentByTag(tag);
    }

    void awaitScreen(String tag) {
        Idle.until(() -> screen(tag) != null && screen(tag).getView() != null);
    }

    <V extends View> V view(String tag, int id) {
        return screen(tag).getView().findViewById(id);
    }

    void type(String tag, int id, String text) {
        Idle.untilNoDialog(coffin);
        ((TextView) view(tag, id)).setText(text);
    }

    void click(String tag, int id) {
        view(tag, id).performClick();
    }

    /** Waits for the text message the stand-in sends to this number after the given one, and delivers it. */
    String awaitAndDeliverSms(String number, String before) {
        Idle.until(() -> !StandIn.lastSms(number).isEmpty() && !StandIn.lastSms(number).equals(before));
        String text = StandIn.lastSms(number);
        Sms.deliver(coffin, StandIn.SENDER, text);
        return text;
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
        Idle.until(Duration.ofMillis(100), outside::isFinishing);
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

    void awaitEnd() {
        Idle.until(() -> coffin.isFinishing());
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

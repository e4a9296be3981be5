package com.lanravia.clipo.coffin;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.lanravia.ace.core.model.Target;
import com.lanravia.clipo.Idle;
import com.lanravia.clipo.R;
import com.lanravia.coffin.mvp.core.CoffinActivity;
import com.lanravia.fivemin.activity.MainActivity;
import com.lanravia.fivemin.operation.login.LoginActivity;
import com.lanravia.fivemin.operation.subscription.SubscribeDialog;
import com.lanravia.fivemin.util.AccessTokenManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * One Coffin session as a host starts it: the host activity, the request it started CoffinActivity with, and
 * CoffinActivity itself.
 */
final class Run {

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

    private static Application guestWithSmsPermission() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECEIVE_SMS);
        Idle.until(() -> AccessTokenManager.getInstance().getToken() != null);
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

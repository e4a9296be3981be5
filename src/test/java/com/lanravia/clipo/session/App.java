package com.lanravia.clipo.session;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.lanravia.clipo.Idle;
import com.lanravia.clipo.R;
import com.lanravia.clipo.Stub;
import com.lanravia.clipo.Ui;
import com.lanravia.coffin.mvp.core.CoffinActivity;
import com.lanravia.fivemin.activity.MainActivity;
import com.lanravia.fivemin.operation.login.LoginActivity;
import com.lanravia.fivemin.operation.request.RequestEvent;
import com.lanravia.fivemin.operation.request.RequestParam;
import com.lanravia.fivemin.operation.request.ServiceOperation;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * The app as a user meets it: each screen started from the intent the previous one started, the login through Coffin
 * with a code read from the stand-in's text messages, and every screen closed after the test.
 */
final class App {

    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
    private final List<Object> listeners = new ArrayList<>();

    /** The launcher screen, loaded. The user allowed text messages, so Coffin reads codes without asking. */
    MainActivity home() {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECEIVE_SMS);
        MainActivity main = start(MainActivity.class,
                context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
        await(main, text("New videos"));
        return main;
    }

    <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        screens.add(controller);
        return controller.get();
    }

    /** The screen the app asked for last, started as Android starts it. */
    Activity next(Activity from) {
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was started", started);
        try {
            return start(Class.forName(started.intent.getComponent().getClassName()).asSubclass(Activity.class),
                    started.intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Logs in with a number on the open login screen: Coffin's number screen, then the code sent to it. */
    String logIn(LoginActivity login, String number) {
        CoffinActivity coffin = enterNumber(login, number);
        await(coffin, id(R.id.resend));
        String[] sms = new String[1];
        Idle.until(() -> !(sms[0] = Stub.control("sms?to=0" + number)).isEmpty());
        Idle.untilNoDialog(coffin);
        type(find(coffin, id(R.id.input)), sms[0].replaceAll("\\D", ""));
        find(coffin, id(R.id.next)).performClick();
        return returnTo(login, coffin).getStringExtra("ExtraAppResponse");
    }

    /** Signs in on the open login screen through the number's sign-in flow of this title, as its provider answers here. */
    void signIn(LoginActivity login, String number, String flow) {
        Stub.control("prefer?title=" + flow);
        try {
            CoffinActivity coffin = enterNumber(login, number);
            Idle.until(() -> shadowOf(coffin).peekNextStartedActivityForResult() != null);
            Activity provider = next(coffin);
            Idle.until(Duration.ofMillis(100), provider::isFinishing);
            shadowOf(coffin).receiveResult(provider.getIntent(), shadowOf(provider).getResultCode(),
                    shadowOf(provider).getResultIntent());
            returnTo(login, coffin);
        } finally {
            Stub.control("prefer");
        }
    }

    /** Types the number on Coffin's number screen, which the open login screen started, and goes on. */
    private CoffinActivity enterNumber(LoginActivity login, String number) {
        CoffinActivity coffin = (CoffinActivity) next(login);
        await(coffin, id(R.id.input));
        Idle.untilNoDialog(coffin);
        type(find(coffin, id(R.id.input)), number);
        await(coffin, id(R.id.next)).performClick();
        return coffin;
    }

    /** Backs out of Coffin's number screen on the open login screen. */
    void cancelLogIn(LoginActivity login) {
        CoffinActivity coffin = (CoffinActivity) next(login);
        await(coffin, id(R.id.input));
        Idle.until(() -> {
            coffin.onBackPressed();
            return coffin.isFinishing();
        });
        returnTo(login, coffin);
    }

    /** Hands Coffin's result to the login screen, with the request code it was started with, as Android does. */
    private Intent returnTo(LoginActivity login, CoffinActivity coffin) {
        Idle.until(coffin::isFinishing);
        shadowOf(login).receiveResult(coffin.getIntent(), shadowOf(coffin).getResultCode(), shadowOf(coffin).getResultIntent());
        return shadowOf(coffin).getResultIntent();
    }

    /** Logs in from the drawer's login row and opens the profile from the drawer's card, as a user does. */
    Activity profile(String number) {
        MainActivity main = home();
        drawer(main);
        tap(await(main, id(R.id.tv_btnLogin)));
        logIn((LoginActivity) next(main), number);
        tap(await(main, text("98" + number)));
        return next(main);
    }

    /** The toolbar menu a screen offers once it knows what to offer. */
    static android.view.Menu menu(Activity activity) {
        return ((android.support.v7.widget.ActionMenuView) await(activity,
                v -> v instanceof android.support.v7.widget.ActionMenuView
                        && ((android.support.v7.widget.ActionMenuView) v).getMenu().size() > 0)).getMenu();
    }

    /** Taps a tab of the home screen; the pager scrolls to it frame by frame. */
    void tab(MainActivity main, String title) {
        TabLayout tabs = (TabLayout) find(main, v -> v instanceof TabLayout);
        for (int i = 0; i < tabs.getTabCount(); i++)
            if (title.contentEquals(tabs.getTabAt(i).getText()))
                tabs.getTabAt(i).select();
        frames(main);
    }

    /** Opens the drawer with the toolbar's button, unless it is open already (the drawer tutorial). */
    static void drawer(MainActivity main) {
        frames(main);
        if (!main.isDrawerOpen())
            tap(await(main, id(R.id.iv_indicator)));
        frames(main);
    }

    /** A second of frames, so animations and smooth scrolls end. */
    static void frames(Activity activity) {
        View root = activity.getWindow().getDecorView();
        Bitmap frame = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            root.draw(new Canvas(frame));
        }
    }

    /** Presses a button of the material dialog shown with this tag. */
    static void press(Activity activity, String tag, DialogAction button) {
        Idle.until(() -> dialog(activity, tag) != null);
        ((MaterialDialog) dialog(activity, tag).getDialog()).getActionButton(button).performClick();
        Idle.until(() -> true);
    }

    /** Waits for the dialog shown with this tag to say this text. */
    static void says(Activity activity, String tag, String text) {
        Idle.until(() -> dialog(activity, tag) != null
                && find(dialog(activity, tag).getDialog().getWindow().getDecorView(), text(text)) != null);
    }

    static DialogFragment dialog(Activity activity, String tag) {
        DialogFragment d = (DialogFragment) ((android.support.v4.app.FragmentActivity) activity)
                .getSupportFragmentManager().findFragmentByTag(tag);
        return d != null && d.getDialog() != null && d.getDialog().isShowing() ? d : null;
    }

    /** Waits, with the clock running, for a shown view. */
    static View await(Activity activity, Predicate<View> which) {
        Idle.until(Duration.ofMillis(20), () -> find(activity, which) != null);
        return find(activity, which);
    }

    static View find(Activity activity, Predicate<View> which) {
        return find(activity.getWindow().getDecorView(), which);
    }

    static View find(View view, Predicate<View> which) {
        return Ui.find(view, which.and(View::isShown));
    }

    static Predicate<View> id(int id) {
        return v -> v.getId() == id;
    }

    static Predicate<View> text(String text) {
        return v -> v instanceof TextView && text.contentEquals(((TextView) v).getText());
    }

    /** Taps the view, or the nearest parent that takes taps. */
    static void tap(View view) {
        while (!view.hasOnClickListeners())
            view = (View) view.getParent();
        view.performClick();
        Idle.until(() -> true);
    }

    static void type(View input, String text) {
        ((TextView) input).setText(text);
    }

    /** Runs an operation the way a like, a comment or a server-described action ("19:1") runs: the app's ServiceOperation. */
    Ends operation(String url) {
        Ends ends = new Ends(url);
        de.greenrobot.event.EventBus.getDefault().register(ends);
        listeners.add(ends);
        new ServiceOperation(new RequestParam(url)).execute();
        return ends;
    }

    /** How an operation ended: its RequestEvent (EventBus 2 calls only public methods of public classes). */
    public static class Ends {
        private final String key;
        RequestEvent event;

        Ends(String key) {
            this.key = key;
        }

        public void onEvent(RequestEvent event) {
            if (event.getSubscriber().equals(key))
                this.event = event;
        }
    }

    /** Closes every screen, last first, so nothing of this test stays subscribed to the app's buses. */
    void close() {
        for (Object listener : listeners)
            de.greenrobot.event.EventBus.getDefault().unregister(listener);
        Collections.reverse(screens);
        for (ActivityController<? extends Activity> screen : screens) {
            try {
                screen.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // a screen that finished itself is already gone
            }
        }
        Idle.until(() -> true);
    }
}

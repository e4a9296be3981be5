package com.lanravia.clipo.purchase;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.lanravia.ace.core.model.Document;
import com.lanravia.ace.core.model.Item;
import com.lanravia.clipo.Idle;
import com.lanravia.clipo.Ui;
import com.lanravia.fivemin.activity.MainActivity;

import ir.quavilin.smartlist.adapter.ItemAdapter;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * What a user sees and touches on the screens: rows by the id of the item they show, the screen a tap starts, the
 * dialog in front and an open popup menu.
 */
final class Screen {

    private Screen() {
    }

    /** The screens a test opened; the app's buses are static, so what a screen registered must go with it. */
    private static final Deque<ActivityController<?>> OPEN = new ArrayDeque<>();

    static MainActivity home() {
        return open(Robolectric.buildActivity(MainActivity.class));
    }

    private static <A extends Activity> A open(ActivityController<A> screen) {
        OPEN.push(screen);
        return screen.setup().get();
    }

    /** Closes the screens a test opened, the last first (an @After of each test class). */
    static void closeAll() {
        while (!OPEN.isEmpty()) {
            OPEN.pop().pause().stop().destroy();
        }
    }

    /** Starts the screen the last tap asked for, as Android would. */
    static FragmentActivity next(Activity from) throws ClassNotFoundException {
        Idle.until(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        return (FragmentActivity) open(Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent));
    }

    /**
     * The row showing the item with this id, in any list of the screen (drawer too) or in a row's own list of its
     * children; swipes up for later pages.
     */
    static View row(Activity activity, String id) {
        View[] found = new View[1];
        int[] tries = new int[1];
        Idle.until(() -> {
            found[0] = find(activity.getWindow().getDecorView(), id);
            if (found[0] == null && ++tries[0] % 10 == 0) {
                swipeUp(activity.getWindow().getDecorView());
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static View find(View view, String id) {
        if (view instanceof ListView) {
            ListView list = (ListView) view;
            for (int i = 0; i < list.getCount(); i++) {
                Object item = list.getItemAtPosition(i);
                if (is(item, id) || item instanceof Document && ((Document) item).getChildren() != null
                        && ((Document) item).getChildren().stream().anyMatch(child -> is(child, id))) {
                    list.setSelection(i);
                    layOut(list);
                    View row = list.getChildAt(i - list.getFirstVisiblePosition());
                    return is(item, id) || row == null ? row : find(row, id);
                }
            }
        }
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof ItemAdapter) {
            RecyclerView list = (RecyclerView) view;
            for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
                if (is(((ItemAdapter) list.getAdapter()).getItem(i), id)) {
                    list.scrollToPosition(i);
                    layOut(list);
                    RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
                    return holder == null ? null : holder.itemView;
                }
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View row = find(((ViewGroup) view).getChildAt(i), id);
                if (row != null) {
                    return row;
                }
            }
        }
        return null;
    }

    /** The layout pass a frame would run after a list was moved. */
    private static void layOut(View list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
    }

    private static boolean is(Object item, String id) {
        return item instanceof Item && id.equals(((Item) item).getId());
    }

    /** A finger drawn up each list on screen; a list asks for its next page when it nears its end. */
    private static void swipeUp(View view) {
        if (view instanceof ListView && view.isShown()) {
            long t = SystemClock.uptimeMillis();
            int x = view.getWidth() / 2, y = view.getHeight() * 3 / 4;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            for (int i = 1; i <= 10; i++) {
                view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - i * 40, 0));
            }
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y - 400, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            swipeUp(((ViewGroup) view).getChildAt(i));
        }
    }

    @SuppressWarnings("unchecked")
    static <F extends Fragment> F fragment(FragmentActivity activity, String tag) {
        Idle.until(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return (F) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** Waits until the dialog in front shows the text, then presses one of its buttons. */
    static void answer(String text, DialogAction button) {
        Idle.until(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog && ShadowDialog.getLatestDialog().isShowing()
                && shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text));
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks the item with this text in the popup menu that is open over the screen. */
    static void pick(Activity activity, String text) {
        ShadowWindowManagerImpl windows = Shadow.extract(activity.getWindowManager());
        ListView[] popup = new ListView[1];
        Idle.until(() -> {
            for (View window : windows.getViews()) {
                if (window.isShown() && shows(window, text)) {
                    popup[0] = lists(window);
                }
            }
            return popup[0] != null;
        });
        for (int i = 0; i < popup[0].getChildCount(); i++) {
            if (shows(popup[0].getChildAt(i), text)) {
                popup[0].performItemClick(popup[0].getChildAt(i), i, popup[0].getItemIdAtPosition(i));
            }
        }
    }

    private static ListView lists(View view) {
        return (ListView) Ui.find(view, v -> v instanceof ListView);
    }

    static boolean shows(View view, String text) {
        return Ui.find(view, TextView.class, text) != null;
    }
}

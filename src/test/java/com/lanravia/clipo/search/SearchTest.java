package com.lanravia.clipo.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.lanravia.clipo.AppTest;
import com.lanravia.clipo.Idle;
import com.lanravia.clipo.R;
import com.lanravia.clipo.Ui;
import com.lanravia.fivemin.activity.MainActivity;
import com.lanravia.fivemin.activity.SearchActivity;

import ir.quavilin.smartsearch.SearchFragment;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchTest extends AppTest {

    private MainActivity main;

    @Before
    public void start() {
        Idle.untilRegistered();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The toolbar's search icon, a query sent: SearchActivity lists what the stand-in finds, page after page. */
    @Test
    public void aQuerySentFromTheToolbarListsItsResultsPageAfterPage() {
        send(openSearch(), "and");
        Intent sent = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), sent.getComponent().getClassName());
        SearchActivity results = Robolectric.buildActivity(SearchActivity.class, sent).setup().get();
        Idle.until(() -> Ui.texts(results.getWindow().getDecorView()).contains("Trail Notes"));
        ListView list = Ui.find(results.getWindow().getDecorView(), ListView.class, null);
        int firstPage = list.getCount();
        Idle.until(() -> {
            drag(list);
            return list.getCount() > firstPage;
        });
        list.setSelection(list.getCount() - 1);
        Idle.until(() -> Ui.texts(list).contains("Sharpening a chisel"));
    }

    /** Sent queries come back as suggestions: the two latest in an empty box, the matching ones as one types; a tapped
     *  suggestion is searched again; an empty box sends nothing. */
    @Test
    public void sentQueriesComeBackAsSuggestions() {
        SearchFragment overlay = openSearch();
        send(overlay, "");
        assertNull(shadowOf(main).getNextStartedActivity());
        send(overlay, "kitchen");
        closeAndReopen();
        send(overlay = openSearch(), "chisel");
        closeAndReopen();
        overlay = openSearch();
        SearchFragment shown = overlay;
        Idle.until(() -> suggestions(shown).equals(Arrays.asList("chisel", "kitchen")));
        EditText input = overlay.getView().findViewById(R.id.et_search);
        input.setText("ki");
        input.setText("kit"); // before the suggestions for "ki" are back: they are dropped, not listed too
        Idle.until(() -> suggestions(shown).equals(Arrays.asList("kitchen")));
        shadowOf(main).clearNextStartedActivities();
        ((View) overlay.getView().findViewById(R.id.tv_searchTitle).getParent()).performClick();
        Intent sent = shadowOf(main).getNextStartedActivity();
        assertEquals("kitchen", sent.getStringExtra("query"));
    }

    /** A finger moved slowly from the bottom of the list to its top. */
    private static void drag(ListView list) {
        long t = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f;
        float from = list.getHeight() * 0.9f;
        float to = list.getHeight() * 0.1f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
        for (int i = 1; i <= 10; i++)
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100 * i, MotionEvent.ACTION_MOVE, x, from + (to - from) * i / 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, x, to, 0));
    }

    private SearchFragment openSearch() {
        main.findViewById(R.id.action_search).performClick();
        Idle.until(() -> main.getSupportFragmentManager().findFragmentByTag("searchCompletion") != null);
        return (SearchFragment) main.getSupportFragmentManager().findFragmentByTag("searchCompletion");
    }

    private void closeAndReopen() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(main.getSupportFragmentManager().findFragmentByTag("searchCompletion"));
        shadowOf(main).clearNextStartedActivities();
    }

    private static void send(SearchFragment overlay, String query) {
        EditText input = overlay.getView().findViewById(R.id.et_search);
        input.setText(query);
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private static List<String> suggestions(SearchFragment overlay) {
        return Ui.texts(overlay.getView().findViewById(R.id.lv_searchCompletion));
    }
}

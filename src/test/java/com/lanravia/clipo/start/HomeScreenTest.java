package com.lanravia.clipo.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.android.volley.RequestQueue;
import com.lanravia.ace.core.model.Item;
import com.lanravia.clipo.AppTest;
import com.lanravia.clipo.Idle;
import com.lanravia.clipo.R;
import com.lanravia.clipo.Ui;
import com.lanravia.fivemin.activity.MainActivity;

import ir.quavilin.smartwebservice.WebserviceRequest;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The program's start: the application registers the device, and the launcher screen shows the division's tabs with
 * the selected tab's rows.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest extends AppTest {

    @Test
    public void startRegistersTheDeviceAndKeepsTheToken() {
        Application app = RuntimeEnvironment.getApplication();
        List<String> sent = new ArrayList<>();
        RequestQueue.RequestFinishedListener<Object> listener = request -> sent.add(request.getUrl());
        WebserviceRequest.getRequestQueue().addRequestFinishedListener(listener);
        Idle.until(() -> app.getSharedPreferences("AccessController", Context.MODE_PRIVATE)
                .getString("ACCESS_TOKEN", null) != null);
        WebserviceRequest.getRequestQueue().removeRequestFinishedListener(listener);
        // The device's ids travel encrypted.
        assertTrue(sent.stream().anyMatch(url -> url.startsWith("https://ws2.videoservice.example/v2/registerdevice?")));
        assertNotNull(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
    }

    @Test
    public void homeShowsTheTabsAndTheSelectedTabsRows() {
        MainActivity home = Screens.home();
        TabLayout tabs = home.findViewById(R.id.tl_tabs);
        assertEquals(4, tabs.getTabCount());
        assertEquals("Home", tabs.getTabAt(tabs.getSelectedTabPosition()).getText());
        View pages = home.findViewById(R.id.vp_categoryPages);
        assertNotNull(pages.findViewById(R.id.vp_slides));
        assertNotNull(Screens.text(pages, "The long kitchen, episode 2"));

        Screens.tap(tabs, "Channels");
        Screens.frames(home);
        Idle.until(() -> Screens.text(pages, "Kitchen Corner") != null);
    }

    @Test
    public void nearTheEndOfAListTheNextPageLoads() {
        MainActivity home = Screens.home();
        ListView list = home.findViewById(R.id.listContainerListView);
        int rows = list.getAdapter().getCount();
        Screens.swipeUp(list);
        Screens.frames(home);
        Idle.until(() -> list.getAdapter().getCount() > rows);
    }

    @Test
    public void aPageThatComesAfterTheTabWasLeftIsShownOnReturn() {
        MainActivity home = Screens.home();
        Screens.swipeUp(home.findViewById(R.id.listContainerListView));
        ViewPager pager = home.findViewById(R.id.vp_categoryPages);
        // The farthest tab at one jump: the list is taken down before the next page comes.
        pager.setCurrentItem(0, false);
        Idle.untilAnswered();
        Screens.tap(home.findViewById(R.id.tl_tabs), "Home");
        Screens.frames(home);
        ListView list = (ListView) Ui.find(pager, v -> v.getId() == R.id.listContainerListView && v.isShown());
        Set<String> rows = new HashSet<>();
        for (int i = 0; i < list.getCount(); i++)
            if (list.getItemAtPosition(i) instanceof Item)
                rows.add(((Item) list.getItemAtPosition(i)).getId());
        assertTrue(rows.contains("cover-c4"));
    }

    @Test
    public void aTabThatNeedsALoginShowsTheLoginRow() {
        MainActivity home = Screens.home();
        Screens.tap(home.findViewById(R.id.tl_tabs), "Following");
        Screens.frames(home);
        View pages = home.findViewById(R.id.vp_categoryPages);
        Idle.until(() -> pages.findViewById(R.id.tv_btnLogin) != null && pages.findViewById(R.id.tv_btnLogin).isShown());
    }
}

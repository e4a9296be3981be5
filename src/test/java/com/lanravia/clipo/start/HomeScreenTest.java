package com.lanravia.clipo.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ListView;

import com.lanravia.clipo.AppTest;
import com.lanravia.clipo.Idle;
import com.lanravia.clipo.R;
import com.lanravia.fivemin.activity.MainActivity;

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
        Idle.until(() -> app.getSharedPreferences("AccessController", Context.MODE_PRIVATE)
                .getString("ACCESS_TOKEN", null) != null);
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
    public void aTabThatNeedsALoginShowsTheLoginRow() {
        MainActivity home = Screens.home();
        Screens.tap(home.findViewById(R.id.tl_tabs), "Following");
        Screens.frames(home);
        View pages = home.findViewById(R.id.vp_categoryPages);
        Idle.until(() -> pages.findViewById(R.id.tv_btnLogin) != null && pages.findViewById(R.id.tv_btnLogin).isShown());
    }
}

package com.lanravia.clipo.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;

import com.lanravia.clipo.AppTest;
import com.lanravia.clipo.Idle;
import com.lanravia.clipo.R;
import com.lanravia.fivemin.activity.FiveMinTargetActivity;
import com.lanravia.fivemin.activity.MainActivity;
import com.lanravia.fivemin.fragment.ItemListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The drawer lists the main target; a row closes the drawer and opens its target; back closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest extends AppTest {

    @Test
    public void aRowClosesTheDrawerAndOpensItsTarget() throws Exception {
        MainActivity home = Screens.home();
        home.findViewById(R.id.iv_indicator).performClick();
        Screens.frames(home);
        assertTrue(home.isDrawerOpen());

        Screens.tap(home.findViewById(R.id.nav_view), "About Clipo");
        Screens.frames(home);
        assertFalse(home.isDrawerOpen());
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(FiveMinTargetActivity.class.getName(), next.getComponent().getClassName());

        Activity about = Screens.open(next);
        assertEquals("About Clipo", about.getTitle().toString());
        Idle.until(() -> Screens.text(about.findViewById(R.id.container), "Watch") != null);
        assertTrue(((FiveMinTargetActivity) about).getSupportFragmentManager()
                .findFragmentById(R.id.container) instanceof ItemListFragment);

        // Back with the drawer open only closes the drawer: no home screen is started above it.
        ((DrawerLayout) about.findViewById(R.id.drawer_layout)).openDrawer(Gravity.END);
        Screens.frames(about);
        assertTrue(((FiveMinTargetActivity) about).isDrawerOpen());
        about.onBackPressed();
        Screens.frames(about);
        assertFalse(((FiveMinTargetActivity) about).isDrawerOpen());
        assertNull(shadowOf(about).getNextStartedActivity());
    }
}

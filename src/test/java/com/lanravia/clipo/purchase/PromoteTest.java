package com.lanravia.clipo.purchase;

import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;

import com.lanravia.clipo.AppTest;
import com.lanravia.clipo.Idle;
import com.lanravia.clipo.R;
import com.lanravia.fivemin.activity.MainActivity;
import com.lanravia.fivemin.fragment.PromotePurchaseFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The home screen's promote row ("1:8") opens PromotePurchaseFragment, and the drawer's About Clipo opens the
 * promote sections ("21:1").
 */
@RunWith(RobolectricTestRunner.class)
public class PromoteTest extends AppTest {

    @After
    public void close() {
        Screen.closeAll();
    }

    @Test
    public void thePromoteRowOpensThePromotePage() throws Exception {
        MainActivity home = Screen.home();
        Screen.row(home, "promote").performClick();
        FragmentActivity page = Screen.next(home);
        assertTrue(page.getSupportFragmentManager().findFragmentById(R.id.container) instanceof PromotePurchaseFragment);
    }

    @Test
    public void aboutShowsThePromoteSections() throws Exception {
        MainActivity home = Screen.home();
        Screen.row(home, "about").performClick();
        FragmentActivity about = Screen.next(home);
        Idle.until(() -> Screen.shows(about.findViewById(R.id.container), "Watch")
                && Screen.shows(about.findViewById(R.id.container), "Clipo Plus opens every original show."));
    }
}

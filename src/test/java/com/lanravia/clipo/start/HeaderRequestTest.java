package com.lanravia.clipo.start;

import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.lanravia.clipo.AppTest;
import com.lanravia.clipo.Idle;
import com.lanravia.clipo.R;
import com.lanravia.clipo.Stub;
import com.lanravia.fivemin.activity.MainActivity;
import com.lanravia.fivemin.util.AccessTokenManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Every request carries the app's headers: an expired token (420) is renewed and the request sent again; a device the
 * server doesn't know (421) is registered and the request sent again.
 */
@RunWith(RobolectricTestRunner.class)
public class HeaderRequestTest extends AppTest {

    private static void openNewVideos(MainActivity home) throws Exception {
        Screens.tap(home.findViewById(R.id.container), "New videos");
        Activity list = Screens.open(shadowOf(home).getNextStartedActivity());
        Idle.until(() -> Screens.text(list.findViewById(R.id.container), "The long kitchen, episode 1") != null);
    }

    @Test
    public void anExpiredTokenIsRenewedAndTheRequestSentAgain() throws Exception {
        MainActivity home = Screens.home();
        String token = AccessTokenManager.getCurrentToken();
        Stub.control("expire");
        openNewVideos(home);
        assertNotEquals(token, AccessTokenManager.getCurrentToken());
    }

    @Test
    public void aTokenTheServerNeverGaveRegistersTheDeviceAgain() throws Exception {
        MainActivity home = Screens.home();
        AccessTokenManager.setToken("00000000000000000000000000000000");
        openNewVideos(home);
        assertNotEquals("00000000000000000000000000000000", AccessTokenManager.getCurrentToken());
    }
}

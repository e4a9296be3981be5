package com.lanravia.clipo.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.lanravia.clipo.AppTest;
import com.lanravia.clipo.Idle;
import com.lanravia.clipo.R;
import com.lanravia.fivemin.activity.VideoDetailsActivity;
import com.lanravia.fivemin.dialog.TargetDialog;
import com.lanravia.fivemin.operation.subscription.SubscribeDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A video that may not play says why over the player, or offers the subscription. */
@RunWith(RobolectricTestRunner.class)
public class GatingTest extends AppTest {

    @Test
    public void anUnavailableVideoShowsItsReasonAndAClickOpensItsTarget() {
        Video.media(Video.CDN + "v6.wav");
        VideoDetailsActivity screen = Video.openVideo("v6");
        Idle.until(() -> screen.findViewById(R.id.play_overlay).isShown());
        assertEquals("This video comes out on 2100-01-01.",
                ((TextView) screen.findViewById(R.id.play_overlay_text)).getText().toString());
        assertTrue(Video.players.isEmpty());
        screen.findViewById(R.id.play_overlay).performClick();
        Idle.until(() -> dialog(screen, TargetDialog.class) != null);
        assertEquals(Video.API + "channel?id=c28:1", dialog(screen, TargetDialog.class).getTag());
    }

    @Test
    public void aWarningOffersTheSubscribeButton() {
        VideoDetailsActivity screen = Video.openVideo("v10");
        Idle.until(() -> screen.findViewById(R.id.subscribe_frame).isShown());
        assertFalse(screen.findViewById(R.id.play_overlay).isShown());
        screen.findViewById(R.id.btn_subscribe).performClick();
        Idle.until(() -> dialog(screen, SubscribeDialog.class) != null);
    }

    private static Fragment dialog(VideoDetailsActivity screen, Class<?> type) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments())
            if (type.isInstance(f))
                return f;
        return null;
    }
}

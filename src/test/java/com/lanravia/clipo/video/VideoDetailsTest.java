package com.lanravia.clipo.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.WindowManager;
import android.widget.TextView;

import com.lanravia.clipo.AppTest;
import com.lanravia.clipo.Idle;
import com.lanravia.clipo.R;
import com.lanravia.fivemin.activity.MainActivity;
import com.lanravia.fivemin.activity.VideoDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** A video row opens the video screen, which plays the video's stream above its rows. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class VideoDetailsTest extends AppTest {
    static final String STREAM = Video.CDN + "v8.wav";

    @Test
    public void aVideoRowOpensItsDetailsAndPlaysItsStream() {
        Video.media(STREAM);
        Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        Idle.until(() -> Video.text(home, "A simple wooden shelf") != null);
        Video.click(Video.text(home, "A simple wooden shelf"));
        Activity details = Robolectric.buildActivity(VideoDetailsActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        Idle.until(() -> Video.text(details, "Write a comment") != null);
        Video.awaitPlaying();
        assertEquals(Video.source(STREAM), shadowOf(Video.player()).getDataSource());
        // The video's row (title, views, description, likes, share), its channel, then its sections.
        for (String text : new String[] {"A simple wooden shelf", "Cut, sand, oil and hang.", "188", "Workshop",
                "More videos", "Fixing a wobbly chair", "Comments (0)"})
            assertNotNull(text, Video.text(details, text));
        assertTrue(((TextView) details.findViewById(R.id.tv_info)).getText().toString().contains("12450"));
        assertTrue(details.findViewById(R.id.iv_share).isShown());
    }

    @Test
    public void theScreenComesBackAtTheStoredPosition() {
        Video.media(STREAM);
        ActivityController<VideoDetailsActivity> screen = Video.open("10:1", Video.API + "video?id=v8");
        Video.awaitPlaying();
        Video.player().seekTo(30000);
        Idle.until(() -> Video.player().getCurrentPosition() >= 30000);
        screen.pause();
        long stored = screen.get().getItemId();
        assertTrue(stored >= 30000);
        screen.resume();
        Idle.until(() -> Video.players.size() == 2 && Video.player().isPlaying());
        assertTrue(Video.player().getCurrentPosition() >= stored);
    }

    @Test
    public void theScreenStaysOnWhenTheVideoScreenComesBackFromTheBackground() {
        ActivityController<VideoDetailsActivity> screen = Video.open("10:1", Video.API + "video?id=v8");
        screen.pause().stop().restart().resume();
        assertTrue((screen.get().getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
    }

    @Test
    public void anUnknownVideoSaysItHasNoStream() {
        VideoDetailsActivity details = Video.openVideo("v404");
        Idle.until(() -> details.findViewById(R.id.play_overlay).isShown());
        assertEquals(details.getString(R.string.error_video_no_purchase_url),
                ((TextView) details.findViewById(R.id.play_overlay_text)).getText().toString());
    }

    @Test
    public void aStreamThatFailsShowsTheErrorAndAClickTriesAgain() {
        Video.media();
        VideoDetailsActivity details = Video.openVideo("v8");
        Idle.until(() -> details.findViewById(R.id.play_overlay).isShown());
        assertEquals(details.getString(R.string.shutter_error_generic),
                ((TextView) details.findViewById(R.id.play_overlay_text)).getText().toString());
        Video.media(STREAM);
        details.findViewById(R.id.play_overlay).performClick();
        Video.awaitPlaying();
    }
}

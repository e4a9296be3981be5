package com.lanravia.clipo.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.SeekBar;

import com.lanravia.clipo.AppTest;
import com.lanravia.clipo.Idle;
import com.lanravia.clipo.R;
import com.lanravia.fivemin.activity.VideoDetailsActivity;
import com.lanravia.smartvideoplayer.MeasuredExoMedia;
import com.lanravia.smartvideoplayer.VideoControllerView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The player's controls change what it does. */
@RunWith(RobolectricTestRunner.class)
public class PlayerControlsTest extends AppTest {
    VideoDetailsActivity screen;
    VideoControllerView controls;

    @Before
    public void playAVideo() {
        Video.media(Video.CDN + "v8.wav");
        screen = Video.openVideo("v8");
        Video.awaitPlaying();
        MeasuredExoMedia view = screen.findViewById(R.id.v_player);
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        controls = view.getControl();
        assertTrue(controls.isShowing());
    }

    @Test
    public void playPauseSeekAndTheDownloadButton() {
        controls.findViewById(R.id.pause_play).performClick();
        assertFalse(Video.player().isPlaying());
        SeekBar seek = controls.findViewById(R.id.mediacontroller_progress);
        seek.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        int progress = seek.getProgress();
        assertTrue(progress >= 50);
        Idle.until(() -> Video.player().getCurrentPosition() == progress * (Video.DURATION / 1000));
        controls.findViewById(R.id.pause_play).performClick();
        assertTrue(Video.player().isPlaying());
        assertEquals(View.VISIBLE, controls.findViewById(R.id.download_video_ibutton).getVisibility());
    }

    @Test
    public void fullScreenTurnsTheScreenAndBackLeavesItFirst() {
        controls.findViewById(R.id.fullscreen_button).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, screen.getRequestedOrientation());
        assertTrue((screen.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        screen.onBackPressed();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, screen.getRequestedOrientation());
        assertEquals(0, screen.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        assertFalse(screen.isFinishing());
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theEndOffersAReplayAndTheCloseButtonLeaves() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Video.DURATION + 1000));
        assertFalse(Video.player().isPlaying());
        assertTrue(controls.isShowing());
        controls.findViewById(R.id.pause_play).performClick();
        assertTrue(Video.player().isPlaying());
        assertTrue(Video.player().getCurrentPosition() < 1000);
        controls.findViewById(R.id.back_close).performClick();
        assertTrue(screen.isFinishing());
    }
}

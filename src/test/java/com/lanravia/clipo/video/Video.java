package com.lanravia.clipo.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.lanravia.ace.core.model.AceType;
import com.lanravia.ace.core.model.Target;
import com.lanravia.clipo.Idle;
import com.lanravia.clipo.Ui;
import com.lanravia.fivemin.activity.VideoDetailsActivity;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * What the video tests share: the stand-in's addresses, the media the shadow player accepts, the
 * players the app makes, and the video screen opened through the app's router.
 */
final class Video {
    static final String API = "http://api.videoservice.example/v2/";
    static final String CDN = "http://cdn.videoservice.example/media/";
    static final int DURATION = 60000;
    static final List<MediaPlayer> players = new ArrayList<>();

    private Video() {
    }

    /** Lets the shadow player prepare these sources ("MediaDataSource" for a source the app reads itself). */
    static void media(String... sources) {
        players.clear();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        for (String s : sources)
            ShadowMediaPlayer.addMediaInfo(source(s), new ShadowMediaPlayer.MediaInfo(DURATION, 0));
    }

    static DataSource source(String s) {
        return s.equals("MediaDataSource") ? DataSource.toDataSource(s)
                : DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(s));
    }

    static MediaPlayer player() {
        return players.get(players.size() - 1);
    }

    static void awaitPlaying() {
        Idle.until(() -> !players.isEmpty() && player().isPlaying());
    }

    /** Opens a target the way a row does: the router gives the intent. */
    static ActivityController<VideoDetailsActivity> open(String type, String url) {
        Context c = RuntimeEnvironment.getApplication();
        Intent intent = new Target.TargetClickListener(c, new Target(url, AceType.get(type))).getIntent(c);
        return Robolectric.buildActivity(VideoDetailsActivity.class, intent).setup();
    }

    static VideoDetailsActivity openVideo(String id) {
        return open("10:1", API + "video?id=" + id).get();
    }

    /** The shown text view with exactly this text, or null. */
    static TextView text(Activity activity, String text) {
        return Ui.find(activity.getWindow().getDecorView(), TextView.class, text);
    }

    /** Clicks the view, or the nearest parent that takes clicks. */
    static void click(View view) {
        while (!view.hasOnClickListeners())
            view = (View) view.getParent();
        view.performClick();
    }

    static File fetch(String url, File to) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            Files.copy(in, to.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return to;
    }
}

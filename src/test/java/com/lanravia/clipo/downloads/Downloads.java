package com.lanravia.clipo.downloads;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanravia.ace.core.model.AceType;
import com.lanravia.ace.core.model.Target;
import com.lanravia.clipo.Idle;
import com.lanravia.clipo.R;
import com.lanravia.clipo.Stub;
import com.lanravia.clipo.Ui;
import com.lanravia.fivemin.acetype.DownloadNotificationProvider;
import com.lanravia.smartvideoplayer.MeasuredExoMedia;

import ir.quavilin.smartdownload.DownloadManager;
import ir.quavilin.smartdownload.DownloadService;
import ir.quavilin.smartdownload.backend.DownloadStore;
import ir.quavilin.smartdownload.model.DownloadItem;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * What the download tests share: the download engine as the app's start makes it, the service Android
 * starts for it, the video screen's download button, the downloads list's rows and the stand-in.
 */
final class Downloads {

    private Downloads() {
    }

    /**
     * DownloadManager and DownloadStore are process singletons that FiveMinApp.onCreate makes once. Robolectric
     * keeps statics from test to test, so when an earlier test's application made them, they are made again
     * for this one as a new process would (the call FiveMinApp.onCreate makes).
     */
    static void newProcess() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        if (!DownloadManager.isStarted() || DownloadManager.getInstance().getContext() != app) {
            clear(DownloadManager.class);
            clear(DownloadStore.class);
            DownloadManager.start(app, new DownloadNotificationProvider(), null);
        }
    }

    /** DownloadManager.start asks Android for the service; Robolectric only records that, so it is made here. */
    static DownloadService startService() {
        return Robolectric.buildService(DownloadService.class).create().startCommand(0, 1).get();
    }

    /** The app stops, and its next start finds the saved downloads. */
    static void restart() throws Exception {
        clear(DownloadManager.class);
        newProcess();
        startService();
    }

    private static void clear(Class<?> singleton) throws Exception {
        Field instance = singleton.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    static void online(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** While on, the stand-in stops each download after three quarters of its bytes. */
    static void holdDownloads(boolean on) throws Exception {
        Stub.control("hold?on=" + (on ? 1 : 0));
    }

    /** The file the stand-in serves for the video's download. */
    static byte[] served(String videoId) throws Exception {
        try (InputStream in = new URL("http://cdn.videoservice.example/media/" + videoId + ".scbd").openStream()) {
            return in.readAllBytes();
        }
    }

    static Activity start(Intent intent) throws Exception {
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
    }

    /** Opens the video screen as a row's tap does and taps the player's download button. */
    static void download(String videoId) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Target video = new Target(videoId, "http://api.videoservice.example/v2/video?id=" + videoId,
                AceType.get("10:1"));
        Activity screen = start(new Target.TargetClickListener(app, video).getIntent(app));
        Idle.until(() -> screen.findViewById(R.id.v_player) != null);
        View controls = ((MeasuredExoMedia) screen.findViewById(R.id.v_player)).getControl();
        Idle.until(() -> controls.findViewById(R.id.download_video_ibutton).getVisibility() == View.VISIBLE);
        controls.findViewById(R.id.download_video_ibutton).performClick();
    }

    static DownloadItem item(String videoId) {
        return DownloadStore.getInstance(RuntimeEnvironment.getApplication()).findByKey(videoId);
    }

    static void awaitState(String videoId, DownloadItem.State state) {
        Idle.until(() -> item(videoId) != null && item(videoId).getState() == state);
    }

    static File file(String videoId) {
        return item(videoId).getFiles()[0].getCachedFile();
    }

    /** The downloads list's row with this title, or null. */
    static View row(Activity list, String title) {
        return row(list.getWindow().getDecorView(), title);
    }

    private static View row(View view, String title) {
        return Ui.find(view, v -> v.getId() == R.id.v_target && v.isShown() && v.findViewById(R.id.tv_title) != null
                && title.contentEquals(((TextView) v.findViewById(R.id.tv_title)).getText()));
    }

    static String state(Activity list, String title) {
        View row = row(list, title);
        return row == null ? null : ((TextView) row.findViewById(R.id.tv_state)).getText().toString();
    }

    /** Opens the row's menu and taps the entry with this label; returns the labels the menu offered. */
    static List<String> menu(Activity list, String title, String label) {
        row(list, title).findViewById(R.id.v_menu).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView entries = find(popup.getContentView());
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < entries.getAdapter().getCount(); i++) {
            labels.add(entries.getAdapter().getItem(i).toString());
            if (labels.get(i).equals(label)) {
                entries.performItemClick(null, i, entries.getAdapter().getItemId(i));
            }
        }
        popup.dismiss();
        return labels;
    }

    private static ListView find(View view) {
        return (ListView) Ui.find(view, v -> v instanceof ListView);
    }
}

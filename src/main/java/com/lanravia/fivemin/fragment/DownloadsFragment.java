/*
 * Lists downloaded videos read from local records instead of from a server, and refreshes as the
 * download manager reports events. The loader reads every OfflineVideoRecord, converts each one to
 * a DownloadableVideo bound to item type "7:4", and delivers the list with no next page. A
 * listener registered under a fixed tag in onCreate and removed in onDestroy reacts to download
 * events. Some events re-read the records through reload, and others only redraw the current
 * adapter.
 */
package com.lanravia.fivemin.fragment;

import android.os.Bundle;

import com.lanravia.ace.core.model.AceType;
import com.lanravia.ace.core.model.Target;
import com.lanravia.fivemin.model.DownloadableVideo;
import com.lanravia.fivemin.offline.OfflineVideoRecord;

import ir.quavilin.smartdownload.DownloadManager;
import ir.quavilin.smartdownload.model.DownloadItem;

import java.util.ArrayList;
import java.util.List;

public class DownloadsFragment extends BaseListFragment {

    public static DownloadsFragment newInstance(Target target, int position) {
        return attachTarget(new DownloadsFragment(), target, position);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listener is registered under "DownloadsList" and removed by the same string in
        // onDestroy, so the two must stay equal.
        DownloadManager.getInstance().addTagListener("DownloadsList", new DownloadListener());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DownloadManager.getInstance().removeTagListener("DownloadsList");
    }

    @Override
    protected BaseLoader createLoader(Target target) {
        return new OfflineVideosTask(target);
    }

    /**
     * Redraws the existing rows without reading the records again; does nothing before an adapter
     * exists.
     */
    private void reloadList() {
        if (adapter != null) adapter.notifyDataChanged();
    }

    private class OfflineVideosTask extends BaseLoader<List<DownloadableVideo>> {

        public OfflineVideosTask(Target target) {
            super(target);
        }

        /**
         * Replaces the server request: the records are read and onLoaded is called within this
         * same call.
         */
        @Override
        public void requestServer() {
            List<OfflineVideoRecord> loaded = OfflineVideoRecord.listAll(OfflineVideoRecord.class);
            List<DownloadableVideo> result = new ArrayList<>();
            // The type is looked up once and applied to every video, so all rows use the same item
            // type.
            AceType type = AceType.get("7:4");
            for (OfflineVideoRecord record : loaded) {
                DownloadableVideo video = record.toVideo();
                video.binder()
                        .type(type);
                result.add(video);
            }
            onLoaded(result);
        }

        @Override
        public void onLoaded(List<DownloadableVideo> result) {
            deliver(result, null);
        }
    }

    /**
     * Requested, queued, started, in-progress, patch and per-item-finished events call reload,
     * which reads the records again; stopped, finalizing and overall-finished events only redraw
     * through reloadList.
     */
    private class DownloadListener implements ir.quavilin.smartdownload.interfaces.DownloadListener {


        @Override
        public void onItemFinished(DownloadItem downloadItem) {
            reload();
        }

        @Override
        public void onFinished() {
            reloadList();
        }

        @Override
        public void onRequested(DownloadItem downloadItem) {
            reload();
        }

        @Override
        public void onStarted(DownloadItem downloadItem) {
            reload();
        }

        @Override
        public void onStopped(DownloadItem downloadItem) {
            reloadList();
        }

        @Override
        public void onCompleted(DownloadItem downloadItem) {

        }

        @Override
        public void onQueued(DownloadItem downloadItem) {
            reload();
        }

        @Override
        public void onInProgress(DownloadItem downloadItem) {
            reload();
        }

        @Override
        public void onCreatingPatch(DownloadItem downloadItem) {
            reload();
        }

        @Override
        public void onFinalizing(DownloadItem downloadItem) {
            reloadList();
        }
    }
}

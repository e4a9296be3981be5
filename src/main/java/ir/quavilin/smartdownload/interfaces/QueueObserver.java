/*
 * Tracks items added to and removed from the download queue and reports the active count.
 * ProgressListener receives batch and per-item progress, each with an allInProgress flag.
 */
package ir.quavilin.smartdownload.interfaces;

import ir.quavilin.smartdownload.model.DownloadItem;

import java.util.ArrayList;

public interface QueueObserver {
    void onAdded(DownloadItem downloadItem);

    void onRemoved(DownloadItem downloadItem);

    int getActiveCount();

    static interface ProgressListener{
        public void onProgress(long downloadedBytes, long totalBytes, long speed, ArrayList<DownloadItem> pendingDownloads, boolean allInProgress);

        public void onItemProgress(DownloadItem item, long downloadedBytes, long totalBytes, long speed, boolean allInProgress);
    }
}

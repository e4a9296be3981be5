/*
 * Callbacks for queue and item lifecycle events and for per-item and batch progress. It also has
 * two queries, answered by the implementer, on whether an item is waiting or running.
 */
package ir.quavilin.smartdownload.interfaces;

import ir.quavilin.smartdownload.model.DownloadItem;

public interface DownloadObserver {
    void onItemAdded(DownloadItem item);

    void onReset();

    void onItemStarted(DownloadItem item);

    void onItemProgress(DownloadItem downloadItem, long downloadedBytes, long totalBytes, long speed);

    /**
     * Batch progress carries the queue size alongside byte counts and speed.
     */
    void onBatchProgress(long downloadedBytes, long totalBytes, long speed, int queueSize);

    void onItemPaused(DownloadItem item);

    void onItemCompleted(DownloadItem item);

    void onItemFailed(DownloadItem item);

    void onItemCanceled(DownloadItem item);

    boolean isItemPending(DownloadItem downloadItem);

    boolean isItemRunning(DownloadItem downloadItem);

    void onItemRemoved(DownloadItem item);
}

/*
 * Receives one callback per item state change, from the request through patch creation to
 * finalizing.
 */
package ir.quavilin.smartdownload.interfaces;

import ir.quavilin.smartdownload.model.DownloadItem;

public interface ItemStateListener {
    void onRequested(DownloadItem item);

    void onStarted(DownloadItem item);

    void onCompleted(DownloadItem item);

    void onStopped(DownloadItem item);

    void onQueued(DownloadItem item);

    void onInProgress(DownloadItem item);

    void onCreatingPatch(DownloadItem item);

    void onFinalizing(DownloadItem item);
}

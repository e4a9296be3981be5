/*
 * Routes item state changes to listeners. Listeners are added globally or per item, and each
 * deliver method hands one state of one item to a given ItemStateListener.
 */
package ir.quavilin.smartdownload.interfaces;

import ir.quavilin.smartdownload.model.DownloadItem;

public interface DownloadStateDelivery {
    /**
     * Names the kinds of state post; ALL_IN_PROGRESS and ADDED have no deliver method in this
     * interface.
     */
    enum PostState{
        REQUESTED, STARTED, COMPLETED, STOPPED, QUEUED, IN_PROGRESS, ALL_IN_PROGRESS, CREATING_PATCH, ADDED, FINALIZING
    }

    void addListener(DownloadListener listener);

    void registerItemListener(DownloadItem item, ItemStateListener listener);

    void registerListenerFor(DownloadItem item, DownloadListener listener);

    void deliverStarted(DownloadItem item, ItemStateListener listener);

    void deliverCompleted(DownloadItem item, ItemStateListener listener);

    void deliverStopped(DownloadItem item, ItemStateListener listener);

    void deliverQueued(DownloadItem item, ItemStateListener listener);

    void deliverInProgress(DownloadItem item, ItemStateListener listener);

    void deliverCreatingPatch(DownloadItem item, ItemStateListener listener);

    void deliverFinalizing(DownloadItem item, ItemStateListener listener);

}

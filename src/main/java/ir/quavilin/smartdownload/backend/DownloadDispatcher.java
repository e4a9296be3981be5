/*
 * Worker thread that repeatedly takes the next queued item from DownloadStore and downloads it
 * through DownloadNetwork, one item at a time. When the store has nothing queued, it throws its
 * private NoAppInQueue signal, leaves the loop and unregisters itself from DispatchManager. Any
 * other exception marks the current item as failed, and the loop goes on.
 */
package ir.quavilin.smartdownload.backend;

import android.os.Process;

import ir.quavilin.smartdownload.DownloadManager;
import ir.quavilin.smartdownload.model.DownloadItem;
import ir.quavilin.smartutil.Logger;

public class DownloadDispatcher extends Thread {

    private static Logger LOG = new Logger("DownloadDispatcher");
    private final DownloadStore store;
    private final DownloadNetwork network;
    /**
     * Set by requestStop from another thread; checked only between items, so a download already in
     * progress runs to its end first.
     */
    private boolean stopped;
    DispatchManager manager;
    private DownloadItem currentItem;


    public DownloadDispatcher(DownloadStore store, DownloadNetwork network, DispatchManager manager) {
        this.store = store;
        this.manager = manager;
        this.network = network;
    }

    public DownloadItem getCurrentItem() {
        return currentItem;
    }

    public void requestStop() {
        stopped = true;
    }

    @Override
    public void run(){
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        while (true) {
            try {
                while (!stopped) {
                    takeAndDownload();
                }
            }
            catch (Exception e) {
                if (!(e instanceof NoAppInQueue)) {
                    e.printStackTrace();
                    if (currentItem != null) network.fail(currentItem, "unknown exception");
                    // keep dispatching after an unexpected error
                    continue;
                }
            }
            manager.unregister(this);
            return;
        }
    }

    private void takeAndDownload() throws Exception {
        // takeQueued has already moved the returned item to REQUESTING, so another dispatcher
        // scanning for QUEUED items skips it.
        currentItem = store.takeQueued();
        if (currentItem == null)
            throw new NoAppInQueue("there is no item in queue to download");

        if (DownloadManager.debug)
            LOG.debug("took from queue: " + currentItem.describe());
        network.download(currentItem);
        // Cleared so that findDispatcher and isActive stop reporting this item once download
        // returns.
        currentItem = null;
    }

    private class NoAppInQueue extends Exception {

        public NoAppInQueue(String detailMessage) {
            super(detailMessage);
        }
    }
}

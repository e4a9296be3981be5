/*
 * Receives download events from the network layer and progress from the scheduler, then fans them
 * out. Each event goes, through a state-delivery object, to the listener looked up by download id
 * and to every tag listener, and the queue observer is told about the matching queue change. Tag
 * listeners sit in a map guarded by this object's lock and are copied before each loop, so they
 * can be added or removed while events are being delivered. The completion path also runs the
 * patch step, sets the item state, saves it to the store and moves it out of the queue.
 */
package ir.quavilin.smartdownload;

import android.os.Looper;
import android.util.SparseArray;

import ir.quavilin.smartdownload.backend.DownloadNetwork;
import ir.quavilin.smartdownload.backend.DownloadStore;
import ir.quavilin.smartdownload.interfaces.DownloadListener;
import ir.quavilin.smartdownload.interfaces.DownloadObserver;
import ir.quavilin.smartdownload.interfaces.DownloadStateDelivery;
import ir.quavilin.smartdownload.interfaces.ItemStateListener;
import ir.quavilin.smartdownload.interfaces.PatchCallback;
import ir.quavilin.smartdownload.interfaces.QueueObserver;
import ir.quavilin.smartdownload.model.DownloadItem;
import ir.quavilin.smartdownload.notify.DownloadTimerMonitor;
import ir.quavilin.smartdownload.notify.MainThreadStateDelivery;
import ir.quavilin.smartutil.Logger;

import java.util.ArrayList;
import java.util.HashMap;

public class DownloadDelivery implements DownloadNetwork.Listener, QueueObserver.ProgressListener {

    private static final Logger LOG = new Logger("DownloadDelivery");
    private DownloadObserver queue;
    private final SparseArray<ItemStateListener> listenersById;
    private final HashMap<String, DownloadListener> tagListeners;
    private DownloadStateDelivery stateDelivery;
    private PatchCallback fileChecker;
    private QueueObserver scheduler;

    public DownloadDelivery(DownloadObserver queue, PatchCallback fileChecker) {
        if (DownloadManager.debug)
            LOG.info("DownloadDelivery instance created");

        // The monitor receives this object, which implements QueueObserver.ProgressListener, so
        // progress can come back through onItemProgress and onProgress.
        scheduler = new DownloadTimerMonitor(this);
        this.listenersById = new SparseArray<ItemStateListener>();
        this.tagListeners = new HashMap<String, DownloadListener>();
        this.stateDelivery = new MainThreadStateDelivery();
        this.queue = queue;
        this.fileChecker = fileChecker;
    }

    public synchronized void addTagListener(String tag, DownloadListener downloadListener) {
        this.tagListeners.put(tag, downloadListener);
    }

    public synchronized void removeTagListener(String tag) {
        this.tagListeners.remove(tag);
    }

    /**
     * Copies the values while holding the lock, so callers can loop without holding it. A listener
     * added or removed during a loop affects only later events.
     */
    private synchronized ArrayList<DownloadListener> tagListenersSnapshot() {
        return new ArrayList<DownloadListener>(this.tagListeners.values());
    }

    @Override
    public void onRequested(DownloadItem item) {
        if (DownloadManager.debug)
            LOG.info("onDownloadRequested: " + item.describe());
        // SparseArray.get returns null for an id that has no entry, and that null is passed on as
        // it is.
        stateDelivery.registerItemListener(item, listenersById.get(item.getDownloadId()));
        for (ItemStateListener listener : tagListenersSnapshot()) {
            stateDelivery.registerItemListener(item, listener);
        }
        // Only non-resumable items are added to the scheduler here. isDownloadCompleted removes
        // them again, and handleFailure removes any item.
        if (!item.isResumable())
            scheduler.onAdded(item);
        // The queue observer hears about the item only while the scheduler reports at most 2
        // active entries. With 3 or more, onItemAdded is skipped for this item.
        if (scheduler.getActiveCount() <= 2) {
            queue.onItemAdded(item);
        }
    }

    @Override
    public void onStarted(DownloadItem item) {
        if (DownloadManager.debug)
            LOG.info("onDownloadRequested: " + item.describe());
        stateDelivery.deliverStarted(item, listenersById.get(item.getDownloadId()));
        for (ItemStateListener listener : tagListenersSnapshot()) {
            stateDelivery.deliverStarted(item, listener);
        }
    }

    @Override
    public void onCanceled(DownloadItem item) {
        if (DownloadManager.debug)
            LOG.info("onDownloadCanceled: " + item.describe());
        // Cancel reaches only the queue and the scheduler. No listener is notified on this path.
        queue.onItemFailed(item);
        scheduler.onRemoved(item);
    }

    @Override
    public void onQueued(DownloadItem item) {
        if (DownloadManager.debug)
            LOG.info("onDownloadQueued: " + item.describe());
        stateDelivery.deliverFinalizing(item, listenersById.get(item.getDownloadId()));
        for (ItemStateListener listener : tagListenersSnapshot()) {
            stateDelivery.deliverFinalizing(item, listener);
        }
    }

    /**
     * Finishes a download the network layer reports as done, and returns false only when the patch
     * step fails. It first drops a non-resumable item from the scheduler and patches an incomplete
     * item. A canceled item then only has its file state synced; any other item is marked
     * COMPLETED and saved.
     */
    public boolean isDownloadCompleted(final DownloadStore store, final DownloadItem item) {
        if (DownloadManager.debug)
            LOG.info("isDownloadCompleted: " + item.describe());
        boolean completed = item.isComplete();
        if (!item.isResumable()) {
            scheduler.onRemoved(item);
        }
        // A patched item that is not yet complete first moves to CREATING_PATCH. Its listeners get
        // the stopped event and the queue marks it paused, all before applyPatch runs below.
        if (item.isPatched() && !completed) {
            item.trySetState(DownloadItem.State.CREATING_PATCH);
            stateDelivery.deliverStopped(item, listenersById.get(item.getDownloadId()));
            for (ItemStateListener listener : tagListenersSnapshot()) {
                stateDelivery.deliverStopped(item, listener);
            }
            queue.onItemPaused(item);
        }
        if (!completed) {
            // A failed patch returns here before any completion state is set, so
            // onDownloadCompleted delivers nothing.
            if (!item.applyPatch(fileChecker))
                return false;
        }

        // An item canceled during the steps above is neither marked complete nor stored. Only its
        // file state is synced, and true is still returned.
        if (item.getState() == DownloadItem.State.CANCELED) {
            item.syncFileState();
            return true;
        }
        boolean pending = queue.isItemPending(item);
        if (pending) {
            item.trySetState(DownloadItem.State.POST_COMPLETED);
            stateDelivery.deliverQueued(item, listenersById.get(item.getDownloadId()));
            for (ItemStateListener listener : tagListenersSnapshot()) {
                stateDelivery.deliverQueued(item, listener);
            }
            // On the main thread, the queue removal, the COMPLETED state and the store update run
            // on a new thread. The check below then skips its own update, so the item is saved
            // once.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        queue.onItemRemoved(item);

                        item.trySetState(DownloadItem.State.COMPLETED);
                        store.update(item);
                    }
                }).start();
            } else {
                queue.onItemRemoved(item);
            }
        }

        // This runs when the item was not pending, or when the code is off the main thread.
        // Pending on the main thread is the one case that leaves the update to the background
        // thread.
        if (!pending || Looper.myLooper() != Looper.getMainLooper()) {
            item.trySetState(DownloadItem.State.COMPLETED);
            store.update(item);
        }

        // On the main-thread path, the background thread may not have run yet when this check is
        // made.
        if (queue.isItemRunning(item)) {
            queue.onItemCompleted(item);
        }

        return true;
    }

    @Override
    public boolean onDownloadCompleted(DownloadStore store, DownloadItem item) {
        if (DownloadManager.debug)
            LOG.info("onDownloadCompleted: " + item.describe());
        // Listeners hear of completion only when the finishing steps return true.
        // DownloadManager.enqueue relies on that true result to report an item as already
        // downloaded.
        if (isDownloadCompleted(store, item)) {
            stateDelivery.deliverInProgress(item, listenersById.get(item.getDownloadId()));
            for (ItemStateListener listener : tagListenersSnapshot()) {
                stateDelivery.deliverInProgress(item, listener);
            }
            return true;
        }
        return false;
    }

    @Override
    public void onFailed(DownloadItem item) {
        if (DownloadManager.debug)
            LOG.info("onDownloadFailed: " + item.describe());
        handleFailure(item);
        // handleFailure has already called onItemFailed, so the queue gets both calls for one
        // failure.
        queue.onItemCanceled(item);
    }

    /**
     * Shared by onFailed, and by pause and cancel in DownloadManager. The item leaves the
     * scheduler whatever its resumable flag is, listeners are notified, and the queue marks it
     * failed.
     */
    public void handleFailure(DownloadItem item) {
        scheduler.onRemoved(item);
        stateDelivery.deliverCreatingPatch(item, listenersById.get(item.getDownloadId()));
        for (ItemStateListener listener : tagListenersSnapshot()) {
            stateDelivery.deliverCreatingPatch(item, listener);
        }
        queue.onItemFailed(item);
    }

    public void notifyListeners(DownloadItem item) {
        // DownloadManager.enqueue calls this for a new item before saving it as QUEUED.
        for (DownloadListener listener : tagListenersSnapshot()) {
            stateDelivery.registerListenerFor(item, listener);
        }
    }

    @Override
    public void onItemProgress(DownloadItem item, long completed, long total, long speed, boolean originallyQueued) {
        // Progress for a single item is dropped while the scheduler reports more than 2 active
        // entries. This is the same limit that onRequested uses.
        if (scheduler.getActiveCount() > 2)
            return;

        // Progress from an item that was originally queued first resets the queue observer before
        // the new values arrive.
        if (originallyQueued)
            queue.onReset();

        queue.onItemProgress(item, completed, total, speed);

        // Only the listener looked up by id gets this item's event. Tag listeners are just handed
        // to addListener.
        stateDelivery.deliverCompleted(item, listenersById.get(item.getDownloadId()));
        for (DownloadListener listener : tagListenersSnapshot()) {
            stateDelivery.addListener(listener);
        }
    }

    @Override
    public void onProgress(long completed, long total, long speed, ArrayList<DownloadItem> items, boolean originallyQueued) {
        // For a batch that started as queued, each item is reported as started before the batch
        // totals.
        if (originallyQueued) {
            for (DownloadItem item : items) {
                queue.onItemStarted(item);
            }
        }

        // One combined update carries the given totals plus the item count. An empty list sends a
        // count of 0 and skips both item loops.
        queue.onBatchProgress(completed, total, speed, items.size());

        for (DownloadListener listener : tagListenersSnapshot()) {
            stateDelivery.addListener(listener);
        }

        for (DownloadItem item : items) {
            stateDelivery.deliverCompleted(item, listenersById.get(item.getDownloadId()));
        }
    }

}

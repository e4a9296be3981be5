/*
 * Runs a background thread that turns each dispatch request into a new DownloadDispatcher worker
 * thread, and keeps the live workers in a shared list. requestDispatch compares the worker count
 * with ConcurrencyLimit and then posts a token to a blocking queue. run takes one token at a time,
 * then creates, registers and starts a dispatcher. A dispatcher unregisters itself when it stops,
 * which frees a slot for a later request. findDispatcher and isActive scan a copy of the list and
 * match items by download id.
 */
package ir.quavilin.smartdownload.backend;

import android.os.Process;

import ir.quavilin.smartdownload.DownloadManager;
import ir.quavilin.smartdownload.model.DownloadItem;
import ir.quavilin.smartdownload.util.ConcurrencyLimit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

public class DispatchManager extends Thread {

    /**
     * Each element is only a wake-up token whose content is never read; one token produces one new
     * dispatcher.
     */
    private final LinkedBlockingQueue<Object> pendingSignals = new LinkedBlockingQueue<>();

    private final List<DownloadDispatcher> dispatchers;
    private final DownloadStore store;
    private final DownloadNetwork network;

    public DispatchManager(DownloadStore store, DownloadNetwork network) {
        this.store = store;
        this.network = network;
        dispatchers = Collections.synchronizedList(new ArrayList<DownloadDispatcher>());
    }

    @Override
    public void run(){

        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

        while(true) {

            try {
                pendingSignals.take();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            DownloadDispatcher dispatcher = new DownloadDispatcher(store, network, this);
            register(dispatcher);
            dispatcher.start();
        }
    }

    public void requestDispatch() {
        int limit = ConcurrencyLimit.getLimit(DownloadManager.getInstance().getContext());
        // Example: with a limit of 3 and three registered dispatchers, the request is dropped and
        // no token is queued.
        if (dispatchers.size() >= limit) return;

        pendingSignals.add(new Object());
    }

    public DownloadDispatcher findDispatcher(DownloadItem item) {
        // Iterates a copy so a dispatcher removing itself cannot change the list mid-loop; returns
        // null when no worker holds that id.
        for (DownloadDispatcher dispatcher : new ArrayList<>(dispatchers))
            if (dispatcher.getCurrentItem() != null)
                if (dispatcher.getCurrentItem().getDownloadId() == item.getDownloadId())
                    return dispatcher;

        return null;
    }

    private synchronized void register(DownloadDispatcher dispatcher) {
        dispatchers.add(dispatcher);
    }

    public synchronized void unregister(DownloadDispatcher dispatcher) {
        dispatcher.requestStop();
        dispatchers.remove(dispatcher);
    }

    public boolean isActive(DownloadItem item) {
        for (DownloadDispatcher dispatcher : new ArrayList<>(dispatchers))
            if (dispatcher != null && dispatcher.getCurrentItem() != null && dispatcher.getCurrentItem().getDownloadId() == item.getDownloadId())
                return true;
        return false;
    }

    public int count() {
        return dispatchers.size();
    }
}

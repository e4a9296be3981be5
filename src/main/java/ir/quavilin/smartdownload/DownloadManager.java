package ir.quavilin.smartdownload;

import android.content.Context;
import android.content.Intent;

import ir.quavilin.iranapps.patchmaker.PatchServiceApi;
import ir.quavilin.smartdownload.backend.DispatchManager;
import ir.quavilin.smartdownload.backend.DownloadDispatcher;
import ir.quavilin.smartdownload.backend.DownloadNetwork;
import ir.quavilin.smartdownload.backend.DownloadStore;
import ir.quavilin.smartdownload.interfaces.DownloadEnvironment;
import ir.quavilin.smartdownload.interfaces.DownloadListener;
import ir.quavilin.smartdownload.interfaces.NotificationHandler;
import ir.quavilin.smartdownload.interfaces.PatchCallback;
import ir.quavilin.smartdownload.interfaces.Refreshable;
import ir.quavilin.smartdownload.model.DownloadItem;
import ir.quavilin.smartdownload.model.DownloadPart;
import ir.quavilin.smartdownload.notify.DownloadNotificationManager;
import ir.quavilin.smartdownload.util.ConcurrencyLimit;
import ir.quavilin.smartutil.Language;
import ir.quavilin.smartutil.Logger;
import ir.quavilin.smartutil.MiscUtils;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * Entry point of the download mechanism. It holds the download store, the dispatchers,
 * the delivery of download states to listeners and the notification handling.
 *
 * @see #start(Context, ir.quavilin.smartdownload.interfaces.DownloadEnvironment, ir.quavilin.smartdownload.interfaces.Refreshable)
 * @see ir.quavilin.smartdownload.interfaces.DownloadListener
 */
public class DownloadManager implements PatchCallback {

    public static boolean debug = false;
    private static final Logger LOG = new Logger("DownloadManager");

    private static DownloadManager instance;
    private Context context;
    private File downloadDir;
    private DispatchManager dispatcher;
    private DownloadStore database;
    private DownloadNotificationManager storage;
    private DownloadDelivery delivery;
    private DownloadEnvironment settings;
    private PatchServiceApi patchMaker;
    private Refreshable callback;

    /**
     * Construction order matters. The delivery needs the notification manager, and the
     * dispatcher's network needs the delivery.
     */
    private DownloadManager(Context context, DownloadEnvironment settings,
                            Refreshable callback) {
        this.context = context;
        this.settings = settings;
        this.database = DownloadStore.getInstance(context);
        this.storage = new DownloadNotificationManager(context, settings);
        this.delivery = new DownloadDelivery(storage, this);
        this.dispatcher = new DispatchManager(database, new DownloadNetwork(database, delivery));
        // If set, will be called after the service has started
        this.callback = callback;
    }

    /**
     * Creates the singleton instance, if not created yet, and starts the download service.
     *
     * @param context  Your application's context
     * @param settings Settings interface to return description and settings for downloads such as language.
     * @param callback Called once the service has started, may be null
     */
    public static void start(Context context, DownloadEnvironment settings, Refreshable callback) {
        // Repeated calls are ignored. The instance is set before the service starts, so
        // DownloadService.onCreate can reach getInstance().
        if (isStarted()) return;
        instance = new DownloadManager(context, settings, callback);
        context.startService(new Intent(context, DownloadService.class));
    }

    public static boolean isStarted() {
        return instance != null;
    }

    /**
     * Throws until start() has run.
     */
    public static DownloadManager getInstance() {
        if (instance == null) {
            throw new RuntimeException("download manager is not started");
        }
        return instance;
    }

    public DownloadEnvironment getSettings() {
        return settings;
    }

    /**
     * Called from DownloadService.onCreate. The notification handler is set before the dispatcher
     * starts so that notifications have a target.
     */
    protected void onServiceStarted(NotificationHandler handler) {
        storage.setCallback(handler);
        dispatcher.start();

        // Runs before resumePending so the items it moves to QUEUED are among those resumed.
        requeueFailedNoConnection();
        resumePending();

        if (callback != null) {
            callback.process();
        }
    }

    public File getDownloadDir() {
        if (downloadDir == null) {
            downloadDir = settings.getCacheDir();
            downloadDir.mkdirs();
        }
        return downloadDir;
    }

    public Map<String, String> getHeaders() {
        return settings.getHeaders();
    }

    public List<String> getTags() {
        return settings.getExcludedHosts();
    }

    public Context getContext() {
        return context;
    }

    public Language getLanguage() {
        return settings.getLanguage();
    }

    /**
     * Adds a request to the download queue.
     *
     * @param item item to enqueue
     * @return <b>False</b> if the item is already downloaded, <b>True</b> otherwise
     */
    public synchronized boolean enqueue(DownloadItem item) {
        if (debug)
            LOG.info("download called. " + item.describe());

        if (item.isComplete() && delivery.onDownloadCompleted(database, item)) {
            if (debug)
                LOG.info("already downloaded " + item.describe());

            return false;
        }


        if (dispatcher.isActive(item)) {
            if (debug)
                LOG.debug("already in dispatchers, ignoring: " + item.describe());
            return true;
        }

        // Tag listeners are attached before the QUEUED state is saved and a dispatch is requested.
        delivery.notifyListeners(item);

        item.trySetState(DownloadItem.State.QUEUED);
        database.save(item);
        dispatcher.requestDispatch();

        return true;
    }

    /**
     * Pauses a specific download and stops its dispatcher, if running.
     *
     * @param item   Item to be paused
     * @param resume if true, pending items in the queue are resumed after stopping the dispatcher
     */
    public synchronized void pause(DownloadItem item, boolean resume) {
        if (item == null) return;

        if (debug)
            LOG.verbose("pause called: " + item.describe());

        // The PAUSED state is saved before the dispatcher is dropped. Pending items resume only
        // when a dispatcher was actually running this item.
        item.trySetState(DownloadItem.State.PAUSED);
        database.save(item);
        delivery.handleFailure(item);

        DownloadDispatcher d = dispatcher.findDispatcher(item);

        if (d != null) {
            dispatcher.unregister(d);
            if (resume) {
                resumePending();
            }
        }
    }

    /**
     * Cancels a download request and removes it from the store.
     *
     * @param itemId download item's id
     */
    public synchronized void cancel(int itemId) {
        DownloadItem item = database.get(itemId);

        if (item == null) return;

        if (debug) {
            LOG.info("cancel called. " + item.describe());
        }
        // The item is removed from the store before listeners are told. Its file state is synced
        // afterwards.
        item.trySetState(DownloadItem.State.CANCELED);
        database.remove(item.getDownloadId());
        delivery.handleFailure(item);
        item.syncFileState();

        DownloadDispatcher d = dispatcher.findDispatcher(item);

        if (d != null) {
            dispatcher.unregister(d);
            resumePending();
        }
    }

    /**
     * Enqueues again the requesting, downloading and queued items,
     * until the limit of concurrent dispatchers is reached.
     */
    public void resumePending() {
        synchronized (this) {
            for (DownloadItem item : database.getAll()) {

                if (dispatcher.count() == ConcurrencyLimit.getLimit(context)) {
                    return;
                }

                if (item.getState() == DownloadItem.State.REQUESTING
                        || item.getState() == DownloadItem.State.DOWNLOADING
                        || item.getState() == DownloadItem.State.QUEUED) {
                    enqueue(item);
                }
            }
        }
    }

    /**
     * Marks the items that failed for lack of connection as queued again, if the network is connected.
     */
    public void requeueFailedNoConnection() {
        // Without a connection nothing changes. The new state is set on the items but not saved
        // here.
        if (!MiscUtils.isNetworkConnected(context)) return;

        for (DownloadItem item : database.getAll()) {
            if (item.getState() == DownloadItem.State.FAILED_NO_CONNECTION) {
                item.trySetState(DownloadItem.State.QUEUED);
            }
        }
    }

    public synchronized void addTagListener(String tag, DownloadListener downloadListener) {
        delivery.addTagListener(tag, downloadListener);
    }

    public synchronized void removeTagListener(String tag) {
        delivery.removeTagListener(tag);
    }

    /**
     * @param part part of the download, for identifying the file
     * @return the file of the given part, as given by the settings
     * @see ir.quavilin.smartdownload.interfaces.DownloadEnvironment#getFile
     */
    @Override
    public File getPatchFile(DownloadItem item, DownloadPart part) {
        return settings.getFile(item, part);
    }

    /**
     * Null until setPatchMaker is called.
     */
    @Override
    public PatchServiceApi getPatchMaker() {
        return patchMaker;
    }


    public void setPatchMaker(PatchServiceApi patchMaker) {
        this.patchMaker = patchMaker;
    }

    /**
     * Passes the error on to the settings.
     */
    @Override
    public void onPatchFailed(Exception e) {
        settings.onError(e);
    }
}

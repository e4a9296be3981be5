/*
 * Models one download request: an id, a name and one or more DownloadPart files, plus priority,
 * tag, start time, a resumable flag and a lifecycle State. Size, progress and completion are
 * computed on demand by summing or checking each part on disk, so they follow the current files
 * rather than stored counters. State changes go through trySetState, which makes CANCELED final.
 * Items come either from the public constructors or from Builder, which rebuilds them from the
 * JSON that toJson produces and checks the id, parts and name.
 */
package ir.quavilin.smartdownload.model;

import android.text.TextUtils;

import com.google.gson.Gson;

import ir.quavilin.smartdownload.DownloadManager;
import ir.quavilin.smartdownload.interfaces.PatchCallback;
import ir.quavilin.smartutil.Logger;

public class DownloadItem {
    private int downloadId;
    private DownloadPart[] files;
    private String name;
    private String tag;
    private int priority;
    /**
     * Milliseconds since the epoch; set at creation unless Builder.setStartTime overrides it.
     */
    private long startTime;
    private boolean resumable;
    private State state;

    private static final Gson gson = new Gson();
    private static Logger logger = new Logger("DownloadItem");

    /**
     * Used only by Builder, which fills the fields one by one and checks them in build().
     */
    private DownloadItem() {
        this.startTime = System.currentTimeMillis();
        this.state = State.REQUESTING;
    }

    public DownloadItem(int downloadId, String name, DownloadPart[] files) {
        this(downloadId, name, files, false);
    }

    /**
     * Unlike Builder.build, this does not check the id, the name or the parts.
     */
    public DownloadItem(int downloadId, String name, DownloadPart[] files, boolean resumable) {
        this.downloadId = downloadId;
        this.files = files;
        this.name = name;
        this.startTime = System.currentTimeMillis();
        this.resumable = resumable;
        this.state = State.REQUESTING;
    }

    /**
     * Only REQUESTING and DOWNLOADING count as active; DownloadStack checks this before and after
     * each request to detect cancellation.
     */
    public boolean isActive() {
        return this.state == State.REQUESTING || this.state == State.DOWNLOADING;
    }

    /**
     * Sums each part's declared size; a part whose size is still 0 adds nothing, so the total can
     * grow once updateSize fills it in.
     */
    public long getTotalSize() {
        long sum = 0;
        for (DownloadPart file : files) {
            sum += file.getSize();
        }
        return sum;
    }

    public long getStartTime() {
        return this.startTime;
    }

    public String getName() {
        return this.name;
    }

    public DownloadPart[] getFiles() {
        return files;
    }

    /**
     * Serializes only the parts array, in the form Builder.setFiles parses; the other fields must
     * be stored separately.
     */
    public String toJson() {
        return gson.toJson(files);
    }

    public int getDownloadId() {
        return downloadId;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getPriority() {
        return priority;
    }

    public boolean isResumable() {
        return resumable;
    }

    public State getState() {
        return state;
    }

    /**
     * CANCELED is terminal: once it is set, every later call returns false and changes nothing.
     * From any other state, any target, CANCELED included, is accepted.
     */
    public boolean trySetState(State state) {
        if (this.state == State.CANCELED) {
            if (DownloadManager.debug) {
                logger.info("trying to set state on a canceled download " + describe());
            }
            return false;
        }
        this.state = state;
        return true;
    }

    /**
     * Yields only the id in brackets, e.g. "[42]", for log lines.
     */
    public String describe() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append('[');
        stringBuilder.append(this.downloadId);
        stringBuilder.append(']');

        return stringBuilder.toString();
    }

    /**
     * Reads the current length of each part's cached file, so the value follows the disk; e.g.
     * parts with 300 and 700 bytes cached give 1000.
     */
    public long getDownloadedBytes() {
        long downloadedBytes = 0;
        final DownloadPart[] files = getFiles();
        for (int i = 0, filesLength = files.length; i < filesLength; i++) {
            DownloadPart file = files[i];
            downloadedBytes += file.getDownloadedLength();
        }
        return downloadedBytes;
    }

    /**
     * Uses the deep check, so a patchable part counts only once its patched final file exists
     * alongside its lock file.
     */
    public boolean isComplete() {
        final DownloadPart[] files = getFiles();
        for (int i = 0, filesLength = files.length; i < filesLength; i++) {
            DownloadPart file = files[i];
            if (!file.isComplete(true)) return false;
        }
        return true;
    }

    /**
     * Passes the settings' shouldNotify result as each part's delete flag. Completed parts lose
     * their final file only when that flag is true and the part is marked deleteOnCancel.
     * Unfinished parts always lose their cached file, and every lock file is removed.
     */
    public void syncFileState() {
        boolean shouldDeleteFile = DownloadManager.getInstance().getSettings().shouldNotify(this);
        final DownloadPart[] files = getFiles();
        for (int i = 0, filesLength = files.length; i < filesLength; i++) {
            DownloadPart file = files[i];
            file.deleteFiles(shouldDeleteFile);
        }
    }

    /**
     * True if any part is patchable.
     */
    public boolean isPatched() {
        for (DownloadPart file : getFiles())
            if (file.isPatchable()) return true;
        return false;
    }

    public boolean isFailed() {
        return state == State.FAILED || state == State.FAILED_NO_CONNECTION;
    }

    /**
     * Runs every part without stopping early, so each patch is tried. Returns true if at least one
     * part reports true, and a part that is not patchable or is already complete reports true.
     */
    public boolean applyPatch(PatchCallback callback) {
        final DownloadPart[] files = getFiles();
        boolean applied = false;
        for (int i = 0, filesLength = files.length; i < filesLength; i++) {
            DownloadPart file = files[i];
            if (file.applyPatch(this, callback))
                applied = true;
        }
        return applied;
    }

    public void save() {
        saveItem(true);
    }

    /**
     * Hands the item to DownloadManager.pause, passing notify through.
     */
    public void saveItem(boolean notify) {
        DownloadManager.getInstance().pause(this, notify);
    }

    /**
     * Re-submits the item through DownloadManager.enqueue.
     */
    public void update() {
        DownloadManager.getInstance().enqueue(this);
    }

    /**
     * Asks DownloadManager to cancel by this item's id.
     */
    public void removeNotification() {
        DownloadManager.getInstance().cancel(getDownloadId());
    }

    /**
     * Builds items field by field; nothing is checked until build().
     */
    public static class Builder {
        private DownloadItem item;

        public Builder() {
            this.item = new DownloadItem();
        }

        public Builder setId(int id) {
            this.item.downloadId = id;
            return this;
        }

        public Builder setResumable(boolean resumable) {
            this.item.resumable = resumable;
            return this;
        }

        public Builder setName(String name) {
            this.item.name = name;
            return this;
        }

        public Builder setPriority(int priority) {
            this.item.priority = priority;
            return this;
        }

        public Builder setTag(String tag) {
            this.item.tag = tag;
            return this;
        }

        public Builder setStartTime(long startTime) {
            this.item.startTime = startTime;
            return this;
        }

        public Builder setState(State state) {
            this.item.state = state;
            return this;
        }

        /**
         * Parses the JSON form written by toJson into the parts array.
         */
        public Builder setFiles(String json) {
            this.item.files = gson.fromJson(json, DownloadPart[].class);
            return this;
        }

        /**
         * Rejects an id below 1, a null or empty parts array, and a null or empty name; e.g. id 0
         * throws even with a valid name and parts.
         */
        public DownloadItem build() {
            if (this.item.downloadId < 1)
                throw new RuntimeException("id must be provided and should be greater than 0");
            if (this.item.files == null || this.item.files.length == 0)
                throw new RuntimeException("downloadItem needs at least one downloadUrl");
            if (TextUtils.isEmpty(this.item.name))
                throw new RuntimeException("downloadItem requires a name");
            return item;
        }
    }

    /**
     * FAILED and FAILED_NO_CONNECTION both count as failed, and REQUESTING and DOWNLOADING as
     * active.
     */
    public enum State {
        REQUESTING, DOWNLOADING, QUEUED, FAILED, FAILED_NO_CONNECTION, PAUSED, CREATING_PATCH, COMPLETED, CANCELED, POST_COMPLETED
    }
}

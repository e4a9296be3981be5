/*
 * Describes one file of a download, read by Gson, and manages its files on disk: the cached file
 * being downloaded, the final file, and a lock file that marks completion. A part is complete only
 * when its lock file and the relevant data file both exist. A patchable part downloads a patch
 * under a longer file name. applyPatch combines that patch with an old file through the patch
 * service into the final file under the base name. On any failure, resetForRetry turns the part
 * back into a plain download of originalUrl and saves that through DownloadStore.
 */
package ir.quavilin.smartdownload.model;

import android.os.Bundle;
import android.os.RemoteException;

import com.google.gson.annotations.SerializedName;

import ir.quavilin.iranapps.patchmaker.PatchServiceApi;
import ir.quavilin.smartdownload.DownloadManager;
import ir.quavilin.smartdownload.backend.DownloadStore;
import ir.quavilin.smartdownload.interfaces.PatchCallback;

import java.io.File;
import java.io.IOException;

/**
 * This Class something like a part of download item
 * which contains and destination for each file and a url to that file
 */
public class DownloadPart {
    /**
     * Gson reads either the short key or the long alternate and writes the short one.
     */
    @SerializedName(value = "i_d", alternate = "url")
    private String url;
    @SerializedName(value = "i_fn", alternate = "file_name")
    private String fileName;
    @SerializedName(value = "i_s", alternate = "size")
    private long size;
    /**
     * Built lazily from the directory and fileName; cleared whenever fileName changes.
     */
    private File cachedFile;
    /**
     * When null, getDirectory falls back to the manager's download directory.
     */
    private File directory;
    @SerializedName("i_del")
    private boolean deleteOnCancel;
    @SerializedName("i_id")
    private boolean patchable;
    @SerializedName("i_ou")
    private String originalUrl;
    @SerializedName("i_os")
    private long originalSize;

    /**
     * Instances are created only by Gson, through reflection.
     */
    private DownloadPart() {

    }

    /**
     * The lock file is deleted in every case, so the part is no longer complete afterwards.
     */
    public void deleteFiles(boolean shouldDelete) {
        if (isComplete(true)) {
            if (deleteOnCancel && shouldDelete) {
                getFinalFile().delete();
            }
        } else {
            getCachedFile().delete();
        }
        getLockFile().delete();
    }

    public File getCachedFile() {
        if (cachedFile == null) {
            cachedFile = new File(getDirectory(), fileName);
        }
        return cachedFile;
    }

    /**
     * For a part that is not patchable this is the same path as the cached file; for a patchable
     * one it uses the base name, where the patch result goes.
     */
    public File getFinalFile() {
        if (isPatchable()) {
            return new File(getDirectory(), getBaseFileName());
        }
        return new File(getDirectory(), this.fileName);
    }

    public File getLockFile() {
        return new File(getDirectory(), fileName + ".lck");
    }

    public void createLockFile() throws IOException {
        getLockFile().createNewFile();
    }

    /**
     * The shallow check looks only at the cached file, so a patchable part whose patch has
     * finished downloading already passes it; the deep check needs the patched final file.
     */
    public boolean isComplete(boolean deepSearch) {
        boolean lockExists = getLockFile().exists();
        if (deepSearch && isPatchable()) {
            return lockExists && getFinalFile().exists();
        }
        return lockExists && getCachedFile().exists();
    }

    public File getDirectory() {
        return directory != null ? directory : DownloadManager.getInstance().getDownloadDir();
    }

    public long getSize() {
        return size;
    }

    /**
     * Fills in the size only once. E.g. a stored size of 0 and a reported 5000 sets 5000 and saves
     * the item, while a later 6000 is ignored, as is any reported value of 0 or less.
     */
    public void updateSize(DownloadStore downloadStore, DownloadItem item, long size) {
        if (this.size <= 0 && size > 0) {
            this.size = size;
            downloadStore.update(item);
        }
    }

    public String getUrl() {
        return url;
    }

    public boolean isPatchable() {
        return patchable;
    }

    public long getDownloadedLength() {
        File cachedFile = getCachedFile();
        if (cachedFile.exists())
            return cachedFile.length();
        return 0;
    }

    /**
     * Drops the last four characters of a patchable name, e.g. a 12-character name keeps its first
     * 8.
     */
    public String getBaseFileName() {
        if (isPatchable())
            return fileName.substring(0, fileName.length() - 4);
        return fileName;
    }

    /**
     * Deletes all three files and turns the part back into a plain download of originalUrl with
     * originalSize under the base name, then saves the item. cachedFile is cleared so the next
     * lookup uses the new name.
     */
    private void resetForRetry(DownloadItem item) {
        getFinalFile().delete();
        getCachedFile().delete();
        getLockFile().delete();
        fileName = getBaseFileName();
        patchable = false;
        cachedFile = null;
        url = originalUrl;
        size = originalSize;
        DownloadStore.getInstance(DownloadManager.getInstance().getContext()).update(item);
    }

    /**
     * Returns true when nothing needs doing (the part is not patchable or is already complete).
     * Otherwise it returns false on any failure, after resetting the part and reporting through
     * onPatchFailed.
     */
    public boolean applyPatch(DownloadItem downloadItem, PatchCallback callback) {
        if (!isPatchable()) {
            return true;
        }
        if (isComplete(true)) {
            return true;
        }
        PatchServiceApi patchMaker = callback.getPatchMaker();
        File oldFile = callback.getPatchFile(downloadItem, this);
        if (oldFile == null || !oldFile.exists()) {
            resetForRetry(downloadItem);
            callback.onPatchFailed(new RuntimeException("old file was not provided for id:" + downloadItem.getDownloadId()));
            return false;
        } else {
            File finalFile = getFinalFile();
            File patchFile = getCachedFile();
            // The size passed on is the old length plus the patch length plus originalSize; e.g.
            // 1000 + 200 + 1500 gives 2700.
            long finalFileSize = oldFile.length() + patchFile.length();
            Bundle bundle;
            try {
                long expectedFile = finalFileSize + originalSize;
                bundle = patchMaker.applyPatch(oldFile.getPath(), finalFile.getPath(), patchFile.getPath(), expectedFile);
                if (bundle == null || !bundle.getBoolean("SUCCESS")) {
                    resetForRetry(downloadItem);
                    // The failure reported is the bundle's EXCEPTION entry, or a
                    // NullPointerException when no bundle came back.
                    callback.onPatchFailed(bundle != null ? (Exception) bundle.getSerializable("EXCEPTION")
                            : new NullPointerException("null patch bundle"));
                    return false;
                }
            } catch (RemoteException e) {
                resetForRetry(downloadItem);
                callback.onPatchFailed(e);
                return false;
            }
            // The patch data is removed only after success; the lock file is left as it is.
            patchFile.delete();
            return true;
        }
    }
}

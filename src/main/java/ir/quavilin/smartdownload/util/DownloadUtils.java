/*
 * Small helpers for downloads: a size check that deletes empty files, and comparators that order
 * items by state or by name.
 */
package ir.quavilin.smartdownload.util;

import ir.quavilin.smartdownload.model.DownloadItem;

import java.io.File;
import java.util.Comparator;

public class DownloadUtils {

    /**
     * File.length gives 0 for a missing file; an existing zero-length file is deleted, so callers
     * see 0 in both cases.
     */
    public static int sizeDeletingEmpty(File file) {
        int size = (int) file.length();
        if (file.exists() && size == 0) {
            file.delete();
        }
        return size;
    }

    /**
     * Follows the declaration order of DownloadItem.State.
     */
    public static Comparator<DownloadItem> byState = new Comparator<DownloadItem>() {
        @Override
        public int compare(DownloadItem lhs, DownloadItem rhs) {
            return lhs.getState().compareTo(rhs.getState());
        }
    };

    public static Comparator<DownloadItem> byName = new Comparator<DownloadItem>() {
        @Override
        public int compare(DownloadItem lhs, DownloadItem rhs){
            return lhs.getName().compareTo(rhs.getName());
        }
    };

}

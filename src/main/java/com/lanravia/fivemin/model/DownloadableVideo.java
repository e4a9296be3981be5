/*
 * VideoItem that can start a download for any video and can lazily find its own download record.
 * downloadVideo wraps one DownloadPart in a DownloadItem with a new id, tagged with the video's
 * id, and saves an OfflineVideoRecord only when DownloadManager accepts it. getDownloadItem looks
 * the item up in DownloadStore by this video's id and caches what it finds.
 */
package com.lanravia.fivemin.model;

import com.lanravia.ace.core.AceApplication;
import com.lanravia.fivemin.offline.OfflineVideoRecord;
import com.lanravia.fivemin.util.DateFormatter;

import ir.quavilin.smartdownload.DownloadManager;
import ir.quavilin.smartdownload.backend.DownloadStore;
import ir.quavilin.smartdownload.model.DownloadItem;
import ir.quavilin.smartdownload.model.DownloadPart;

public class DownloadableVideo extends VideoItem {
    private DownloadItem downloadItem;

    public static boolean downloadVideo(VideoItem video, DownloadPart part) {
        int id = DateFormatter.generateDownloadId();
        DownloadItem downloadItem = new DownloadItem(
                id,
                video.getTitle(),
                new DownloadPart[]{part}
        );
        downloadItem.setTag(video.getId());

        DownloadManager manager = DownloadManager.getInstance();
        // If enqueue refuses the item, no offline record is saved and false is returned.
        if (manager.enqueue(downloadItem)) {
            OfflineVideoRecord.newInstance(video).save();
            return true;
        }
        return false;
    }

    public DownloadItem getDownloadItem() {
        // A lookup that finds nothing leaves the field null, so the store is queried again on the
        // next call; a null video id skips the lookup.
        if (downloadItem == null) {
            String videoId = getId();
            if (videoId != null) {
                DownloadStore store = DownloadStore.getInstance(AceApplication.getContext());
                downloadItem = store.findByKey(videoId);
            }
        }
        return downloadItem;
    }
}

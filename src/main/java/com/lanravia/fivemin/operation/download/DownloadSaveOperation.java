/*
 * Variant of DownloadOperation that hands the fetched part to DownloadableVideo.downloadVideo
 * instead of DownloadManager's queue. The param's document must be a VideoItem, or the cast throws
 * ClassCastException.
 */
package com.lanravia.fivemin.operation.download;

import com.lanravia.fivemin.model.DownloadableVideo;
import com.lanravia.fivemin.model.VideoItem;

import ir.quavilin.smartdownload.model.DownloadPart;

public class DownloadSaveOperation extends DownloadOperation {
    public DownloadSaveOperation(DownloadParam params, Object... extras) {
        super(params, extras);
    }

    @Override
    protected void saveResult(DownloadParam params, DownloadPart result) {
        DownloadableVideo.downloadVideo((VideoItem) params.getDocument(), result);
    }
}

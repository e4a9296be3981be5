/*
 * Shows one downloaded or downloading video: its state line, creation date, cover and an overflow
 * menu that pauses, cancels, retries, resumes or removes the download. All holders share one
 * static image pipeline, built by the first constructor, whose disk cache never prunes itself, so
 * offline covers stay until a cancel or remove evicts them. Tapping the row opens the first
 * downloaded file as a local target, but only after DownloadClickListener checks that the download
 * finished and the file still exists. Menu entries carry numeric ids that the menu builder and
 * DownloadMenuItemListener must agree on.
 */
package com.lanravia.fivemin.viewholder;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.PopupMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.ImageLoader;
import com.lanravia.ace.core.AceApplication;
import com.lanravia.ace.core.cache.DiskCache;
import com.lanravia.ace.core.cache.RequestManager;
import com.lanravia.ace.core.model.AceType;
import com.lanravia.ace.core.model.Image;
import com.lanravia.ace.core.model.Target;
import com.lanravia.clipo.R;
import com.lanravia.fivemin.model.DownloadableVideo;
import com.lanravia.fivemin.offline.OfflineVideoRecord;
import com.lanravia.fivemin.util.DateFormatter;

import ir.quavilin.smartdownload.model.DownloadItem;
import ir.quavilin.smartdownload.model.DownloadPart;
import ir.quavilin.smartutil.HashUtils;
import ir.quavilin.smartutil.MiscUtils;
import ir.quavilin.smartutil.StorageUtils;
import ir.quavilin.smartutil.ui.UiUtils;

import java.io.File;
import java.util.List;

public class DownloadItemHolder extends VideoViewHolder<DownloadableVideo> {

    private final TextView stateText;
    private final View menuContainer;
    private final View menuButton;

    /**
     * Shared by every holder; the menu calls removeCached on it to drop a cover when its video is
     * cancelled or removed.
     */
    private static ImageCache imageCache;
    /**
     * Created once, lazily, and used only for covers, so they load through imageCache instead of
     * the app's general cache.
     */
    private static ImageLoader imageLoader;

    public DownloadItemHolder(View itemView) {
        super(itemView);
        stateText = (TextView) itemView.findViewById(R.id.tv_state);
        menuContainer = itemView.findViewById(R.id.v_menu);
        menuButton = itemView.findViewById(R.id.iv_menu);
        if (imageLoader == null) {
            // The directory name is the md5 of a fixed string, so every run finds the same cache
            // folder.
            File cacheDir = StorageUtils.getCacheSubdir(AceApplication.getContext(), HashUtils.md5("OfflineVideoImageCoverCache"));
            imageCache = new ImageCache(cacheDir);
            RequestQueue queue = new RequestQueue(imageCache, new BasicNetwork(new HurlStack()));
            // The queue must be started before ImageLoader can deliver anything; its disk cache is
            // imageCache and its network a plain HurlStack.
            queue.start();
            // Decoded bitmaps still go through the memory cache shared by RequestManager.
            imageLoader = new ImageLoader(queue, RequestManager.getMemoryCache());
        }
    }

    @Override
    public void bind(DownloadableVideo data, Object... params) {
        super.bind(data, params);
        // A null download item gives null text, which TextView shows as empty.
        stateText.setText(getStateText(data));
        menuContainer.setOnClickListener(new DownloadMenuListener(data));
        if (infoText != null) {
            infoText.setText(DateFormatter.format(data.getCreateDate()));
        }
        // The target is built from the first file of the download as a file Uri, so opening it
        // plays the local copy.
        if (targetView != null && data.getDownloadItem() != null) {
            DownloadPart part = data.getDownloadItem().getFiles()[0];
            Target target = new Target(data.getTitle(), Uri.fromFile(part.getCachedFile()).toString(),
                    AceType.get("10:2"));
            targetView.setEnabled(true);
            // DownloadClickListener puts the completion and file-exists checks in front of the
            // normal target handling.
            View.OnClickListener listener = new DownloadClickListener(getContext(), target, data);
            targetView.setOnClickListener(listener);
        }
    }

    @Override
    protected void bindCover(DownloadableVideo video) {
        if (coverView != null) {
            // When getImage returns null for 1, the picture is cleared and the background reset to
            // white.
            Image i = Image.getImage(video.getImages(), 1);
            if (i != null) {
                coverView.setImageRatio(i.getDimension());
                // Image 1 of the list is loaded through the static imageLoader, so the cover lands
                // in the offline cache rather than the general one.
                coverView.setImageUrl(i.getUrl(), imageLoader);
                coverView.setBackgroundColor(UiUtils.parseColor(i.getBackgroundColor(), Color.WHITE));
            } else {
                coverView.setImageUrl(null, imageLoader);
                coverView.setBackgroundColor(Color.WHITE);
            }
        }
    }

    private String getStateText(DownloadableVideo data) {
        DownloadItem item = data.getDownloadItem();
        if (item == null) {
            return null;
        }
        Resources res = getContext().getResources();
        // Each known state maps to a string resource, except DOWNLOADING, which shows progress as
        // downloaded size, a slash and total size; a state not listed falls back to its enum name.
        switch (item.getState()) {
            case REQUESTING:
                return res.getString(R.string.am_dl_initialing);
            case DOWNLOADING:
                return MiscUtils.formatFileSize(item.getDownloadedBytes()) + "/" +
                        MiscUtils.formatFileSize(item.getTotalSize());
            case QUEUED:
                return res.getString(R.string.am_dl_inQueue);
            case FAILED:
                return res.getString(R.string.am_dl_failed);
            case FAILED_NO_CONNECTION:
                return res.getString(R.string.am_dl_failedNoConnection);
            case PAUSED:
                return res.getString(R.string.am_dl_paused);
            case COMPLETED:
                return res.getString(R.string.am_dl_downloaded);
            default:
                return item.getState().toString();
        }
    }

    /**
     * Wraps the normal target click with two guards, each showing a short toast and stopping: the
     * download is not COMPLETED, or its first file is gone from disk.
     */
    private class DownloadClickListener extends Target.TargetClickListener {
        private DownloadableVideo feedItem;

        private DownloadClickListener(Context context, Target target, DownloadableVideo feedItem) {
            super(context, target);
            this.feedItem = feedItem;
        }

        @Override
        public void onClick(View v) {
            DownloadItem item = feedItem.getDownloadItem();
            if (item.getState() != DownloadItem.State.COMPLETED) {
                Toast.makeText(DownloadItemHolder.this.getContext(), R.string.dlm_download_not_completed,
                        Toast.LENGTH_SHORT).show();
                return;
            }
            if (!item.getFiles()[0].getCachedFile().exists()) {
                Toast.makeText(DownloadItemHolder.this.getContext(), R.string.dlm_downloaded_file_not_found,
                        Toast.LENGTH_SHORT).show();
                return;
            }
            super.onClick(v);
        }
    }

    private class DownloadMenuListener implements View.OnClickListener {
        private DownloadableVideo feedItem;

        private DownloadMenuListener(DownloadableVideo feedItem) {
            this.feedItem = feedItem;
        }

        @Override
        public void onClick(View v) {
            Context context = v.getContext();

            // Anchors the popup at the menu icon, or at iconView when the layout has no menu icon.
            PopupMenu popup = new PopupMenu(context, menuButton == null ?
                    iconView : menuButton);
            Menu menu = popup.getMenu();
            DownloadItem item = feedItem.getDownloadItem();

            // Ids used below: 1 pause, 2 cancel, 3 try again, 4 resume, 5 remove; the order
            // argument puts the main action first and cancel second.
            switch (item.getState()) {
                case REQUESTING:
                case DOWNLOADING:
                case QUEUED:
                    menu.add(1, 1, 0, context.getString(R.string.am_dl_pause));
                    menu.add(1, 2, 1, context.getString(R.string.am_dl_cancel));
                    break;
                case FAILED:
                case FAILED_NO_CONNECTION:
                    menu.add(1, 3, 0, context.getString(R.string.am_dl_tryAgain));
                    menu.add(1, 2, 1, context.getString(R.string.am_dl_cancel));
                    break;
                case PAUSED:
                    menu.add(1, 4, 0, context.getString(R.string.am_dl_resume));
                    menu.add(1, 2, 1, context.getString(R.string.am_dl_cancel));
                    break;
                case COMPLETED:
                    menu.add(1, 5, 0, context.getString(R.string.am_dl_remove));
                    break;
            }

            popup.show();
            popup.setOnMenuItemClickListener(new DownloadMenuItemListener());
        }

        private class DownloadMenuItemListener implements PopupMenu.OnMenuItemClickListener {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                DownloadItem downloadItem = feedItem.getDownloadItem();
                // Pause (1) calls save, and try again (3) and resume (4) both call update; cancel
                // (2) and remove (5) share one path that deletes the stored record, clears the
                // notification and evicts the cover.
                switch (item.getItemId()) {
                    case 1:
                        downloadItem.save();
                        break;
                    case 2:
                    case 5:
                        // The record is looked up by its key column equal to the video id, and the
                        // first match is deleted.
                        List<OfflineVideoRecord> list = OfflineVideoRecord.find(
                                OfflineVideoRecord.class, "key=?", feedItem.getId());
                        list.get(0).delete();
                        downloadItem.removeNotification();
                        Image c = Image.getImage(feedItem.getImages(), 1);
                        if (c != null) {
                            // The cover is removed by hand because this cache never prunes.
                            // Volley keys a GET's answer by its method and url.
                            imageCache.removeCached(Request.Method.GET + ":" + c.getUrl());
                        }
                        break;
                    case 3:
                    case 4:
                        downloadItem.update();
                        break;
                }
                return true;
            }
        }
    }

    /**
     * Disk cache for offline covers: it overrides cleanup to do nothing and adds removal of a
     * single entry by its Volley cache key.
     */
    private static class ImageCache extends DiskCache {
        public ImageCache(File f) {
            super(f);
        }

        @Override
        public void cleanup() {
            // no delete
        }

        public void removeCached(String key) {
            try {
                // The key goes through getFileName and getFile to reach the entry's file; any
                // exception is swallowed so the menu action still completes.
                getFile(getFileName(key)).delete();
            } catch (Exception ignore) {
            }
        }
    }
}

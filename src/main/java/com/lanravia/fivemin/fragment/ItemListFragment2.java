/*
 * Shows a paged list for one target whose first page is a VideoWithWarning. The inner loader turns
 * that item into list rows (the video, its channel if any, then the flattened documents) and posts
 * a MessageEvent or BrowseEvent for it, which a VideoPlayerFragment on the same URL reacts to.
 * After that first result, later requests go to a DocumentLoader that shares this loader's
 * listener. On a load error a MessageEvent with a null message is posted for the target URL before
 * the usual error handling.
 */
package com.lanravia.fivemin.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.lanravia.ace.core.model.Target;
import com.lanravia.ace.core.content.NextPageLink;
import com.lanravia.clipo.R;
import com.lanravia.fivemin.model.VideoWithWarning;
import com.lanravia.fivemin.util.DocumentFlattener;
import com.lanravia.fivemin.model.Channel;

import ir.quavilin.smartloading.ILoading;
import ir.quavilin.smartlist.paging.PagingController;

import java.util.ArrayList;
import java.util.List;

public class ItemListFragment2 extends BaseListFragment {

    public static ItemListFragment2 newInstance(Target target, int order) {
        return attachTarget(new ItemListFragment2(), target, order);
    }

    @Override
    public void setupViews(View view, Bundle savedInstanceState) {
        super.setupViews(view, savedInstanceState);
        // Clears the loading view's top margin; the cast requires v_loading's layout params to be
        // margin params, otherwise a ClassCastException is thrown.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.findViewById(R.id.v_loading).getLayoutParams();
        lp.topMargin = 0;
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    protected BaseLoader createLoader(Target target) {
        return new ItemListLoader(target);
    }

    @Override
    public boolean handleError(PagingController controller, ILoading loading, String message, int controllerId) {
        // A null message makes a VideoPlayerFragment for the same URL call showNoPurchaseUrlError
        // instead of waiting for a video.
        VideoWithWarning.MessageEvent.postMessage(this.getCurrentLoader().getTarget().getUrl(), null);
        return super.handleError(controller, loading, message, controllerId);
    }

    @Override
    protected boolean usesActionBarHider() {
        return false;
    }

    private class ItemListLoader extends BaseLoader<VideoWithWarning> {

        /**
         * Set by the first onLoaded and never cleared, so every later requestServer call, such as
         * for the next page, uses DocumentLoader.
         */
        private boolean loaded;

        public ItemListLoader(Target target) {
            super(target);
        }

        @Override
        protected void requestServer() {
            if (loaded) {
                // After the first result, requests go through a plain document loader for the same target.
                DocumentLoader loader = new DocumentLoader(getTarget());
                // Keeps this loader's target in step with the one the DocumentLoader actually
                // requests.
                setTarget(loader.getTarget());
                // Results reach the same listener, so the list receives later pages as if this
                // loader had produced them.
                loader.setListener(getListener());
                loader.load();
            } else {
                super.requestServer();
            }
        }

        @Override
        public void onLoaded(VideoWithWarning item) {
            loaded = true;
            // Without a warning the video goes to the player through MessageEvent; with one, only
            // the warning's browse target is posted, which the player turns into a subscribe
            // button.
            if (item.getWarning() == null) {
                VideoWithWarning.MessageEvent.postMessage(ItemListFragment2.this.target.getUrl(), item);
            } else {
                VideoWithWarning.BrowseEvent.postBrowse(item.getWarning().getBrowseTarget());
            }
            // The URL for the next page request comes from the item's container metadata.
            deliver(buildItems(item), NextPageLink.urlOf(item.getContainerMetadata()));
        }

        /**
         * Row order is the video, then its channel only when non-null, then the flattened
         * documents; e.g. a video with a channel and 3 flattened entries gives 5 rows.
         */
        private List<?> buildItems(VideoWithWarning item) {
            List<Object> items = new ArrayList<>();
            items.add(item);
            Channel channel = item.getChannel();
            if (channel != null) {
                items.add(channel);
            }
            items.addAll(DocumentFlattener.flatten(item));
            return items;
        }
    }

}

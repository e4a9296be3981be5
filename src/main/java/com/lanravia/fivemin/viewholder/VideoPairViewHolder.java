/*
 * Shows two videos side by side from a document's first two children, each through its own
 * VideoViewHolder. With fewer than two children, the row is hidden through the inherited hide
 * method and neither inner holder is bound. Both children must be VideoItem instances, or the
 * casts throw.
 */
package com.lanravia.fivemin.viewholder;

import android.view.View;

import com.lanravia.ace.core.holder.DocumentViewHolder;
import com.lanravia.ace.core.model.Document;
import com.lanravia.ace.core.model.Item;
import com.lanravia.clipo.R;
import com.lanravia.fivemin.model.VideoItem;

import java.util.List;

public class VideoPairViewHolder extends DocumentViewHolder<Document> {

    private VideoViewHolder<VideoItem> startHolder;
    private VideoViewHolder<VideoItem> endHolder;

    public VideoPairViewHolder(View itemView) {
        super(itemView);
        startHolder = new VideoViewHolder<>(itemView.findViewById(R.id.vg_video_start));
        endHolder = new VideoViewHolder<>(itemView.findViewById(R.id.vg_video_end));
    }

    @Override
    public void bind(Document item, Object... payload) {
        super.bind(item, payload);
        List<Item> wrappers = item.getChildren();
        if (wrappers == null || wrappers.size() < 2) {
            hide(item, new Object[0]);
            return;
        }

        VideoItem startItem = (VideoItem) wrappers.get(0);
        VideoItem endItem = (VideoItem) wrappers.get(1);

        startHolder.bind(startItem, new Object[0]);
        endHolder.bind(endItem, new Object[0]);
    }
}

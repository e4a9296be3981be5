/*
 * Document holder in which a click anywhere on the row opens the document's browse target.
 */
package com.lanravia.ace.core.holder;

import android.content.Context;
import android.view.View;

import com.lanravia.ace.core.activity.BaseDrawerActivity;
import com.lanravia.ace.core.model.Document;
import com.lanravia.ace.core.model.Target;

public class SimpleDocumentViewHolder extends DocumentViewHolder<Document> {

    public SimpleDocumentViewHolder(View view) {
        super(view);
    }

    @Override
    public void bind(Document item, Object... metadata) {
        super.bind(item, metadata);

        itemView.setOnClickListener(new BrowseClickListener(getContext(), item.getBrowseTarget()));
    }

    private class BrowseClickListener extends Target.TargetClickListener {

        public BrowseClickListener(Context ctx, Target target) {
            super(ctx, target);
        }

        @Override
        public void onClick(View v) {
            // The drawer activity's default event is posted first, and only then does the
            // inherited listener handle the target, so the event always goes out before the browse
            // starts.
            BaseDrawerActivity.postDefaultEvent();
            super.onClick(v);
        }
    }
}

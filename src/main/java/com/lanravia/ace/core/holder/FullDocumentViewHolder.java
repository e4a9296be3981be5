/*
 * Document view holder that differs only by returning a very large unset padding instead of the
 * inherited dimension.
 */
package com.lanravia.ace.core.holder;

import android.view.View;

import com.lanravia.ace.core.model.Document;

public class FullDocumentViewHolder<T extends Document> extends DocumentViewHolder<T> {

    public FullDocumentViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public int getUnsetPadding() {
        return 999999999;
    }
}

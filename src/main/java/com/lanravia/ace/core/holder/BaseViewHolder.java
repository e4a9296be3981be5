/*
 * Base list view holder that reports the adapter's item view type as its holder type.
 */
package com.lanravia.ace.core.holder;

import android.view.View;

import ir.quavilin.smartlist.adapter.ItemAdapter;

public abstract class BaseViewHolder<T> extends ItemAdapter.ItemViewHolder<T> {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public int getHolderType() {
        return getItemViewType();
    }
}

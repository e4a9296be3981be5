package com.lanravia.ace.core.holder;

import android.view.View;

import com.lanravia.ace.core.model.Item;

/**
 * Holder of a divider row. The row only draws a line between its neighbours.
 */
public class DividerViewHolder<T extends Item> extends ItemViewHolder<T> {

    public DividerViewHolder(View itemView) {
        super(itemView);
    }
}

/*
 * Base holder for items that binds the title and can hide its row. hide makes the row invisible
 * and sets a flag. The next bind makes the row visible again, so a hidden holder shows again when
 * it is reused.
 */
package com.lanravia.ace.core.holder;

import android.view.View;
import android.widget.TextView;

import com.lanravia.ace.core.AceApplication;
import com.lanravia.ace.core.AceResources;
import com.lanravia.ace.core.model.Item;

/**
 * a simple view holder for an item
 *
 * @param <T> the model
 */
public class ItemViewHolder<T extends Item> extends BaseViewHolder<T> {

    /**
     * Read once when the class loads, using the application context. The dimension comes back in
     * pixels and the int cast drops any fraction.
     */
    protected static final int smallLargeSize =
            (int) AceApplication.getContext().getResources().getDimension(AceResources.dimen.small_large);

    TextView titleView;
    protected boolean hidden;


    public ItemViewHolder(View itemView) {
        super(itemView);
        titleView = (TextView) itemView.findViewById(AceResources.id.tv_title);
    }

    @Override
    public void bind(T item, Object... metadata) {
        if (hidden) {
            itemView.setVisibility(View.VISIBLE);
            hidden = false;
        }
        if (titleView != null)
            titleView.setText(item.getTitle());
    }

    @Override
    public int getUnsetPadding() {
        return smallLargeSize;
    }

    public void hide(T item, Object... metadata) {
        itemView.setVisibility(View.INVISIBLE);
        hidden = true;
    }
}

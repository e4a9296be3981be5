/*
 * Binds a document whose first two children are themes onto two colored cards, each handled by its
 * own ColoredCardHolder.
 */
package com.lanravia.fivemin.viewholder;

import android.view.View;

import com.lanravia.ace.core.holder.DocumentViewHolder;
import com.lanravia.ace.core.model.Document;
import com.lanravia.ace.core.model.Item;
import com.lanravia.clipo.R;
import com.lanravia.fivemin.model.Theme;

import java.util.List;

public class TwoCardsHolder extends DocumentViewHolder<Document> {
    ColoredCardHolder firstHolder, secondHolder;

    public TwoCardsHolder(View v) {
        super(v);
        firstHolder = new ColoredCardHolder(v.findViewById(R.id.v_image_button_1));
        secondHolder = new ColoredCardHolder(v.findViewById(R.id.v_image_button_2));
    }

    @Override
    public void bind(Document data, Object... params) {
        super.bind(data, params);
        // Needs at least two children and both must be Theme; fewer throws
        // IndexOutOfBoundsException and another type throws ClassCastException. Extra children are
        // ignored.
        List<Item> children = data.getChildren();
        firstHolder.bind((Theme) children.get(0));
        secondHolder.bind((Theme) children.get(1));
    }

    /**
     * bindPadding and getHolderType only delegate to the parent.
     */
    @Override
    public void bindPadding(int paddingPx, int marginPx, int type) {
        super.bindPadding(paddingPx, marginPx, type);
    }

    @Override
    public int getHolderType() {
        return super.getHolderType();
    }
}

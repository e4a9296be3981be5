/*
 * Lays out two cards side by side, each a CardViewHolder bound to one of the document's first two
 * children. bind needs at least two children, and both must be Theme instances. Fewer children
 * throw IndexOutOfBoundsException, and other types throw ClassCastException.
 */
package com.lanravia.fivemin.viewholder;

import android.view.View;

import com.lanravia.ace.core.holder.DocumentViewHolder;
import com.lanravia.ace.core.model.Document;
import com.lanravia.ace.core.model.Item;
import com.lanravia.clipo.R;
import com.lanravia.fivemin.model.Theme;

import java.util.List;

public class ButtonPairViewHolder extends DocumentViewHolder<Document> {

    CardViewHolder firstButton;
    CardViewHolder secondButton;

    public ButtonPairViewHolder(View itemView) {
        super(itemView);
        firstButton = new CardViewHolder(itemView.findViewById(R.id.v_button_1));
        secondButton = new CardViewHolder(itemView.findViewById(R.id.v_button_2));
    }

    @Override
    public void bind(Document item, Object... payload) {
        super.bind(item, payload);

        List<Item> children = item.getChildren();
        firstButton.bind((Theme) children.get(0));
        secondButton.bind((Theme) children.get(1));
    }

    /**
     * This override and the one below only pass through to DocumentViewHolder, so padding behaves
     * exactly as in the parent.
     */
    @Override
    public void bindPadding(int first, int middle, int last) {
        super.bindPadding(first, middle, last);
    }

    @Override
    public int getUnsetPadding() {
        return super.getUnsetPadding();
    }
}

/*
 * Binds a Theme to a CardView: the shared document binding runs, then the card is tinted with the
 * theme's background color. An empty or null color leaves the card's current color unchanged. On a
 * recycled holder, that is the previous theme's color.
 */
package com.lanravia.fivemin.viewholder;

import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.View;

import com.lanravia.ace.core.holder.DocumentViewHolder;
import com.lanravia.clipo.R;
import com.lanravia.fivemin.model.Theme;
import ir.quavilin.smartutil.ui.UiUtils;

public class CardViewHolder extends DocumentViewHolder<Theme> {

    private CardView cardView;

    public CardViewHolder(View itemView) {
        super(itemView);
        cardView = (CardView) itemView.findViewById(R.id.cv_rootInfo);
    }

    @Override
    public void bind(Theme item, Object... payload) {
        super.bind(item, payload);
        String backgroundColor = item.getBackgroundColor();
        if (!TextUtils.isEmpty(backgroundColor)) {
            cardView.setCardBackgroundColor(UiUtils.parseColor(backgroundColor));
        }
    }
}

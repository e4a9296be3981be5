/*
 * Tints a Theme card with the theme's background color string, parsed by UiUtils.parseColor; the
 * rest of the binding comes from DocumentViewHolder.
 */
package com.lanravia.fivemin.viewholder;

import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.View;

import com.lanravia.ace.core.holder.DocumentViewHolder;
import com.lanravia.clipo.R;
import com.lanravia.fivemin.model.Theme;

import ir.quavilin.smartutil.ui.UiUtils;

public class ColoredCardHolder extends DocumentViewHolder<Theme> {
    private CardView cardView;


    public ColoredCardHolder(View view) {
        super(view);
        cardView = (CardView) view.findViewById(R.id.cv_rootInfo);

    }

    @Override
    public void bind(Theme data, Object... params) {
        super.bind(data, params);
        String bgColor = data.getBackgroundColor();
        // An empty or null color leaves the card with whatever background it already had,
        // including one set by an earlier bind.
        if (!TextUtils.isEmpty(bgColor)) {
            cardView.setCardBackgroundColor(UiUtils.parseColor(bgColor));
        }
    }
}

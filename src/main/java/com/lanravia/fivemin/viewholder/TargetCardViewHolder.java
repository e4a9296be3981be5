/*
 * Binds a ConfirmDocument to the inherited target view, which must be a CardView for the cast
 * below. After the shared binding, it tints the card with the document's background color when one
 * is set. It then enables the card and makes a tap run a ConfirmClickListener for this document.
 */
package com.lanravia.fivemin.viewholder;

import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.View;

import com.lanravia.ace.core.holder.DocumentViewHolder;
import com.lanravia.fivemin.model.ConfirmDocument;
import ir.quavilin.smartutil.ui.UiUtils;

public class TargetCardViewHolder extends DocumentViewHolder<ConfirmDocument> {

    public TargetCardViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(final ConfirmDocument confirm, Object... payload) {
        super.bind(confirm, payload);
        // Java asserts run only when assertions are enabled; otherwise a null targetView fails at
        // the first call on it.
        assert targetView != null;
        String backgroundColor = confirm.getBackgroundColor();
        if (!TextUtils.isEmpty(backgroundColor)) {
            ((CardView) targetView).setCardBackgroundColor(UiUtils.parseColor(backgroundColor));
        }
        targetView.setEnabled(true);
        targetView.setOnClickListener(new ConfirmDocument.ConfirmClickListener(confirm));
    }
}

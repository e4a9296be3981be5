/*
 * Binds a plain Document row using only the behavior inherited from DocumentViewHolder.
 */
package com.lanravia.fivemin.viewholder;

import android.view.View;

import com.lanravia.ace.core.holder.DocumentViewHolder;
import com.lanravia.ace.core.model.Document;

public class DocumentHolder extends DocumentViewHolder<Document> {
    public DocumentHolder(View v) {
        super(v);
    }
}

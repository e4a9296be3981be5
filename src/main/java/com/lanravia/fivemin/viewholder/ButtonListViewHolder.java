/*
 * Shows a document's children as a horizontally scrolling row of buttons. The constructor builds
 * one adapter, layout manager and animator per holder. The layout is reversed when RtlHelper
 * reports right-to-left. bind refills the adapter from the document's children only when a
 * different document instance arrives. Otherwise it keeps the current list and its scroll state.
 */
package com.lanravia.fivemin.viewholder;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.lanravia.ace.core.adapter.AceFallbackListAdapter;
import com.lanravia.ace.core.holder.DocumentViewHolder;
import com.lanravia.ace.core.model.Document;
import com.lanravia.clipo.R;

import com.lanravia.nargeel.rtlizer.RtlHelper;
import ir.quavilin.smartlist.IARecyclerView;
import ir.quavilin.smartlist.adapter.ItemAdapter;

public class ButtonListViewHolder extends DocumentViewHolder<Document> {

    ItemAdapter adapter;
    private IARecyclerView recyclerView;
    /**
     * Compared by identity, so an equal but separate document instance still causes a refill.
     */
    private Document lastDocument;

    public ButtonListViewHolder(View itemView) {
        super(itemView);
        recyclerView = (IARecyclerView) itemView.findViewById(R.id.rv_buttons);
        adapter = new AceFallbackListAdapter(null, null);
        adapter.setHeaderPadding(RtlHelper.isRtl() ? 3 : 2);
        recyclerView.setAdapter(adapter);
        // reverseLayout follows the RTL flag, so in right-to-left locales the first child sits at
        // the right edge.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, RtlHelper.isRtl()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    public void bind(Document item, Object... payload) {
        super.bind(item, payload);

        // Children are added only once per document
        if (lastDocument == item) {
            return;
        } else {
            lastDocument = item;
        }

        // Clearing first keeps the previous document's buttons out of the list;
        // notifyDataSetChanged then redraws every row.
        adapter.clear();
        adapter.addItems(item.getChildren());
        adapter.notifyDataSetChanged();
    }

    @Override
    public int getUnsetPadding() {
        return 0;
    }
}

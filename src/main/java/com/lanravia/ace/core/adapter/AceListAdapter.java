package com.lanravia.ace.core.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lanravia.ace.core.holder.BaseViewHolder;
import com.lanravia.ace.core.model.AceType;
import com.lanravia.ace.core.model.Item;

import ir.quavilin.smartlist.ActionBarHider;
import ir.quavilin.smartlist.adapter.FooterAdapter;
import ir.quavilin.smartlist.adapter.ItemAdapter.ItemViewHolder;
import ir.quavilin.smartloading.LoadingView;

/**
 * List adapter whose row view type is each item's AceType index.
 */
public class AceListAdapter extends FooterAdapter {

    public AceListAdapter(ListView listView, ActionBarHider actionBarHider, LoadingView loadingView) {
        super(listView, actionBarHider, loadingView);
    }

    @Override
    public ItemViewHolder createHolder(ViewGroup parent, int viewType) {
        // viewType here is an AceType index, as produced by getItemViewType.
        return AceType.get(viewType).getViewHolder(LayoutInflater.from(parent.getContext()), parent);
    }

    /**
     * A type's bindViewHolder returning false means it did not bind, and the holder binds the item
     * itself.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void bindItem(ItemViewHolder holder, int position) {
        Item item = getAceItem(position);
        if (!AceType.get(getItemViewType(position)).bindViewHolder(this, (BaseViewHolder<Item>) holder, item, position))
            holder.bind(item, position);
    }

    /**
     * Every item type index must stay below AceType.count() or the row has no valid view type.
     */
    @Override
    public int getViewTypeCount() {
        return AceType.count();
    }

    public Item getAceItem(int position) {
        return (Item) super.getItem(position);
    }

    @Override
    public Object getItem(int i) {
        return getAceItem(i);
    }

    @Override
    public int getItemViewType(int position) {
        return getAceItem(position).getType().getIndex();
    }
}

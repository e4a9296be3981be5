package com.lanravia.ace.core.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.lanravia.ace.core.holder.BaseViewHolder;
import com.lanravia.ace.core.model.AceType;
import com.lanravia.ace.core.model.Item;

import ir.quavilin.smartlist.ActionBarHider;
import ir.quavilin.smartlist.adapter.ItemAdapter.ItemViewHolder;
import ir.quavilin.smartlist.adapter.LoadingAdapter;
import ir.quavilin.smartloading.LoadingView;

/**
 * Mixes the base adapter's own rows with AceType rows; a view type of -1 from the base marks an
 * AceType row.
 */
public class AceFallbackListAdapter extends LoadingAdapter {

    public AceFallbackListAdapter(LoadingView loadingView, ActionBarHider actionBarHider) {
        super(actionBarHider, loadingView);
    }

    @Override
    public Object getItem(int i) {
        return getAceItem(i);
    }

    @Override
    public ItemViewHolder createHolder(ViewGroup parent, int viewType) {
        // The base adapter builds holders for its own view types; a null result means an AceType
        // holder is needed.
        ItemViewHolder holder = super.createHolder(parent, viewType);
        if (holder == null) holder = AceType.get(viewType)
                .getViewHolder(LayoutInflater.from(parent.getContext()), parent);
        return holder;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void bindItem(ItemViewHolder holder, int position) {
        // Only BaseViewHolder rows go through AceType binding; any other holder belongs to the
        // base adapter.
        if (holder instanceof BaseViewHolder<?>) {
            Item item = getAceItem(position);
            if (!AceType.get(getItemViewType(position)).bindViewHolder(this, (BaseViewHolder<Item>) holder, item, position))
                holder.bind(item, position);
        } else
            holder.bind(super.getItem(position), position);
    }

    public Item getAceItem(int position) {
        return (Item) super.getItem(position);
    }

    @Override
    public int getItemViewType(int position) {
        int viewType = super.getItemViewType(position);
        // -1 from the base means the row is an item, so its AceType index is the view type.
        return viewType == -1 ? getAceItem(position).getType().getIndex() : viewType;
    }
}

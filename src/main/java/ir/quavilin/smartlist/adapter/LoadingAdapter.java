/*
 * Extends the optional header with a trailing loading row that shows the LoadingView's view. When
 * a LoadingView is given, the final position reports view type 98 and getItem returns the
 * LoadingView there. createHolder tries the header first and then builds the loading holder, whose
 * bind does nothing.
 */
package ir.quavilin.smartlist.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import ir.quavilin.smartlist.ActionBarHider;
import ir.quavilin.smartloading.LoadingView;

public abstract class LoadingAdapter extends HeaderAdapter {
    private LoadingView loading;


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public LoadingAdapter(ActionBarHider hider, LoadingView loading) {
        super(hider);
        this.loading = loading;
    }

    public ItemViewHolder createHolder(ViewGroup parent, int viewType) {
        // The header holder is tried first. A null result means the type is not 99 or there is no
        // hider.
        ItemViewHolder holder = super.createHolder(parent, viewType);
        if (holder != null)
            return holder;

        if (loading == null)
            return null;

        if (viewType == 98) {
            // Every type-98 holder wraps the same loading.holder.view instance.
            return new LoadingHolder(loading.holder.view);
        }

        return null;
    }

    @Override
    public int getItemViewType(int position) {
        // The loading check runs before the header check. With no hider and no items, position 0
        // is therefore the loading row.
        if (loading != null && position == getLoadingPosition())
            return 98;

        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return super.getItemCount() + loadingCount();
    }

    public int getLoadingPosition() {
        // Uses the full count including the loading row. Example: a hider, 3 items and loading
        // give a count of 5, with loading at 4 and items at 1 to 3.
        return getItemCount() - 1;
    }

    private int loadingCount() {
        return loading == null ? 0 : 1;
    }

    public Object getItem(int position) {
        if (loading != null && position == getLoadingPosition())
            return loading;
        return super.getItem(position);
    }

    private class LoadingHolder extends ItemViewHolder<Object> {

        public LoadingHolder(View view) {
            super(view);
        }

        @Override
        public void bind(Object data, Object... extra) {
        }
    }
}

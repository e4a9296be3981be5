/*
 * Base RecyclerView adapter that keeps an untyped item list and delegates holder creation to
 * subclasses. onBindViewHolder runs a fixed sequence for each position: it attaches the click
 * listener, adjusts edge paddings, binds the item through bindItem and getItem, then calls the
 * first, last or type-boundary hook. ItemViewHolder stores a holder's original paddings when it is
 * shown at an edge and restores them once it is bound in the middle again. Subclasses change
 * counts and item lookup by overriding getItemCount, getItem and getItemViewType.
 */
package ir.quavilin.smartlist.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemAdapter extends RecyclerView.Adapter {
    /**
     * Backing list shared with subclasses. It accepts items of any type, and getItem maps
     * positions onto it.
     */
    protected ArrayList<Object> items = new ArrayList<>();
    protected ItemClickListener clickListener;
    /**
     * Forwarded to bindPadding as its orientation code: 0 top, 1 bottom, 2 left, 3 right.
     */
    private int headerPadding;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * Only appends the items; unlike the BaseListAdapter override, this method fires no change
     * event.
     */
    public void addItems(List<?> items) {
        this.items.addAll(items);
    }

    /**
     * Returns the backing list itself, so callers that modify it change the adapter's data
     * directly.
     */
    public ArrayList<Object> getItems() {
        return items;
    }

    public void clear() {
        items.clear();
    }

    public abstract ItemViewHolder createHolder(ViewGroup parent, int viewType);

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder passed in must be an ItemViewHolder, so createHolder has to return one for
        // each view type.
        ItemViewHolder itemHolder = ((ItemViewHolder) holder);
        if (clickListener != null)
            itemHolder.bindClickListener(clickListener, position);

        // Runs before bindItem, so padding that subclasses set inside bind is not overwritten by
        // this step.
        itemHolder.bindPadding(getHeaderPadding(), position, getItemCount());

        bindItem(itemHolder, position);

        // With a single item only onFirstPosition runs, because the first-position branch is
        // checked before the last-position one.
        if (position == 0)
            itemHolder.onFirstPosition();
        else if (position == getItemCount() - 1) {
            itemHolder.onLastPosition();
        } else if (getItemViewType(position) != getItemViewType(position + 1)) {
            itemHolder.onTypeBoundary();
        }

    }

    public void bindItem(ItemViewHolder holder, int position) {
        holder.bind(getItem(position), position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }


    public void setClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public int getHeaderPadding() {
        return headerPadding;
    }

    public void setHeaderPadding(int headerPadding) {
        this.headerPadding = headerPadding;
    }

    public static interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Header row whose bound integer becomes its top padding; left, right and bottom are set to 0.
     */
    protected class HeaderHolder extends ItemViewHolder<Integer> {

        public HeaderHolder(View view) {
            super(view);
        }

        @Override
        public void bind(Integer data, Object... extra) {
            itemView.setPadding(0, data, 0, 0);
        }

    }

    public static abstract class ItemViewHolder<T> extends RecyclerView.ViewHolder {
        /**
         * Read through isReusable; BaseListAdapter caches only holders that return true.
         */
        private boolean recyclable;
        private boolean free = true;
        /**
         * Original paddings on the orientation side and the opposite side, saved while the holder
         * sits at the first or last position; null otherwise.
         */
        int[] paddings;

        public ItemViewHolder(View view) {
            this(view, true);
        }

        public ItemViewHolder(View view, boolean recyclable) {
            super(view);
            this.recyclable = recyclable;
        }

        public abstract void bind(T data, Object... extra);


        /**
         * Edge padding applies only when getUnsetPadding is overridden to return something other
         * than 999999999. Example with orientation 0, original top and bottom 8 and u = 24: at
         * position 0 the top becomes 24 and the bottom stays 8. At the last position the top stays
         * 8 and the bottom becomes 24. Bound later at a middle position, the holder gets back 8
         * and 8 and paddings is cleared.
         */
        public void bindPadding(int extra, int position, int itemCount) {
            boolean set = false;
            if (position == 0 || position == itemCount - 1) {
                int u = getUnsetPadding();
                if (u != 999999999) {
                    savePaddings(extra);
                    applyPadding(extra, position == 0 ? u : paddings[0], position == 0 ? paddings[1] : u);
                    set = true;
                }
            }

            if (!set && paddings != null) {
                applyPadding(extra, paddings[0], paddings[1]);
                paddings = null;
            }
        }


        /**
         * Saves only once, so a holder that moves straight from the first position to the last
         * keeps its real originals and does not save the edited values.
         */
        private void savePaddings(int orientation) {
            if (paddings != null)
                return;
            paddings = new int[2];
            paddings[0] = getPaddingForOrientation(orientation);
            paddings[1] = getOppositePadding(orientation);
        }

        /**
         * Orientations outside 0 to 3 throw, so the header padding value must stay in that range
         * whenever edge padding is active.
         */
        private int getPaddingForOrientation(int orientation) {
            switch (orientation) {
                case 0:
                    return itemView.getPaddingTop();
                case 1:
                    return itemView.getPaddingBottom();
                case 2:
                    return itemView.getPaddingLeft();
                case 3:
                    return itemView.getPaddingRight();
            }
            throw new RuntimeException("no such orientation");
        }

        private int getOppositePadding(int orientation) {
            switch (orientation) {
                case 0:
                    return itemView.getPaddingBottom();
                case 1:
                    return itemView.getPaddingTop();
                case 2:
                    return itemView.getPaddingRight();
                case 3:
                    return itemView.getPaddingLeft();
            }
            throw new RuntimeException("no such orientation");
        }

        /**
         * Only the orientation axis changes and the other axis keeps its current values. An
         * unknown orientation leaves the view unchanged.
         */
        private void applyPadding(int orientation, int first, int second) {

            switch (orientation) {
                case 0:
                    itemView.setPadding(itemView.getPaddingLeft(), first, itemView.getPaddingRight(), second);
                    break;
                case 1:
                    itemView.setPadding(itemView.getPaddingLeft(), second, itemView.getPaddingRight(), first);
                    break;
                case 2:
                    itemView.setPadding(first, itemView.getPaddingTop(), second, itemView.getPaddingBottom());
                    break;
                case 3:
                    itemView.setPadding(second, itemView.getPaddingTop(), first, itemView.getPaddingBottom());
                    break;
            }
        }

        /**
         * The position is captured at bind time; each bind replaces the earlier listener, so the
         * listener tracks the holder's latest position.
         */
        public void bindClickListener(final ItemClickListener listener, final int position) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(itemView, position);
                }
            });
        }

        protected void onTypeBoundary() {
        }

        protected void onFirstPosition() {
        }

        protected void onLastPosition() {
        }

        public boolean isReusable() {
            return recyclable;
        }

        public Context getContext() {
            return itemView.getContext();
        }

        public boolean isFree() {
            return free;
        }

        public void setFree(boolean free) {
            this.free = free;
        }

        /**
         * Returning 999999999 turns edge padding off in bindPadding; any other value becomes the
         * padding at the list's outer edges.
         */
        public int getUnsetPadding() {
            return 999999999;
        }
    }
}

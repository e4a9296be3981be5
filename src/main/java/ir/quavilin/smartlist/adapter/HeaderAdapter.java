/*
 * Optionally reserves position 0 of a RecyclerView for a padding header sized by the
 * ActionBarHider. Position 0 reports view type 99, and getItem returns the hider's tagged height
 * there, which HeaderHolder binds as top padding. Every other position is shifted back by one to
 * index the items list.
 */
package ir.quavilin.smartlist.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import ir.quavilin.smartlist.ActionBarHider;

public abstract class HeaderAdapter extends ItemAdapter {
    private ActionBarHider hider;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public HeaderAdapter(ActionBarHider hider) {
        this.hider = hider;
    }

    public ItemViewHolder createHolder(ViewGroup parent, int viewType) {
        // Only view type 99 with a hider present produces the header holder. For any other type
        // the method returns null.
        if (viewType == 99 && hider != null) {
            LinearLayout header = new LinearLayout(parent.getContext());
            return new HeaderHolder(header);
        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0 && hider != null)
            return 99;

        // Every non-header position reports -1 unless a subclass overrides this method.
        return -1;
    }

    @Override
    public int getItemCount() {
        // Example: a hider and 4 items give 5 positions, with the header at 0 and the items at 1
        // to 4.
        return hider == null ? items.size() : 1 + items.size();
    }

    /**
     * With a hider, position 0 maps to the header's top padding, the hider's tagged height, and
     * position 3 returns items.get(2).
     */
    public Object getItem(int position) {
        if (position == 0 && hider != null)
            return hider.getTaggedHeight();

        return items.get(hider == null ? position : position - 1);
    }

}

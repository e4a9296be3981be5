/*
 * Adapts the RecyclerView-style ItemAdapter so a ListView or Spinner can use it. When the list
 * passes no recycled view, getView obtains a holder through createHolder and stores it as the
 * view's tag; otherwise it reads the holder back from the tag. In both cases it then runs the
 * shared onBindViewHolder pipeline. Observers that the list registers are notified whenever items
 * are added or cleared, and when notifyDataChanged is called. With an ActionBarHider, an empty
 * LinearLayout is added as a list header and given top padding equal to the hider's tagged height.
 */
package ir.quavilin.smartlist.adapter;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SpinnerAdapter;

import ir.quavilin.smartlist.ActionBarHider;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter extends ItemAdapter implements ListAdapter, SpinnerAdapter {
    /**
     * Holds the observers registered by the ListView or Spinner; every change notification from
     * this adapter goes through it.
     */
    private final DataSetObservable dataObservable = new DataSetObservable();
    /**
     * Cached holders keyed by view type; while it is null, obtainHolder creates a fresh holder on
     * every call.
     */
    private SparseArray<ArrayList<ItemViewHolder>> scrapViews;
    private ArrayList<ItemViewHolder> activeHolders;

    /**
     * Without a hider nothing is added. With one, the pad header takes the hider's tagged height
     * as top padding through HeaderHolder.bind.
     */
    public BaseListAdapter(ListView listView, ActionBarHider hider) {
        if (hider == null) return;
        LinearLayout pad = new LinearLayout(listView.getContext());
        listView.addHeaderView(pad);
        HeaderHolder headerHolder = new HeaderHolder(pad);
        headerHolder.bind(hider.getTaggedHeight());
    }

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    /**
     * The id is the position itself, so an item's id shifts when items are inserted or removed
     * before it.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public final int getCount() {
        return getItemCount();
    }

    /**
     * Subclasses provide their views through createHolder/bindItem.
     *
     * @param position    The original position of this item in the list
     * @param convertView View recycled by listView
     * @param parent      The view group
     * @return The view for the object at target position
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {

        ItemViewHolder holder;
        View view;
        // A recycled convertView must carry the ItemViewHolder tag set below; a view without that
        // tag would make the cast return null.
        if (convertView == null) {
            holder = obtainHolder(parent, position);
            view = holder.itemView;
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ItemViewHolder) convertView.getTag();
        }
        // Binding runs for both new and recycled views, so click listener, paddings and item data
        // are refreshed on every call.
        onBindViewHolder(holder, position);

        return view;
    }

    /**
     * Picks a holder for the position's view type, either from the per-type cache or by calling
     * createHolder.
     */
    private ItemViewHolder obtainHolder(ViewGroup parent, int position) {
        int viewType = getItemViewType(position);
        if (scrapViews == null)
            return createHolder(parent, viewType);

        ArrayList<ItemViewHolder> holders = scrapViews.get(viewType);
        if (holders == null) {
            ItemViewHolder holder = createHolder(parent, viewType);
            // Non-reusable holders are handed out without being cached, so each request for them
            // builds a new one.
            if (holder.isReusable()) {
                holders = new ArrayList<>();
                holders.add(holder);
                scrapViews.put(viewType, holders);
                activeHolders.add(holder);
            }
            return holder;
        } else {
            // Takes the first cached holder whose isFree flag reports false, sets that flag to
            // true and returns it. When no holder matches, a new one is created and added to the
            // cache.
            for (ItemViewHolder holder : holders) {
                if (!holder.isFree()) {
                    holder.setFree(true);
                    return holder;
                }
            }
            ItemViewHolder holder = createHolder(parent, viewType);
            activeHolders.add(holder);
            holders.add(holder);
            return holder;
        }

    }


    @Override
    public boolean isEmpty() {
        return getCount() == 0;
    }

    public void notifyDataChanged() {
        dataObservable.notifyChanged();
    }

    /**
     * Appends the items through ItemAdapter and then tells the list to redraw, so callers need no
     * separate notifyDataChanged.
     */
    @Override
    public void addItems(List<?> items) {
        super.addItems(items);
        dataObservable.notifyChanged();
    }

    @Override
    public void clear() {
        super.clear();
        dataObservable.notifyChanged();
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    /**
     * Drop-down rows reuse the same holder creation and binding as list rows.
     */
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getView(position, convertView, parent);

    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        dataObservable.registerObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        dataObservable.unregisterObserver(observer);
    }

}

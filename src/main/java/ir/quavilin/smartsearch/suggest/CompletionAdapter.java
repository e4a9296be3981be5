/*
 * Turns SearchItem rows into list views for the search suggestions, all of one row type inflated
 * from search_completion_item.
 */
package ir.quavilin.smartsearch.suggest;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import ir.quavilin.smartlist.ActionBarHider;
import ir.quavilin.smartlist.adapter.BaseListAdapter;
import ir.quavilin.smartlist.adapter.ItemAdapter;
import ir.quavilin.smartsearch.R;
import ir.quavilin.smartsearch.SearchItem;

/**
 * Adapts SearchItem to ListView
 *
 */
public class CompletionAdapter extends BaseListAdapter {
    /**
     * Delegates to createHolder, so both creation paths build the same holder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public CompletionAdapter(ListView listView, ActionBarHider hider){
        super(listView, hider);
    }

    @Override
    public ItemAdapter.ItemViewHolder createHolder(ViewGroup parent, int itemType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_completion_item,
                parent,
                false);
        return new ViewHolder(view);
    }

    /**
     * Matches the single layout that createHolder inflates.
     */
    @Override
    public int getViewTypeCount() {
        return 1;
    }

    /**
     * Holds the row's recent-query icon and title, looked up once when the row is inflated.
     */
    private class ViewHolder extends ItemAdapter.ItemViewHolder<SearchItem> {
        ImageView icon;
        TextView title;

        public ViewHolder(View view) {
            super(view);
            icon = (ImageView) view.findViewById(R.id.iv_recent);
            title = (TextView) view.findViewById(R.id.tv_searchTitle);
        }

        @Override
        public void bind(SearchItem searchItem, Object... viewTypeData) {
            // INVISIBLE rather than GONE keeps the icon's space, so titles line up whether or not
            // an item is recent. HistoryStore.search sets recent on every item it returns.
            if (searchItem.recent) {
                icon.setVisibility(View.VISIBLE);
            } else {
                icon.setVisibility(View.INVISIBLE);
            }
            title.setText(searchItem.query);
        }
    }
}

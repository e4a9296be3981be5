/*
 * Pager adapter that shows each Item through the view holder of its AceType and pads the list with
 * one copy at each end so paging can wrap around. Holders are cached by page position, created and
 * added to the container only once, and bound again on every instantiation. destroyItem does
 * nothing, so pages stay in the container and in the cache.
 */
package com.lanravia.fivemin.adapter;

import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanravia.ace.core.model.AceType;
import com.lanravia.ace.core.model.Item;

import ir.quavilin.smartlist.adapter.ItemAdapter;

import java.util.List;

public class ItemPagerAdapter extends PagerAdapter
{

    private List< Item > items;
    /**
     * Keyed by pager position, not by item index, so the two end pages keep holders separate from
     * the items they repeat.
     */
    private SparseArray< ItemAdapter.ItemViewHolder > viewHolders;

    public ItemPagerAdapter( List< Item > items )
    {
        this.items = items;
        viewHolders = new SparseArray<>();
    }

    // Two extra pages: the first shows the last item and the last shows the first, so paging wraps around
    @Override
    public int getCount()
    {
        return items.size() + 2;
    }

    @Override
    public Object instantiateItem( ViewGroup container, int position )
    {
        ItemAdapter.ItemViewHolder holder = viewHolders.get( position );

        int dataPosition = position;

        // With three items the count is 5: page 0 shows item 2, pages 1 to 3 show items 0 to 2,
        // and page 4 shows item 0.
        if ( position == 0 )
        {
            dataPosition = items.size() - 1;
        }
        else if ( position == getCount() - 1 )
        {
            dataPosition = 0;
        }
        else
        {
            dataPosition = position - 1;
        }

        Item item = items.get( dataPosition );
        AceType itemType = item.getType();
        if ( holder == null )
        {
            holder = itemType.getViewHolder( LayoutInflater.from( container.getContext() ), container );
            viewHolders.put( position, holder );

            container.addView( holder.itemView );
        }
        // Binding runs for cached holders too, with an empty array of extra arguments.
        holder.bind( item, new Object[0] );
        return holder;
    }

    @Override
    public boolean isViewFromObject( View view, Object object )
    {
        return view == ( ( ItemAdapter.ItemViewHolder ) object ).itemView;
    }

    @Override
    public void destroyItem( ViewGroup container, int position, Object object )
    {
    }

}

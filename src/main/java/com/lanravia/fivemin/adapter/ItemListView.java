/*
 * List adapter that passes the list view, action bar hider and loading view straight to
 * AceListAdapter and adds no behavior of its own.
 */
package com.lanravia.fivemin.adapter;

import android.widget.ListView;

import com.lanravia.ace.core.adapter.AceListAdapter;

import ir.quavilin.smartlist.ActionBarHider;
import ir.quavilin.smartloading.LoadingView;

public class ItemListView extends AceListAdapter
{
    public ItemListView( ListView listView, ActionBarHider actionBarHider, LoadingView loadingView )
    {
        super( listView, actionBarHider, loadingView );
    }
}

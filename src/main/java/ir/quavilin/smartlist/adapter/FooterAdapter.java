/*
 * When a LoadingView is given, its root view is added as a footer of the ListView, after the
 * hider's header pad has been set up.
 */
package ir.quavilin.smartlist.adapter;

import android.widget.ListView;

import ir.quavilin.smartlist.ActionBarHider;
import ir.quavilin.smartloading.LoadingView;

public abstract class FooterAdapter extends BaseListAdapter {

    public FooterAdapter(ListView listView, ActionBarHider hider, LoadingView loading) {
        super(listView, hider);
        if (loading != null)
            listView.addFooterView(loading.holder.view);
    }
}

/*
 * Concrete list fragment whose rows come from an AceListAdapter, and setupViews adds nothing to
 * the base setup.
 */
package com.lanravia.ace.core.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.lanravia.ace.core.adapter.AceListAdapter;

import ir.quavilin.smartlist.ActionBarHider;
import ir.quavilin.smartlist.adapter.BaseListAdapter;
import ir.quavilin.smartloading.LoadingView;

public class ContentListFragment extends BaseListFragment {

  @Override
  public void setupViews(View view, Bundle savedInstanceState) {
    super.setupViews(view, savedInstanceState);
  }

  @Override protected BaseListAdapter createAdapter(ListView listView, LoadingView loadingView,
                                                    ActionBarHider hider) {
    // The hider reaches the adapter only when usesActionBarHider() is true; otherwise the adapter
    // gets null.
    return new AceListAdapter(listView, !usesActionBarHider() ? null : hider, loadingView);
  }

}

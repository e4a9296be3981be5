/*
 * Takes the toolbar and the toolbar's parent view from a host and starts in the hidden state with
 * an empty list of hidden views.
 */
package com.lanravia.nargeel.rtlizer.toolbar;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import ir.quavilin.rtlizer.toolbar.RtlToolbar;

public class ToolbarHider {
    private RtlToolbar toolbar;
    private boolean hidden;
    private List<Object> hiddenViews = new ArrayList<>();
    private View toolbarParent;

    public ToolbarHider(ToolbarHost wrapper) {
        this.toolbar = wrapper.getToolbar();
        // The host's toolbar must already be inflated; a null toolbar throws here.
        this.toolbarParent = (ViewGroup) toolbar.getParent();
        hidden = true;
    }
}

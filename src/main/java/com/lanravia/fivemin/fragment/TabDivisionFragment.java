/*
 * Tab fragment that places a header for the current division in a container inside the activity's
 * action bar area. setupViews creates a new FrameLayout and inserts it at index 0 of that area,
 * first detaching any container left from an earlier setup. showDivision renders the division's
 * first child document into the container using that document's item type. It then clears the
 * toolbar background and posts the base tab handling to run later on the container.
 */
package com.lanravia.fivemin.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lanravia.ace.core.fragment.TabFragment;
import com.lanravia.ace.core.fragment.TargetFragment;
import com.lanravia.ace.core.model.Division;
import com.lanravia.ace.core.model.Document;
import com.lanravia.ace.core.model.Item;
import com.lanravia.ace.core.model.Target;

import ir.quavilin.smartlist.adapter.ItemAdapter.ItemViewHolder;
import ir.quavilin.smartutil.ArgumentUtils;

import java.util.List;

public class TabDivisionFragment extends TabFragment {

    private ViewGroup container;

    /**
     * The fixed-tab flag is stored in the arguments, and the target is attached at position 0.
     */
    public static TabDivisionFragment newInstance(Target target, boolean fixedTab) {
        TabDivisionFragment fragment = new TabDivisionFragment();
        Bundle args = ArgumentUtils.getOrCreateArguments(fragment);
        args.putBoolean("FIXED_TAB", fixedTab);
        return TargetFragment.withTarget(fragment, target, 0);
    }

    @Override
    public void setupViews(View v, Bundle savedInstanceState) {
        super.setupViews(v, savedInstanceState);

        // Detaching the previous container keeps the action bar from collecting one container for
        // each view setup.
        if (container != null && container.getParent() != null) {
            ((ViewGroup) container.getParent()).removeView(container);
        }
        container = new FrameLayout(getContext());
        container.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        ((ViewGroup)activity.getToolbarHost().getContainer().findViewById(com.lanravia.clipo.R.id.fl_actionBar)).addView(container, 0);
    }

    @Override
    public void showDivision(final Division division) {
        if (container != null && division != null) {
            List<Item> children = division.getChildren();
            if (children != null && children.size() > 0) {
                // Only the first child is shown, and it must be a Document because the cast is
                // unchecked.
                Document document = (Document) children.get(0);
                ItemViewHolder holder = document.getType()
                        .getViewHolder(LayoutInflater.from(getContext()), container);
                // The old views are cleared only after the new holder is built, so if
                // getViewHolder throws, the previous header stays.
                container.removeAllViews();
                container.addView(holder.itemView);
                holder.bind(document, new Object[0]);
            }
        }
        // Color 0 is fully transparent; it is applied now and again after the posted base
        // showDivision has run.
        activity.getToolbar().setBackgroundColor(0);
        container.post(new Runnable() {
            @Override
            public void run() {
                TabDivisionFragment.super.showDivision(division);
                activity.getToolbar().setBackgroundColor(0);
            }
        });
    }
}

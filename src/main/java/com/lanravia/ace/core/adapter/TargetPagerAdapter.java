package com.lanravia.ace.core.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.k;
import android.support.v4.app.o;

import com.lanravia.ace.core.model.Target;

import java.util.List;

/**
 * Pager adapter over a fixed list of targets; every page shares the same section id.
 */
public class TargetPagerAdapter extends o {

    List<Target> targets;
    String sectionId;

    public TargetPagerAdapter(k fm, String sectionId, List<Target> targets) {
        super(fm);
        this.sectionId = sectionId;
        this.targets = targets;
    }

    @Override
    public int b() {
        return targets.size();
    }

    /**
     * The target's own type builds the page fragment and is given the position and section id.
     */
    @Override
    public Fragment a(int position) {
        Target target = targets.get(position);
        return (Fragment) target.getType().getFragment(target, position, sectionId);
    }

    @Override
    public CharSequence c(int position) {
        return targets.get(position).getTitle();
    }
}

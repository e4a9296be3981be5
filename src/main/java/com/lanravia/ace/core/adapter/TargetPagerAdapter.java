package com.lanravia.ace.core.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.lanravia.ace.core.model.Target;

import java.util.List;

/**
 * Pager adapter over a fixed list of targets; every page shares the same section id.
 */
public class TargetPagerAdapter extends FragmentPagerAdapter {

    List<Target> targets;
    String sectionId;

    public TargetPagerAdapter(FragmentManager fm, String sectionId, List<Target> targets) {
        super(fm);
        this.sectionId = sectionId;
        this.targets = targets;
    }

    @Override
    public int getCount() {
        return targets.size();
    }

    /**
     * The target's own type builds the page fragment and is given the position and section id.
     */
    @Override
    public Fragment getItem(int position) {
        Target target = targets.get(position);
        return (Fragment) target.getType().getFragment(target, position, sectionId);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return targets.get(position).getTitle();
    }
}

/*
 * Document that presents tab targets with a tab color and a default tab. When Rtlizer reports
 * right-to-left, the list and default index are mirrored.
 */
package com.lanravia.ace.core.model;

import com.google.gson.annotations.SerializedName;

import com.lanravia.nargeel.rtlizer.Rtlizer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Division
        extends Document
{
    @SerializedName("tabs_color")
    private String tabsColor;
    @SerializedName("defaultIndex")
    private int defaultIndex;
    @SerializedName("targets")
    private List<Target> targets;

    public String getTabsColor()
    {
        return tabsColor;
    }

    /**
     * Mirrors the index to match the reversed list from getTargets: 4 targets with defaultIndex 1
     * give 4 - 1 - 1 = 2. Returns 0 when there are no targets.
     */
    public int getDefaultIndex()
    {
        if (targets == null)
            return 0;

        if (Rtlizer.isRtl())
            return targets.size() - 1 - this.defaultIndex;
        else
            return defaultIndex;
    }

    /**
     * In RTL this returns a reversed copy; otherwise it returns the stored list itself, so edits
     * to the result reach this object only in LTR.
     */
    public List<Target> getTargets()
    {
        if (targets == null)
            return null;

        if (Rtlizer.isRtl()) {
            ArrayList<Target> reversedTargets = new ArrayList<>(this.targets);
            Collections.reverse(reversedTargets);
            return reversedTargets;
        }

        return targets;
    }

    /**
     * Returns the default index without RTLize.
     *
     * @return default index without RTLize
     */
    public int getRawDefaultIndex()
    {
        return defaultIndex;
    }

}

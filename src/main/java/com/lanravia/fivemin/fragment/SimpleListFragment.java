/*
 * Plain list fragment that adds only a factory method; loading, error handling and the adapter all
 * come from BaseListFragment.
 */
package com.lanravia.fivemin.fragment;

import com.lanravia.ace.core.model.Target;

public class SimpleListFragment extends BaseListFragment {
    public static SimpleListFragment newInstance(Target target, int position) {
        return attachTarget(new SimpleListFragment(), target, position);
    }
}

package com.lanravia.ace.core.fragment;

import android.os.Bundle;

import com.lanravia.ace.core.model.Target;

import ir.quavilin.smartutil.ArgumentUtils;

/**
 * a fragment that browses a {@link com.lanravia.ace.core.model.Target} kept in its arguments.
 */
public class TargetFragment extends BaseTabFragment {

    protected Target target;

    /**
     * use this method to create a {@link BaseTabFragment} sub class with a {@link Target}
     * @param target the target to browse
     */
    protected static <T extends TargetFragment> T withTarget(T fragment, Target target, int tag) {
        // The target is put in the arguments so readArguments can read it back after the fragment
        // is recreated. The field is also set so the target is usable before that happens.
        ArgumentUtils.getOrCreateArguments(fragment).putParcelable("target", target);
        fragment.target = target;
        return withActionBarShadow(fragment, tag);
    }

    @Override
    public void readArguments(Bundle arguments) {
        super.readArguments(arguments);
        Bundle args = getArguments();
        // Arguments without a "target" key throw here rather than leaving target unset.
        if (args == null || !args.containsKey("target"))
            throw new RuntimeException("arguments tabId not found. you must call newInstance(tab) with valid data");
        target = args.getParcelable("target");
    }

    @Override
    public String getKey() {
        // The key and the label are both the target's string form, so fragments with equal targets
        // share a key.
        return target.toString();
    }

    @Override
    public String getLabel() {
        return target.toString();
    }
}

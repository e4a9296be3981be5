/*
 * A tab whose content is only the premium promotion layout, created at a given tab order through
 * withActionBarShadow. Its key and label return the same fixed string.
 */
package com.lanravia.fivemin.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanravia.ace.core.fragment.BaseTabFragment;
import com.lanravia.clipo.R;

public class PromotePurchaseFragment extends BaseTabFragment {
    public static PromotePurchaseFragment newInstance(int order) {
        return withActionBarShadow(new PromotePurchaseFragment(), order);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.promote_premium, container, false);
    }

    @Override
    public String getKey() {
        // getLabel returns this same string, so both identifiers of the tab match.
        return "PromotePurchaseFragment";
    }

    @Override
    public String getLabel() {
        return "PromotePurchaseFragment";
    }
}

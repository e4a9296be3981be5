/*
 * Creates the check screen fragment. It stores the user ID, the user type and a string map of
 * extra attributes in its arguments bundle, with the extras nested in their own bundle under
 * "attrs". When the view layer is built, it inflates the check layout named by the configuration.
 * It then hands the user ID and the attributes, rebuilt as a map, to a new CheckViewImpl.
 */
package com.lanravia.coffin.mvp.flow.check;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanravia.coffin.mvp.core.BaseFlowFragment;
import com.lanravia.coffin.mvp.core.PresenterFactory;

import java.util.HashMap;
import java.util.Map;

public class CheckFragment extends BaseFlowFragment<CheckPresenter> {

    public static CheckFragment newInstance(
            String userId,
            int userType,
            Map<String, String> extras) {
        Bundle bundle = new Bundle();
        bundle.putString("user-id", userId);
        bundle.putInt("user-type", userType);

        Bundle extra = new Bundle();
        // The extras map must not be null, because its entry set is iterated directly; each value
        // is copied as a string under its own key.
        for (Map.Entry<String, String> entry : extras.entrySet()) {
            extra.putString(entry.getKey(), entry.getValue());
        }
        bundle.putBundle("attrs", extra);

        CheckFragment fragment = new CheckFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View createView(ViewGroup parent, Bundle savedInstanceState) {
        return LayoutInflater.from(parent.getContext())
                .inflate(getConfiguration().getLayouts().getCheckViewResId(), parent, false);
    }

    @Override
    protected PresenterFactory createMvpView() {
        return new CheckViewImpl(this, getArguments().getString("user-id"), getAttributes());
    }

    private Map<String, String> getAttributes() {
        // Arguments without the nested bundle give an empty map, not an error.
        Bundle extra = getArguments().getBundle("attrs");
        if (extra == null) {
            extra = new Bundle();
        }
        Map<String, String> attributes = new HashMap<>();
        for (String key : extra.keySet()) {
            attributes.put(key, extra.getString(key));
        }
        return attributes;
    }

}

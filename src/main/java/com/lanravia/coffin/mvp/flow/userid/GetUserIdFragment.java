/*
 * Hosts the user-id screen as a flow fragment: newInstance builds it with an empty argument
 * Bundle, createView inflates the layout whose resource id comes from the configuration, and
 * createMvpView supplies a GetUserIdView tied to this fragment.
 */
package com.lanravia.coffin.mvp.flow.userid;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanravia.coffin.mvp.core.BaseFlowFragment;
import com.lanravia.coffin.mvp.core.PresenterFactory;

public class GetUserIdFragment
    extends BaseFlowFragment<GetUserIdPresenter>
{
    public static GetUserIdFragment newInstance()
    {
        // An empty argument Bundle is created and passed to setArguments.
        final Bundle args = new Bundle();
        final GetUserIdFragment fragment = new GetUserIdFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View createView(final ViewGroup container, final Bundle savedInstanceState)
    {
        return LayoutInflater.from(container.getContext()).inflate(getConfiguration().getLayouts().getUserIdResId(), container, false);
    }

    @Override
    protected PresenterFactory createMvpView()
    {
        return new GetUserIdView(this);
    }

}

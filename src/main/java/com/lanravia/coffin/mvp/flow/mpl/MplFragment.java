/*
 * Hosts the MPL payment step. It inflates the coffin_mpl layout and hands MplFragmentView to the
 * base class as the MVP view. It also turns the payment activity's result into an MplResponse for
 * the presenter's sendResponse.
 */
package com.lanravia.coffin.mvp.flow.mpl;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanravia.coffin.R;
import com.lanravia.coffin.mvp.core.BaseFlowFragment;
import com.lanravia.coffin.mvp.core.PresenterFactory;

public class MplFragment extends BaseFlowFragment<MplPresenter> {
    public static MplFragment newInstance() {
        MplFragment fragment = new MplFragment();

        // An empty arguments bundle; nothing in the shown code reads from it.
        Bundle args = new Bundle();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected View createView(ViewGroup container, Bundle savedState) {
        return LayoutInflater.from(container.getContext())
                .inflate(
                        R.layout.coffin_mpl,
                        container,
                        false
                );
    }

    @Override
    protected PresenterFactory createMvpView() {
        return new MplFragmentView(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 2774 is the request code that MplFragmentView.launchPaymentActivity starts the payment
        // activity with. Results for any other request code are ignored here.
        switch (requestCode) {
            case 2774: {
                // Verify runs for every result code, a cancel included. In that case
                // MplResponse.fromIntent keeps only the code and reads no extras.
                getPresenter().sendResponse(
                        MplResponse.fromIntent(
                                resultCode,
                                data
                        )
                );
                break;
            }
        }
    }
}

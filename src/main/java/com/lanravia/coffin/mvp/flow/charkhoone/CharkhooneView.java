/*
 * View contract for the Charkhoone screen: it opens the purchase flow and reports errors, and also
 * acts as presenter factory and fragment host.
 */
package com.lanravia.coffin.mvp.flow.charkhoone;

import com.lanravia.coffin.model.data.flow.CharkhooneClassicFlow;
import com.lanravia.coffin.mvp.core.FragmentHost;
import com.lanravia.coffin.mvp.core.PresenterFactory;

public interface CharkhooneView extends PresenterFactory, FragmentHost {
    void openFlow(CharkhooneClassicFlow flow);

    void showError(String error);
}

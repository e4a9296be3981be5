/*
 * Lets the consent presenter launch a consent flow through its view.
 */
package com.lanravia.coffin.mvp.flow.consent;

import com.lanravia.coffin.model.data.consent.ConsentFlow;
import com.lanravia.coffin.mvp.core.FragmentHost;
import com.lanravia.coffin.mvp.core.PresenterFactory;

public interface ConsentView extends PresenterFactory, FragmentHost {

    void startConsent(ConsentFlow flow);

}

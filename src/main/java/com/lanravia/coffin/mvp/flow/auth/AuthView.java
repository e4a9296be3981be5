/*
 * View side of the sign-in step; launch starts the provider's login for a flow.
 */
package com.lanravia.coffin.mvp.flow.auth;

import com.lanravia.coffin.model.data.auth.AuthFlow;
import com.lanravia.coffin.mvp.core.MvpView;

public interface AuthView extends MvpView<AuthPresenter> {

    void launch(AuthFlow request);

}

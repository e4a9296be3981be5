/*
 * Presenter for the sign-in step, with an extra call that completes authentication from the flow
 * and the signed-in user.
 */
package com.lanravia.coffin.mvp.flow.auth;

import com.lanravia.coffin.mvp.core.Presenter;
import com.lanravia.coffin.model.data.auth.AuthFlow;
import com.lanravia.coffin.model.data.auth.AuthUser;

public interface AuthPresenter extends Presenter {
    void authenticate(AuthFlow request, AuthUser user);
}

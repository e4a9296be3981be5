/*
 * Receives a provider's sign-in outcome: the user, or the failure.
 */
package com.lanravia.coffin.mvp.flow.auth;

import com.lanravia.coffin.model.data.auth.AuthUser;

public interface AuthResultListener {
    void onSuccess(AuthUser user);

    void onError(Exception e);
}

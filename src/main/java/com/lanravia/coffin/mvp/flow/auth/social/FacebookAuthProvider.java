/*
 * Implements the auth handler for one social login by handing the sign-in screen to a separate
 * login activity. It turns that activity's returned intent into a listener callback: onError for a
 * non-OK result or a missing user extra, and onSuccess with the parcelled user otherwise.
 */
package com.lanravia.coffin.mvp.flow.auth.social;

import android.app.Activity;
import android.content.Intent;

import com.lanravia.coffin.mvp.flow.auth.AuthHandler;
import com.lanravia.coffin.mvp.flow.auth.AuthResultListener;
import com.lanravia.coffin.mvp.flow.auth.CoffinFacebookLoginActivity;
import com.lanravia.coffin.model.data.auth.AuthUser;

import java.util.Map;

public class FacebookAuthProvider implements AuthHandler {

    @Override
    public Intent createIntent(Activity activity, Map<String, String> authData) {
        return CoffinFacebookLoginActivity.createIntent(activity, authData);
    }

    @Override
    public void handleResult(int requestCode, int resultCode, Intent data, AuthResultListener listener) {
        if (resultCode != Activity.RESULT_OK) {
            listener.onError(new RuntimeException("unknown error"));
            return;
        }

        // Reads the user parcelled under the "user" key; a null here is reported as an error
        // rather than passed on.
        AuthUser user = data.getParcelableExtra("user");
        if (user == null) {
            listener.onError(new RuntimeException("null user"));
            return;
        }

        listener.onSuccess(user);
    }
}

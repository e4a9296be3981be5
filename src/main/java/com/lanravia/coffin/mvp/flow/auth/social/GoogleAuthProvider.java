/*
 * Runs Google Sign-In through Play services. createIntent builds a client that requests an ID
 * token for the given web client id plus the email, then returns its sign-in intent. handleResult
 * reads the account from the returned intent and reports it, or any failure, to the listener.
 */
package com.lanravia.coffin.mvp.flow.auth.social;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.Task;
import com.lanravia.coffin.mvp.flow.auth.AuthHandler;
import com.lanravia.coffin.mvp.flow.auth.AuthResultListener;
import com.lanravia.coffin.model.data.auth.AuthUser;

import java.util.Map;

public class GoogleAuthProvider implements AuthHandler {

    @Override
    public Intent createIntent(Activity activity, Map<String, String> authData) {
        // The key is required because its value is passed to requestIdToken; without it the call
        // fails at once with IllegalArgumentException.
        if (!authData.containsKey("web_client_id"))
            throw new IllegalArgumentException("to use google auth, auth_data must contain key 'web_client_id'");

        GoogleSignInClient client = GoogleSignIn.getClient(activity,
                new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestIdToken(authData.get("web_client_id"))
                        .requestEmail()
                        .build());

        // Clears any account cached by the client before the sign-in intent is built; the returned
        // signOut task is not awaited.
        client.signOut();

        return client.getSignInIntent();
    }

    @Override
    public void handleResult(int requestCode, int resultCode, Intent data, AuthResultListener listener) {
        // Only a cancelled result is rejected here; any other result code is left for the task
        // below to decide.
        if (resultCode == Activity.RESULT_CANCELED) {
            listener.onError(new RuntimeException("canceled"));
            return;
        }

        Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);

        GoogleSignInAccount account;
        try {
            // getResult throws when sign-in failed, and that exception goes to the listener as it
            // is.
            account = task.getResult();
        } catch (Exception ex) {
            listener.onError(ex);
            return;
        }

        if (account == null) {
            listener.onError(new RuntimeException("account is null"));
            return;
        }

        listener.onSuccess(AuthUser.fromAccount(account));
    }
}

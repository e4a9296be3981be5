/*
 * Runs a Facebook login in its own activity. It returns the signed-in user as a "user" extra with
 * RESULT_OK, or RESULT_CANCELED on cancel, error or an empty profile. A view model holds the
 * callback manager and both callbacks so a pending login survives configuration changes; attach
 * and detach point the callbacks at the live activity. After a successful login, an asynchronous
 * Graph "me" request fetches the profile, and its callback sets the result and finishes. Only a
 * fresh create starts the login; a restored instance waits for the result that is already in
 * progress.
 */
package com.lanravia.coffin.mvp.flow.auth;

import android.app.Activity;
import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.FacebookSdk;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import com.lanravia.coffin.model.data.auth.AuthUser;

import java.util.Arrays;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class CoffinFacebookLoginActivity extends AppCompatActivity {

    public static Intent createIntent(Activity activity, Map<String, String> payload) {
        return new Intent(activity, CoffinFacebookLoginActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final VM vm = ViewModelProviders.of(this).get(VM.class);
        vm.attach(this);
        boolean restore = savedInstanceState != null;
        if (restore) {
            // a different id means the login state held by the view model is gone
            boolean same = vm.stateId.equals(savedInstanceState.getString("id", "id"));
            // A bundle without the key gives the default "id", which can never equal a UUID
            // string, so that case cancels too.
            if (!same) {
                setResult(RESULT_CANCELED);
                finish();
            }
        } else {
            startLogin(vm);
        }
    }

    private void startLogin(VM vm) {
        LoginManager man = LoginManager.getInstance();
        // Login outcomes reach vm.loginCallback only through vm.loginManager, which
        // onActivityResult feeds.
        man.registerCallback(vm.loginManager, vm.loginCallback);
        if (com.facebook.AccessToken.isCurrentAccessTokenActive()) {
            // An active access token is logged out before the public_profile and email permissions
            // are requested.
            man.logOut();
        }
        man.logInWithReadPermissions(this, Arrays.asList("public_profile", "email"));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        final VM vm = ViewModelProviders.of(this).get(VM.class);
        // The id ties the saved state to this view model. A new view model gets a new id, so the
        // check in onCreate fails.
        outState.putString("id", vm.stateId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes each result to the callback manager, which sends login outcomes to the registered
        // callback.
        ViewModelProviders.of(this).get(VM.class).loginManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the callbacks' activity so results that arrive after destruction are dropped
        // until a new instance attaches.
        ViewModelProviders.of(this).get(VM.class).detach();
    }

    public static class VM extends ViewModel {
        /**
         * Random per view model instance, so it matches a saved id only while the same view model
         * is kept.
         */
        private final String stateId = UUID.randomUUID().toString();
        CallbackManager loginManager = CallbackManager.Factory.create();
        FacebookLoginCallback loginCallback = new FacebookLoginCallback();
        LoginResult loginResult;
        ProfileCallback profileCallback = new ProfileCallback();

        void attach(CoffinFacebookLoginActivity activity) {
            // Initialises the SDK with the application context only if that has not already been
            // done.
            if (!FacebookSdk.isInitialized()) {
                FacebookSdk.sdkInitialize(activity.getApplicationContext());
            }
            loginCallback.activity = activity;
            profileCallback.activity = activity;
        }

        void detach() {
            loginCallback.activity = null;
            profileCallback.activity = null;
        }
    }

    private static class FacebookLoginCallback implements FacebookCallback<LoginResult> {

        public CoffinFacebookLoginActivity activity;

        @Override
        public void onSuccess(LoginResult loginResult) {
            // While no activity is attached, the outcome is dropped.
            if (activity == null)
                return;
            final VM vm = ViewModelProviders.of(activity).get(VM.class);
            vm.loginResult = loginResult;
            // The profile is fetched with the login's token, and the reply comes later in
            // profileCallback.
            final GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), vm.profileCallback);
            request.executeAsync();
        }

        @Override
        public void onCancel() {
            if (activity == null)
                return;
            activity.setResult(RESULT_CANCELED);
            activity.finish();
        }

        @Override
        public void onError(FacebookException error) {
            if (activity == null)
                return;
            activity.setResult(RESULT_CANCELED);
            activity.finish();
        }
    }

    static class ProfileCallback implements GraphRequest.GraphJSONObjectCallback {
        CoffinFacebookLoginActivity activity;

        @Override
        public void onCompleted(JSONObject object, GraphResponse response) {
            if (activity == null)
                return;
            // A null object means the profile request returned no data, so the login is treated as
            // cancelled.
            if (object == null) {
                activity.setResult(RESULT_CANCELED);
                activity.finish();
                return;
            }
            final Intent data = new Intent();
            // AuthUser is built from the Graph JSON and returned under the key "user".
            data.putExtra("user", AuthUser.fromJson(object));
            activity.setResult(RESULT_OK, data);
            activity.finish();
        }
    }
}

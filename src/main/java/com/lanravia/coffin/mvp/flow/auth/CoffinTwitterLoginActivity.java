/*
 * Runs a Twitter sign-in in its own activity, using consumer credentials passed in the intent. It
 * returns the verified user as a "user" extra with RESULT_OK, or RESULT_CANCELED on failure, an
 * HTTP error or an empty body. On a fresh create it configures the SDK if needed, makes an auth
 * client and calls authorize. The result comes back through onActivityResult into that client and
 * then to TwitterLoginCallback. That callback enqueues a credential check whose callback lives in
 * the view model and points at whichever activity instance is attached. A saved id checked against
 * the view model detects lost state after recreation.
 */
package com.lanravia.coffin.mvp.flow.auth;

import android.app.Activity;
import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterConfig;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;
import com.twitter.sdk.android.core.models.User;
import com.twitter.sdk.android.core.services.AccountService;

import com.lanravia.coffin.model.data.auth.AuthUser;

import java.util.Map;
import java.util.UUID;

import retrofit2.Call;
import retrofit2.Response;

public class CoffinTwitterLoginActivity extends AppCompatActivity {

    private TwitterAuthClient authClient;

    public static Intent createIntent(Activity activity, Map<String, String> payload) {
        // Both keys must be present; otherwise no intent is made and IllegalArgumentException is
        // thrown.
        if (!payload.containsKey("consumer_key") || !payload.containsKey("consumer_secret"))
            throw new IllegalArgumentException(missingKeysMessage());
        final Intent intent = new Intent(activity, CoffinTwitterLoginActivity.class);
        final Bundle data = new Bundle();
        // Each payload entry is copied into a bundle extra named "data", which configureTwitter
        // later reads.
        for (Map.Entry<String, String> e : payload.entrySet()) {
            data.putString(e.getKey(), e.getValue());
        }
        intent.putExtra("data", data);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final VM vm = ViewModelProviders.of(this).get(VM.class);
        vm.attach(this);
        final boolean restore = savedInstanceState != null;
        if (restore) {
            // a different id means the login state held by the view model is gone
            boolean same = vm.stateId.equals(savedInstanceState.getString("id", "id"));
            // A bundle without the key gives the default "id", which never equals a UUID string,
            // so that case cancels as well.
            if (!same) {
                setResult(RESULT_CANCELED);
                finish();
            } else {
                // The recreated activity needs its own client to take the pending sign-in result.
                setupTwitter();
            }
        } else {
            setupTwitter();
            // authorize opens the Twitter sign-in, and its outcome returns through
            // onActivityResult to authClient.
            authClient.authorize(this, new TwitterLoginCallback());
        }
    }

    private void setupTwitter() {
        // the SDK is configured from the intent data only when it isn't set up yet
        try {
            // The code relies on getInstance throwing IllegalStateException before the SDK is
            // initialised and uses that as the check.
            Twitter.getInstance();
        } catch (IllegalStateException e) {
            configureTwitter();
        }
        // Each activity instance gets its own client, and onActivityResult needs it to be set.
        authClient = new TwitterAuthClient();
    }

    private void configureTwitter() {
        // The keys come from the extra built by createIntent, so this expects an intent made by
        // that method.
        final Bundle data = getIntent().getBundleExtra("data");
        final String consumerKey = data.getString("consumer_key");
        final String consumerSecret = data.getString("consumer_secret");
        final TwitterAuthConfig config = new TwitterAuthConfig(consumerKey, consumerSecret);
        Twitter.initialize(new TwitterConfig.Builder(this).twitterAuthConfig(config).build());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so onCreate can tell whether the view model holding the pending callback is still
        // the same one.
        outState.putString("id", ViewModelProviders.of(this).get(VM.class).stateId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Sends the sign-in result to the client, which calls the callback passed to authorize.
        authClient.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unlinks the verify callback so a reply that arrives after destruction is ignored until
        // the next instance attaches.
        ViewModelProviders.of(this).get(VM.class).detach();
    }

    private static String missingKeysMessage() {
        return "data must contain keys 'consumer_key' and 'consumer_secret'";
    }

    class TwitterLoginCallback extends Callback<TwitterSession> {
        @Override
        public void success(Result<TwitterSession> twitterSessionResult) {
            final VM vm = ViewModelProviders.of(CoffinTwitterLoginActivity.this).get(VM.class);
            AccountService service = TwitterCore.getInstance().getApiClient().getAccountService();
            // The arguments are includeEntities false, skipStatus false and includeEmail true. The
            // reply goes to the view model's callback, so it reaches the current activity even
            // after recreation.
            service.verifyCredentials(false, false, true)
                    .enqueue(vm.callback);
        }

        @Override
        public void failure(TwitterException e) {
            // A sign-in failure ends with RESULT_CANCELED and no data.
            setResult(RESULT_CANCELED, null);
            finish();
        }
    }

    public static class VM extends ViewModel {
        /**
         * Random per view model, so it matches the saved id only while this view model is kept.
         */
        final String stateId = UUID.randomUUID().toString();
        VerifyCallback callback = new VerifyCallback();

        void attach(CoffinTwitterLoginActivity activity) {
            callback.activity = activity;
        }

        void detach() {
            callback.activity = null;
        }

        @Override
        protected void onCleared() {
            super.onCleared();
            // Once the view model is discarded, the callback loses its activity and is dropped, so
            // a late reply to an enqueued call is ignored.
            callback.activity = null;
            callback = null;
        }
    }

    public static class VerifyCallback implements retrofit2.Callback<User> {

        CoffinTwitterLoginActivity activity;

        @Override
        public void onResponse(Call<User> call, Response<User> response) {
            if (activity == null)
                return;
            // A response that is not successful counts as a cancellation.
            if (response.isSuccessful()) {
                handleUser(response);
            } else {
                activity.setResult(RESULT_CANCELED);
                activity.finish();
            }
        }

        /**
         * Called only from onResponse after its null check, so activity is set here.
         */
        private void handleUser(Response<User> response) {
            final User user = response.body();
            // A successful response without a body also cancels.
            if (user == null) {
                activity.setResult(RESULT_CANCELED);
                activity.finish();
                return;
            }
            // The Twitter user is converted and returned under "user" with RESULT_OK.
            final AuthUser authUser = AuthUser.fromTwitterUser(user);
            final Intent data = new Intent();
            data.putExtra("user", authUser);
            activity.setResult(RESULT_OK, data);
            activity.finish();
        }

        @Override
        public void onFailure(Call<User> call, Throwable t) {
            if (activity == null)
                return;
            activity.setResult(RESULT_CANCELED);
            activity.finish();
        }
    }
}

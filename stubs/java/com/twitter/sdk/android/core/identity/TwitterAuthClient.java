// Stand-in for Twitter Kit (com.twitter.sdk.android:twitter-core 3.x), which no registry serves.
// authorize signs in with the account the account service answers with (see TwitterApiClient);
// without one it reports a cancelled sign-in, as the SDK does when the user backs out.
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.models.User;

import retrofit2.Call;
import retrofit2.Response;

public class TwitterAuthClient {

    public void authorize(Activity activity, final Callback<TwitterSession> callback) {
        if (activity == null) {
            throw new IllegalArgumentException("Activity must not be null.");
        }
        if (callback == null) {
            throw new IllegalArgumentException("Callback must not be null.");
        }
        TwitterCore.getInstance().getApiClient().getAccountService()
                .verifyCredentials(false, true, false)
                .enqueue(new retrofit2.Callback<User>() {
                    @Override
                    public void onResponse(Call<User> call, Response<User> response) {
                        User user = response.body();
                        if (response.isSuccessful() && user != null) {
                            callback.success(new Result<>(new TwitterSession(user.id, user.screenName), response));
                        } else {
                            callback.failure(new TwitterException("Authorize failed."));
                        }
                    }

                    @Override
                    public void onFailure(Call<User> call, Throwable t) {
                        callback.failure(new TwitterException("Authorize failed."));
                    }
                });
    }

    /**
     * No activity is started by authorize, so there is no result to take.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}

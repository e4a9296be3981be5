// Stand-in for Twitter Kit (com.twitter.sdk.android:twitter-core 3.x), which no registry serves.
// No Twitter server is reached: the account service answers with the account a run or a test
// handed over (the field account), and with 401 while there is none.
package com.twitter.sdk.android.core;

import android.os.Handler;
import android.os.Looper;

import com.twitter.sdk.android.core.models.User;
import com.twitter.sdk.android.core.services.AccountService;


import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Response;

public class TwitterApiClient {
    /** The signed-in Twitter account a run or a test hands over; null: none (sign-in is cancelled). */
    public static volatile User account;

    private final AccountService accountService = new AccountService() {
        @Override
        public Call<User> verifyCredentials(Boolean includeEntities, Boolean skipStatus, Boolean includeEmail) {
            return new VerifyCredentialsCall(Boolean.TRUE.equals(includeEmail));
        }
    };

    public AccountService getAccountService() {
        return accountService;
    }

    private static class VerifyCredentialsCall implements Call<User> {
        private final boolean includeEmail;
        private volatile boolean executed;
        private volatile boolean canceled;

        VerifyCredentialsCall(boolean includeEmail) {
            this.includeEmail = includeEmail;
        }

        @Override
        public Response<User> execute() {
            executed = true;
            User user = account;
            if (user == null) {
                return Response.error(401, ResponseBody.create(MediaType.parse("application/json"),
                        "{\"errors\":[{\"code\":89,\"message\":\"Invalid or expired token.\"}]}"));
            }
            if (!includeEmail && user.email != null) {
                user = new User(user.id, user.name, user.screenName, null, user.profileImageUrlHttps);
            }
            return Response.success(user);
        }

        @Override
        public void enqueue(final retrofit2.Callback<User> callback) {
            final Response<User> response = execute();
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (!canceled) {
                        callback.onResponse(VerifyCredentialsCall.this, response);
                    }
                }
            });
        }

        @Override
        public boolean isExecuted() {
            return executed;
        }

        @Override
        public void cancel() {
            canceled = true;
        }

        @Override
        public boolean isCanceled() {
            return canceled;
        }

        @Override
        public Call<User> clone() {
            return new VerifyCredentialsCall(includeEmail);
        }

        @Override
        public Request request() {
            return new Request.Builder()
                    .url("https://api.twitter.com/1.1/account/verify_credentials.json")
                    .build();
        }
    }
}

// Stand-in for Twitter Kit (com.twitter.sdk.android:twitter-core 3.x), which no registry serves.
package com.twitter.sdk.android.core;

import retrofit2.Response;

public class Result<T> {
    public final T data;
    public final Response response;

    public Result(T data, Response response) {
        this.data = data;
        this.response = response;
    }
}

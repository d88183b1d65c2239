/* Stand-in for Twitter Kit (the sign-in and tweet services are not rebuilt): authorize hands the
 * activity an intent to start for a result; the result intent, supplied by whoever plays the user,
 * names the account, and the session token and secret are made from it. */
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

/* Stand-in for the Twitter Kit (a sign-in service, not rebuilt): only the members this app calls; logging in yields a fresh token. */
package com.twitter.sdk.android.core;

public final class Result<T> {
    public final T data;

    public Result(T data) {
        this.data = data;
    }
}

/* Stand-in for the Twitter Kit (a sign-in service, not rebuilt): only the members this app calls; logging in yields a fresh token. */
package com.twitter.sdk.android.core;

public abstract class Callback<T> {
    public abstract void success(Result<T> result);

    public abstract void failure(TwitterException exception);
}

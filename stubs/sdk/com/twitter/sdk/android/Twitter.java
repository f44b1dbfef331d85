/* Stand-in for the Twitter Kit (a sign-in service, not rebuilt): only the members this app calls; logging in yields a fresh token. */
package com.twitter.sdk.android;

import com.twitter.sdk.android.core.SessionManager;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterSession;

public final class Twitter {
    private static final SessionManager<TwitterSession> sessionManager = new SessionManager<>();

    private Twitter() {
    }

    public static void initialize(TwitterAuthConfig authConfig) {
        TwitterCore.getInstance().authConfig = authConfig;
    }

    public static SessionManager<TwitterSession> getSessionManager() {
        return sessionManager;
    }
}

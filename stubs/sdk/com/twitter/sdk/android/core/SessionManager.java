/* Stand-in for the Twitter Kit (a sign-in service, not rebuilt): only the members this app calls; logging in yields a fresh token. */
package com.twitter.sdk.android.core;

public final class SessionManager<T> {
    private T activeSession;

    public T getActiveSession() {
        return this.activeSession;
    }

    public void setActiveSession(T session) {
        this.activeSession = session;
    }
}

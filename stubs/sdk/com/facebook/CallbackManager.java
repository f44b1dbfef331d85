/* Stand-in for the Facebook SDK (a sign-in service, not rebuilt): only the members this app calls; logging in yields a fresh token. */
package com.facebook;

import android.content.Intent;

/** Holds the callback that a login reports to. */
public final class CallbackManager {
    public FacebookCallback callback;

    public static final class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    /** The stand-in's login answers at once, so no activity result is ever its own. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}

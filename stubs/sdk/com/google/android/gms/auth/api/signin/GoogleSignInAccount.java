/* Stand-in for Google Sign-In (a sign-in service, not rebuilt): only the members this app calls; signing in yields a fresh token. */
package com.google.android.gms.auth.api.signin;

public final class GoogleSignInAccount {
    private final String idToken;

    GoogleSignInAccount(String idToken) {
        this.idToken = idToken;
    }

    public String getIdToken() {
        return this.idToken;
    }
}

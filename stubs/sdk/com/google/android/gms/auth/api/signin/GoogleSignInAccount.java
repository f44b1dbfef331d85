/* Stand-in for Google Sign-In (a sign-in service, not rebuilt): only the members this app calls; the sign-in screen is the service's, and its result intent carries the id token as "idToken". */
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

/* Stand-in for Google Sign-In (a sign-in service, not rebuilt): only the members this app calls; signing in yields a fresh token. */
package com.google.android.gms.auth.api.signin;

import android.content.Context;

import java.util.UUID;

/** The account the user signs in with on this device, with a fresh id token each time. */
public final class GoogleSignIn {
    private GoogleSignIn() {
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return new GoogleSignInAccount(UUID.randomUUID().toString());
    }
}

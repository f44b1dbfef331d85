/* Stand-in for Google Sign-In (a sign-in service, not rebuilt): only the members this app calls; the sign-in screen is the service's, and its result intent carries the id token as "idToken". */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.tasks.Task;

public final class GoogleSignIn {
    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    /** The sign-in screen's answer: an account when it handed over an id token, else a failed task. */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String idToken = data == null ? null : data.getStringExtra("idToken");
        return new Task<>(idToken == null ? null : new GoogleSignInAccount(idToken));
    }
}

/* Stand-in for Google Sign-In (a sign-in service, not rebuilt): only the members this app calls; the sign-in screen is the service's, and its result intent carries the id token as "idToken". */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public final class GoogleSignInClient {
    private final GoogleSignInOptions options;

    GoogleSignInClient(GoogleSignInOptions options) {
        this.options = options;
    }

    /** Starts the service's sign-in screen, which answers through the caller's onActivityResult. */
    public Intent getSignInIntent() {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN").putExtra("serverClientId", this.options.serverClientId);
    }
}

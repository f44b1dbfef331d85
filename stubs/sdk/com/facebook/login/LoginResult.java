/* Stand-in for the Facebook SDK (a sign-in service, not rebuilt): only the members this app calls; logging in yields a fresh token. */
package com.facebook.login;

import com.facebook.AccessToken;

import java.util.Set;

public final class LoginResult {
    private final AccessToken accessToken;
    private final Set<String> grantedPermissions;

    public LoginResult(AccessToken accessToken, Set<String> grantedPermissions) {
        this.accessToken = accessToken;
        this.grantedPermissions = grantedPermissions;
    }

    @Override
    public String toString() {
        return "LoginResult{" + this.accessToken + " " + this.grantedPermissions + "}";
    }
}

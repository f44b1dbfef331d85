/* Stand-in for the Facebook SDK (a sign-in service, not rebuilt): only the members this app calls; logging in yields a fresh token. */
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}

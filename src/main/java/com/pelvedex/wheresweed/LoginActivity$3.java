/*
 * Twitter sign-in callback. On success it shows the progress dialog, signs OAuth Echo headers for
 * credential verification from the active session's token and the app's auth config, and starts
 * the server request that completes the login. A failure is ignored.
 */
package com.pelvedex.wheresweed;

import com.newrelic.agent.android.instrumentation.AsyncTaskInstrumentation;
import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

import java.util.Map;

/**
 * Twitter login handlers
 */
final class LoginActivity$3 extends com.twitter.sdk.android.core.Callback<TwitterSession> {

    LoginActivity$3(LoginActivity activity) {
        super();
        loginActivity = activity;
    }

    final LoginActivity loginActivity;

    @Override
    public final void success(com.twitter.sdk.android.core.Result<TwitterSession> loginResult) {
        // The token is read from the session manager's active session, not from loginResult.
        com.twitter.sdk.android.core.TwitterAuthToken accessToken = Twitter.getSessionManager().getActiveSession().getAuthToken();
        com.twitter.sdk.android.core.TwitterAuthConfig config = TwitterCore.getInstance().getAuthConfig();

        // Queued before the task starts, so the dialog exists before the reply runnable dismisses
        // it.
        loginActivity.runOnUiThread(new LoginActivity$3$1(this));

        Map<String, String> headers = new com.twitter.sdk.android.core.OAuthSigning(config, accessToken).getOAuthEchoHeadersForVerifyCredentials();
        LoginActivity$3$2 task = new LoginActivity$3$2(this, LoginActivity.app.baseUrl + "/oauth_connect_twitter.php", headers);
        String[] params = new String[0];
        AsyncTaskInstrumentation.execute(task, params);
    }

    @Override
    public final void failure(TwitterException exception) {
        // No message, dialog or event follows, and the login screen is left as it is.
    }

}

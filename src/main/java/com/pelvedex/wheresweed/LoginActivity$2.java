package com.pelvedex.wheresweed;

import com.facebook.AccessToken;
import com.google.android.gms.analytics.HitBuilders;
import com.newrelic.agent.android.instrumentation.AsyncTaskInstrumentation;

/**
 * Facebook login handlers
 */
final class LoginActivity$2 implements com.facebook.FacebookCallback<com.facebook.login.LoginResult> {

    LoginActivity$2(LoginActivity activity) {
        loginActivity = activity;
    }

    final LoginActivity loginActivity;

    @Override
    public final void onSuccess(com.facebook.login.LoginResult loginResult) {
        // The expiry in whole seconds, narrowed to int. It stays correct while under 2147483647;
        // past that the cast wraps to a negative number.
        int expiry = (int) (AccessToken.getCurrentAccessToken().getExpires().getTime() / 1000);
        // The dialog is shown before the request starts, and LoginActivity$2$1$1 dismisses it once
        // the reply is handled.
        loginActivity.progressDialog = android.app.ProgressDialog.show(loginActivity.context, "", "Logging in...", true);

        // The token and the seconds value are concatenated into a and e as-is. Only ref_uid,
        // added through the builder, is encoded.
        android.net.Uri.Builder builder = android.net.Uri.parse(LoginActivity.app.baseUrl + "/oauth_connect.php?a=" + AccessToken.getCurrentAccessToken().getToken() + "&e=" + expiry).buildUpon();

        // Pass in the referring user's id, if possible
        if (LoginActivity.app.jsonReferringUserParams != null && LoginActivity.app.jsonReferringUserParams.has("id")) {
            // If reading id throws, ref_uid is left off and the login request still goes out.
            try {
                String referringUserId = LoginActivity.app.jsonReferringUserParams.getString("id");
                builder.appendQueryParameter("ref_uid", referringUserId);
            } catch (org.json.JSONException ex) {
            }
        }
        android.net.Uri uri = builder.build();

        // The task receives this callback so its handler can reach the activity, tracker and
        // progress dialog.
        LoginActivity$2$1 task = new LoginActivity$2$1(this, uri.toString());
        String[] params = {""};
        AsyncTaskInstrumentation.execute(task, params);
    }

    /**
     * Cancelling shows a message but leaves the login screen open. No progress dialog has been
     * shown on this path.
     */
    @Override
    public final void onCancel() {
        LoginActivity.app.showMessage("Facebook login canceled..");
        loginActivity.tracker.send(new HitBuilders.EventBuilder()
                .setCategory("Logins")
                .setAction("Facebook")
                .setLabel("Cancel")
                .build());
    }

    /**
     * The full exception text becomes the event label, so the labels differ for each error.
     */
    @Override
    public final void onError(com.facebook.FacebookException exception) {
        LoginActivity.app.showMessage("Facebook error - please try again");
        loginActivity.tracker.send(new HitBuilders.EventBuilder()
                .setCategory("Logins")
                .setAction("Facebook")
                .setLabel("Error: " + exception.toString())
                .build());
    }

}

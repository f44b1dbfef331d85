/*
 * Finishes a Twitter login on the UI thread. The progress dialog is dismissed whatever the
 * outcome, and only a successful reply shows the confirmation message and closes the login screen.
 */
package com.pelvedex.wheresweed;

final class LoginActivity$3$2$2 implements Runnable {

    LoginActivity$3$2$2(LoginActivity$3$2 task, boolean loginSucceeded, LoginActivity loginActivity) {
        parent = task;
        success = loginSucceeded;
        activity = loginActivity;
    }

    final LoginActivity activity;
    final boolean success;
    final LoginActivity$3$2 parent;

    @Override
    public final void run() {
        parent.parent.loginActivity.progressDialog.dismiss();
        if (success) {
            LoginActivity.app.showMessage("Logged in with Twitter");
            activity.finish(); // close the login screen
        }
    }

}

/*
 * Finishes a Google login on the UI thread: it always dismisses the activity's progress dialog,
 * and only on success shows the confirmation message and closes the login screen.
 */
package com.pelvedex.wheresweed;

final class LoginActivity$5$2 implements Runnable {

    LoginActivity$5$2(LoginActivity$5 task, boolean loginSucceeded, LoginActivity loginActivity) {
        parent = task;
        success = loginSucceeded;
        activity = loginActivity;
    }

    final LoginActivity activity;
    final boolean success;
    final LoginActivity$5 parent;

    @Override
    public final void run() {
        parent.loginActivity.progressDialog.dismiss();
        if (success) {
            LoginActivity.app.showMessage("Logged in with Google");
            activity.finish(); // close the login screen
        }
    }

}

/*
 * Shows an indeterminate "Logging in..." dialog and stores it on the activity, where the Twitter
 * reply handler later dismisses it.
 */
package com.pelvedex.wheresweed;

final class LoginActivity$3$1 implements Runnable {

    LoginActivity$3$1(LoginActivity$3 callback) {
        parent = callback;
    }

    final LoginActivity$3 parent;

    @Override
    public final void run() {
        parent.loginActivity.progressDialog = android.app.ProgressDialog.show(parent.loginActivity.context, "", "Logging in...", true);
    }

}

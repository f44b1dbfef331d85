package com.pelvedex.wheresweed;

final class LoginActivity$2$1$1 implements Runnable {

    LoginActivity$2$1$1(LoginActivity$2$1 task, boolean loginSucceeded, LoginActivity loginActivity) {
        parent = task;
        success = loginSucceeded;
        activity = loginActivity;
    }

    final LoginActivity activity;
    final boolean success;
    final LoginActivity$2$1 parent;

    /**
     * This runs after every Facebook reply, including failed or malformed ones. Only success shows
     * the message and closes the login screen.
     */
    @Override
    public final void run() {
        parent.parent.loginActivity.progressDialog.dismiss();
        if (success) {
            LoginActivity.app.showMessage("Logged in with Facebook");
            activity.finish(); // close the login screen
        }
    }

}

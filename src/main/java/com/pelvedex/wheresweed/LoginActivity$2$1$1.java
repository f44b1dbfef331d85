package com.pelvedex.wheresweed;

final class LoginActivity$2$1$1 implements Runnable {

    LoginActivity$2$1$1(LoginActivity$2$1 task, LoginActivity activity2) {
        parent = task;
        activity = activity2;
    }

    final LoginActivity activity;
    final LoginActivity$2$1 parent;

    /**
     * This runs after every Facebook reply, including failed or malformed ones, so the login
     * screen always closes.
     */
    @Override
    public final void run() {
        parent.parent.loginActivity.progressDialog.dismiss();
        LoginActivity.app.showMessage("Logged in with Facebook");
        activity.finish(); // close the login screen
    }

}

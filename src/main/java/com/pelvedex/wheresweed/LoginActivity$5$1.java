/*
 * Ok-button handler for the Google login error dialog: it cancels the dialog and leaves the login
 * screen open.
 */
package com.pelvedex.wheresweed;

import android.content.DialogInterface;

final class LoginActivity$5$1 implements android.content.DialogInterface.OnClickListener {

    LoginActivity$5$1(LoginActivity$5 task) {
        parent = task;
    }

    final LoginActivity$5 parent;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }

}

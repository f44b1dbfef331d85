/*
 * Ok-button handler for the Twitter login error dialog: it cancels the dialog and leaves the login
 * screen open.
 */
package com.pelvedex.wheresweed;

import android.content.DialogInterface;

final class LoginActivity$3$2$1 implements android.content.DialogInterface.OnClickListener {

    LoginActivity$3$2$1(LoginActivity$3$2 task) {
        parent = task;
    }

    final LoginActivity$3$2 parent;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }

}

/*
 * Sends a Google login request to the given URL and turns the server's JSON reply into a login
 * result. onPreExecute records the activity's context, which handleResponse later casts back to
 * LoginActivity, so it must run first. A success value above zero marks the app as logged in, may
 * store a username and logs a Success event; otherwise a Login Error dialog is shown and Fail is
 * logged. The outcome then goes to a UI-thread runnable that dismisses the progress dialog.
 */
package com.pelvedex.wheresweed;

import android.app.AlertDialog;
import android.content.Context;

import com.google.android.gms.analytics.HitBuilders;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gplus login / logic
 */
final class LoginActivity$5 extends MapDataTask {

    Context activity;

    LoginActivity$5(LoginActivity activity, String url) {
        super(url);
        loginActivity = activity;
    }

    @Override
    public final void onPreExecute() {
        activity = loginActivity.context;
    }

    @Override
    public final void handleResponse() {
        boolean success = false;
        // Post task book keeping
        try {
            JSONObject jObj = JSONObjectInstrumentation.init(response);
            // A reply such as {"success":0,"msg":"..."} takes the dialog branch and shows that msg
            // text; a reply with no success key does too.
            if (jObj.has("success") && jObj.getInt("success") > 0) {
                LoginActivity.app.userLoggedIn = true; // mark as logged in

                if (jObj.has("username")) {
                    LoginActivity.app.username = jObj.getString("username"); // grab default username from server, if possible
                }
                // Send analytics!!!
                loginActivity.tracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Logins")
                        .setAction("Google+")
                        .setLabel("Success")
                        .build());

                success = true;
            } else {
                Context context = loginActivity.context;
                AlertDialog alertDialog = new AlertDialog.Builder(context, R.style.AlertDialogStyle).create();
                alertDialog.setTitle("Login Error");
                try {
                    if (jObj.has("error")) {
                        alertDialog.setMessage(jObj.getString("error"));
                    } else if (jObj.has("msg")) {
                        alertDialog.setMessage(jObj.getString("msg"));
                    } else {
                        alertDialog.setMessage("Unknown error");
                    }
                } catch (JSONException ex) {
                    alertDialog.setMessage("Unknown error - JSON Exception");
                }

                alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Ok", new LoginActivity$5$1(this));
                alertDialog.show();
                // Send analytics!!!
                loginActivity.tracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Logins")
                        .setAction("Google+")
                        .setLabel("Fail")
                        .build());
            }
        } catch (JSONException ex) {
        }

        // Unlike the Twitter handler, an unparseable reply logs no event and shows no dialog;
        // success stays false and only the dismissal below follows.
        LoginActivity activity = (LoginActivity) this.activity;
        loginActivity.runOnUiThread(new LoginActivity$5$2(this, success, activity));
    }

    final LoginActivity loginActivity;

}

/*
 * Sends the OAuth Echo headers of a Twitter session to the server and turns its JSON reply into a
 * login result. The caller passes in the headers, onPreExecute copies them onto the request, and
 * handleResponse reads the reply. A success value above zero marks the app as logged in, may store
 * a username and logs a Success event; any other parsed reply shows a Login Error dialog and logs
 * Fail. In every case the outcome goes to a UI-thread runnable that dismisses the progress dialog
 * and, on success, closes the screen.
 */
package com.pelvedex.wheresweed;

import android.app.AlertDialog;
import android.content.Context;

import com.google.android.gms.analytics.HitBuilders;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

final class LoginActivity$3$2 extends MapDataTask {

    LoginActivity$3$2(LoginActivity$3 callback, String url, Map<String, String> map) {
        super(url);
        parent = callback;
        headers = map;
    }

    /**
     * These are copied into requestHeaders in onPreExecute.
     */
    final java.util.Map<String, String> headers;
    final LoginActivity$3 parent;

    @Override
    public final void onPreExecute() {
        // Only the headers are set here; the request's data type and method stay as the base task
        // has them.
        for (Map.Entry<String, String> entry : headers.entrySet())
            requestHeaders.put(entry.getKey(), entry.getValue());
    }

    @Override
    public final void handleResponse() {

        boolean success = false;
        try {
            JSONObject jObj = JSONObjectInstrumentation.init(response);
            // getInt accepts a number or numeric text, so {"success":1} and {"success":"1"} pass,
            // {"success":0} or a missing key goes to the error dialog, and a non-numeric value
            // throws into the outer catch.
            if (jObj.has("success") && jObj.getInt("success") > 0) {
                LoginActivity.app.userLoggedIn = true; // mark as logged in

                if (jObj.has("username")) {
                    LoginActivity.app.username = jObj.getString("username"); // grab default username from server, if possible
                }
                // Send analytics!!!
                parent.loginActivity.tracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Logins")
                        .setAction("Twitter")
                        .setLabel("Success")
                        .build());

                success = true;
            } else {
                Context context = parent.loginActivity.context;
                AlertDialog alertDialog = new AlertDialog.Builder(context, R.style.AlertDialogStyle).create();
                alertDialog.setTitle("Login Error");
                try {
                    // The "error" text wins over "msg" when both are present; with neither, a
                    // generic message is shown.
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

                alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Ok", new LoginActivity$3$2$1(this));
                alertDialog.show();
                // Send analytics!!!
                parent.loginActivity.tracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Logins")
                        .setAction("Twitter")
                        .setLabel("Fail")
                        .build());
            }
        } catch (JSONException ex) {
            // An unparseable reply or a non-numeric success value records a Fail event but shows
            // no dialog. The progress dialog is still dismissed below.
            // Send analytics!!!
            parent.loginActivity.tracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Logins")
                    .setAction("Twitter")
                    .setLabel("Fail")
                    .build());
        }
        // The context must be the LoginActivity itself, since it is cast here and finished on
        // success.
        LoginActivity activity = (LoginActivity) parent.loginActivity.context;
        parent.loginActivity.runOnUiThread(new LoginActivity$3$2$2(this, success, activity));
    }
}

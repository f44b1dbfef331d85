package com.pelvedex.wheresweed;

import android.content.Context;

import com.google.android.gms.analytics.HitBuilders;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts to the Facebook connect URL and applies the JSON reply. The UI steps are handed to
 * runOnUiThread at the end.
 */
final class LoginActivity$2$1 extends MapDataTask {

    LoginActivity$2$1(LoginActivity$2 callback, String url) {
        super(url);
        parent = callback;
    }

    Context activity;

    @Override
    public final void onPreExecute() {
        // Sets the inherited request fields before the request runs. The reply is parsed below as
        // a JSON object.
        dataType = "JSON";
        requestMethod = "POST";
        activity = parent.loginActivity.context;
    }

    final LoginActivity$2 parent;

    @Override
    public final void handleResponse() {// Getting response back from server and parsing it on facebook decision (to verify user).
        boolean success = false;
        try {
            JSONObject jObj = JSONObjectInstrumentation.init(response);
            // A missing, zero or negative success value leaves the login flags untouched, and no
            // error dialog is shown.
            if (jObj.has("success") && jObj.getInt("success") > 0) {
                LoginActivity.app.userLoggedIn = true; // mark as logged in

                if (jObj.has("username")) {
                    LoginActivity.app.username = jObj.getString("username"); // grab default username from server, if possible
                }
                // Send analytics!!!
                parent.loginActivity.tracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Logins")
                        .setAction("Facebook")
                        .setLabel("Success")
                        .build());
                success = true;
            }
        } catch (JSONException ex) {
            // A malformed reply only skips the login flags. The dialog is still dismissed below.
        }

        // The activity is set in onPreExecute. This cast assumes that context is the
        // LoginActivity.
        LoginActivity activity = (LoginActivity) this.activity;
        parent.loginActivity.runOnUiThread(new LoginActivity$2$1$1(this, success, activity));
    }
}

/*
 * Handles the server's reply to the GCM id announcement: a success field reading "true" marks and
 * saves the id as announced, then notifies the application.
 */
package com.pelvedex.wheresweed;

import org.json.JSONException;
import org.json.JSONObject;

final class MainApplication$17 extends com.androidquery.callback.AjaxCallback<JSONObject> {

    MainApplication$17(MainApplication application) {
        this.application = application;
    }

    final MainApplication application;

    @Override
    public final void callback(String url, JSONObject json, com.androidquery.callback.AjaxStatus status) {
        try {
            if (json.has("success") && json.getString("success").equals("true")) {
                application.gcmIdAnnounced = true;
                application.settings.saveAnnounced();
                // getString("id") throws when id is missing, which skips onAnnounced even though
                // the flag is already set and saved.
                new StringBuilder("SUCCESS!!! with ID: ").append(json.getString("id"));
                application.onAnnounced();
            }
        } catch (JSONException ex) {
        }
    }

}

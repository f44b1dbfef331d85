package com.pelvedex.wheresweed;

import android.view.View;
import android.widget.AdapterView;

import org.json.JSONException;

/**
 * Home grid taps: loads the box's url, relative ones after baseUrl.
 */
final class MainActivity$3 implements AdapterView.OnItemClickListener {

    MainActivity$3(MainActivity activity) {
        mainActivity = activity;
    }

    final MainActivity mainActivity;

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            String url = mainActivity.app.jsonHome.getJSONObject(position).getString("url");
            if (!url.contains("://")) {
                url = mainActivity.app.baseUrl + url;
            }
            mainActivity.loadUrl(url);
        } catch (JSONException ex) {
        }
    }
}

package com.pelvedex.wheresweed;

import android.view.View;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Search request: the reply's sections fill the results list.
 */
final class MainActivity$8 extends MapDataTask {

    MainActivity$8(MainActivity activity, String url) {
        super(url);
        mainActivity = activity;
    }

    final MainActivity mainActivity;

    @Override
    public final void handleResponse() {
        JSONArray sections;
        try {
            sections = new JSONObject(response).getJSONArray("sections");
        } catch (JSONException ex) {
            sections = new JSONArray();
        }
        mainActivity.searchAdapter.sections = sections;
        mainActivity.searchAdapter.notifyDataSetChanged();
        if (mainActivity.searchItem != null && mainActivity.searchItem.isActionViewExpanded()) {
            mainActivity.searchResultsView.setVisibility(View.VISIBLE);
            mainActivity.searchOverlayView.setVisibility(View.VISIBLE);
        }
    }
}

package com.pelvedex.wheresweed;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Place search request: the reply's sections fill the list.
 */
final class LocationSelection$6 extends MapDataTask {
    private final LocationSelection locationSelection;

    LocationSelection$6(LocationSelection locationSelection, String url) {
        super(url);
        this.locationSelection = locationSelection;
    }

    @Override
    public final void handleResponse() {
        try {
            locationSelection.adapter.sections = new JSONObject(response).getJSONArray("sections");
        } catch (JSONException ex) {
            locationSelection.adapter.sections = new JSONArray();
        }
        locationSelection.adapter.notifyDataSetChanged();
    }
}

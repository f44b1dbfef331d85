package com.pelvedex.wheresweed;

import android.content.Intent;
import android.webkit.JavascriptInterface;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The object the site's pages call as "Android": page data (tabs, sorts, map position, filters)
 * and the photo gallery.
 */
final class MainActivity$2 {

    MainActivity$2(MainActivity activity) {
        mainActivity = activity;
    }

    final MainActivity mainActivity;

    @JavascriptInterface
    public final void setPageData(String json) {
        try {
            final JSONObject data = new JSONObject(json);
            mainActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    apply(data);
                }
            });
        } catch (JSONException ex) {
        }
    }

    final void apply(JSONObject data) {
        MainApplication app = mainActivity.app;
        mainActivity.tabs = data.has("tabs") ? data.optJSONArray("tabs") : new JSONArray();
        LinkedHashMap<String, String> sorts = new LinkedHashMap<>();
        JSONObject sortsJson = data.optJSONObject("sorts");
        if (sortsJson != null) {
            Iterator<String> keys = sortsJson.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                sorts.put(key, sortsJson.optString(key));
            }
        }
        mainActivity.sortOptions = sorts;
        mainActivity.pathPrefix = data.optString("pathPrefix", "");
        mainActivity.latitude = data.optDouble("latitude", 0);
        mainActivity.longitude = data.optDouble("longitude", 0);
        mainActivity.zoom = (float) data.optDouble("zoom", 0);
        app.jsonAllFilters = data.has("allFilters") ? data.optJSONObject("allFilters") : new JSONObject();
        app.enabledFilters = data.has("enabledFilters") ? data.optJSONArray("enabledFilters") : new JSONArray();
        app.activeFilters = data.has("activeFilters") ? data.optJSONArray("activeFilters") : new JSONArray();
        app.extraFilterGroups = data.has("extraFilterGroups") ? data.optJSONArray("extraFilterGroups") : new JSONArray();
        app.filtersChanged = true;
        mainActivity.refreshPager();
    }

    /** Opens the gallery of [{url, description}] at the given position. */
    @JavascriptInterface
    public final void openGallery(String json, int position) {
        try {
            JSONArray images = new JSONArray(json);
            ArrayList<GalleryItem> items = new ArrayList<>();
            for (int i = 0; i < images.length(); i++) {
                JSONObject image = images.getJSONObject(i);
                items.add(new GalleryItem(image.getString("url"), image.optString("description", "")));
            }
            Intent intent = new Intent(mainActivity, GalleryActivity.class);
            intent.putExtra("items", items);
            intent.putExtra("position", position);
            mainActivity.startActivity(intent);
        } catch (JSONException ex) {
        }
    }
}

/*
 * Click handler for the search results list. It converts the flat list position into a section
 * index and a row within that section by walking the adapter's per-section row counts, where row 0
 * of each section is its header. A header click selects that section's type in the main activity
 * and logs a header event. An item click with a url logs an item event, opens a new MainActivity
 * for that url and hides the search UI. Any JSONException ends the click with no further effect.
 */
package com.pelvedex.wheresweed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.google.android.gms.analytics.HitBuilders;

import org.json.JSONException;
import org.json.JSONObject;

final class MainActivity$6 implements android.widget.AdapterView.OnItemClickListener {

    MainActivity$6(MainActivity activity) {
        super();
        mainActivity = activity;
    }

    final MainActivity mainActivity;

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // Find which section and item ID is assoc with the given position:
        int itemID = 0;
        int sectionID = 0;
        try {
            int offset = 0;
            do {
                // A position past every section falls back to section 0, row 0, and is handled as
                // a click on the first header.
                if (sectionID >= mainActivity.searchAdapter.sectionCounts.length) {
                    sectionID = 0;
                    itemID = 0;
                    break;
                }
                int itemCount = mainActivity.searchAdapter.sectionCounts[sectionID];
                // Example: with counts {3, 4}, position 5 skips section 0 (offset becomes 3), then
                // 5 < 7 gives section 1, row 2, which is the item at data index 1.
                if (position >= offset + itemCount) {
                    offset += itemCount;
                } else {
                    itemID = position - offset;
                    break;
                }
                sectionID++;
            } while (true);
            JSONObject section = mainActivity.searchAdapter.sections.getJSONObject(sectionID);
            if (itemID == 0) {
                new StringBuilder("Clicked section header: ").append(section.getString("name"));
                mainActivity.selectHeaderType(mainActivity.headerTypeView, (section.has("type")) ? section.getString("type") : "");
                // The event value is the section's 1-based number.
                mainActivity.tracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Search")
                        .setAction("Header Type Clicked")
                        .setLabel((section.has("name")) ? section.getString("name") : "(unknown)")
                        .setValue(sectionID + 1)
                        .build());
            } else {
                if (section.has("data")) {
                    JSONObject item = section.getJSONArray("data").getJSONObject(itemID - 1);
                    if (item.has("url")) {
                        mainActivity.tracker.send(new HitBuilders.EventBuilder()
                                .setCategory("Search")
                                .setAction(((section.has("type")) ? section.getString("type") + " " : "") + "Item Clicked")
                                .setLabel((item.has("name")) ? item.getString("name") : "(unknown)")
                                .setValue(itemID)
                                .build());

                        Intent i = new Intent(mainActivity.getBaseContext(), MainActivity.class);
                        i.putExtra("url", item.getString("url"));
                        mainActivity.startActivity(i);

                        mainActivity.searchItem.collapseActionView();
                        mainActivity.searchResultsView.setVisibility(View.GONE);
                        mainActivity.searchOverlayView.setVisibility(View.GONE);
                    }
                }
            }
        } catch (JSONException ex) {
        }
    }

}

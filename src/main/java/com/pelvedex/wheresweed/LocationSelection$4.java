/*
 * Handles taps in the location search list by turning the flat list position into a section and a
 * row within it. A tapped header opens that section's full listing. A tapped place becomes the
 * manual location: its coordinates, name and state are copied into MainApplication, which then
 * saves, updates the location, shows a message, logs analytics and notifies listeners, after which
 * the activity closes. JSON errors are swallowed, so any fields already set stay changed.
 */
package com.pelvedex.wheresweed;

import android.view.View;
import android.widget.AdapterView;

import com.google.android.gms.analytics.HitBuilders;

import org.json.JSONException;
import org.json.JSONObject;

final class LocationSelection$4 implements AdapterView.OnItemClickListener {
    private final LocationSelection locationSelection;

    LocationSelection$4(LocationSelection locationSelection) {
        this.locationSelection = locationSelection;
    }
    public final void onItemClick(AdapterView<?> parent, View v, int position, long id) {

        // Each section takes sectionCounts[i] rows, with its header at row 0. For counts {3, 5}
        // and position 4, section 0 covers rows 0 to 2 and 4 < 3 + 5, giving sectionID 1 and
        // itemID 1. A position past all sections leaves both at 0, which is handled as section 0's
        // header.
        int sectionCount = 0;
        int lastSection = 0;
        int sectionID = 0;
        int itemID = 0;
        for(int i=0; i<locationSelection.adapter.sectionCounts.length; i++) {
            sectionCount = locationSelection.adapter.sectionCounts[i];
            if( position < lastSection+sectionCount) {
                sectionID = i;
                itemID = position - lastSection;
                break;
            }
            lastSection += sectionCount;
        }

        try {
            JSONObject section = locationSelection.adapter.sections.getJSONObject(sectionID);
            if(itemID == 0) { //Section Header
                new StringBuilder("Clicked section header: ").append(section.getString("name"));
                // A section without "type" is shown with an empty type.
                locationSelection.showSection(locationSelection.searchQuery, section.has("type") ? section.getString("type") : "");
            } else {
                if(section.has("data")) {
                    // itemID - 1 skips the header row, so itemID 1 is data index 0.
                    JSONObject selectedItem = section.getJSONArray("data").getJSONObject(itemID - 1);
                    if(selectedItem.has("latitude")) {
                        LocationSelection.mainApplication.latitude = selectedItem.getDouble("latitude");
                    }

                    if(selectedItem.has("longitude")) {
                        LocationSelection.mainApplication.longitude = selectedItem.getDouble("longitude");
                    }

                    // "true_name" takes priority over "name" for the city; any field missing from
                    // the item keeps its previous value.
                    if(selectedItem.has("true_name")) {
                        LocationSelection.mainApplication.city = selectedItem.getString("true_name");
                    } else if(selectedItem.has("name")) {
                        LocationSelection.mainApplication.city = selectedItem.getString("name");
                    }

                    if(selectedItem.has("state")) {
                        LocationSelection.mainApplication.state = selectedItem.getString("state");
                    }

                    if(LocationSelection.mainApplication.city == null) {
                        LocationSelection.mainApplication.city = "";
                    }

                    if(LocationSelection.mainApplication.state == null) {
                        LocationSelection.mainApplication.state = "";
                    }

                    // The location is marked manual and saved before the activity closes.
                    LocationSelection.mainApplication.locationType = "manual";
                    LocationSelection.mainApplication.saveAppData();
                    LocationSelection.mainApplication.updateLocation();
                    LocationSelection.mainApplication.showMessage("Location updated!");
                    // The event value is the row within the section, and the label is the item's
                    // name or "(unknown)".
                    locationSelection.tracker.send(new HitBuilders.EventBuilder().setCategory("Location Search").setAction("Item Clicked").setLabel(selectedItem.has("name") ? selectedItem.getString("name") : "(unknown)").setValue(itemID).build());
                    LocationSelection.mainApplication.notifyLocationChanged();
                    locationSelection.finish();
                }
            }
        } catch (JSONException exception) {
        }
    }
}

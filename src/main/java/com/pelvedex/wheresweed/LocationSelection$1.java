/*
 * When its view gains focus, logs a "Location Search"/"Open" analytics event and passes the view
 * to LocationSelection.activateSearch; losing focus does nothing.
 */
package com.pelvedex.wheresweed;

import android.view.View;

import com.google.android.gms.analytics.HitBuilders;

final class LocationSelection$1 implements View.OnFocusChangeListener {
    private final LocationSelection locationSelection;

    LocationSelection$1(LocationSelection locationSelection) {
        this.locationSelection = locationSelection;
    }
    public final void onFocusChange(View v, boolean hasFocus) {
        if(hasFocus) {
            locationSelection.tracker.send(new HitBuilders.EventBuilder().setCategory("Location Search").setAction("Open").setLabel("Fake Input Clicked").build());
            locationSelection.activateSearch(v);
        }
    }
}

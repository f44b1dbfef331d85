package com.pelvedex.wheresweed;

import android.support.v7.widget.SearchView;

/**
 * Place search box: the query is kept in searchQuery and its places fetched.
 */
final class LocationSelection$5 implements SearchView.OnQueryTextListener {
    private final LocationSelection locationSelection;

    LocationSelection$5(LocationSelection locationSelection) {
        this.locationSelection = locationSelection;
    }

    @Override
    public final boolean onQueryTextSubmit(String query) {
        return onQueryTextChange(query);
    }

    @Override
    public final boolean onQueryTextChange(String newText) {
        locationSelection.searchQuery = newText;
        if (!newText.isEmpty()) {
            locationSelection.showSection(newText, "");
        }
        return true;
    }
}

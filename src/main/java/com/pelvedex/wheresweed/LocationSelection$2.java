/*
 * A search-results adapter built on the given context that keeps a reference to its
 * LocationSelection but adds no behaviour of its own.
 */
package com.pelvedex.wheresweed;

import android.content.Context;

final class LocationSelection$2 extends SearchResultsAdapter {
    private final LocationSelection locationSelection;
    LocationSelection$2(LocationSelection locationSelection, Context baseContext) {
        super(baseContext);
        this.locationSelection = locationSelection;
    }
}

/*
 * When the user starts a touch scroll, it clears focus from the search menu item's action view if
 * that view has focus; other scroll states and onScroll do nothing.
 */
package com.pelvedex.wheresweed;

import android.widget.AbsListView;

 final class LocationSelection$3 implements AbsListView.OnScrollListener {
    private final LocationSelection locationSelection;
    LocationSelection$3(LocationSelection locationSelection) {
        this.locationSelection = locationSelection;
    }


    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        if( scrollState == SCROLL_STATE_TOUCH_SCROLL && locationSelection.searchMenuItem != null && locationSelection.searchMenuItem.getActionView().hasFocus() ) {
            locationSelection.searchMenuItem.getActionView().clearFocus();
        }
    }

    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {}
}

package com.pelvedex.wheresweed;

import android.view.MenuItem;
import android.view.View;

/**
 * Collapsing the search hides its results and overlay.
 */
final class MainActivity$7 implements MenuItem.OnActionExpandListener {

    MainActivity$7(MainActivity activity) {
        mainActivity = activity;
    }

    final MainActivity mainActivity;

    @Override
    public final boolean onMenuItemActionExpand(MenuItem item) {
        return true;
    }

    @Override
    public final boolean onMenuItemActionCollapse(MenuItem item) {
        mainActivity.searchResultsView.setVisibility(View.GONE);
        mainActivity.searchOverlayView.setVisibility(View.GONE);
        mainActivity.headerTypeView.setVisibility(View.GONE);
        return true;
    }
}

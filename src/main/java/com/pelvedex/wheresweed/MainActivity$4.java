package com.pelvedex.wheresweed;

import android.support.v7.widget.SearchView;

/**
 * Search box: each change of the query fetches its results.
 */
final class MainActivity$4 implements SearchView.OnQueryTextListener {

    MainActivity$4(MainActivity activity) {
        mainActivity = activity;
    }

    final MainActivity mainActivity;

    @Override
    public final boolean onQueryTextSubmit(String query) {
        mainActivity.search(query, "");
        return true;
    }

    @Override
    public final boolean onQueryTextChange(String newText) {
        if (!newText.isEmpty()) {
            mainActivity.search(newText, "");
        }
        return true;
    }
}

/*
 * List scroll listener that clears focus from the search action view when the user starts a touch
 * scroll. Flings and idle states leave focus alone, and onScroll does nothing.
 */
package com.pelvedex.wheresweed;

import android.widget.AbsListView;

final class MainActivity$5 implements android.widget.AbsListView.OnScrollListener {

    MainActivity$5(MainActivity activity) {
        mainActivity = activity;
    }

    final MainActivity mainActivity;

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        // The null check skips this until searchItem is set.
        if (scrollState == SCROLL_STATE_TOUCH_SCROLL && mainActivity.searchItem != null && mainActivity.searchItem.getActionView().hasFocus()) {
            // Dismiss keyboard when focused on search and touch scroll
            mainActivity.searchItem.getActionView().clearFocus();
        }
    }

}

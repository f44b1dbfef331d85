/*
 * Search results adapter created with the given context; it keeps the main activity reference and
 * overrides nothing.
 */
package com.pelvedex.wheresweed;

import android.content.Context;

/**
 * Boilerplate: SearchResultsAdapter
 *
 * @see SearchResultsAdapter
 */
final class MainActivity$1 extends SearchResultsAdapter {

    MainActivity$1(MainActivity activity, Context context) {
        super(context);
        mainActivity = activity;
    }

    final MainActivity mainActivity;
}

/*
 * Tests the main activity's search action view. Each test opens the activity, expands the search
 * item, types a query, and waits until the test server logged a request and the results view is
 * shown. The results list mixes upper-case section header rows with item rows. Tapping an item
 * opens MainActivity with the item's url, and tapping a header filters by that section's type and
 * fetches again. One test sets the adapter's sections JSON directly to check how positions map to
 * headers and rows.
 */
package com.pelvedex.wheresweed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;

public class SearchTest extends AppTestBase {
    MainActivity activity;
    ListView list;

    /**
     * Idles the main looper after setup so that work posted during creation has run before the
     * search item is expanded.
     */
    void open() {
        this.activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        this.activity.searchItem.expandActionView();
        this.list = (ListView) this.activity.findViewById(R.id.searchResultsList);
    }

    /**
     * Clears the request log first so the wait only sees requests caused by this query. A false
     * submit flag means only the text change triggers the fetch.
     */
    void query(String text) throws Exception {
        server.requests.clear();
        ((SearchView) this.activity.searchItem.getActionView()).setQuery(text, false);
        waitFor(() -> server.requests.size() > 0 && this.activity.searchResultsView.getVisibility() == View.VISIBLE);
    }

    /**
     * i indexes the list's child views; the row text is read from each child's text view.
     */
    String rowText(int i) {
        return ((TextView) this.list.getChildAt(i).findViewById(R.id.search_result_row_text)).getText().toString();
    }

    @Test
    public void queryShowsSectionsAndRowTapOpensTheItem() throws Exception {
        open();
        query("leaf");
        assertEquals(View.VISIBLE, this.activity.searchOverlayView.getVisibility());
        // For "leaf", the six rows are: row 0 the DISPENSARY header, rows 1 and 2 dispensaries,
        // row 3 the DELIVERY header, and rows 4 and 5 after it.
        assertEquals(6, this.list.getCount());
        assertEquals("DISPENSARY", rowText(0));
        assertEquals("Green Leaf Dispensary", rowText(1));
        assertEquals("DELIVERY", rowText(3));

        // Tapping an item row opens its listing in a new MainActivity, collapses the search item
        // and hides the results.
        shadowOf(this.list).performItemClick(1);
        Intent opened = shadowOf(this.activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(app.baseUrl + "/listing.php?listing_id=101", opened.getStringExtra("url"));
        assertFalse(this.activity.searchItem.isActionViewExpanded());
        assertEquals(View.GONE, this.activity.searchResultsView.getVisibility());
    }

    @Test
    public void headerTapSelectsItsTypeAndRefetches() throws Exception {
        open();
        query("leaf");
        server.requests.clear();
        // Tapping the header at row 3 sets the type label to "delivery" and fetches with
        // type=delivery. The filtered list has 3 rows, with Leaf Express in row 1.
        shadowOf(this.list).performItemClick(3);
        assertEquals("delivery", this.activity.headerTypeView.getText().toString());
        waitFor(() -> this.list.getCount() == 3);
        assertTrue(server.requests.toString().contains("type=delivery"));
        assertEquals("Leaf Express", rowText(1));
    }

    @Test
    public void queryWithoutMatchShowsNoRows() throws Exception {
        open();
        query("nothing like it");
        assertEquals(0, this.list.getCount());
    }

    @Test
    public void sectionWithoutDataIsAHeaderAndPositionsPastTheEndPickTheFirstHeader() throws Exception {
        open();
        // "Empty" has no data, so it counts as one row, its header. "B" has a header plus one
        // item. That gives sectionCounts [1, 2].
        this.activity.searchAdapter.sections = new JSONArray("[{\"name\":\"Empty\",\"type\":\"e\"},{\"name\":\"B\",\"type\":\"b\",\"data\":[{\"name\":\"n\"}]}]");
        this.activity.searchAdapter.notifyDataSetChanged();
        assertEquals("[1, 2]", java.util.Arrays.toString(this.activity.searchAdapter.sectionCounts));
        // The item-click listener is built and called directly. Position 7 lies past the 3 rows,
        // and the first header's type "e" is picked.
        new MainActivity$6(this.activity).onItemClick(this.list, null, 7, 7);
        assertEquals("e", this.activity.headerTypeView.getText().toString());
        // Position 2 is B's item, which holds only a name; tapping it starts no activity.
        new MainActivity$6(this.activity).onItemClick(this.list, null, 2, 2);
        assertEquals(null, shadowOf(this.activity).getNextStartedActivity());
    }

    @Test
    public void resultsAndTypeLabelFollowTheSearchBox() throws Exception {
        open();
        query("leaf");
        shadowOf(this.list).performItemClick(3);
        waitFor(() -> this.list.getCount() == 3);
        ((SearchView) this.activity.searchItem.getActionView()).setQuery("canyon", false);
        assertEquals(View.GONE, this.activity.headerTypeView.getVisibility());
        // After collapsing, the test waits until the adapter holds 2 entries, then checks that the
        // results and the overlay are both hidden.
        this.activity.searchItem.collapseActionView();
        waitFor(() -> this.activity.searchAdapter.getCount() == 2);
        assertEquals(View.GONE, this.activity.searchResultsView.getVisibility());
        assertEquals(View.GONE, this.activity.searchOverlayView.getVisibility());
    }
}

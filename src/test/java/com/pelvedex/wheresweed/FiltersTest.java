/*
 * Drives FiltersFragment through MainActivity. open() starts the activity, gives it page data
 * through the object it registered on its web view as "Android", switches to the filters page and
 * idles the main looper. The tests then tap list rows as a user would and check app.activeFilters
 * and the URL the web view loaded last.
 */
package com.pelvedex.wheresweed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class FiltersTest extends AppTestBase {
    /**
     * Three groups; only x, y and z are enabled, so W and group C's only value are not. X also
     * carries id 101, which activeFilters may use instead of its key.
     */
    static final String FILTERS = "\"allFilters\":{"
            + "\"A\":{\"name\":\"Kinds\",\"values\":{\"x\":{\"name\":\"X\",\"id\":\"101\"},\"y\":{\"name\":\"Y\"},\"w\":{\"name\":\"W\"}}},"
            + "\"B\":{\"name\":\"Hours\",\"values\":{\"z\":{\"name\":\"Z\"}}},"
            + "\"C\":{\"name\":\"Off\",\"values\":{\"c\":{\"name\":\"Cc\"}}}},"
            + "\"enabledFilters\":[\"x\",\"y\",\"z\"]";

    MainActivity activity;

    FiltersFragment open(String pageData) {
        this.activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        // The object the activity registered under the name "Android" on its web view; setPageData
        // is how page JSON reaches the app.
        MainActivity$2 bridge = (MainActivity$2) shadowOf(this.activity.webView).getJavascriptInterface("Android");
        bridge.setPageData("{\"tabs\":[{\"name\":\"List\",\"type\":\"list\"},{\"name\":\"Filters\",\"type\":\"filters\"}],"
                + "\"pathPrefix\":\"/la\"," + pageData + "}");
        // Page 1 is the Filters tab in the tab list passed above.
        this.activity.viewPager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        return this.activity.pagerAdapter.filtersFragment;
    }

    /** Taps the row with this text, as a user does. */
    void tap(ExpandableListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Child rows have lblListItem and group headers have lblListHeader; picking whichever
            // exists lets one helper tap both.
            TextView label = (TextView) row.findViewById(row.findViewById(R.id.lblListItem) != null ? R.id.lblListItem : R.id.lblListHeader);
            // A prefix match, so "Sort By" finds the header "Sort By: Nearest".
            if (label.getText().toString().startsWith(text)) {
                // The flat list position is the first visible position plus the child index, so
                // only rows that are laid out can be tapped.
                list.performItemClick(row, list.getFirstVisiblePosition() + i, 0);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // Also thrown for a value inside a collapsed group, since its row is not a child of the
        // list.
        throw new AssertionError("no row " + text);
    }

    String loaded() {
        return shadowOf(this.activity.webView).getLastLoadedUrl();
    }

    @Test
    public void tickingValuesAndChoosingSortLoadFilteredPages() {
        FiltersFragment fragment = open("\"sorts\":{\"near\":\"Nearest\",\"top\":\"Top rated\"}," + FILTERS + ",\"activeFilters\":[]");
        ExpandableListView list = fragment.filterListView;
        // The sort header plus Kinds and Hours; group C is dropped because none of its values is
        // enabled.
        assertEquals(3, list.getExpandableListAdapter().getGroupCount());
        // Kinds shows X and Y only, because W is not enabled.
        assertEquals(2, list.getExpandableListAdapter().getChildrenCount(1));
        // The label shows the first entry of sorts, "Nearest", before any choice is made.
        assertEquals("Sort By: Nearest", ((TextView) list.getChildAt(0).findViewById(R.id.lblListHeader)).getText().toString());

        tap(list, "Sort By");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 1 is "Top rated", key "top", so the page loads prefix + "/top".
        dialog.getListView().performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.baseUrl + "/la/top", loaded());

        tap(list, "Kinds");
        tap(list, "X");
        tap(list, "Y");
        tap(list, "Hours");
        tap(list, "Z");
        // Values in one group are joined with "+" and groups with "/": x and y, then z, give
        // "/la/x+y/z".
        assertEquals(app.baseUrl + "/la/x+y/z", loaded());
        // Quotes are stripped and ", " is used as the separator so the JSON array reads like a
        // Java list.
        assertEquals("[x, y, z]", app.activeFilters.toString().replace("\"", "").replace(",", ", "));
    }

    @Test
    public void activeValuesAreTickedAndUntickingAllLoadsRoot() throws Exception {
        // "101" matches X by its id, not by its key.
        FiltersFragment fragment = open(FILTERS + ",\"activeFilters\":[\"101\"]");
        ExpandableListView list = fragment.filterListView;
        // Kinds (group 1) opens because it holds an active value; Hours (group 2) stays closed.
        assertTrue(list.isGroupExpanded(1));
        assertFalse(list.isGroupExpanded(2));
        // Flat children are 0 sort header, 1 Kinds header, 2 X, 3 Y.
        CheckBox x = (CheckBox) list.getChildAt(2).findViewById(R.id.listcheckBox);
        assertEquals("X", ((TextView) list.getChildAt(2).findViewById(R.id.lblListItem)).getText().toString());
        assertTrue(x.isChecked());
        assertFalse(((CheckBox) list.getChildAt(3).findViewById(R.id.listcheckBox)).isChecked());

        // The list is reset to the key form before unticking, so removal by key is what is
        // checked.
        app.activeFilters = new JSONArray("[\"x\"]");
        tap(list, "X");
        assertEquals(0, app.activeFilters.length());
        // With no filters left, the path is the prefix followed by a single "/".
        assertEquals(app.baseUrl + "/la/", loaded());
        assertFalse(((CheckBox) list.getChildAt(2).findViewById(R.id.listcheckBox)).isChecked());
    }

    @Test
    public void extraGroupHeadersShowNoExceptionText() {
        // A group that has only a name and no values adds a fourth header.
        FiltersFragment fragment = open(FILTERS + ",\"activeFilters\":[],\"extraFilterGroups\":[{\"name\":\"More\"}]");
        ExpandableListView list = fragment.filterListView;
        assertEquals(4, list.getExpandableListAdapter().getGroupCount());
        String header = ((TextView) list.getChildAt(3).findViewById(R.id.lblListHeader)).getText().toString();
        // The header text is the failure message, so a failure shows what was rendered.
        assertFalse(header, header.contains("Exception"));
    }

    @Test
    public void emptyFiltersShowOnlySortHeader() {
        // With no sorts and no filter groups, the sort header remains on its own.
        FiltersFragment fragment = open("\"allFilters\":{}");
        assertEquals(1, fragment.filterListView.getExpandableListAdapter().getGroupCount());
    }

    @Test
    public void specialsValuesTakeTheirSuffix() {
        // "bogo" in the "specials" group is enabled as "bogo-specials"; the bare "half" entry does
        // not match, so Deals shows one value.
        FiltersFragment fragment = open("\"allFilters\":{\"specials\":{\"name\":\"Deals\",\"values\":{\"bogo\":{\"name\":\"Two for one\"},"
                + "\"half\":{\"name\":\"Half\"}}}},\"enabledFilters\":[\"bogo-specials\",\"half\"],\"activeFilters\":[]");
        ExpandableListView list = fragment.filterListView;
        assertEquals(1, list.getExpandableListAdapter().getChildrenCount(1));
        tap(list, "Deals");
        tap(list, "Two for one");
        // The value is stored with its "-specials" suffix.
        assertEquals("[\"bogo-specials\"]", app.activeFilters.toString());
    }

    @Test
    public void untickingAValueActiveByItsIdRemovesIt() {
        // X is active by its id and Y by its key.
        FiltersFragment fragment = open(FILTERS + ",\"activeFilters\":[\"101\",\"y\"]");
        tap(fragment.filterListView, "X");
        // Unticking X removes the "101" entry and keeps "y", so the page loads "/la/y".
        assertEquals("[\"y\"]", app.activeFilters.toString());
        assertEquals(app.baseUrl + "/la/y", loaded());
        assertFalse(((CheckBox) fragment.filterListView.getChildAt(2).findViewById(R.id.listcheckBox)).isChecked());
    }
}

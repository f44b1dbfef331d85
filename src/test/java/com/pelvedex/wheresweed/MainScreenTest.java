/*
 * Covers MainActivity's home grid, launch intent, menu, page tabs and the gallery it starts.
 * Activities are built through Robolectric, and page data reaches the app through the object the
 * activity registered on its web view as "Android", followed by an idle of the main looper where
 * pages must be rebuilt.
 */
package com.pelvedex.wheresweed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spanned;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;

public class MainScreenTest extends AppTestBase {

    MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().visible().get();
    }

    MainActivity$2 bridge(MainActivity activity) {
        return (MainActivity$2) shadowOf(activity.webView).getJavascriptInterface("Android");
    }

    @Test
    public void homeGridShowsDefaultBoxesAndTapLoadsTheBoxUrl() {
        MainActivity activity = start();
        CharSequence title = activity.getSupportActionBar().getTitle();
        // The title carries exactly one StyledTypefaceSpan across its whole length.
        assertEquals(1, ((Spanned) title).getSpans(0, title.length(), StyledTypefaceSpan.class).length);
        GridView grid = activity.homeGridView;
        // Without jsonHome the grid shows four default boxes, the fourth labelled "Deals".
        assertEquals(4, grid.getChildCount());
        assertEquals("Deals", ((TextView) grid.getChildAt(3).findViewById(R.id.home_grid_box_text)).getText().toString());

        shadowOf(grid).performItemClick(1);
        // Box 1 loads baseUrl + "/deliveries" and hides the grid.
        assertEquals(app.baseUrl + "/deliveries", shadowOf(activity.webView).getLastLoadedUrl());
        assertEquals(View.GONE, grid.getVisibility());
    }

    @Test
    public void startedWithUrlLoadsIt() {
        Intent intent = new Intent(app, MainActivity.class).putExtra("url", "https://example.org/deals");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // The url extra is loaded as it is, even on another host.
        assertEquals("https://example.org/deals", shadowOf(activity.webView).getLastLoadedUrl());
    }

    @Test
    public void menuOpensLocationChoiceAndLogin() {
        MainActivity activity = start();
        shadowOf(activity).clickMenuItem(R.id.action_location);
        // getNextStartedActivity consumes the record, so the next call sees the login start.
        assertEquals(LocationSelection.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        shadowOf(activity).clickMenuItem(R.id.action_login);
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void homeBoxWithoutOptionalFieldsKeepsDefaults() throws Exception {
        // The first box has neither color nor icon_utf8; the second has "ff0000" with no "#".
        app.jsonHome = new JSONArray("[{\"name\":\"Plain\"},{\"name\":\"Red\",\"color\":\"ff0000\",\"icon_utf8\":\"x\"}]");
        GridView grid = start().homeGridView;
        TextView icon = (TextView) grid.getChildAt(0).findViewById(R.id.home_grid_box_icon);
        TextView name = (TextView) grid.getChildAt(0).findViewById(R.id.home_grid_box_text);
        assertEquals("\ue600", icon.getText().toString());
        assertEquals(app.getResources().getColor(R.color.homeGridTextColor), name.getCurrentTextColor());
        // Color.RED is 0xFFFF0000, so "ff0000" is read as an opaque colour.
        assertEquals(Color.RED, ((TextView) grid.getChildAt(1).findViewById(R.id.home_grid_box_text)).getCurrentTextColor());
    }

    @Test
    public void pageTabsBuildPagesAndSwiping() {
        MainActivity activity = start();
        bridge(activity).setPageData("{\"tabs\":[{\"name\":\"List\",\"type\":\"list\"},{\"name\":\"Filters\",\"type\":\"filters\"},"
                + "{\"name\":\"Map\",\"type\":\"map\"}],\"sorts\":{\"b\":\"B\",\"a\":\"A\"},\"pathPrefix\":\"/la\"}");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Three tabs give a visible tab bar and swiping.
        assertEquals(3, activity.tabLayout.getTabCount());
        assertEquals("Map", activity.tabLayout.getTabAt(2).getText().toString());
        assertEquals(View.VISIBLE, activity.tabLayout.getVisibility());
        assertTrue(activity.viewPager.swipeEnabled);
        assertTrue(activity.pagerAdapter.getItem(0) instanceof DefaultFragment);
        assertTrue(activity.pagerAdapter.getItem(1) instanceof FiltersFragment);
        assertTrue(activity.pagerAdapter.getItem(2) instanceof MapFragment);
        // Sort keys keep the JSON order b, a and are not sorted.
        assertEquals("[b, a]", activity.sortOptions.keySet().toString());
        assertEquals("/la", activity.pathPrefix);

        bridge(activity).setPageData("{\"tabs\":[]}");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // An empty tab list still leaves one page, with swiping off and the tab bar gone.
        assertEquals(1, activity.pagerAdapter.getCount());
        assertFalse(activity.viewPager.swipeEnabled);
        assertEquals(View.GONE, activity.tabLayout.getVisibility());
    }

    @Test
    public void tabWithoutNameShowsQuestionMarks() {
        MainActivity activity = start();
        bridge(activity).setPageData("{\"tabs\":[{\"type\":\"list\"}]}");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // A tab without a name is titled "??", and position 1, past the one tab, gives "?".
        assertEquals("??", activity.pagerAdapter.getPageTitle(0));
        assertEquals("?", activity.pagerAdapter.getPageTitle(1));
    }

    @Test
    public void galleryPagesImagesAndCloses() throws Exception {
        MainActivity activity = start();
        // Two images, with the gallery opened at index 1.
        bridge(activity).openGallery("[{\"url\":\"" + app.baseUrl + "/images/red.png\",\"description\":\"Front\"},"
                + "{\"url\":\"" + app.baseUrl + "/images/blue.png\"}]", 1);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The items travel as a serializable ArrayList extra.
        assertEquals(2, ((ArrayList<?>) intent.getSerializableExtra("items")).size());
        final GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, intent).setup().visible().get();
        final android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) gallery.findViewById(R.id.galleryPager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // The current page (position 1) is added first, its neighbour after it.
        final View second = pager.getChildAt(0);
        // The second item has no description, so its text view is hidden.
        assertEquals(View.GONE, second.findViewById(R.id.galleryDescription).getVisibility());
        assertEquals("Front", ((TextView) pager.getChildAt(1).findViewById(R.id.galleryDescription)).getText().toString());
        // The image is downloaded in the background, so the test waits until a drawable is set.
        waitFor(() -> ((ImageView) second.findViewById(R.id.galleryImage)).getDrawable() != null);
        // Checks pixel (1, 1) of the decoded bitmap, which shows the second page holds the second
        // URL's image.
        assertEquals(Color.rgb(0x15, 0x65, 0xC0), ((BitmapDrawable) ((ImageView) second.findViewById(R.id.galleryImage)).getDrawable()).getBitmap().getPixel(1, 1));

        // The close button finishes the gallery activity.
        second.findViewById(R.id.btnClose).performClick();
        assertTrue(gallery.isFinishing());
    }
}

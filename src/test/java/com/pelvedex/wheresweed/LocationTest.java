/*
 * Follows a city pick from LocationSelection into the application's saved location and the map. It
 * also checks that a MainActivity brought back to the front still reacts to location changes. Each
 * test first gives MainActivity a map tab through the bridge and switches to it so mapFragment
 * exists; waitFor then idles the main looper while calls to the stub server finish.
 */
package com.pelvedex.wheresweed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.SearchView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class LocationTest extends AppTestBase {

    @Test
    public void pickedCityBecomesTheSavedLocationAndMovesTheMap() throws Exception {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        MainActivity$2 bridge = (MainActivity$2) shadowOf(main.webView).getJavascriptInterface("Android");
        bridge.setPageData("{\"tabs\":[{\"name\":\"List\",\"type\":\"list\"},{\"name\":\"Map\",\"type\":\"map\"}]}");
        main.viewPager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();

        final LocationSelection selection = Robolectric.buildActivity(LocationSelection.class).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Focusing fakeInput is what expands the search action view.
        selection.findViewById(R.id.fakeInput).requestFocus();
        assertTrue(selection.searchMenuItem.isActionViewExpanded());
        ((SearchView) selection.searchMenuItem.getActionView()).setQuery("denver", false);
        final ListView list = (ListView) selection.findViewById(R.id.locationList);
        // Waits for the stub server's answer to "denver" to fill four rows; row 1 reads "Denver,
        // CO".
        waitFor(() -> list.getCount() == 4);
        assertEquals("Denver, CO", ((TextView) list.getChildAt(1).findViewById(R.id.search_result_row_text)).getText().toString());

        // Requests are cleared so the check below sees only those from this click.
        server.requests.clear();
        // Row 2 starts a neighbourhood lookup, which shrinks the list to two rows.
        shadowOf(list).performItemClick(2);
        waitFor(() -> list.getCount() == 2);
        assertTrue(server.requests.toString().contains("type=neighborhood"));

        // Row 1 of that list is Highlands; picking it saves the location and closes the screen.
        shadowOf(list).performItemClick(1);
        assertEquals("Highlands", app.city);
        assertEquals("manual", app.locationType);
        assertTrue(selection.isFinishing());
        // Exact equality holds because the camera target is compared with the same value the pick
        // produced; the wait covers the map move, which happens later.
        waitFor(() -> main.mapFragment.map.getCameraPosition().target.latitude == 39.762);
        LatLng target = main.mapFragment.map.getCameraPosition().target;
        assertEquals(-105.011, target.longitude, 0);

        // Both fields are blanked so the asserts below must come from preferences; state "CO" was
        // saved too, though this test never set it.
        app.city = "";
        app.latitude = 0;
        new DataStore(app).loadAppData();
        assertEquals("Highlands", app.city);
        assertEquals("CO", app.state);
        assertEquals(39.762, app.latitude, 1e-4);
        assertEquals("manual", app.locationType);
    }

    @Test
    public void mainScreenBackInFrontGetsLocationChanges() throws Exception {
        // The first screen is stopped, a second one is created and paused, the first is brought
        // back and the second destroyed; the first must still get location changes after that.
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity$2 bridge = (MainActivity$2) shadowOf(first.get().webView).getJavascriptInterface("Android");
        bridge.setPageData("{\"tabs\":[{\"name\":\"List\",\"type\":\"list\"},{\"name\":\"Map\",\"type\":\"map\"}]}");
        first.get().viewPager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        first.pause().stop();
        ActivityController<MainActivity> second = Robolectric.buildActivity(MainActivity.class).setup().pause();
        first.restart().start().resume();
        second.stop().destroy();

        server.requests.clear();
        app.latitude = 47.6062;
        app.longitude = -122.3321;
        // Both calls are made, and the wait needs both the camera move and a request to /maps.php.
        app.updateLocation();
        app.notifyLocationChanged();
        waitFor(() -> first.get().mapFragment.map.getCameraPosition().target.latitude == 47.6062
                && server.requests.toString().contains("/maps.php"));
    }
}

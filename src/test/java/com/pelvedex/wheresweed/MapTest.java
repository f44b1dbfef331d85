/*
 * Robolectric tests of the map tab. Each test opens the main activity, gives its page bridge a
 * list tab and a map tab plus a starting camera, switches the pager to the map, and waits for
 * listing markers. The stub map keeps every marker it is given, so tests find a marker by its
 * listing-key tag and read icon, alpha and z-index from its options. The tests cover the region
 * request, how icons and grouping depend on listing fields and zoom, and where an info-window tap
 * leads.
 */
package com.pelvedex.wheresweed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MapTest extends AppTestBase {
    MainActivity activity;

    /**
     * Pager index 1 is the map because the page data lists it second. Waiting for both l1 and l5
     * means the directly drawn featured marker and the cluster-managed plain marker are both in
     * place.
     */
    MapFragment openMap() throws Exception {
        this.activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        // setPageData is called on the object the activity registered as the WebView's "Android"
        // JavaScript interface, as a page script would call it.
        MainActivity$2 bridge = (MainActivity$2) shadowOf(this.activity.webView).getJavascriptInterface("Android");
        bridge.setPageData("{\"tabs\":[{\"name\":\"List\",\"type\":\"list\"},{\"name\":\"Map\",\"type\":\"map\"}],"
                + "\"latitude\":34.05,\"longitude\":-118.25,\"zoom\":12}");
        this.activity.viewPager.setCurrentItem(1);
        waitFor(() -> this.activity.mapFragment != null && marker("l1") != null && marker("l5") != null);
        return this.activity.mapFragment;
    }

    /**
     * Scans all map markers for the tag and returns null when none matches. It fails the test if
     * two markers share the tag, so every lookup also checks that a listing is drawn only once.
     */
    Marker marker(String key) {
        Marker found = null;
        for (Marker m : this.activity.mapFragment.map.markers) {
            if (key.equals(m.getTag())) {
                assertNull("one marker per listing", found);
                found = m;
            }
        }
        return found;
    }

    @Test
    public void mapShowsListingsOfTheVisibleRegion() throws Exception {
        MapFragment fragment = openMap();
        assertEquals(34.05, fragment.map.getCameraPosition().target.latitude, 0);
        assertEquals(12f, fragment.map.getCameraPosition().zoom, 0);
        LatLngBounds b = fragment.map.getProjection().getVisibleRegion().latLngBounds;
        // The first request may go out before the map's view is laid out; the one after the camera idle has its size.
        String p = "p=" + b.southwest.latitude + "|" + b.southwest.longitude + " | " + b.northeast.latitude + "|" + b.northeast.longitude;
        // Polls until any logged request carries these exact bounds, written as southwest lat|lng,
        // then " | ", then northeast lat|lng.
        waitFor(() -> server.requests.toString().contains(p));

        // The featured listing gets its own icon, alpha 1 and z-index 2, while l4 and l5 are drawn
        // at alpha 0.5.
        Marker featured = marker("l1");
        assertEquals(R.drawable.icon_new_featured, featured.options.getIcon().resourceId);
        assertEquals(1.0f, featured.options.getAlpha(), 0);
        assertEquals(2f, featured.options.getZIndex(), 0);
        assertEquals(R.drawable.icon_new_delivery_premium, marker("l4").options.getIcon().resourceId);
        assertEquals(0.5f, marker("l4").options.getAlpha(), 0);
        assertEquals(R.drawable.icon_new_standard_doc, marker("l6").options.getIcon().resourceId);
        // Plain listings go through the cluster manager, drawn one by one above zoom 10.
        assertEquals(R.drawable.icon_new_unclaimed, marker("l5").options.getIcon().resourceId);
        assertEquals(0.5f, marker("l5").options.getAlpha(), 0);
        assertEquals(R.drawable.icon_new_unclaimed, marker("l8").options.getIcon().resourceId);
        // l2 has no marker in the opening view. It appears only after the camera moves to a wider
        // zoom-9 view, because the stub's moveCamera posts a camera-idle callback that the map
        // reacts to.
        assertNull(marker("l2"));

        fragment.map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(34.06, -118.30), 9));
        waitFor(() -> marker("l2") != null);
        // The call is made only for its duplicate check: reloading the region must not add a
        // second l1 marker.
        marker("l1"); // still one marker
        assertNull("grouped at zoom 9", marker("l5"));
        boolean clusterMarker = false;
        // A cluster marker has no tag and a title that parses as a count of at least 2. An
        // untagged marker with a non-numeric title would make parseInt throw and fail the test.
        for (Marker m : fragment.map.markers) {
            clusterMarker |= m.getTag() == null && Integer.parseInt(m.options.getTitle()) >= 2;
        }
        assertTrue(clusterMarker);
    }

    @Test
    public void infoWindowTapOpensTheListingPage() throws Exception {
        MapFragment fragment = openMap();
        // Tapping the info window of the unclaimed l8 loads nothing and leaves the tab bar shown.
        fragment.map.clickInfoWindow(marker("l8"));
        assertNull(shadowOf(this.activity.webView).getLastLoadedUrl());
        assertEquals(View.VISIBLE, this.activity.tabLayout.getVisibility());

        fragment.map.clickInfoWindow(marker("l1"));
        // Tapping l1 loads listing 101 with source=map, selects tab 0 and hides the tab bar.
        assertEquals(app.baseUrl + "/listing.php?listing_id=101&type=Android&source=map", shadowOf(this.activity.webView).getLastLoadedUrl());
        assertEquals(0, this.activity.tabLayout.getSelectedTabPosition());
        assertEquals(View.GONE, this.activity.tabLayout.getVisibility());
    }

    @Test
    public void iconKeysFallBackAndZeroPositionsAreDropped() throws Exception {
        MapFragment fragment = openMap();
        // The task's response text is replaced and onResponse is called directly, so the markers
        // come from this JSON. Idling the main looper then runs whatever that call queued.
        fragment.mapTask.response = "{\"nodes\":{\"0\":{\"x\":{"
                + "\"k1\":{\"lat\":34.05,\"lon\":-118.25,\"type\":\"lounge\",\"featured\":3},"
                + "\"k2\":{\"lat\":34.05,\"lon\":-118.25,\"type\":\"delivery\",\"featured\":5,\"verified\":0},"
                + "\"k3\":{\"lat\":0,\"lon\":-118.25,\"featured\":1}}}}}";
        fragment.mapTask.onResponse();
        shadowOf(Looper.getMainLooper()).idle();
        // Icon keys that match nothing fall back: lounge with featured 3 gets the unclaimed icon,
        // and unverified delivery with featured 5 gets the standard delivery icon. k3 has latitude
        // 0, so it gets no marker.
        assertEquals(R.drawable.icon_new_unclaimed, marker("k1").options.getIcon().resourceId);
        assertEquals(R.drawable.icon_new_delivery_standard, marker("k2").options.getIcon().resourceId);
        assertNull(marker("k3"));
    }
}

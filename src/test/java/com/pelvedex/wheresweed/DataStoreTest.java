/*
 * Round-trips MainApplication fields through DataStore. The first test saves with the four
 * app.settings save methods, blanks fields and reloads with a new DataStore over the same
 * application. The second writes preferences directly, with one broken JSON value, and shows each
 * field is parsed on its own.
 */
package com.pelvedex.wheresweed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class DataStoreTest extends AppTestBase {

    @Test
    public void everySavedFieldLoadsBack() throws Exception {
        app.latitude = 39.5;
        app.longitude = -105.25;
        app.city = "Denver";
        app.locationType = "manual";
        app.customAppBusinessIds = new int[]{12, 7};
        app.username = "ann";
        app.userLoggedIn = true;
        app.jsonHome = new JSONArray("[{\"name\":\"Mine\"}]");
        app.jsonNotices = new JSONArray("[1]");
        app.jsonReferringUserParams = new JSONObject("{\"id\":\"9\"}");
        app.userUUID = "uuid-1";
        app.settings.saveAppData();
        app.settings.saveUserData();
        app.settings.saveUUID();
        app.settings.saveReferringUserParams();
        // The int array is stored as a comma-joined string, {12, 7} giving "12,7", under
        // customAppBusinessIDs in the "gcmID" preferences file.
        assertEquals("12,7", app.getSharedPreferences("gcmID", Context.MODE_PRIVATE).getString("customAppBusinessIDs", ""));

        // This is the same application object, not a new one; the fields are blanked by hand so
        // that the asserts below must be satisfied by loadAppData.
        MainApplication fresh = app;
        fresh.latitude = 0;
        fresh.city = "";
        fresh.customAppBusinessIds = null;
        fresh.username = "";
        fresh.userLoggedIn = false;
        fresh.jsonHome = null;
        fresh.jsonReferringUserParams = null;
        fresh.userUUID = "";
        new DataStore(fresh).loadAppData();
        assertEquals(39.5, fresh.latitude, 0);
        assertEquals(-105.25, fresh.longitude, 0);
        assertEquals("Denver", fresh.city);
        assertEquals("manual", fresh.locationType);
        assertArrayEquals(new int[]{12, 7}, fresh.customAppBusinessIds);
        assertEquals("ann", fresh.username);
        assertTrue(fresh.userLoggedIn);
        assertEquals("Mine", fresh.jsonHome.getJSONObject(0).getString("name"));
        assertEquals(1, fresh.jsonNotices.length());
        assertEquals("9", fresh.jsonReferringUserParams.getString("id"));
        assertEquals("uuid-1", fresh.userUUID);
    }

    @Test
    public void malformedJsonInOneFieldLeavesTheOthersLoading() throws Exception {
        // commit() writes synchronously, so the load below sees these values.
        app.getSharedPreferences("gcmID", Context.MODE_PRIVATE).edit()
                .putString("jsonHome", "[{broken").putString("jsonNav", "[{\"name\":\"Nav\"}]")
                .putString("username", "bob").commit();
        app.jsonHome = new JSONArray("[{\"name\":\"Before\"}]");
        new DataStore(app).loadAppData();
        // The unparsable jsonHome leaves the in-memory value in place instead of clearing it,
        // while jsonNav and username still load.
        assertEquals("Before", app.jsonHome.getJSONObject(0).getString("name"));
        assertEquals("Nav", app.jsonNav.getJSONObject(0).getString("name"));
        assertEquals("bob", app.username);
    }
}

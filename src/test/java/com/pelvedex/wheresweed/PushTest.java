/*
 * Tests push handling in the application object. A notification open is simulated by building an
 * open result with the given data, passing it to the app's opened handler, and reading which
 * activity the app starts. Registration is driven through the app's ids-available listener. It is
 * checked against the test server's request log and against the saved ids that DataStore reads
 * back.
 */
package com.pelvedex.wheresweed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.onesignal.OSNotification;
import com.onesignal.OSNotificationAction;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OSNotificationPayload;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class PushTest extends AppTestBase {

    /**
     * Builds an "Opened" action whose payload data is the parsed JSON, or null when data is null.
     * It runs main-thread work posted within 200 ms and returns the next started activity, or null
     * if none was started.
     */
    Intent open(String data) throws Exception {
        OSNotificationOpenResult result = new OSNotificationOpenResult();
        result.action = new OSNotificationAction();
        result.action.type = OSNotificationAction.ActionType.Opened;
        result.notification = new OSNotification();
        result.notification.payload = new OSNotificationPayload();
        result.notification.payload.additionalData = data == null ? null : new JSONObject(data);
        app.notificationOpenedHandler.notificationOpened(result);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void openedNotificationOpensItsUrl() throws Exception {
        // A relative url is joined onto app.baseUrl and passed to MainActivity as the "url" extra.
        Intent main = open("{\"url\":\"/deals\"}");
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(app.baseUrl + "/deals", main.getStringExtra("url"));

        Intent viewer = open("{\"url\":\"//example.org/x\",\"external\":1}");
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("https://example.org/x", viewer.getDataString());

        // Data without a url key, or no data at all, starts no activity.
        assertNull(open("{\"title\":\"no url\"}"));
        assertNull(open(null));
    }

    @Test
    public void newRegistrationIsSavedAndAnnouncedOnce() throws Exception {
        // A previously saved unregistered id should be cleared once the new id is announced.
        app.getSharedPreferences("gcmID", Context.MODE_PRIVATE).edit().putString("gcmIDUnregistered", "old-id").commit();
        MainApplication$1 ids = new MainApplication$1(app);
        ids.idsAvailable("user", "reg-1");
        waitFor(() -> app.gcmIdAnnounced && app.gcmIdUnregistered.isEmpty());
        // Repeating the same id must not post again. The log must hold exactly one POST to
        // push_register.php, carrying the id and the app's uuid.
        ids.idsAvailable("user", "reg-1");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, server.requests.size());
        assertTrue(server.requests.get(0), server.requests.get(0).startsWith("POST /push_register.php")
                && server.requests.get(0).contains("id=reg-1") && server.requests.get(0).contains("uuid=" + app.userUUID));

        // The flags are reset in memory and loadAppData reads the saved values back. This shows
        // that the id, the announced flag and the cleared unregistered id were all persisted.
        app.gcmIdAnnounced = false;
        app.gcmIdUnregistered = "x";
        new DataStore(app).loadAppData();
        assertEquals("reg-1", app.gcmId);
        assertTrue(app.gcmIdAnnounced);
        assertEquals("", app.gcmIdUnregistered);
    }

    @Test
    public void notificationOpenedOverTheMainScreenLoadsItsUrlThere() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // The intent from a notification open goes to an existing MainActivity through newIntent,
        // which loads the url in that activity's WebView.
        main.newIntent(open("{\"url\":\"/deals\"}"));
        assertEquals(app.baseUrl + "/deals", shadowOf(main.get().webView).getLastLoadedUrl());
    }
}

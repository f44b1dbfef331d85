package com.pelvedex.wheresweed;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import com.google.android.gms.analytics.GoogleAnalytics;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** Starts the server stand-in on base_url's port once, and the app as its manifest gives it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    static StubServer server;
    MainApplication app;

    @Before
    public void startApp() throws Exception {
        this.app = (MainApplication) RuntimeEnvironment.getApplication();
        GoogleAnalytics.getInstance(this.app).setDryRun(true);
        if (server == null) {
            server = new StubServer(Uri.parse(this.app.getString(R.string.base_url)).getPort());
        }
        server.requests.clear();
    }

    /** Runs the UI thread's posted work until the condition holds, while background work goes on. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
        }
        fail("condition not reached");
    }
}

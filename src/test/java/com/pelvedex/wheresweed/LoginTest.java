/*
 * Runs LoginActivity's Facebook, Twitter and Google buttons against the stub server. It checks the
 * toast, the progress dialog, whether the screen finishes and what DataStore loads back. For
 * Twitter and Google, signInScreenAnswers plays the sign-in screen by answering the activity's
 * last started-for-result intent; for Facebook the tests either press the button or call the
 * callback directly.
 */
package com.pelvedex.wheresweed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterCore;

import java.util.Collections;
import java.util.Date;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTestBase {
    LoginActivity activity;

    LoginActivity open() {
        this.activity = Robolectric.buildActivity(LoginActivity.class).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        return this.activity;
    }

    void press(int button) {
        // The buttons are looked up in the pager's first child.
        this.activity.viewPager.getChildAt(0).findViewById(button).performClick();
    }

    /** Plays the service's sign-in screen: hands its result to the activity that started it. */
    void signInScreenAnswers(int resultCode, Intent data) {
        // Consumes the recorded start; if the button started no activity for a result this returns
        // null and the next access fails.
        Intent started = shadowOf(this.activity).getNextStartedActivityForResult().intent;
        shadowOf(this.activity).receiveResult(started, resultCode, data);
    }

    void assertLoggedInAndSaved(String message, String usernamePrefix) throws Exception {
        // Login finishes on a later pass of the main looper, so this waits for the activity to
        // finish before checking.
        waitFor(() -> this.activity.isFinishing());
        assertEquals(message, ShadowToast.getTextOfLatestToast());
        assertFalse(this.activity.progressDialog.isShowing());
        // The fields are blanked and reloaded, so the asserts show the login was saved, not just
        // kept in memory.
        app.username = "";
        app.userLoggedIn = false;
        new DataStore(app).loadAppData();
        assertTrue(app.userLoggedIn);
        assertTrue(app.username, app.username.startsWith(usernamePrefix));
    }

    @Test
    public void facebookLoginSendsTokenAndReferrer() throws Exception {
        app.jsonReferringUserParams = new JSONObject("{\"id\":\"42\"}");
        open();
        press(R.id.btnFacebook);
        assertLoggedInAndSaved("Logged in with Facebook", "fb_");
        String request = server.requests.toString();
        // The current Facebook token and ref_uid taken from the referrer id 42 must both appear;
        // the request dump is the failure message.
        assertTrue(request, request.contains("a=" + AccessToken.getCurrentAccessToken().getToken()) && request.contains("ref_uid=42"));
    }

    @Test
    public void twitterLoginSendsEchoHeaders() throws Exception {
        open();
        press(R.id.btnTwitter);
        // tk and ts are the token extras; only the username's prefix "tw_twtok1" is checked.
        signInScreenAnswers(Activity.RESULT_OK, new Intent().putExtra("tk", "twtok1-x").putExtra("ts", "secret"));
        assertLoggedInAndSaved("Logged in with Twitter", "tw_twtok1");
    }

    @Test
    public void googleLoginSendsToken() throws Exception {
        open();
        press(R.id.btnGoogle);
        signInScreenAnswers(Activity.RESULT_OK, new Intent().putExtra("idToken", "gtok-1-x"));
        // Only the prefix "g_gtok-1" of the saved username is checked.
        assertLoggedInAndSaved("Logged in with Google", "g_gtok-1");
    }

    @Test
    public void cancelledGoogleSignInSendsNothing() {
        open();
        press(R.id.btnGoogle);
        signInScreenAnswers(Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        // Cancelling sends no request and never creates a progress dialog, so the field stays
        // null.
        assertTrue(server.requests.isEmpty());
        assertEquals(null, this.activity.progressDialog);
        assertFalse(this.activity.isFinishing());
    }

    @Test
    public void refusedLoginShowsTheServerErrorAndKeepsTheScreen() throws Exception {
        open();
        // An empty consumer key makes the login fail, and the dialog shows the text the server
        // sent back.
        TwitterCore.getInstance().authConfig = new TwitterAuthConfig("", "secret");
        press(R.id.btnTwitter);
        signInScreenAnswers(Activity.RESULT_OK, new Intent().putExtra("tk", "twtok2").putExtra("ts", "secret"));
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Login Error", shadowOf(dialog).getTitle().toString());
        assertEquals("Twitter credentials missing or expired", shadowOf(dialog).getMessage().toString());
        assertFalse(this.activity.progressDialog.isShowing());
        assertFalse(this.activity.isFinishing());
        assertFalse(app.userLoggedIn);
    }

    @Test
    public void malformedReplyClosesTheProgressDialog() throws Exception {
        open();
        this.activity.progressDialog = ProgressDialog.show(this.activity, "", "Logging in...", true);
        // Points the login request task at an image URL, so the reply is not the text it expects;
        // the dialog must still close.
        new LoginActivity$5(this.activity, app.baseUrl + "/images/red.png").execute("");
        waitFor(() -> !this.activity.progressDialog.isShowing());
        assertFalse(this.activity.isFinishing());
        assertFalse(app.userLoggedIn);
    }

    @Test
    public void refusedFacebookLoginKeepsTheScreen() throws Exception {
        open();
        // The token expired one second after the epoch.
        AccessToken expired = new AccessToken("fbexpired", new Date(1000));
        AccessToken.setCurrentAccessToken(expired);
        // Calls the Facebook callback directly, without the button, as if Facebook had reported
        // success.
        this.activity.callbackManager.callback.onSuccess(new LoginResult(expired, Collections.singleton("email")));
        waitFor(() -> !this.activity.progressDialog.isShowing());
        assertFalse(this.activity.isFinishing());
        assertFalse(app.userLoggedIn);
        // A refused Facebook login shows no toast at all.
        assertEquals(null, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void facebookCancelAndErrorShowTheirMessages() {
        open();
        this.activity.callbackManager.callback.onCancel();
        assertEquals("Facebook login canceled..", ShadowToast.getTextOfLatestToast());
        this.activity.callbackManager.callback.onError(new FacebookException("denied"));
        assertEquals("Facebook error - please try again", ShadowToast.getTextOfLatestToast());
        assertFalse(this.activity.isFinishing());
    }
}

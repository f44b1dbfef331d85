package com.pelvedex.wheresweed;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.net.Uri;

import com.facebook.CallbackManager;
import com.facebook.login.LoginManager;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.Task;
import com.newrelic.agent.android.instrumentation.AsyncTaskInstrumentation;
import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import java.util.Arrays;

/**
 * Login and sign-up pages with Facebook, Twitter and Google. The server answers each login; the
 * user data is saved when the screen closes after a successful one.
 */
public class LoginActivity extends AppCompatActivity {
    static final int GOOGLE_SIGN_IN = 9001;
    static MainApplication app;
    Context context;
    Tracker tracker;
    ProgressDialog progressDialog;
    ViewPager viewPager;
    CallbackManager callbackManager;
    TwitterAuthClient twitterAuthClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (MainApplication) getApplication();
        this.context = this;
        this.tracker = app.tracker;
        setContentView(R.layout.activity_login);

        this.viewPager = (ViewPager) findViewById(R.id.authPager);
        this.viewPager.setAdapter(new AuthPagerAdapter(getSupportFragmentManager()));
        this.viewPager.addOnPageChangeListener(new LoginActivity$1(this));
        ((TabLayout) findViewById(R.id.authTabs)).setupWithViewPager(this.viewPager);

        this.callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(this.callbackManager, new LoginActivity$2(this));
        Twitter.initialize(new TwitterAuthConfig(getString(R.string.twitter_consumer_key), getString(R.string.twitter_consumer_secret)));
        this.twitterAuthClient = new TwitterAuthClient();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        this.callbackManager.onActivityResult(requestCode, resultCode, data);
        this.twitterAuthClient.onActivityResult(requestCode, resultCode, data);
        if (requestCode == GOOGLE_SIGN_IN) {
            Task<GoogleSignInAccount> signIn = GoogleSignIn.getSignedInAccountFromIntent(data);
            if (signIn.isSuccessful()) {
                this.progressDialog = ProgressDialog.show(this.context, "", "Logging in...", true);
                LoginActivity$5 task = new LoginActivity$5(this, app.baseUrl + "/oauth_connect_google.php?a=" + Uri.encode(signIn.getResult().getIdToken()));
                AsyncTaskInstrumentation.execute(task, "");
            }
        }
    }

    void loginFacebook() {
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "email"));
    }

    void loginTwitter() {
        this.twitterAuthClient.authorize(this, new LoginActivity$3(this));
    }

    void loginGoogle() {
        GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.google_web_client_id)).build();
        startActivityForResult(GoogleSignIn.getClient(this, options).getSignInIntent(), GOOGLE_SIGN_IN);
    }

    @Override
    public void finish() {
        if (app.userLoggedIn) {
            app.settings.saveUserData();
        }
        super.finish();
    }
}

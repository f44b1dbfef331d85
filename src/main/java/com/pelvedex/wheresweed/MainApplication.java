package com.pelvedex.wheresweed;

import android.app.Application;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.onesignal.OneSignal;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * App-wide state, loaded from and saved to DataStore, and the push registration.
 */
public class MainApplication extends Application {
    final String defaultJsonHome = "[{\"name\":\"Dispensaries\",\"icon_utf8\":\"\u2618\",\"url\":\"/dispensaries\"},"
            + "{\"name\":\"Deliveries\",\"icon_utf8\":\"\u2708\",\"url\":\"/deliveries\"},"
            + "{\"name\":\"Doctors\",\"icon_utf8\":\"\u271a\",\"url\":\"/doctors\"},"
            + "{\"name\":\"Deals\",\"icon_utf8\":\"\u2605\",\"url\":\"/deals\"}]";
    final String defaultJsonNav = "[{\"name\":\"Home\",\"url\":\"/\"}]";

    DataStore settings;
    Tracker tracker;
    NotificationOpenedHandler notificationOpenedHandler;
    MainActivity mainActivity;
    String baseUrl;
    float density = 1;
    boolean limitHomeGrid;

    String gcmId = "";
    boolean gcmIdAnnounced;
    String gcmIdUnregistered = "";
    String userUUID = "";
    String lastVersion;

    double latitude;
    double longitude;
    String locationType = "";
    String city = "";
    String state = "";
    String country = "";
    String lastCityStateCountry = "";
    int[] customAppBusinessIds;

    int userId;
    String username = "";
    boolean userLoggedIn;
    String userLoginType = "";
    String userImage = "";
    String userProfileUrl = "";
    String homeUrl = "";
    String locationUrl = "";

    JSONObject jsonCustomAppBusiness = new JSONObject();
    JSONArray jsonHome = new JSONArray();
    JSONArray jsonUserButtons = new JSONArray();
    JSONArray jsonNav = new JSONArray();
    JSONArray jsonNotices = new JSONArray();
    JSONObject jsonNeighborhoodsData = new JSONObject();
    JSONObject jsonAllFilters = new JSONObject();
    JSONObject jsonInviteTextParams = new JSONObject();
    JSONObject jsonReferringUserParams = new JSONObject();

    JSONArray activeFilters = new JSONArray();
    JSONArray enabledFilters = new JSONArray();
    JSONArray extraFilterGroups = new JSONArray();
    boolean filtersChanged;

    @Override
    public void onCreate() {
        super.onCreate();
        this.settings = new DataStore(this);
        this.settings.loadAppData();
        if (this.userUUID.isEmpty()) {
            this.userUUID = UUID.randomUUID().toString();
            this.settings.saveUUID();
        }
        this.density = getResources().getDisplayMetrics().density;
        this.baseUrl = getString(R.string.base_url);
        this.tracker = GoogleAnalytics.getInstance(this).newTracker(getString(R.string.ga_tracking_id));

        this.notificationOpenedHandler = new NotificationOpenedHandler();
        this.notificationOpenedHandler.app = this;
        OneSignal.startInit(this).setNotificationOpenedHandler(this.notificationOpenedHandler).init();
        OneSignal.idsAvailable(new MainApplication$1(this));
        announce();
    }

    JSONObject getAllFilters() {
        return this.jsonAllFilters;
    }

    void saveAppData() {
        this.settings.saveAppData();
    }

    /** Hands the chosen location to the open main screen. */
    void updateLocation() {
        if (this.mainActivity != null) {
            this.mainActivity.latitude = this.latitude;
            this.mainActivity.longitude = this.longitude;
        }
    }

    /** Moves the open main screen's map to its location. */
    void notifyLocationChanged() {
        if (this.mainActivity != null && this.mainActivity.mapFragment != null) {
            this.mainActivity.mapFragment.loadMapGeo();
        }
    }

    void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /** Tells the server of a push registration id not yet announced. */
    void announce() {
        if (this.gcmId.isEmpty() || this.gcmIdAnnounced) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("id", this.gcmId);
        params.put("uuid", this.userUUID);
        params.put("platform", "android");
        new AQuery(this).ajax(this.baseUrl + "/push_register.php", params, JSONObject.class, new MainApplication$17(this));
    }

    /** Keeps memory in line with DataStore.saveAnnounced(). */
    void onAnnounced() {
        this.gcmIdUnregistered = "";
    }
}

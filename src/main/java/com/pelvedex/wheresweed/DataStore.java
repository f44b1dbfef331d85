/*
 * Saves MainApplication's registration, location, user and cached JSON state to one private
 * SharedPreferences file and reads it back. Each save method opens a fresh editor into the shared
 * sharedPrefEditor field, writes only the keys it owns and applies them asynchronously; saveUUID
 * alone commits synchronously. loadAppData reads keys back into MainApplication fields and
 * substitutes defaults for missing ones. It relies on the save methods' formats: numbers as
 * decimal strings, JSON as toString() text and business ids as one comma-joined string.
 */
package com.pelvedex.wheresweed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.StringTokenizer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataStore {


    MainApplication mainApplication;
    SharedPreferences sharedPref;
    /**
     * Holds the editor from the most recent save call; every save method replaces it with a new
     * edit() before writing.
     */
    SharedPreferences.Editor sharedPrefEditor;

    public DataStore(MainApplication mainApplication) {
        this.mainApplication = mainApplication;
        // All keys below live in this one private file, whose name happens to equal one of its
        // keys.
        sharedPref = this.mainApplication.getSharedPreferences("gcmID", Context.MODE_PRIVATE);
    }
    /**
     * A new registration resets gcmIDAnnounced to false, so it counts as unannounced until
     * saveAnnounced runs; lastVersion is stamped with a fixed string.
     */
    public void saveRegistration() {
        sharedPrefEditor = sharedPref.edit();
        sharedPrefEditor.putString("gcmID", mainApplication.gcmId);
        sharedPrefEditor.putBoolean("gcmIDAnnounced", false);
        sharedPrefEditor.putString("lastVersion", "4.2.5");
        sharedPrefEditor.apply();
    }
    public void saveAnnounced() {
        sharedPrefEditor = sharedPref.edit();
        sharedPrefEditor.putBoolean("gcmIDAnnounced", true);
        // The unregistered id is overwritten with "" only when a non-empty one is stored; a
        // missing key reads as the default "".
        if(sharedPref.getString("gcmIDUnregistered", "") != null && !sharedPref.getString("gcmIDUnregistered", "").isEmpty()) {
            sharedPrefEditor.putString("gcmIDUnregistered", "");
        }
        sharedPrefEditor.apply();
    }
    public void saveReferringUserParams() {
        sharedPrefEditor = sharedPref.edit();
        // jsonReferringUserParams must be non-null here; loadAppData parses this text back into a
        // JSONObject.
        sharedPrefEditor.putString("jsonReferringUserParams", mainApplication.jsonReferringUserParams.toString());
        sharedPrefEditor.apply();
    }
    public void saveAppData(){
        sharedPrefEditor = sharedPref.edit();
        // Coordinates are stored as text, e.g. 47.6 becomes "47.6", and loadAppData parses them
        // with Float.valueOf, so only float precision (about seven significant digits) survives a
        // reload.
        sharedPrefEditor.putString("latitude", "" + mainApplication.latitude);
        sharedPrefEditor.putString("longitude", "" + mainApplication.longitude);
        sharedPrefEditor.putString("locationType", mainApplication.locationType);
        sharedPrefEditor.putString("city", mainApplication.city);
        sharedPrefEditor.putString("state", mainApplication.state);
        sharedPrefEditor.putString("country", mainApplication.country);
        sharedPrefEditor.putString("lastCityStateCountry", mainApplication.lastCityStateCountry);

        // Ids are joined with commas, e.g. {12, 7} gives "12,7"; a null or empty array stores "",
        // which loadAppData reads as no ids and leaves the field as it was.
        String s = "";
        if(mainApplication.customAppBusinessIds != null) {
            if(mainApplication.customAppBusinessIds.length > 0) {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < mainApplication.customAppBusinessIds.length; i++) {
                    sb.append((i > 0 ? "," : "") + mainApplication.customAppBusinessIds[i]);
                }
                s = sb.toString();
            }
        }
        sharedPrefEditor.putString("customAppBusinessIDs", s);

        sharedPrefEditor.apply();

    }
    public void saveUserData(){
        sharedPrefEditor = sharedPref.edit();
        /*User data*/
        sharedPrefEditor.putString("username", mainApplication.username);
        sharedPrefEditor.putInt("userID", mainApplication.userId);
        sharedPrefEditor.putBoolean("userLoggedIn", mainApplication.userLoggedIn);
        sharedPrefEditor.putString("userLoginType", mainApplication.userLoginType);
        sharedPrefEditor.putString("userImage", mainApplication.userImage);
        sharedPrefEditor.putString("userProfileUrl", mainApplication.userProfileUrl);
        sharedPrefEditor.putString("homeUrl", mainApplication.homeUrl);
        sharedPrefEditor.putString("locationUrl", mainApplication.locationUrl);


        // Each JSON field must be non-null, since toString() is called on it directly.
        sharedPrefEditor.putString("jsonCustomAppBusiness", mainApplication.jsonCustomAppBusiness.toString());

        sharedPrefEditor.putString("jsonHome", mainApplication.jsonHome.toString());

        sharedPrefEditor.putString("jsonUserButtons", mainApplication.jsonUserButtons.toString());

        sharedPrefEditor.putString("jsonNav", mainApplication.jsonNav.toString());

        sharedPrefEditor.putString("jsonNotices", mainApplication.jsonNotices.toString());

        sharedPrefEditor.apply();
    }
    public void saveUUID() {
        sharedPrefEditor = sharedPref.edit();
        sharedPrefEditor.putString("userUUID", mainApplication.userUUID);
        // commit writes synchronously, unlike the apply calls elsewhere, so the UUID is on disk
        // when this returns.
        sharedPrefEditor.commit();
    }
    public void loadAppData(){
        mainApplication.gcmId = sharedPref.getString("gcmID", "");
        mainApplication.gcmIdAnnounced = sharedPref.getBoolean("gcmIDAnnounced", false);
        mainApplication.gcmIdUnregistered = sharedPref.getString("gcmIDUnregistered", "");

        mainApplication.userUUID = sharedPref.getString("userUUID", "");
        // "Unset" appears only when saveRegistration has never stored a version.
        mainApplication.lastVersion = sharedPref.getString("lastVersion", "Unset");

        // A stored value that is not a number makes Float.valueOf throw NumberFormatException,
        // which nothing here catches.
        mainApplication.latitude = Float.valueOf(sharedPref.getString("latitude", "0.0")).floatValue();
        mainApplication.longitude = Float.valueOf(sharedPref.getString("longitude", "0.0")).floatValue();
        mainApplication.locationType = sharedPref.getString("locationType", "");
        // The null checks cover values stored as null, since the defaults apply only when a key is
        // absent.
        mainApplication.city = sharedPref.getString("city", "No location set");
        if(mainApplication.city == null) mainApplication.city = "";
        mainApplication.state = sharedPref.getString("state", "");
        if(mainApplication.state == null) mainApplication.state = "";
        mainApplication.country = sharedPref.getString("country", "");
        if(mainApplication.country == null) mainApplication.country = "";
        mainApplication.userId = sharedPref.getInt("userID", 0);

        //User data
        mainApplication.username = sharedPref.getString("username", "");
        mainApplication.userLoggedIn = sharedPref.getBoolean("userLoggedIn", false);
        mainApplication.userLoginType = sharedPref.getString("userLoginType", "");
        mainApplication.userImage = sharedPref.getString("userImage", "");
        mainApplication.userProfileUrl = sharedPref.getString("userProfileUrl", "");
        mainApplication.homeUrl = sharedPref.getString("homeUrl", "");
        mainApplication.locationUrl = sharedPref.getString("locationUrl", "");
        // Each JSON key is parsed in its own try, so malformed text leaves only that field
        // unassigned. An empty or missing string yields a default: home and nav take
        // MainApplication's built-in text, and the others start empty.
        try {

            String jsonHomeStr = sharedPref.getString("jsonHome", "");
            if(jsonHomeStr.equals("")) {
                mainApplication.jsonHome = new JSONArray(mainApplication.defaultJsonHome);
            }else {
                mainApplication.jsonHome = new JSONArray(jsonHomeStr);
            }
        } catch (JSONException e) {
        }

        try {
            String jsonUserButtons = sharedPref.getString("jsonUserButtons", "");
            if(jsonUserButtons.equals("")) {
                mainApplication.jsonUserButtons = new JSONArray();
            }else {
                mainApplication.jsonUserButtons = new JSONArray(jsonUserButtons);
            }
        } catch (JSONException e) {
        }

        try {
            String jsonCustomAppBusiness = sharedPref.getString("jsonCustomAppBusiness", "");
            if(jsonCustomAppBusiness.equals("")) {
                mainApplication.jsonCustomAppBusiness = new JSONObject();
            }else {
                mainApplication.jsonCustomAppBusiness = new JSONObject(jsonCustomAppBusiness);
            }
        } catch (JSONException e) {
        }

        // These two keys share one try, so malformed neighborhoods text also skips loading
        // jsonAllFilters.
        try {
            String jsonNeighboorhoodsData = sharedPref.getString("jsonNeighboorhoodsData", "");
            if(jsonNeighboorhoodsData.equals("")) {
                mainApplication.jsonNeighborhoodsData = new JSONObject();
            }else {
                mainApplication.jsonNeighborhoodsData = new JSONObject(jsonNeighboorhoodsData);
            }

            String jsonAllFilters = sharedPref.getString("jsonAllFilters", "");
            if(jsonAllFilters.equals("")) {
                mainApplication.jsonAllFilters = new JSONObject();
            }else {
                mainApplication.jsonAllFilters = new JSONObject(jsonAllFilters);
            }
        } catch (JSONException e) {
        }

        try {
            String jsonInviteTextParams = sharedPref.getString("jsonInviteTextParams", "");
            if(jsonInviteTextParams.equals("")) {
                mainApplication.jsonInviteTextParams = new JSONObject();
            }else {
                mainApplication.jsonInviteTextParams = new JSONObject(jsonInviteTextParams);
            }
        } catch (JSONException e) {
        }


        try {

            String jsonNavStr = sharedPref.getString("jsonNav", "");
            if(jsonNavStr.equals("")) {
                mainApplication.jsonNav = new JSONArray(mainApplication.defaultJsonNav);
            }else {
                mainApplication.jsonNav = new JSONArray(jsonNavStr);
            }
        } catch (JSONException e) {
        }

        try {

            String jsonNoticesStr = sharedPref.getString("jsonNotices", "");
            if(jsonNoticesStr.equals("")) {
                mainApplication.jsonNotices = new JSONArray();
            }else {
                mainApplication.jsonNotices = new JSONArray(jsonNoticesStr);
            }
        } catch (JSONException e) {
        }
        try {
            String jsonReferringUserParamsStr = sharedPref.getString("jsonReferringUserParams", "");
            if(jsonReferringUserParamsStr.equals("")) {
                mainApplication.jsonReferringUserParams = new JSONObject();

            }else {
                mainApplication.jsonReferringUserParams = new JSONObject(jsonReferringUserParamsStr);
            }
        } catch (JSONException e) {
        }




        // countTokens sizes the array before parsing, and StringTokenizer skips empty tokens, so
        // "12,,7" gives the array {12, 7}; a non-integer token throws NumberFormatException, which
        // is not caught.
        String customAppBusinessIDs = sharedPref.getString("customAppBusinessIDs", "");
        if(!customAppBusinessIDs.equals("")) {
            StringTokenizer st = new StringTokenizer(customAppBusinessIDs, ",");
            mainApplication.customAppBusinessIds = new int[st.countTokens()];
            int j=0;
            while (st.hasMoreTokens()) {
                mainApplication.customAppBusinessIds[j] = Integer.parseInt(st.nextToken());
                j++;
            }
        }
    }
}

package com.pelvedex.wheresweed;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.google.android.gms.analytics.Tracker;

/**
 * Location choice: places found by the search box, in sections by kind; a pick becomes the
 * app's location.
 */
public class LocationSelection extends AppCompatActivity {
    static MainApplication mainApplication;
    Tracker tracker;
    MenuItem searchMenuItem;
    SearchResultsAdapter adapter;
    String searchQuery = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainApplication = (MainApplication) getApplication();
        this.tracker = mainApplication.tracker;
        setContentView(R.layout.activity_location_selection);

        findViewById(R.id.fakeInput).setOnFocusChangeListener(new LocationSelection$1(this));
        this.adapter = new LocationSelection$2(this, getBaseContext());
        ListView list = (ListView) findViewById(R.id.locationList);
        list.setAdapter(this.adapter);
        list.setOnScrollListener(new LocationSelection$3(this));
        list.setOnItemClickListener(new LocationSelection$4(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_location, menu);
        this.searchMenuItem = menu.findItem(R.id.action_search);
        ((SearchView) this.searchMenuItem.getActionView()).setOnQueryTextListener(new LocationSelection$5(this));
        return true;
    }

    /** Opens the real search box in place of the fake input. */
    void activateSearch(View v) {
        this.searchMenuItem.expandActionView();
        this.searchMenuItem.getActionView().requestFocus();
    }

    /** Fetches the places matching the query, limited to one section's type unless type is "". */
    void showSection(String query, String type) {
        MapDataTask task = new LocationSelection$6(this, mainApplication.baseUrl + "/places.php");
        task.params.put("q", query);
        task.params.put("type", type);
        task.execute("");
    }
}

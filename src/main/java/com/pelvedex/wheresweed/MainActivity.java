package com.pelvedex.wheresweed;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.analytics.Tracker;

import java.util.LinkedHashMap;

import org.json.JSONArray;

/**
 * Main screen: the home grid until a page is loaded, then the site's pages in a WebView with the
 * tabs the page reports (list, filters, map), and search in the action bar.
 */
public class MainActivity extends AppCompatActivity {
    MainApplication app;
    Tracker tracker;
    WebView webView;
    GridView homeGridView;
    MainViewPager viewPager;
    TabLayout tabLayout;
    MainPagerAdapter pagerAdapter;
    MapFragment mapFragment;

    JSONArray tabs = new JSONArray();
    LinkedHashMap<String, String> sortOptions = new LinkedHashMap<>();
    String pathPrefix = "";
    double latitude;
    double longitude;
    float zoom;

    MenuItem searchItem;
    SearchResultsAdapter searchAdapter;
    View searchResultsView;
    View searchOverlayView;
    TextView headerTypeView;
    String searchQuery = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.app = (MainApplication) getApplication();
        this.app.mainActivity = this;
        this.tracker = this.app.tracker;
        setContentView(R.layout.activity_main);

        SpannableString title = new SpannableString(getString(R.string.app_name));
        title.setSpan(new StyledTypefaceSpan("OpenSans", Typeface.createFromAsset(getAssets(), "fonts/OpenSans-Regular.ttf")),
                0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        getSupportActionBar().setTitle(title);

        this.webView = new WebView(this);
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.addJavascriptInterface(new MainActivity$2(this), "Android");

        this.viewPager = (MainViewPager) findViewById(R.id.viewPager);
        this.tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        this.pagerAdapter = new MainPagerAdapter(getSupportFragmentManager());
        this.pagerAdapter.activity = this;
        this.viewPager.setAdapter(this.pagerAdapter);
        this.tabLayout.setupWithViewPager(this.viewPager);

        this.homeGridView = (GridView) findViewById(R.id.homeGrid);
        this.homeGridView.setAdapter(new HomeGridAdapter(this));
        this.homeGridView.setOnItemClickListener(new MainActivity$3(this));

        this.searchResultsView = findViewById(R.id.searchResults);
        this.searchOverlayView = findViewById(R.id.searchOverlay);
        this.headerTypeView = (TextView) findViewById(R.id.headerType);
        this.searchAdapter = new MainActivity$1(this, this);
        ListView searchList = (ListView) findViewById(R.id.searchResultsList);
        searchList.setAdapter(this.searchAdapter);
        searchList.setOnScrollListener(new MainActivity$5(this));
        searchList.setOnItemClickListener(new MainActivity$6(this));

        String url = getIntent().getStringExtra("url");
        if (url != null) {
            loadUrl(url);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String url = intent.getStringExtra("url");
        if (url != null) {
            loadUrl(url);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.app.mainActivity = this;
    }

    @Override
    protected void onDestroy() {
        if (this.app.mainActivity == this) {
            this.app.mainActivity = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        this.searchItem = menu.findItem(R.id.action_search);
        ((SearchView) this.searchItem.getActionView()).setOnQueryTextListener(new MainActivity$4(this));
        this.searchItem.setOnActionExpandListener(new MainActivity$7(this));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_location) {
            startActivity(new Intent(this, LocationSelection.class));
            return true;
        }
        if (item.getItemId() == R.id.action_login) {
            startActivity(new Intent(this, LoginActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** Shows the page in the WebView; the home grid gives way to it. */
    public void loadUrl(String url) {
        this.homeGridView.setVisibility(View.GONE);
        this.webView.loadUrl(url);
    }

    /** Rebuilds the pages and tabs after the page reported its data. */
    void refreshPager() {
        this.pagerAdapter.notifyDataSetChanged();
        this.tabLayout.setVisibility(this.tabs.length() > 0 ? View.VISIBLE : View.GONE);
        if (this.pagerAdapter.filtersFragment != null) {
            this.pagerAdapter.filtersFragment.refresh();
        }
        if (this.mapFragment != null) {
            this.mapFragment.loadMapGeo();
        }
    }

    /** Fetches the query's results, limited to a listing type unless type is "". */
    void search(String query, String type) {
        this.searchQuery = query;
        if (type.isEmpty()) {
            this.headerTypeView.setVisibility(View.GONE);
        }
        MapDataTask task = new MainActivity$8(this, this.app.baseUrl + "/search.php");
        task.params.put("q", query);
        task.params.put("type", type);
        task.execute("");
    }

    void selectHeaderType(TextView headerTypeView, String type) {
        headerTypeView.setText(type);
        headerTypeView.setVisibility(View.VISIBLE);
        search(this.searchQuery, type);
    }
}

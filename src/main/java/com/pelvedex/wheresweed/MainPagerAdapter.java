/*
 * Builds the main view pager's pages from the activity's JSON tab list. Each tab's "type" picks
 * the fragment and its "name" gives the title, and the list length sets the page count. Fragments
 * are created on first use and reused, so filters and map tabs each share one instance. Any other
 * or unreadable type falls back to the single list fragment. activity is assigned after
 * construction, and until it and its tabs exist the adapter shows one page.
 */
package com.pelvedex.wheresweed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import org.json.JSONException;
import org.json.JSONObject;

public final class MainPagerAdapter extends FragmentStatePagerAdapter
{
	public MainActivity activity;

	FiltersFragment filtersFragment;
	private DefaultFragment listFragment;
	private MapFragment mapFragment;

	public MainPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int index)
	{
		// The list fragment is created first because it is the fallback for every index, including
		// out-of-range ones and tabs whose JSON cannot be read.
		if( this.listFragment == null ) {
			this.listFragment = new DefaultFragment();
		}

		Fragment f = this.listFragment;

		if( this.activity != null && this.activity.tabs != null && this.activity.tabs.length() > index ) {
			try {
				JSONObject tab = this.activity.tabs.getJSONObject(index);
				String type = tab.getString("type");
				if( type.equals("filters") ) {
					if( this.filtersFragment == null ) {
						this.filtersFragment = new FiltersFragment();
					}
					f = this.filtersFragment;
				}
				else if( type.equals("map") ) {
					if( this.mapFragment == null ) {
						this.mapFragment = new MapFragment();
					}
					f = this.mapFragment;
				}
			} catch (JSONException e) {}
		}

		return f;
	}

	@Override
	public CharSequence getPageTitle(int i)
	{
		// "?" means there is no tab list or the index is past its end, and "??" means the tab
		// exists but its "name" could not be read.
		String t = "?";
		if( this.activity != null && this.activity.tabs != null && this.activity.tabs.length() > i ) {
			t = "??";
			try {
				JSONObject tab = this.activity.tabs.getJSONObject(i);
				t = tab.getString("name");
			} catch (JSONException e) {}
		}

		return t;
	}

	@Override
	public int getCount()
	{
		// Page counting also toggles swiping on the custom pager: on when tabs exist, off when
		// only the single fallback page is shown.
		if( this.activity != null && this.activity.tabs != null && this.activity.tabs.length() != 0 ) {
			if( this.activity != null && this.activity.viewPager != null ) {
				this.activity.viewPager.swipeEnabled = true;
			}

			return this.activity.tabs.length();
		}
		else	{
			if( this.activity != null && this.activity.viewPager != null ) {
				this.activity.viewPager.swipeEnabled = false;
			}
		}
		return 1;
	}
}

/*
 * Flattens a JSON array of search sections into one list. Each section gives one header row
 * followed by one row per entry of its "data" array. sectionCounts caches rows per section and is
 * rebuilt when the adapter's observers hear of a change, so callers replace sections and then call
 * notifyDataSetChanged. getView maps a flat position back to a section and an offset. Offset 0 is
 * styled as a header with name and count, and later offsets as name and description rows.
 */
package com.pelvedex.wheresweed;

import android.content.Context;
import android.content.res.Resources;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.LinearLayoutCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
  *	Displays sectioned search results.
  */

public class SearchResultsAdapter extends BaseAdapter
{
	/**
	 * Static, so every adapter shares the instance assigned by the latest constructor; it supplies
	 * screen density for pixel sizes.
	 */
	static MainApplication app;
	private Context context;
	Typeface iconTypeface;
	Typeface textTypeface;

	int[] sectionCounts;
	JSONArray sections;



	public SearchResultsAdapter(Context context)
	{
		this.context = context;

		this.app = (MainApplication)context.getApplicationContext();

		// Fonts are loaded once per adapter: the icon font draws descriptions, the text font draws
		// headers.
		this.iconTypeface = Typeface.createFromAsset(this.context.getAssets(), "fonts/icomoon.ttf");
		this.textTypeface = Typeface.createFromAsset(this.context.getAssets(), "fonts/OpenSans-Regular.ttf");

		// Starts empty, so counts and getCount are zero until sections are set.
		this.sections = new JSONArray();
		computeSectionCounts();

		// Recomputes row counts on every notifyDataSetChanged, before the list asks getCount
		// again.
		registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				super.onChanged();

				computeSectionCounts();
			}
		});
	}

	public void computeSectionCounts()
	{
		if( this.sections == null ) {
			this.sectionCounts = new int[0];
		} else {
			JSONObject j;

			try {
				this.sectionCounts = new int[this.sections.length()];
				if( this.sectionCounts.length > 0 ) {
					for( int i = 0; i < this.sectionCounts.length; i++ ) {
						j = this.sections.getJSONObject(i);

						// One row for the header plus one per data entry. Three entries give 4
						// rows, and a missing or non-array "data" gives just the header.
						int c = 1;
						try {
							JSONArray c_data = j.getJSONArray("data");
							c = c_data.length() + 1;
						} catch (JSONException e) {
						}
						this.sectionCounts[i] = c;
					}
				}
			} catch (JSONException e) {
				// Any section that is not an object resets all counts, so the list shows no rows
				// at all.
				this.sectionCounts = new int[0];
			}
		}
	}

	@Override
	public int getCount()
	{
		int t = 0;
		for( int i = 0; i < this.sectionCounts.length; i++ ) {
			t += this.sectionCounts[i];
		}
		// The total of all section rows; counts [4, 1] give 5.
		return t;
	}

	@Override
	public Object getItem(int position)
	{
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public boolean isEnabled(int position)
	{
		return true;
	}

	@Override
	public int getItemViewType(int position)
	{
		// Alternates by position parity, with even positions type 1 and odd type 0, whether or not
		// the row is a header.
		return (1 - position % 2);
	}

	@Override
	public int getViewTypeCount()
	{
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// Recycled rows keep their earlier styling, so each branch below resets layout params,
		// padding, colors and orientation.
		if( convertView == null ) {
			LayoutInflater vi = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = vi.inflate(R.layout.search_result_row, null);
		}

		LinearLayoutCompat l = (LinearLayoutCompat)convertView.findViewById(R.id.search_result_row_linear_layout);
		TextView subtextHolder = (TextView)convertView.findViewById(R.id.search_result_row_subtext);
		TextView textHolder = (TextView)convertView.findViewById(R.id.search_result_row_text);
		JSONObject j;

		// Walks the counts to find the section. With counts [4, 2], position 5 fails 5 < 4 (mark
		// becomes 4), then passes 5 < 6, giving section 1 and item 1. A position past the total
		// leaves section 0 and item 0.
		int p = position, section = 0, item = 0, mark = 0;
		for( int i = 0; i < this.sectionCounts.length; i++ ) {
			int c = this.sectionCounts[i];
			if( p < mark + c ) {
				section = i;
				item = p - mark;
				break;
			}
			mark += c;
		}

		try {
			j = this.sections.getJSONObject(section);
		} catch (JSONException je) {
			// An empty object keeps the rest of the method running, so the row still renders with
			// empty text.
			j = new JSONObject();
			textHolder.setText("JSON Exception: " + je.toString());
		}

		if( item == 0 ) {
			// proper styling
			Resources res = this.context.getResources();
			// Header height is 26 dp in pixels; density 2 gives 52.
			textHolder.setLayoutParams( new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int)(26 * this.app.density)) );
			subtextHolder.setLayoutParams( new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT) );

			int headerTextColor = res.getColor(R.color.searchHeaderTextColor);
			int headerBgColor = res.getColor(R.color.searchHeaderBgColor);
			int sidebarBgColor = res.getColor(R.color.sidebarHeaderBgColor);
			int tabColor = res.getColor(R.color.sidebarHeaderTabColor);

			String section_name = "";
			try {
				if( j.has("name") ) {
					section_name = j.getString("name");
				}
			} catch (JSONException e) {
			}

			convertView.setBackgroundColor(headerBgColor);
			l.setOrientation(LinearLayoutCompat.HORIZONTAL);
			subtextHolder.setGravity(Gravity.CENTER_VERTICAL);

			int section_count = 0;
			try {
				if( j.has("count") ) {
					// The shown count comes from the section's own "count", not from the length of
					// its data array.
					section_count = j.getInt("count");
				}
			} catch (JSONException e) {
			}

			subtextHolder.setText("(" + section_count + ")  >");
			subtextHolder.setPadding(0, 0, (int)(8 * this.app.density), 0);
			subtextHolder.setVisibility(View.VISIBLE);
			subtextHolder.setTextColor(Color.WHITE);
			subtextHolder.setTypeface(this.textTypeface);

			textHolder.setText(section_name.toUpperCase());
			textHolder.setTypeface(this.textTypeface);
			textHolder.setTextColor(headerTextColor);
			textHolder.setPadding((int)(12 * this.app.density), 0, 0, 0);
			textHolder.setGravity(Gravity.CENTER_VERTICAL);
			textHolder.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

		}
		else {
			// proper styling
			Resources res = this.context.getResources();

			textHolder.setLayoutParams( new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT) );
			subtextHolder.setLayoutParams( new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT) );

			int descriptionTextColor = res.getColor(R.color.searchDescriptionTextColor);
			int subTextColor = res.getColor(R.color.searchTextColor);


			String txt = "", subtext = "";

			try {
				JSONArray data = j.getJSONArray("data");
				// Offset 0 is the header, so item 1 reads data[0].
				JSONObject s = data.getJSONObject(item - 1);

				try {
					// If "name" is missing, the description is not read either, and both stay
					// empty.
					txt = s.getString("name");
					subtext = s.getString("description");
				} catch (JSONException je) {
				}
			} catch (JSONException e) {
				textHolder.setText("JSON Exception: " + e.toString());
			}

			subtextHolder.setText(subtext);
			subtextHolder.setTypeface(this.iconTypeface);
			subtextHolder.setTextColor(descriptionTextColor);
			subtextHolder.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			subtextHolder.setVisibility(View.VISIBLE);
			subtextHolder.setPadding((int)(16 * this.app.density), 0, 0, (int)(8 * this.app.density));
			subtextHolder.setGravity(Gravity.CENTER_VERTICAL);

			textHolder.setText(txt);
			textHolder.setTextColor(subTextColor);
			textHolder.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			textHolder.setPadding((int)(16 * this.app.density), (int)(2 * this.app.density), 0, (int)(2 * this.app.density));

			l.setOrientation(LinearLayoutCompat.VERTICAL);
			textHolder.setGravity(Gravity.CENTER_VERTICAL);
			convertView.setBackgroundColor(Color.TRANSPARENT);
		}

		return convertView;
	}
}

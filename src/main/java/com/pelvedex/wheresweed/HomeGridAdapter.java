/*
 * Fills home screen grid cells from app.jsonHome, one cell per array element. The count is capped
 * at maxItems when app.limitHomeGrid is set. getView reads each field in its own try block, so one
 * bad field leaves the others intact. It then applies the values to a reused or newly inflated
 * home_grid_box view, converting dp paddings to pixels with app.density.
 */
package com.pelvedex.wheresweed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home screen grid built from app.jsonHome. Every styling field of an item is optional and
 * has its own default.
 */
public final class HomeGridAdapter extends BaseAdapter {
    /**
     * Static, so every instance shares it; each constructor call reassigns it from its own
     * context.
     */
    static MainApplication app;
    int maxItems = 0;
    Typeface iconTypeface;
    Typeface textTypeface;
    private Context context;

    public HomeGridAdapter(final Context c) {
        super();
        this.context = c;
        app = (MainApplication) this.context.getApplicationContext();

        this.iconTypeface = Typeface.createFromAsset(this.context.getAssets(), "fonts/icomoon.ttf");
        this.textTypeface = Typeface.createFromAsset(this.context.getAssets(), "fonts/OpenSans-Regular.ttf");

        // Cap on the number of cells, used only when app.limitHomeGrid is true.
        this.maxItems = 6;
    }

    @Override
    public int getCount() {
        int count = 0;
        if (app.jsonHome != null) {
            count = app.jsonHome.length();
        }
        // With limiting on and 9 entries, getCount returns 6; with limiting off, it returns all 9.
        if (app.limitHomeGrid && this.maxItems > 0) {
            if (count > this.maxItems) {
                count = this.maxItems;
            }
        }
        return count;
    }

    @Override
    public Object getItem(final int position) {
        // Items are read straight from app.jsonHome by position in getView.
        return null;
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public View getView(final int position, View v, final ViewGroup parent) {
        String boxName = "";

        // Default icon used when an entry has no "icon_utf8".
        String iconUtf8 = "\ue600";
        int offsetIncrease = 0;
        int leftOffsetIncrease = 0;
        int iconColor = this.context.getResources().getColor(R.color.homeGridIconColor);
        int textColor = this.context.getResources().getColor(R.color.homeGridTextColor);
        // 0 is fully transparent ARGB, so cells without "backgroundColor" show what lies behind
        // them.
        int backgroundColor = 0;
        int iconSizeIncrease = 0;
        int textSizeIncrease = 0;

        try {
            // If the entry itself cannot be read, every value keeps its default.
            final JSONObject thisItem = app.jsonHome.getJSONObject(position);

            try {
                boxName = thisItem.getString("name");
            } catch (JSONException ex) {
            }
            try {
                iconUtf8 = thisItem.getString("icon_utf8");
            } catch (JSONException ex) {
            }
            try {
                offsetIncrease = thisItem.getInt("iconOffsetIncrease");
            } catch (JSONException ex) {
            }
            try {
                leftOffsetIncrease = thisItem.getInt("iconLeftOffsetIncrease");
            } catch (JSONException ex) {
            }
            try {
                if (thisItem.has("iconColor")) {
                    // Colour strings are stored without '#', and the prefix is added here. For
                    // example, "FF8800" is parsed as "#FF8800".
                    iconColor = Color.parseColor("#" + thisItem.getString("iconColor"));
                }
            } catch (JSONException ex) {
            }
            try {
                if (thisItem.has("color")) {
                    textColor = Color.parseColor("#" + thisItem.getString("color"));
                }
            } catch (JSONException ex) {
            }
            try {
                if (thisItem.has("backgroundColor")) {
                    backgroundColor = Color.parseColor("#" + thisItem.getString("backgroundColor"));
                }
            } catch (JSONException ex) {
            }

            try {
                iconSizeIncrease = thisItem.getInt("iconSizeIncrease");
            } catch (JSONException ex) {
            }
            try {
                textSizeIncrease = thisItem.getInt("textSizeIncrease");
            } catch (JSONException ex) {
            }
        } catch (JSONException ex) {
        }

        if (v == null) {
            final LayoutInflater layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = layoutInflater.inflate(R.layout.home_grid_box, null);
        }

        final LinearLayout linearLayout = (LinearLayout) v.findViewById(R.id.home_grid_box_linear_layout);
        final TextView textViewIcon = (TextView) v.findViewById(R.id.home_grid_box_icon);
        final TextView textViewName = (TextView) v.findViewById(R.id.home_grid_box_text);

        textViewIcon.setGravity(Gravity.CENTER);
        textViewIcon.setText(iconUtf8);
        textViewIcon.setTextColor(iconColor);
        // Icon size is 32sp plus the entry's increase; an increase of 4 gives 36sp.
        final int textIconIncrease = 32 + iconSizeIncrease;
        textViewIcon.setTextSize(TypedValue.COMPLEX_UNIT_SP,  textIconIncrease);
        // Left padding is leftOffsetIncrease dp and top padding is offsetIncrease dp. Bottom
        // padding is 10 - offsetIncrease dp, so top plus bottom stays 10dp. For example, offset 3
        // gives a top of 3dp and a bottom of 7dp, times density.
        textViewIcon.setPadding((int)(leftOffsetIncrease *app.density),(int)(offsetIncrease *app.density),0,(int)((10-offsetIncrease)*app.density));
        textViewIcon.setTypeface(this.iconTypeface);

        textViewName.setGravity(Gravity.CENTER);
        textViewName.setText(boxName);
        textViewName.setTextColor(textColor);
        // Label size is 13sp plus the entry's increase.
        final int textNameIncrease = 13 + textSizeIncrease;
        textViewName.setTextSize(TypedValue.COMPLEX_UNIT_SP, textNameIncrease);
        textViewName.setTypeface(this.textTypeface);

        linearLayout.setBackgroundColor(backgroundColor);
        // 20dp of vertical padding, converted to pixels with the screen density.
        linearLayout.setPadding(0, (int) (20 * app.density), 0, (int)(20 * app.density));

        return v;
    }

}

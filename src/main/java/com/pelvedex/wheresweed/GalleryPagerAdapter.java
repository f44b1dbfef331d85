/*
 * Pages through a list of GalleryItem. Each page inflates gallery_image, loads its image through
 * AQuery with a progress spinner, shows the description only when it is non-empty, and wires a
 * close button that finishes the hosting activity. instantiateItem adds the page to the ViewPager
 * and returns the page view as its key; destroyItem removes it. Both isViewFromObject and
 * destroyItem cast that key to RelativeLayout, so the layout's root must be one.
 */
package com.pelvedex.wheresweed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;

import java.util.ArrayList;

public final class GalleryPagerAdapter extends PagerAdapter {
    Activity activity;
    Typeface iconTypeface;
    Typeface textTypeface;
    private LayoutInflater inflater;
    private AQuery imageLoader;
    /**
     * Held as passed in; getCount reads its size on each call.
     */
    private ArrayList<GalleryItem> items;


    // constructor
    public GalleryPagerAdapter(Activity activity, ArrayList<GalleryItem> items) {
        this.activity = activity;
        this.items = items;

        this.imageLoader = new AQuery(this.activity);

        this.iconTypeface = Typeface.createFromAsset(activity.getAssets(), "fonts/icomoon.ttf");
        this.textTypeface = Typeface.createFromAsset(activity.getAssets(), "fonts/OpenSans-Regular.ttf");
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The object returned by instantiateItem is the page view itself, so identity comparison
        // is enough.
        return view == ((RelativeLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View viewLayout = inflater.inflate(R.layout.gallery_image, container, false);

        final ImageView mCover = (ImageView) viewLayout.findViewById(R.id.galleryImage);
        final TextView mDescription = (TextView) viewLayout.findViewById(R.id.galleryDescription);
        mDescription.setTypeface(textTypeface);
        final ProgressBar spinner = (ProgressBar) viewLayout.findViewById(R.id.imageLoadingIcon);
        final Button btnClose = (Button) viewLayout.findViewById(R.id.btnClose);

        final GalleryItem theItem = this.items.get(position);
        final String imgUrl = theItem.imageUrl;

        // The spinner is handed to AQuery as the progress view for this image request.
        this.imageLoader.id(mCover).progress(spinner).image(imgUrl);

        // Every page is freshly inflated, so hiding the description needs no reset on the other
        // branch. GONE also removes the view's space from the layout.
        if(theItem.description.isEmpty()){
            mDescription.setVisibility(View.GONE);
        } else {
            mDescription.setText(theItem.description);
        }

        // close button click event
        btnClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Closes the whole gallery activity, not only the current page.
                activity.finish();
            }
        });

        ((ViewPager) container).addView(viewLayout);

        return viewLayout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((RelativeLayout) object);
    }
}

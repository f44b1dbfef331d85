package com.pelvedex.wheresweed;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import java.util.ArrayList;

/**
 * Full-screen photo gallery of the "items" extra, opened at the "position" extra.
 */
public class GalleryActivity extends AppCompatActivity {

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        ArrayList<GalleryItem> items = (ArrayList<GalleryItem>) getIntent().getSerializableExtra("items");
        ViewPager pager = (ViewPager) findViewById(R.id.galleryPager);
        pager.setAdapter(new GalleryPagerAdapter(this, items));
        pager.setCurrentItem(getIntent().getIntExtra("position", 0));
    }
}

/*
 * ViewPager whose touch handling stays off until swipeEnabled is set to true. While it is false,
 * both touch methods return false without calling the pager's own handling, so drags neither
 * intercept nor move pages.
 */
package com.pelvedex.wheresweed;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Custom ViewPager to enable / disable swiping
 */
public class MainViewPager extends ViewPager {

    public boolean swipeEnabled = false;

    public MainViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MainViewPager(Context context) {
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return (this.swipeEnabled && super.onInterceptTouchEvent(event));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return (this.swipeEnabled && super.onTouchEvent(event));
    }

}

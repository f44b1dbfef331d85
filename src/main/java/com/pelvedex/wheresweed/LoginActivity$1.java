/*
 * Page-change listener for the login activity's pager that only reacts when a new page is
 * selected, by asking that pager to lay itself out again and redraw. Scroll and scroll-state
 * callbacks do nothing.
 */
package com.pelvedex.wheresweed;

import android.support.v4.view.ViewPager;

final class LoginActivity$1 extends ViewPager.SimpleOnPageChangeListener {

    LoginActivity$1(LoginActivity activity) {
        loginActivity = activity;
    }

    final LoginActivity loginActivity;

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int newPage, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int newPage) {
        // Re-layout and redraw once a page is selected
        loginActivity.viewPager.requestLayout();
        loginActivity.viewPager.invalidate();
    }

}

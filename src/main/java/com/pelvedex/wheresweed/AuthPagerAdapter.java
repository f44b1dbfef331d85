/*
 * Supplies a two-page pager for signing in: position 0 gets a new login fragment and every other
 * position gets a new sign-up fragment, each with a matching tab title.
 */
package com.pelvedex.wheresweed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

public final class AuthPagerAdapter extends FragmentStatePagerAdapter {

    public AuthPagerAdapter(final FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(final int position) {
        if (position == 0) {
            return new LoginFragment();
        }

        return new SignUpFragment();
    }

    @Override
    public CharSequence getPageTitle(final int position) {
        if (position == 0) {
            return "Login";
        }
        return "Sign Up";
    }

    @Override
    public int getCount() {
        return 2;
    }

    /**
     * Returning POSITION_NONE marks every page as changed, so after notifyDataSetChanged the pager
     * discards its pages and asks getItem for fresh fragments.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}

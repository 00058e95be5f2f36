/*
 * Gives the login pager a fixed three pages, each a new LoginTrueIDFragment with its index 0, 1 or
 * 2 under "position". As a state pager adapter it may destroy pages scrolled away and rebuild them
 * from saved state.
 */
package com.vellelia.htv.Adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.vellelia.htv.Fragment.LoginTrueIDFragment;

/**
 * The three intro pages of the login pager; each page gets its index as "position".
 */
public class LoginPageAdapter extends FragmentStatePagerAdapter {

    public LoginPageAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Builds a new fragment on each call; the pager keeps the instances it needs.
        LoginTrueIDFragment fragment = new LoginTrueIDFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getCount() {
        return 3;
    }
}

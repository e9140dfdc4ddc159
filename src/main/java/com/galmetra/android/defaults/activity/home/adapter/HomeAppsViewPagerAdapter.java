/*
 * Pages through a fragment list that can be swapped out, with 1-based numbers as page titles.
 */
package com.galmetra.android.defaults.activity.home.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class HomeAppsViewPagerAdapter extends FragmentPagerAdapter {
    private ArrayList<Fragment> list;
    
    public HomeAppsViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        // Zero until updateList supplies a list.
        return list == null ? 0 : list.size();
    }

    @Override
    public Fragment getItem(int position) {
        return list.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return "" + (position + 1);
    }

    /**
     * Replaces the list reference and tells the attached pager to refresh its pages and count.
     */
    public void updateList(ArrayList<Fragment> fragments){
        list = fragments;
        notifyDataSetChanged();
    }
}

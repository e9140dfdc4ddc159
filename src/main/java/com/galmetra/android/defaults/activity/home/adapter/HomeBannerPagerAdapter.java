/*
 * Pages through a fixed list of banner fragments given at construction, with 1-based numbers as
 * page titles.
 */
package com.galmetra.android.defaults.activity.home.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.galmetra.android.defaults.activity.home.ui.HomeBannerBarFragment;

import java.util.ArrayList;

public class HomeBannerPagerAdapter extends FragmentPagerAdapter {

    private ArrayList<HomeBannerBarFragment> list;

    public HomeBannerPagerAdapter(FragmentManager fm, ArrayList<HomeBannerBarFragment> fragments) {
        super(fm);
        list = fragments;
    }

    @Override
    public int getCount() {
        // A null list counts as no pages; getItem needs the list to be non-null.
        return list == null ? 0 : list.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Position 0 gives "1", position 1 gives "2", and so on.
        return "" + (position + 1);
    }

    @Override
    public HomeBannerBarFragment getItem(int position) {
        return list.get(position);
    }
}

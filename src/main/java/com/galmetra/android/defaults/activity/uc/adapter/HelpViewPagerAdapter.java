/*
 * Pages through a caller-supplied list of fragments, one per page. The list is kept by reference,
 * so its size at each call decides the page count, and each position always returns that same
 * fragment instance.
 */
package com.galmetra.android.defaults.activity.uc.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 帮助页ViewPager适配器：每页一个帮助图片Fragment
 */
public class HelpViewPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> mFragmentList;

    public HelpViewPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        super(fm);
        this.mFragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }
}

/*
 * A FragmentPagerAdapter over a list the caller supplies: the page count and the fragments come
 * from the list, the titles from a fixed array of three.
 */
package com.elretec.topic.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 问答首页的三个标签页（首页、问题、话题）：按列表顺序一页一个 Fragment
 */
public class TopicTabPagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments;

    public TopicTabPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The list must hold no more than three fragments; a position of 3 or more has no title
        // and indexes past the array.
        return new String[]{"首页", "问题", "话题"}[position];
    }
}

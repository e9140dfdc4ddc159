/*
 * A FragmentPagerAdapter over a caller-supplied list; the page count and each page come from that
 * list in order.
 */
package com.elretec.talk.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 学习圈首页的标签页（消息、通讯录、发现、文件）：按列表顺序一页一个 Fragment
 */
public class TalkTabPagerAdapter extends FragmentPagerAdapter {
    /**
     * Kept by reference, not copied; the pager reads it each time it asks for a page or the count.
     */
    private final List<Fragment> fragments;

    public TalkTabPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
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

    /** The tab bar's words, in the order of TalkMainActivity's tabs. */
    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are a fixed four words indexed by position, so only positions 0 to 3 have a
        // title.
        return new String[]{"消息", "通讯录", "学习圈", "文件"}[position];
    }
}

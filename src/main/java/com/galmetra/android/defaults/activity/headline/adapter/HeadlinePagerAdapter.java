/*
 * Turns a list of headline channels into pager tabs: one HeadlineNewsFragment per channel, with
 * the channel name as the tab title.
 */
package com.galmetra.android.defaults.activity.headline.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.galmetra.android.defaults.activity.headline.domain.HeadlineChannel;
import com.galmetra.android.defaults.activity.headline.ui.HeadlineNewsFragment;

import java.util.List;

/**
 * @Title: HeadlinePagerAdapter
 * @Package com.galmetra.android.defaults.activity.headline.adapter
 * @Description: 日报分类适配器
 */

public class HeadlinePagerAdapter extends FragmentPagerAdapter {
    private List<HeadlineChannel> mCategoryList;
    public HeadlinePagerAdapter(List<HeadlineChannel> categoryList,FragmentManager fm) {
        super(fm);
        mCategoryList = categoryList;
    }

    @Override
    public int getCount() {
        // The page count follows the size of the list, which is held by reference and not copied.
        return mCategoryList.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Called by FragmentPagerAdapter only when no fragment exists yet for this position.
        return HeadlineNewsFragment.newInstance(mCategoryList.get(position));
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mCategoryList.get(position).getChannelName();
    }
}

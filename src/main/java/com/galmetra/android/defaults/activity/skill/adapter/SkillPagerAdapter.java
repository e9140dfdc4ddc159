/*
 * Supplies a caller-owned list of fragments to a pager, one page per fragment, and titles each
 * page with its position number.
 */
package com.galmetra.android.defaults.activity.skill.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class SkillPagerAdapter extends FragmentPagerAdapter {
    private ArrayList<Fragment> list;

    public SkillPagerAdapter(FragmentManager fragmentManager, ArrayList<Fragment> list) {
        super(fragmentManager);
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Fragment getItem(int position) {
        return list.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are one-based, so position 0 yields "1" and position 2 yields "3".
        return "" + (position + 1);
    }
}

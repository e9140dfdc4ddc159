/*
 * Serves a fixed list of Fragments to a ViewPager by position, and a null list gives zero pages.
 */
package com.galmetra.android.defaults.activity.els.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.List;

public class ElsViewPagerAdapter extends FragmentPagerAdapter {
	List<Fragment> list;
	public ElsViewPagerAdapter(FragmentManager fm,List<Fragment> list) {
		super(fm);
		this.list=list;
	}

	@Override
	public Fragment getItem(int position) {
		return list.get(position);
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		
	}
}

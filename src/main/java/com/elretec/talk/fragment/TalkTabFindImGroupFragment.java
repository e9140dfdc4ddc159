/*
 * Creates three child fragments titled from menus and places them in a ViewPager through
 * PagerAdapter1, using the child fragment manager. It then binds the tab indicator to the pager.
 * initView must run before initData, since initData uses both views.
 */
package com.elretec.talk.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elretec.base.CBaseFragment;
import com.elretec.electricAndorid.R;
import com.elretec.entity.FragmentBean;
import com.elretec.fm.adapter.PagerAdapter1;

import core.windget.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 学习圈页签：我的圈、发现、找圈三页
 */
public class TalkTabFindImGroupFragment extends CBaseFragment {
    TabPageIndicator mIndicator;
    ViewPager mViewPager;

    List<FragmentBean> datas = new ArrayList<>();
    String[] menus = new String[]{"我的学习圈", "发现", "找学习圈"};

    @Override
    public void initData() {
        // Clearing first stops a repeated initData from adding a second set of three pages.
        datas.clear();
        datas.add(new FragmentBean(menus[0], new MyImGroupListFragment(), true));
        datas.add(new FragmentBean(menus[1], AttentionGroupListFragment.getInstance(), true));
        datas.add(new FragmentBean(menus[2], SearchImGroupListFragment.getInstance(), true));
        mViewPager.setAdapter(new PagerAdapter1(getChildFragmentManager(), datas));
        // A limit of 20 is larger than the three pages, so every page stays alive and does not
        // reload when swiped away and back.
        mViewPager.setOffscreenPageLimit(20);
        mIndicator.setViewPager(0, mViewPager);
    }

    @Override
    protected void initView() {
        mIndicator = (TabPageIndicator) getView().findViewById(R.id.mIndicator);
        mViewPager = (ViewPager) getView().findViewById(R.id.pager);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.talk_tabfile_fragment, container, false);
    }

    @Override
    public void onVisableChange(boolean visible) {
    }
}

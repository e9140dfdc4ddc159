/*
 * Hosts three tabs in a ViewPager driven by a TabPageIndicator: two TopicListFragment pages made
 * with 0 and 1, and a TabClassListFragment, labelled by menus in that order. initView finds the
 * views, registers this fragment on the default EventBus and publishes it in a static field, which
 * onDestroy clears. initData builds the pages from the pager and indicator that initView looks up,
 * so initView must have run first.
 */
package com.elretec.topic.fragment;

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

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class TopicTopicFragment extends CBaseFragment {


    private static final String TAG = "TopicTopicFragment";
    /**
     * Set in initView and cleared in onDestroy, so it is null before the first initView and after
     * destruction.
     */
    public static TopicTopicFragment topicTopicFragment;

    @Override
    protected void initView() {
        mIndicator = (TabPageIndicator) getView().findViewById(R.id.mIndicator);
        mViewPager = (ViewPager) getView().findViewById(R.id.pager);
        // The check matters because registering the same subscriber twice on a greenrobot EventBus
        // throws, and initView may run more than once.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        topicTopicFragment = this;
    }


    List<FragmentBean> datas = new ArrayList<FragmentBean>();

    /**
     * Titles are paired by index with f1, f2 and f3 in initData, so reordering one means
     * reordering the other.
     */
    String[] menus = new String[]{"热门排行", "已关注","全部"};
    public TopicListFragment f1, f2;
    public TabClassListFragment f3;
    ViewPager mViewPager;


    TabPageIndicator mIndicator;
    private PagerAdapter1 adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.topic_tabtopic_fragment, container,
                false);
    }

    @Override
    public void onVisableChange(boolean isVisible) {

    }

    @Override
    public void initData() {
        // Cleared first so that a repeated initData does not add duplicate pages; each call builds
        // new page fragments.
        datas.clear();
        f1 = TopicListFragment.getInstance(0);
        f2 = TopicListFragment.getInstance(1);
        f3 = TabClassListFragment.getInstance();
        datas.add(new FragmentBean(menus[0], f1, true));
        datas.add(new FragmentBean(menus[1], f2, true));
        datas.add(new FragmentBean(menus[2], f3, true));
        mViewPager.setAdapter(new PagerAdapter1(
                getChildFragmentManager(), datas));
        // A limit of 20 is above the three pages, so every page is kept alive once it has been
        // created.
        mViewPager.setOffscreenPageLimit(20);
        mIndicator.setViewPager(0, mViewPager);
        mIndicator.setOnPageChangeListener(new OnPageSelectedListener());
    }

    public ViewPager getmViewPager() {
        return mViewPager;
    }

    class OnPageSelectedListener extends
            ViewPager.SimpleOnPageChangeListener {

        @Override
        public void onPageSelected(int position) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        topicTopicFragment = null;

    }
}

/*
 * Hosts two TopicQuestionListFragment pages, type 0 and type 1, in a ViewPager tied to a
 * TabPageIndicator. initView must run before initData, because initData uses the pager and
 * indicator that initView looks up. While the fragment is alive it is reachable through the static
 * instance field, which onDestroy clears.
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

public class TopicQuestionFragment extends CBaseFragment {
    private static final String TAG = "TopicQuestionFragment";
    TabPageIndicator mIndicator;
    ViewPager mViewPager;
    private PagerAdapter1 adapter;
    List<FragmentBean> datas = new ArrayList<FragmentBean>();
    /**
     * Tab titles in page order; index 0 pairs with f1 and index 1 with f2.
     */
    String[] menus = {"热门排行", "最新问题"};

    public TopicQuestionListFragment f1;
    public TopicQuestionListFragment f2;

    public static TopicQuestionFragment instance;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.topic_tabquestion_fragment, container, false);
    }

    @Override
    protected void initView() {
        mIndicator = (TabPageIndicator) getView().findViewById(R.id.mIndicator);
        mViewPager = (ViewPager) getView().findViewById(R.id.pager);
        // The check stops a repeated initView from registering the same fragment twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        instance = this;
    }

    public ViewPager getmViewPager() {
        return mViewPager;
    }

    @Override
    public void initData() {
        // Cleared first so that calling initData again rebuilds two tabs instead of adding
        // duplicates.
        datas.clear();
        f1 = TopicQuestionListFragment.getInstance(0);
        f2 = TopicQuestionListFragment.getInstance(1);

        datas.add(new FragmentBean(menus[0], f1,true));
        datas.add(new FragmentBean(menus[1], f2, true));

        mViewPager.setAdapter(new PagerAdapter1(getChildFragmentManager(), datas));
        // With only two pages, any limit of 1 or more keeps both fragments alive, so neither list
        // reloads when the tab switches.
        mViewPager.setOffscreenPageLimit(20);
        mIndicator.setViewPager(0, mViewPager);
        mIndicator.setOnPageChangeListener(new OnPageSelectedListener());


    }

    @Override
    public void onVisableChange(boolean isVisibleToUser) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static reference so it does not outlive this fragment.
        instance = null;
    }

    class OnPageSelectedListener extends ViewPager.SimpleOnPageChangeListener {

        @Override
        public void onPageSelected(int position) {

        }
    }

}

/*
 * Hosts four group-list fragments as swipeable tabs. initData creates one fresh child fragment per
 * category and pairs each with the title at the same index of menus. It hands that list to a pager
 * adapter backed by the child fragment manager, then binds the tab indicator to the pager so tabs
 * and swipes stay in step. initView must run before initData, because initData dereferences the
 * pager and indicator that initView looks up.
 */
package com.elretec.talk.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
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

public class SearchImGroupListFragmentBK extends CBaseFragment {

    private static final String TAG = "SearchImGroupListFragmentBK";

    private PagerAdapter1 adapter;
    ViewPager mViewPager;
    TabPageIndicator mIndicator;

    /**
     * Tab order follows insertion order in initData. The list is cleared at the start of initData
     * so that a second call does not append four more pages.
     */
    List<FragmentBean> datas = new ArrayList();
    String menus[] = {"专业圈","职种圈","部门圈","综合圈"};

    SpecialtyImGroupListFragment specialtyFragment;
    JobTypeImGroupListFragment jobTypeFragment;
    OrganizationImGroupListFragment organizationFragment;
    SynthesisImGroupListFragment synthesisFragment;

    public static SearchImGroupListFragmentBK getInstance() {
        return new SearchImGroupListFragmentBK();
    }

    /**
     * Returns null until initView has looked the pager up.
     */
    public ViewPager getmViewPager() {
        return mViewPager;
    }


    @Override
    public void initData() {
        datas.clear();
        specialtyFragment = SpecialtyImGroupListFragment.getInstance();
        jobTypeFragment = JobTypeImGroupListFragment.getInstance();
        organizationFragment = OrganizationImGroupListFragment.getInstance();
        synthesisFragment = SynthesisImGroupListFragment.getInstance();

        datas.add(new FragmentBean(menus[0],specialtyFragment,true));
        datas.add(new FragmentBean(menus[1],jobTypeFragment,true));
        datas.add(new FragmentBean(menus[2],organizationFragment,true));
        datas.add(new FragmentBean(menus[3],synthesisFragment,true));


        mViewPager.setAdapter(new PagerAdapter1(getChildFragmentManager(), datas));
        // A limit of 20 exceeds the four pages, so every page stays attached once created and
        // keeps its loaded data when swiped away.
        mViewPager.setOffscreenPageLimit(20);

        mIndicator.setViewPager(0,mViewPager);
        mIndicator.setOnPageChangeListener(new OnPageSelectedListener());
    }


    @Override
    protected void initView() {
        mIndicator = (TabPageIndicator) getView().findViewById(R.id.mIndicator);
        mViewPager = (ViewPager) getView().findViewById(R.id.pager);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.talk_search_imgrouplist_fragment,container,false);
    }


    @Override
    public void onVisableChange(boolean isVisible) {

    }


    class OnPageSelectedListener extends ViewPager.SimpleOnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
        }
    }


}

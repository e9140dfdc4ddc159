/*
 * Fragment version of the tab screen, using the same layout with toolbar, tab strip and pager. Tab
 * fragments are attached through the child fragment manager, so they belong to this fragment.
 * Views are found when the view is created. The adapter is built in setUpView, which runs from
 * onViewCreated, unless intercept returns true.
 */
package com.dormenex.pxb.lib.base.tab;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dormenex.pxb.lib.R;
import com.dormenex.pxb.lib.base.BaseFragment;
import com.dormenex.pxb.lib.mvp.IPresenter;
import com.dormenex.pxb.lib.tablayout.TabLayout;
import com.dormenex.pxb.lib.toolbar.ToolbarActionBar;
import com.dormenex.pxb.lib.viewpager.ViewPagerLimitSlide;

import java.util.List;

public abstract class BaseTabFragment<P extends IPresenter> extends BaseFragment<P> {

    protected BaseTabPagerAdapter tabPagerAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.core_fragment_tab;
    }

    @Override
    public void initView(View view) {
        mPager = (ViewPagerLimitSlide) view.findViewById(R.id.pager);
        mTabLayout = (TabLayout) view.findViewById(R.id.tab_layout);
        mToolbar = (ToolbarActionBar) view.findViewById(R.id.toolbar);
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // The base onCreateView has already called initView on this root view; this call runs the
        // same lookups on it again.
        initView(rootView);
        return rootView;
    }

    @Override
    public void setUpView(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // This runs after onCreateView, so mPager and mTabLayout are already set.
        if (!intercept()) {
            setUpViewPager();
        }
    }

    ViewPagerLimitSlide mPager;
    protected ToolbarActionBar mToolbar;
    protected TabLayout mTabLayout;
    public static final int PADDING = 25;
    /**
     * 根据内部的方式设置PagerAdapter
     */
    protected void setUpViewPager() {
        List<TabItem> tabItems = getTabItems();
        // The child fragment manager keeps the tab fragments nested inside this fragment, so they
        // go away with it.
        tabPagerAdapter = new BaseTabPagerAdapter(getChildFragmentManager(), tabItems);
        mPager.setAdapter(tabPagerAdapter);
        mTabLayout.setupWithViewPager(mPager);
    }

    /**
     * 是否拦截默认的TabLayout -> ViewPager,采用自己的实现方式
     *
     * @return
     */
    protected boolean intercept() {
        return false;
    }

    /**
     * 获取Item
     *
     * @return
     */
    protected abstract List<TabItem> getTabItems();
}

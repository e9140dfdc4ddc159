/*
 * Activity with a toolbar, tab strip and pager, all from one layout. initView finds the three
 * views during onCreate. setUpView, run from onPostCreate, builds a BaseTabPagerAdapter from
 * getTabItems on the activity's fragment manager and links the tab strip to the pager. All of this
 * is skipped when intercept returns true.
 */
package com.dormenex.pxb.lib.base.tab;

import com.dormenex.pxb.lib.R;
import com.dormenex.pxb.lib.base.BaseActivity;
import com.dormenex.pxb.lib.mvp.IPresenter;
import com.dormenex.pxb.lib.tablayout.TabLayout;
import com.dormenex.pxb.lib.toolbar.ToolbarActionBar;
import com.dormenex.pxb.lib.viewpager.ViewPagerLimitSlide;

import java.util.List;

public abstract class BaseTabActivity<P extends IPresenter> extends BaseActivity<P> {

    protected ViewPagerLimitSlide mPager;
    protected TabLayout mTabLayout;
    protected BaseTabPagerAdapter tabPagerAdapter;
    protected ToolbarActionBar mToolbar;


    @Override
    public void initView() {
        mPager = (ViewPagerLimitSlide) findViewById(R.id.pager);
        mTabLayout = (TabLayout) findViewById(R.id.tab_layout);
        mToolbar = (ToolbarActionBar) findViewById(R.id.toolbar);

    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.core_fragment_tab);
    }

    @Override
    public void setUpView() {

        // When intercept returns true, tabPagerAdapter stays null and the subclass must set up the
        // pager and tabs itself.
        if (!intercept()) {
            setUpViewPager();
        }

    }

    /**
     * 根据内部的方式设置PagerAdapter
     */
    protected void setUpViewPager() {
        List<TabItem> tabItems = getTabItems();
        tabPagerAdapter = new BaseTabPagerAdapter(getSupportFragmentManager(), tabItems);
        // getTabItems may return null or an empty list; the adapter then has no pages.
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



    @Override
    public void getData() {

    }
}

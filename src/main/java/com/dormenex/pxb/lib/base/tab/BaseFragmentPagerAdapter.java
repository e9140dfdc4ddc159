/*
 * Pager adapter backed by its own list of tab items. It supplies page titles and leaves fragment
 * creation to subclasses through getItem. The list can be replaced or extended, and each change
 * notifies the pager. Because every item reports POSITION_NONE, the pager then recreates all its
 * pages.
 */
package com.dormenex.pxb.lib.base.tab;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * FragmentPagerAdapter的代替品
 *
 */

public abstract class BaseFragmentPagerAdapter<T extends TabItem> extends FragmentStatePagerAdapter {


    /**
     * The adapter's own list. The constructor and addAll copy elements out of the caller's list,
     * so later changes to that list are not seen here.
     */
    protected List<T> tabItems = new ArrayList<>();

    public BaseFragmentPagerAdapter(FragmentManager fm, List<T> tabItems) {
        super(fm);
        this.tabItems.clear();
        if (tabItems == null || tabItems.isEmpty()) {
            return;
        }
        this.tabItems.addAll(tabItems);
    }

    /**
     * 设置数据
     *
     * @param tabItems
     */
    public void addAll(List<T> tabItems) {
        this.tabItems.clear();
        if (tabItems != null && !tabItems.isEmpty()) {
            this.tabItems.addAll(tabItems);
        }
        notifyDataSetChanged();
    }

    public void append(List<T> tabItems) {
        if (tabItems != null && !tabItems.isEmpty()) {
            this.tabItems.addAll(tabItems);
        }
        notifyDataSetChanged();
    }


    /**
     * 获取每个条目
     *
     * @param position
     * @return
     */
    public T get(int position) {
        // An out-of-range position returns null; with three items, both get(3) and get(-1) are
        // null.
        return position >= 0 && position < tabItems.size() ? tabItems.get(position) : null;
    }

    @Override
    public int getCount() {
        return tabItems.size();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes the pager treat every page as gone on notifyDataSetChanged and
        // rebuild it, so replaced items show their new fragments.
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        T item = get(position);
        return item != null ? item.title() : null;
    }

    /**
     * 获取初始化的fragment
     * @param viewPager
     * @param position
     * @return
     */
    public Object getFragment(@NonNull ViewPager viewPager, int position){
       // instantiateItem returns the fragment this adapter already holds for the position, or
       // creates one through getItem.
       return instantiateItem(viewPager, position);
    }
}

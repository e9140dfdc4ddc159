package com.dormenex.pxb.lib.base.tab;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * Serves each page's fragment directly from its TabItem, so a page is the very fragment instance
 * stored in that item.
 */
public class BaseTabPagerAdapter extends BaseFragmentPagerAdapter<TabItem> {
    public BaseTabPagerAdapter(FragmentManager fm, List<TabItem> tabItems) {
        super(fm, tabItems);
    }

    @Override
    public Fragment getItem(int position) {
        TabItem item = get(position);
        // A position with no item, or an item built without a fragment, fails at once instead of
        // handing the pager null.
        if (item == null || item.fragment() == null) {
            throw new IllegalStateException("fragments is null or empty");
        }
        return item.fragment();
    }
}

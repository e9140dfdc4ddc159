package com.drarorel.android.cnkimoble.view.bannerViewPager;

import android.support.v4.view.PagerAdapter;

/**
 * Pages of a LoopViewPager. With three or more pages the first and the last are copies of the
 * last and the first real page, so that the pager can wrap around without a visible jump.
 */
public abstract class BaseLoopPagerAdapter extends PagerAdapter {
}

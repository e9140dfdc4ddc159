package com.drarorel.android.cnkimoble.view.bannerViewPager;

import android.view.View;

/**
 * A tap on a page of a banner.
 */
public interface OnPageClickListener {
    void onPageClick(View view, int position);
}

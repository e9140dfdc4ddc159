/*
 * Headline index screen with one swipeable page per channel. onCreate inflates the layout, finds
 * the tab strip and the ViewPager, and then asks the presenter for channels. When the presenter
 * calls showKategoryBar, a new HeadlinePagerAdapter is set on the pager and the strip is bound to
 * it.
 */
package com.galmetra.android.defaults.activity.headline.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.activity.headline.adapter.HeadlinePagerAdapter;
import com.galmetra.android.defaults.activity.headline.domain.HeadlineChannel;
import com.galmetra.android.defaults.activity.headline.presenter.HeadlineIndexPresenter;
import com.galmetra.android.defaults.activity.headline.util.CategoryTabStrip;
import com.galmetra.android.defaults.activity.headline.view.HeadlineIndexView;

import java.util.List;

public class HeadlineIndexActivity extends BaseMVPActivity<HeadlineIndexPresenter> implements HeadlineIndexView {

	private Context mContext;
	private CategoryTabStrip mCategoryTabStrip;
	private ViewPager mViewPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.headline_index);
		mContext = HeadlineIndexActivity.this;
		initComponents();
		// Must follow initComponents, because the channel callback uses mViewPager and
		// mCategoryTabStrip.
		loadData();
	}

	private void initComponents() {
		initFinishBtn(R.id.iv_back);
		mCategoryTabStrip = (CategoryTabStrip) findViewById(R.id.hl_index_top_bar_tab);
		mViewPager = (ViewPager) findViewById(R.id.hl_index_viewpager);

	}

	private void loadData() {
		mPresenter.getHeadlineCategorys();
	}
	
	@Override
	protected HeadlineIndexPresenter initPresenter() {
		return new HeadlineIndexPresenter(this);
	}

	/**
	 * Called on both success and failure with a list that starts with the recommended channel.
	 */
	@Override
	public void showKategoryBar(List<HeadlineChannel> headlineCategoryList) {
		// Each call builds a fresh adapter, replacing any pages set before.
		HeadlinePagerAdapter adapter = new HeadlinePagerAdapter(headlineCategoryList, getSupportFragmentManager());
		mViewPager.setAdapter(adapter);
		// Rebinding after setAdapter lets the strip read the new adapter's pages.
		mCategoryTabStrip.setViewPager(mViewPager);
	}
}

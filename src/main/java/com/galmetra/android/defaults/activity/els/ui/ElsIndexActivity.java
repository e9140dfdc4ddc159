/*
 * Hosts three course tabs (recommended, classification and my courses) as fragments in a
 * ViewPager, with a row of tab headers above it. Tapping a header moves the pager to that index,
 * and each page change then goes through onPageSelected, which clears all header styling before
 * highlighting the selected one. The course_type extra read in onCreate only reaches the
 * recommended fragment; the pager always starts on that tab. Separate listeners close the screen
 * and open course search.
 */
package com.galmetra.android.defaults.activity.els.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.activity.els.adapter.ElsViewPagerAdapter;
import com.galmetra.android.defaults.activity.els.ui.index.ElsClassificationFragment;
import com.galmetra.android.defaults.activity.els.ui.index.ElsMyCourseFragment;
import com.galmetra.android.defaults.activity.els.ui.index.ElsRecommendFragment;
import com.galmetra.android.defaults.activity.els.ui.search.ElsSearchCourseMainActivity;

import java.util.ArrayList;
import java.util.List;

public class ElsIndexActivity extends BaseAppCompatActivity implements ViewPager
		.OnPageChangeListener, View.OnClickListener {

	/**
	 * Tab indices; they must stay equal to the positions of the fragments added in initView, since
	 * onClick and onPageSelected translate between headers and pages with them.
	 */
	public static final int TAB_RECOMMENT_COURSE = 0;

	public static final int TAB_CLASSIFICATION_COURSE = 1;

	public static final int TAB_MY_COURSE = 2;

	/**
	 * Intent extra key for the int passed on to the recommended fragment.
	 */
	public static final String COURSE_TYPE = "course_type";

	private int mCourseType;

	private List<Fragment> fragmentList;

	private ViewPager viewPager;

	private RelativeLayout relative_recommend_course;

	private RelativeLayout relative_classification_couse;

	private RelativeLayout relative_my_course;

	private TextView tv_recommend_course;

	private TextView tv_classification_couse;

	private TextView tv_my_course;

	private ImageView imageView_recommend;

	private ImageView imageView_classification;

	private ImageView imageView_my;

	private ImageView searchBtn; // 搜索课程按钮

	/**
	 * 初始化参数
	 */
	private void initData() {
		final Intent intent = getIntent();
		if (intent == null) {
			// Without an intent, mCourseType keeps its default 0, which equals
			// TAB_RECOMMENT_COURSE.
			return;
		}
		mCourseType = intent.getIntExtra(COURSE_TYPE, TAB_RECOMMENT_COURSE);
	}

	/**
	 * 跳转到搜索课程页面的按钮
	 */
	private void initSearchBtn() {
		searchBtn = (ImageView) findViewById(R.id.iv_search_course);
		searchBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ElsIndexActivity.this, ElsSearchCourseMainActivity.class);
				startActivity(intent);
			}
		});
	}

	private void initView() {
		viewPager = (ViewPager) findViewById(R.id.viewpager_course);
		tv_recommend_course = (TextView) findViewById(R.id.recommend_couse_tab);
		tv_classification_couse = (TextView) findViewById(R.id.classification_course_tab);
		tv_my_course = ((TextView) findViewById(R.id.my_couse_tab));
		imageView_recommend = (ImageView) findViewById(R.id.img_recommend_couse_tab);
		imageView_classification = (ImageView) findViewById(R.id
				.img_classification_course);
		imageView_my = (ImageView) findViewById(R.id.img_my_couse);
		relative_recommend_course = (RelativeLayout) findViewById(R.id
				.relative_recommend_couse_tab);
		relative_classification_couse = (RelativeLayout) findViewById(R.id
				.relative_classification_course_tab);
		relative_my_course = (RelativeLayout) findViewById(R.id.relative_my_course_tab);
		relative_recommend_course.setOnClickListener(this);
		relative_classification_couse.setOnClickListener(this);
		relative_my_course.setOnClickListener(this);

		fragmentList = new ArrayList<>();
		// Add order defines page positions: recommend 0, classification 1, my courses 2, matching
		// the TAB constants.
		fragmentList.add(ElsRecommendFragment.newInstance(mCourseType));
		fragmentList.add(ElsClassificationFragment.newInstance());
		fragmentList.add(ElsMyCourseFragment.newInstance());
		viewPager.setOnPageChangeListener(this);
		ElsViewPagerAdapter pagerAdapter = new ElsViewPagerAdapter
				(getSupportFragmentManager(), fragmentList);
		viewPager.setAdapter(pagerAdapter);
		// Item 0 is already current after setAdapter, so this does not fire onPageSelected; header
		// styling stays as the layout defines it until the first page change.
		viewPager.setCurrentItem(TAB_RECOMMENT_COURSE);

	}

	private void initbtn() {
		findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				ElsIndexActivity.this.finish();
			}
		});
	}

	/**
	 * slideImgClean and tittleColorClean reset all three headers so onPageSelected can then mark
	 * exactly one.
	 */
	private void slideImgClean() {
		imageView_recommend.setVisibility(View.GONE);
		imageView_classification.setVisibility(View.GONE);
		imageView_my.setVisibility(View.GONE);
	}

	private void tittleColorClean() {
		tv_recommend_course.setTextColor(getResources().getColor(R.color
				.app_text_black));
		tv_classification_couse.setTextColor(getResources().getColor(R
				.color.app_text_black));
		tv_my_course.setTextColor(getResources().getColor(R.color.app_text_black));
	}

	/**
	 * Only moves the pager; the header restyling happens in onPageSelected, which the page change
	 * triggers. Tapping the tab already shown changes nothing.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.relative_recommend_couse_tab:
				viewPager.setCurrentItem(TAB_RECOMMENT_COURSE);
				break;
			case R.id.relative_classification_course_tab:
				viewPager.setCurrentItem(TAB_CLASSIFICATION_COURSE);
				break;
			case R.id.relative_my_course_tab:
				viewPager.setCurrentItem(TAB_MY_COURSE);
				break;
			default:
				break;
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setContentView comes first because every init step looks up views, and initData must
		// precede initView, which passes mCourseType to the recommended fragment.
		setContentView(R.layout.new_activity_els_index);
		initData();
		initbtn();
		initView();
		initSearchBtn();
	}

	public void onPageSelected(int position) {
		slideImgClean();
		tittleColorClean();
		// A position outside 0 to 2 would leave every header cleared.
		switch (position) {
			case TAB_RECOMMENT_COURSE:
				imageView_recommend.setVisibility(View.VISIBLE);
				tv_recommend_course.setTextColor(getResources().getColor(R.color.black));
				break;
			case TAB_CLASSIFICATION_COURSE:
				imageView_classification.setVisibility(View.VISIBLE);
				tv_classification_couse.setTextColor(getResources().getColor(R.color.black));
				break;
			case TAB_MY_COURSE:
				imageView_my.setVisibility(View.VISIBLE);
				tv_my_course.setTextColor(getResources().getColor(R.color.black));
				break;
		}

	}

	/**
	 * These empty bodies exist only to satisfy ViewPager.OnPageChangeListener.
	 */
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	public void onPageScrollStateChanged(int state) {

	}

	/**
	 * Adds nothing beyond the superclass behaviour.
	 */
	@Override
	protected void onResume() {
		super.onResume();
	}
}

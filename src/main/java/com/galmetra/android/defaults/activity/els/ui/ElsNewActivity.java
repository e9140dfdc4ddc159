/*
 * Shows two pages, a recommendation fragment and a race fragment, in a ViewPager under two custom
 * tab headers. It reopens on the page last chosen by tapping a header, which is kept in the static
 * lastTab. A job selection header opens SkillCategoryActivity and closes this screen. On resume,
 * the header shows the stored SKILL_WORK_TYPE value unless a scan id came with the intent.
 * onCreate must find the views before initTab and initFragment, which use them.
 */
package com.galmetra.android.defaults.activity.els.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.activity.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.activity.skill.adapter.SkillPagerAdapter;
import com.galmetra.android.defaults.activity.skill.ui.RaceFragment;
import com.galmetra.android.defaults.activity.skill.ui.SkillRecommendFragment;
import com.galmetra.android.defaults.activity.skill.ui.category.SkillCategoryActivity;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.storage.TbcSharedpreferences;

import java.util.ArrayList;
import java.util.List;

public class ElsNewActivity extends BaseAppCompatActivity {

	private LinearLayout selfStudyLayout;
	private TextView selfStudyText;
	private ImageView selfStudyImg;
	private LinearLayout selfTestLayout;
	private TextView selfTestText;
	private ImageView selfTestImg;
	private ViewPager viewPager;

	private LinearLayout selectLayout;//切换岗位
	private TextView departText;

	/**
	 * Static, so it outlives this activity within the process; an empty value or "0" selects the
	 * first page, and anything else selects the second.
	 */
	public static String lastTab = "";
	/*
	 * 扫一扫相关的 intent key 及 id
	 */
	public static String INTENT_SCAN_ID = "";
	public static String SCAN_ID = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_els_new);
		// The extra is read under the key held in INTENT_SCAN_ID and is null when absent; the
		// static SCAN_ID is overwritten by every new instance.
		SCAN_ID = getIntent().getStringExtra(INTENT_SCAN_ID);
		initFinishBtn(R.id.iv_back);
		initView();
		initTab();
		initFragment();
	}

	private void initFragment() {
		ArrayList<Fragment> list = new ArrayList<Fragment>();
		SkillRecommendFragment recommendFragment = SkillRecommendFragment.newInstance();
		RaceFragment raceFragment = RaceFragment.newInstance();
		list.add(recommendFragment);
		list.add(raceFragment);
		FragmentManager fm = getSupportFragmentManager();
		// List order sets page positions: recommendation 0, race 1, which the header code relies
		// on.
		SkillPagerAdapter mAdapter = new SkillPagerAdapter(fm, list);
		viewPager.setAdapter(mAdapter);
		// Gap between pages, in pixels.
		viewPager.setPageMargin(50);
		if(StringUtils.isEmpty(lastTab) || "0".equals(lastTab)){
			viewPager.setCurrentItem(0);
		}else{
			// The listener is only added below, so this jump fires no callback and the header
			// styling is switched by hand.
			viewPager.setCurrentItem(1);
			tabChecked(selfTestText, selfTestImg);
			tabUnChecked(selfStudyText, selfStudyImg);
		}
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// Swipes and header taps both restyle the headers here, but only taps update
				// lastTab.
				if (position == 0){
					tabChecked(selfStudyText, selfStudyImg);
					tabUnChecked(selfTestText, selfTestImg);
				}else if(1 == position){
					tabChecked(selfTestText, selfTestImg);
					tabUnChecked(selfStudyText, selfStudyImg);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	private void initTab() {
		selfStudyLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				viewPager.setCurrentItem(0);
				// Remembers the choice for the next time the activity is created.
				lastTab = "0";
			}
		});
		selfTestLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				viewPager.setCurrentItem(1);
				lastTab = "1";
			}
		});
	}

	private void initView() {
		selfStudyLayout = findViewById(R.id.els_self_study_layout);
		selfStudyText = findViewById(R.id.els_self_study_text);
		selfStudyImg = findViewById(R.id.els_self_study_cursor);
		selfTestLayout = findViewById(R.id.els_self_test_layout);
		selfTestText = findViewById(R.id.els_self_test_text);
		selfTestImg = findViewById(R.id.els_self_test_cursor);
		
		selectLayout = findViewById(R.id.skill_course_test_layout);
		departText = findViewById(R.id.skill_course_test_text);
		viewPager = findViewById(R.id.els_new_view_pager);
		
		selectLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ElsNewActivity.this, SkillCategoryActivity.class);
				intent.putExtra("FROM", "自学自测");
				startActivity(intent);
				// This screen is finished after the launch, so going back from the category screen
				// skips it.
				finish();
			}
		});
	}

	private void tabChecked(TextView textView, ImageView imageView){
		textView.setTextColor(ResourcesUtils.getColor(R.color.themeColor));
		imageView.setVisibility(View.VISIBLE);
	}
	
	private void tabUnChecked(TextView textView, ImageView imageView){
		textView.setTextColor(ResourcesUtils.getColor(R.color.qtk_text_gray));
		imageView.setVisibility(View.INVISIBLE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Only when there is no scan id is the job label refreshed from the SKILL_WORK_TYPE
		// preference, each time the screen resumes, so a change made on another screen shows on
		// return.
		if(StringUtils.isEmpty(SCAN_ID)) {
			departText.setText(TbcSharedpreferences.get("SKILL_WORK_TYPE", ""));
		}
	}
}

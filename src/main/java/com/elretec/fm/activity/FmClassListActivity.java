/*
 * Shows a tab strip and a pager with one FmClassListFragment per class fetched from the server,
 * plus a dropdown popup for jumping to a class. setView finds the views and creates the popup, and
 * it must run before initData, whose callbacks use those fields. When the load completes, intPages
 * builds the pages and the popup receives the list. currentExpFmClass tracks the class on screen.
 * Page swipes and popup picks update it, and the menu button hands it to the popup each time it
 * opens.
 */
package com.elretec.fm.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.elretec.base.CBaseActivity;
import com.elretec.electricAndorid.R;
import com.elretec.entity.FragmentBean;
import com.elretec.fm.adapter.PagerAdapter1;
import com.elretec.fm.entity.ExpFmClass;
import com.elretec.fm.fragment.FmClassListFragment;
import com.elretec.fm.pop.ShowFmClassPanPop;

import core.util.MyLogger;
import core.windget.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class FmClassListActivity extends CBaseActivity {
	private static final String TAG = "FmClassListActivity";
	private PagerAdapter adapter;
	
	/**
	 * Null until the first load completes, so an early tap on the menu passes null to the popup.
	 */
	ExpFmClass currentExpFmClass;
	/** 当前Activity渲染的视图View **/
	TabPageIndicator mIndicator;
	ViewPager mViewPager;
	List<FragmentBean> datas=new ArrayList<FragmentBean>();
	ShowFmClassPanPop showFmClassPanPop;
	ImageView expanded_menu;
	View cul_head;
	public static void toActivity(Context m) {
		Intent intent=new Intent(m, FmClassListActivity.class);
		m.startActivity(intent);
	}
	
	@Override
	protected int getContentView() {
		return R.layout.fmclasslist_activity;
	}

	@Override
	public void initData() {
		MyLogger.d(TAG, "setListener()");
		datas.clear();
		ExpFmClass.loadFromServer(new ExpFmClass.OnloadCompleteListener() {
			
			@Override
			public void complete(final List<ExpFmClass> listDatas) {
				intPages(listDatas);
				// Needs at least one class, since get(0) throws on an empty list. Class 0 matches
				// page 0, which intPages selects.
				currentExpFmClass=listDatas.get(0);
				showFmClassPanPop.setData(listDatas,currentExpFmClass, new ShowFmClassPanPop.OnCallBackListener() {
					
					@Override
					public void onClick(ExpFmClass m) {
						currentExpFmClass=m;
						// Page index equals list index because intPages adds one page per class in
						// list order.
						mViewPager.setCurrentItem(listDatas.indexOf(m));
						showFmClassPanPop.dismiss();
					}
				});
				
			}
		});
		expanded_menu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				
				showFmClassPanPop.setCurrentExpFmClass(currentExpFmClass);
				showFmClassPanPop.showAsDropDown(cul_head);
			}
		});
	}

	void intPages( List<ExpFmClass> list ){
		FmClassListFragment fragment;
		String menu;
		for (int i = 0; i < list.size(); i++) {
			menu=list.get(i).className;
			fragment=FmClassListFragment.getInstance(list.get(i));
			datas.add(new FragmentBean(menu, fragment, true));
		}
		// datas is cleared in initData before each load, so the pages are built only from this
		// list.
		mViewPager.setAdapter(new PagerAdapter1(getSupportFragmentManager(), datas));
		// A limit of 2000 keeps that many pages on each side of the current one attached instead
		// of recreating them when swiping.
		mViewPager.setOffscreenPageLimit(2000);
		mIndicator.setViewPager(0, mViewPager);
		mIndicator.setOnPageChangeListener(new OnPageSelectedListener());
	}
	
	@Override
	protected void setView() {
		setHeadText("全部分类");
		mIndicator = (TabPageIndicator)findViewById(R.id.mIndicator);
		expanded_menu=(ImageView)findViewById(R.id.expanded_menu);
		mViewPager = (ViewPager) findViewById(R.id.pager);
		cul_head=findViewById(R.id.cul_head);
		showFmClassPanPop =new ShowFmClassPanPop(context);
	}

	public ViewPager getmViewPager() {
		return mViewPager;
	}
	class OnPageSelectedListener extends ViewPager.SimpleOnPageChangeListener{

		@Override
		public void onPageSelected(int position) {
			// Reads the class back from the page's fragment, so the popup marks the class swiped
			// to.
			currentExpFmClass=((FmClassListFragment)(datas.get(position).getFragment())).getData();
		}
	}
}

/*
 * Main organization-linking screen that overlays a four-step guide on the first visit. A boolean
 * stored under "guide" in the "guide" preferences (default true) marks the first visit. onStart
 * calls addGuideImage, which removes any earlier guide views. On a first visit it then hides the
 * content and adds the four guide layouts to the FrameLayout parent of organ_root, showing only
 * the first. Tapping a step's tips image removes that step, stores false and reveals the next
 * step; the last step marks the guide shown and refreshes the organization list. List work is done
 * by the Relevance_Organ_view_oper passed to setOper, which should be set before onViewCreated so
 * its init runs.
 */
package com.drarorel.android.cnkimoble.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.person.Relevance_Organ_view_oper;

/**
 * 机构关联主视图
 * 
 */
public class OrganRelevanceFragmentMain extends OrganRelevanceBaseFragment
		implements View.OnClickListener {

	public final String GUIDE = "guide";
	/** 机构关联主视图的 视图处理类 */
	private Relevance_Organ_view_oper mRovo;
	/** 机构关联首页 */
	private TextView mTvRelateImmediate;

	/** false：表示没有引导页面 */
	private boolean mFirstTime = true;
	/** 是否显示了引导内容 */
	private boolean mGuideShown = false;
	private SparseArray<View> mGuideView = new SparseArray<View>();
	/**
	 * True when this is not a first visit or the guide has been finished. During a first visit
	 * before the last step, this gives false.
	 */
	public boolean showOrganList() {
		return (!ismFirstTime() || mGuideShown);
	}

	/**
	 * Only acts once the guide views exist (four of them), and then shows step 1.
	 */
	public void showTipsView() {
		if (mGuideView.size() > 2) {
			mGuideView.get(1).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The array index is the step number, which is stored as each tips image's tag.
	 */
	private final int[] imgId = new int[] { R.layout.guide_first,
			R.layout.guide_second, R.layout.guide_third, R.layout.guide_fourth };

	private SharedPreferences mSherePreference;

	/**
	 * 刷新机构列表
	 */
	private void refreshOrganList() {
		if (this.mRovo != null) {
			this.mRovo.showOrganList();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mRootView = inflater.inflate(R.layout.fragment_add_organ_main,
				container, false);
		mTvRelateImmediate = (TextView) mRootView.findViewById(R.id.tv_relate_immediate);
		mTvRelateImmediate.setOnClickListener(this);
		return mRootView;
	}

	@Override
	@SuppressLint("NewApi")
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mSherePreference = getActivity().getSharedPreferences(GUIDE, Context.MODE_PRIVATE);
		mFirstTime = mSherePreference.getBoolean(GUIDE, true);
		if (this.mRovo != null) {
			this.mRovo.init(this);
		}
	}

	/**
	 * 设置视图处理类
	 * 
	 * @param rovo
	 */
	public void setOper(Relevance_Organ_view_oper rovo) {
		this.mRovo = rovo;
	}

	@Override
	public void onStart() {
		super.onStart();
		addGuideImage();
	}

	public boolean ismFirstTime() {
		return mFirstTime;
	}

	@SuppressLint("ResourceAsColor")
	public void addGuideImage() {
		View containerView = getActivity().getWindow().getDecorView()
				.findViewById(R.id.organ_root);
		if (containerView == null) {
			return;
		}

		mSherePreference = getActivity().getSharedPreferences(GUIDE, Context.MODE_PRIVATE);
		// Read again on every start, because a guide tap may have stored false since
		// onViewCreated.
		mFirstTime = mSherePreference.getBoolean(GUIDE, true);
		// Removing the previous views before clearing the map keeps repeated onStart calls from
		// stacking duplicate guides.
		if (frameLayout != null) {
			for (int i = 0; i < mGuideView.size(); ++i) {
				frameLayout.removeView(mGuideView.valueAt(i));
			}
		}
		mGuideView.clear();

		// 只有第一次时才添加引导页
		if (!mFirstTime) {
			return;
		}

		// The content stays hidden until step 0 is tapped.
		mRootView.findViewById(R.id.activity_organ_content).setVisibility(
				View.GONE);
		ViewParent parent = containerView.getParent();
		// If organ_root's parent is not a FrameLayout, no guide is added and the content stays
		// hidden.
		if (parent instanceof FrameLayout) {
			frameLayout = (FrameLayout) parent;

			for (int i = 0; i < imgId.length; ++i) {
				View view = LayoutInflater.from(getActivity()).inflate(
						imgId[i], null, false);
				frameLayout.addView(view);
				ImageView tipsView = (ImageView) view.findViewById(R.id.tips);
				tipsView.setTag(i);
				tipsView.setOnClickListener(new OnTipsClickListener());

				// Only step 0 starts visible. Each later step is revealed by the tap on the step
				// before it.
				if (i != 0)
					view.setVisibility(View.GONE);
				mGuideView.put(i, view);
			}
		}
	}

	private FrameLayout frameLayout;

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_relate_immediate:
			// Delegates to the view operator with argument 1. mRovo must already be set.
			this.mRovo.relateImmedite(1);
			break;
		default:
			break;
		}
	}

	private class OnTipsClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			try {
				frameLayout.removeView(mGuideView.get((int) view.getTag()));
				// false is stored on the first tap, so a guide left unfinished is not shown on the
				// next visit.
				SharedPreferences.Editor editor = mSherePreference.edit();
				editor.putBoolean(GUIDE, false);
				editor.commit();

				switch ((int) view.getTag()) {
				// Step 0 also checks the download toggle and shows the content under the guide.
				case 0:
					mGuideView.get(1).setVisibility(View.VISIBLE);
					((ToggleButton) mRootView
							.findViewById(R.id.activity_organ_toggle_download))
							.setChecked(true);
					mRootView.findViewById(R.id.activity_organ_content)
							.setVisibility(View.VISIBLE);
					break;
				case 1:
					mGuideView.get(2).setVisibility(View.VISIBLE);
					break;

				case 2:
					mGuideView.get(3).setVisibility(View.VISIBLE);
					break;

				case 3:
					mGuideShown = true;
					refreshOrganList();
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}

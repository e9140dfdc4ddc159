/*
 * Shows the activity-management screen: a title taken from MobileAppUtil, a list of ActInfo
 * entries loaded through TamMainListAdapter, and a collection button. Tapping a list row hands the
 * row's ActInfo to TamUtil.openActivityByState. mActivity is set in onCreate before initComponents
 * runs, because the adapter and the click handlers use it.
 */
package com.galmetra.android.defaults.activity.tam.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.activity.app.utils.ActivityUtils;
import com.galmetra.android.defaults.activity.square.util.MobileAppUtil;
import com.galmetra.android.defaults.activity.tam.adapter.TamMainListAdapter;
import com.galmetra.android.defaults.activity.tam.domain.ActInfo;
import com.galmetra.android.defaults.activity.tam.util.TamUtil;
import com.galmetra.android.mc.comp.button.TbcImgButton;
import com.galmetra.android.mc.comp.listview.BaseListViewAdapter;
import com.galmetra.android.mc.comp.listview.TbcListView;

public class TamMainFragment extends BaseAppCompatActivity {
	private Activity mActivity;

	/**
	 * 收藏按钮初始化
	 */
	private void initCollectionBtn() {
		TbcImgButton collectBtn = (TbcImgButton) findViewById(R.id.tam_main_collection_btn);
		// Each view lookup is null-checked, so a layout without that view just skips its setup.
		if (collectBtn != null) {
			collectBtn.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ActivityUtils.startActivity(mActivity, TamCollectActivity.class);
				}
			});
		}
	}

	/**
	 * 初始化界面组件
	 */
	private void initComponents() {
		initTitle();
		initFinishBtn(R.id.iv_back);
		initListView();
		initCollectionBtn();
	}

	/**
	 * 初始化列表
	 */
	private void initListView() {
		final TbcListView taskListView = (TbcListView) findViewById(R.id.tam_main_listview);
		if (taskListView != null) {
			BaseListViewAdapter<ActInfo> taskListViewAdapter = new TamMainListAdapter(taskListView,
					mActivity);
			taskListView.setAdapter(taskListViewAdapter);
			// Data is requested only after the adapter is attached to the list view.
			taskListViewAdapter.updateData(true);
			taskListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view, int position,
						long id) {
					// The item comes back through the adapter, so the cast relies on the adapter
					// holding ActInfo rows.
					ActInfo actInfo = (ActInfo) adapterView.getItemAtPosition(position);
					TamUtil.openActivityByState(actInfo, mActivity);
				}
			});
		}
	}

	/**
	 * 设置标题
	 */
	private void initTitle() {
		TextView title = (TextView) findViewById(R.id.tam_main_title_tv);
		if (title != null) {
			title.setText(MobileAppUtil.getAppName("tam_activity_manage"));
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.tam_fragment);
		// Must be assigned before initComponents, since the list adapter is constructed with
		// mActivity.
		mActivity = this;
		initComponents();

	}

}

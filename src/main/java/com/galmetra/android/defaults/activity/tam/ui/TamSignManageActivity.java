/*
 * Lists the sign-ins for the activity id from the intent, through a TamSignManageAdapter on a
 * TbcListView. The list reloads on every onResume, so changes made on other pages show up here. A
 * row tap opens TamSignManageDetailActivity with the sign's status, its id, its effective time
 * from TamUtil and its creation time formatted as MM-dd HH:mm.
 */
package com.galmetra.android.defaults.activity.tam.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.activity.tam.adapter.TamSignManageAdapter;
import com.galmetra.android.defaults.activity.tam.domain.LaunchSignInfo;
import com.galmetra.android.defaults.activity.tam.util.TamUtil;
import com.galmetra.android.mc.comp.listview.TbcListView;
import com.galmetra.android.mc.util.DateUtil;

/**
 * <签到管理页面>
 */

public class TamSignManageActivity extends BaseAppCompatActivity {

	private Context mContext;
	// 页面获取的活动id
	private String mActivityId;
	// 签到管理用的adapter
	private TamSignManageAdapter mSignManageAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tam_sign_manage);
		initData();
		initComponents();
	}

	/**
	 * 初始化页面数据
	 */
	private void initData() {
		mContext = this;
		Intent intent = getIntent();
		mActivityId = intent.getStringExtra("activityId");
	}

	/**
	 * 初始化页面控件
	 */
	private void initComponents() {
		initFinishBtn(R.id.iv_back);
		TbcListView signListView = (TbcListView) findViewById(R.id.tam_sign_manage_listview);
		// The adapter is built even if the list view is absent, so onResume can still call
		// updateData on it.
		mSignManageAdapter = new TamSignManageAdapter(signListView, mActivityId,
				mContext);
		if (signListView != null) {
			signListView.setAdapter(mSignManageAdapter);
			signListView
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {

							LaunchSignInfo item = (LaunchSignInfo) mSignManageAdapter
									.getItem(position - 1);
							Intent intent = new Intent(mContext,
									TamSignManageDetailActivity.class);
							intent.putExtra("activityId",
									mActivityId);
							intent.putExtra("signStatus",
									item.getStatus());
							intent.putExtra("signId",
									item.getSignId());
							// This effective time is what TamSignExtensionActivity reads as
							// signEffectTime to compute its remaining allowance.
							intent.putExtra(
									"signEffectTime",
									TamUtil.getSignEffectiveTime(item));
							intent.putExtra(
									"SignCreateTime",
									DateUtil.formatDate(item.getCreateTime().longValue(),
											"MM-dd HH:mm"));
							startActivity(intent);
						}
					});

		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// onCreate does not load the list, so this call performs the first load and also refreshes
		// the list after returning from the detail page.
		if (mSignManageAdapter != null){
			mSignManageAdapter.updateData(true);
		}
	}
}

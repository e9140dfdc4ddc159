/*
 * Lets the user extend a sign-in by picking a number of minutes on a cyclic wheel, capped so the
 * effective time does not pass SIGN_MAX_TIME. The remaining allowance is computed from the
 * intent's signEffectTime and shown as a tip. Each wheel selection updates mExtensionTime from the
 * adapter's value array. Confirming sends the extension through TamSignExtensionPresenter, first
 * offering to clamp a choice that exceeds the allowance. The view callback backToSignManage closes
 * both the sign detail page and this one.
 */
package com.galmetra.android.defaults.activity.tam.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.activity.app.business.comp.TbcDialog;
import com.galmetra.android.defaults.activity.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.activity.tam.adapter.TamWheelViewAdapter;
import com.galmetra.android.defaults.activity.tam.presenter.TamSignExtensionPresenter;
import com.galmetra.android.defaults.activity.tam.util.wheel.TextWheelView;
import com.galmetra.android.defaults.activity.tam.util.wheel.TosAdapterView;
import com.galmetra.android.defaults.activity.tam.view.TamSignExtensionView;
import com.galmetra.android.mc.util.DateUtil;

/**
 * <签到时延长>. <br>
 */

public class TamSignExtensionActivity extends
	BaseMVPActivity<TamSignExtensionPresenter> implements
	TamSignExtensionView {

	/**
	 * Upper bound for a sign's effective time, in minutes, since the tip multiplies by 60 to get
	 * seconds: 1440 × 60 = 86400 seconds.
	 */
	private static final int SIGN_MAX_TIME = 1440;
	// 签到id
	private String mSignId;
	// 签到有效时间
	private Integer mSignEffectiveTime;
	// 最大允许延长时间
	private int mMaxExtensionTimeRemain;
	// 选中的延长时间
	private int mExtensionTime;
	// 滚轮数据适配
	private TamWheelViewAdapter wheelViewAdapter;
	// 上下文
	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tam_sign_extension);
		initData();
		initComponents();
	}

	@Override
	protected TamSignExtensionPresenter initPresenter() {
		return new TamSignExtensionPresenter(this);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		mContext = TamSignExtensionActivity.this;
		Intent intent = getIntent();
		mSignId = intent.getStringExtra("signId");
		mSignEffectiveTime = intent.getIntExtra(
			"signEffectTime", 0);
		// For example, signEffectTime 90 leaves 1440 - 90 = 1350 minutes; a missing extra defaults
		// to 0 and leaves the full 1440.
		mMaxExtensionTimeRemain = SIGN_MAX_TIME - mSignEffectiveTime;
	}

	/**
	 * 初始化控件
	 */
	private void initComponents() {
		initFinishBtn(R.id.iv_back);
		// Tip
		TextView tipsView = (TextView) findViewById(R.id.tam_sign_extension_max_remain);
		if (tipsView != null) {
			String tips = ResourcesUtils
				.getString(
					R.string.tam_exiten_sign_maximum_time,
					DateUtil.getFormatTimeFromSeconds(mMaxExtensionTimeRemain * 60));
			tipsView.setText(tips);
		}
		// 延长时间。
		final TextWheelView extensionTimeWheel = (TextWheelView) findViewById(R.id.tam_sign_extentsion_wheelView);
		if (extensionTimeWheel != null) {
			// 设置滚轮循环
			extensionTimeWheel.setScrollCycle(true);
			wheelViewAdapter = new TamWheelViewAdapter(mContext,
				extensionTimeWheel, "int");
			extensionTimeWheel.setAdapter(wheelViewAdapter);
			extensionTimeWheel
				.setOnItemSelectedListener(new TosAdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(
						TosAdapterView<?> adapterView, View view,
						int i, long l) {
						gainValidTime(extensionTimeWheel);
					}

					@Override
					public void onNothingSelected(
						TosAdapterView<?> adapterView) {
					}
				});

			// Reads the initial selection once, so mExtensionTime is set even if the user never
			// scrolls.
			gainValidTime(extensionTimeWheel);
		}
		// 确定按钮
		Button okBtn = (Button) findViewById(R.id.tam_sign_extension_ok_btn);
		if (okBtn != null) {
			okBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					// A choice above the allowance is not sent directly; the dialog offers the
					// maximum instead, e.g. 1440 chosen against 1350 remaining.
					if (mExtensionTime > mMaxExtensionTimeRemain) {
						showConfirmDialog();
					} else {
						mPresenter.extensionSign(mSignId, mExtensionTime);
					}
				}
			});
		}

	}

	/**
	 * 解析TextWheelView的有效延长时间。
	 * 
	 * @param extensionTimeWheel
	 */
	private void gainValidTime(TextWheelView extensionTimeWheel) {
		// Maps the wheel position to a minute value by index into getChooseTime; if the position
		// is outside the array, mExtensionTime keeps its previous value.
		int currentSelectedItem = extensionTimeWheel.getSelectedItemPosition();
		wheelViewAdapter.notifyDataSetChanged();
		int[] timeArray = wheelViewAdapter.getChooseTime();
		for (int i = 0; i < timeArray.length; i++) {
			if (currentSelectedItem == i) {
				mExtensionTime = timeArray[i];
			}
		}
	}

	@Override
	public void backToSignManage() {
		// 销毁签到详情页。
		Activity instance = TamSignManageDetailActivity.instance;
		if (instance != null) {
			instance.finish();
		}		
		finish();
	}

	/**
	 * 显示确认对话框
	 */
	private void showConfirmDialog() {
		new TbcDialog.Builder()
			.context(mContext)
			.setContent(ResourcesUtils.getString(R.string.tam_exiten_sign_maximum_time_diolog_content,mMaxExtensionTimeRemain))
			.setBtnList(new int[] {R.string.app_cancel, R.string.app_ok })
			.setBtnSelectListener(new TbcDialog.BtnSelectListener() {

				@Override
				public void itemSelected(String actionBtnName,
					int buttonIndex, Dialog tbcDialog) {
					// Only button index 1 sends the request, using the clamped maximum; every
					// button closes the dialog.
					if (buttonIndex == 1) {
						// 点击确定后，直接设置最大延长时间。
						mExtensionTime = mMaxExtensionTimeRemain;
						mPresenter.extensionSign(mSignId, mExtensionTime);
					}
					tbcDialog.dismiss();
				}
			})
			.setShadow(true)
			.build().show();
	}

}

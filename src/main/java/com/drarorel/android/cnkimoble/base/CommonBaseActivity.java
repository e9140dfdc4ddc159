/*
 * Base activity that fixes the setup order for subclasses and adds shared helpers for toasts,
 * starting activities and a common title bar. Subclasses implement initView, initData and
 * initListener and call setDefaultInit to run them in that order. The title helpers look views up
 * by fixed ids, so the subclass layout must contain the common title bar.
 */
package com.drarorel.android.cnkimoble.base;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimoble.activity.BaseActivity;
import com.drarorel.android.cnkimoble.util.CommonUtils;

/**
 * 将 Actiivity抽离出,包含通用的初始化设置等,也限制了部分特化的代码结构.
 * 抽离这一步 在 Fragment中实现.
 */

public abstract class CommonBaseActivity extends BaseActivity {


	//==================================初始化抽象模板=========================================================
	protected abstract void initView();
	protected abstract void initData();
	protected abstract void initListener();

	/* 通用设置 */
	protected void setDefaultInit() {
		// Views are set up first so that initData and initListener can use them.
		initView();
		initData();
		initListener();
	}


	// =====================================toast======================================================================
	@Override
	public void showToast(int msg) {
		// Resolves the string resource and sends the text through the String overload, so both
		// overloads show toasts the same way.
		this.showToast(getResources().getString(msg));
	}

	public void showToast(String msg) {
		CommonUtils.show(mContext, msg);
	}

	//=================跳转到指定的 Activity===============================================
	public void toActivity(Class to) {
		// Starts the target with a plain explicit Intent carrying no extras.
		startActivity(new Intent(this, to));
	}


//	==================================通用标题栏=========================================================

	/**
	 * 返回
	 */
	// 默认退出
	public void setCommonTitleBackListener() {
		((ImageView) findViewById(R.id.iv_back_common_title))
				.setOnClickListener(new View.OnClickListener() {

					// The default back button just finishes this activity; the overload below
					// swaps in custom behavior.
					@Override
					public void onClick(View v) {
						finish();
					}
				});
	}

	// 自定义逻辑
	public void setCommonTitleBackListener(View.OnClickListener listener) {
		((ImageView) findViewById(R.id.iv_back_common_title))
				.setOnClickListener(listener);
	}

	/**
	 * A null text becomes an empty string so the label clears instead of showing old text.
	 */
	public void setCommonTitleLeft(String content) {
		((TextView) findViewById(R.id.tv_left_common_title)).setText(null == content?"":content);
	}

	public void setCommonTitleLeft(int id) {
		setCommonTitleLeft(getResources().getString(id));
	}

	/**
	 * Sets the right-hand text and its click action together; null text shows as empty.
	 */
	public void setCommonTitleRight(String content,View.OnClickListener listener) {
		TextView tv = ((TextView) findViewById(R.id.tv_right_common_title));
		tv.setText(null == content?"":content);
		tv.setOnClickListener(listener);
	}

	public void setCommonTitleRight(int id,View.OnClickListener listener) {
		setCommonTitleRight(getResources().getString(id),listener);
	}

	// 常用功能
	public void setCommonTitleRightIv(int id,View.OnClickListener listener) {
		// Replaces the right icon image and attaches its click action.
		ImageView iv = (ImageView) findViewById(R.id.iv_right_common_title);
		iv.setImageResource(id);
		iv.setOnClickListener(listener);
	}

	/**
	 * 标题
	 * @param txt 标题内容
	 */
	public void setCommonTitleBarTitle(String txt) {
		((TextView) findViewById(R.id.tv_left_common_title)).setVisibility(View.GONE);
		// Showing the centered title hides the left label, so the bar never shows both texts at
		// once.
		TextView tv = (TextView) findViewById(R.id.tv_title_common_title_bar);
		tv.setText(null == txt?"":txt);
		tv.setVisibility(View.VISIBLE);
	}

	public void setCommonTitleBarTitle(int id) {
		setCommonTitleBarTitle(getResources().getString(id));
	}
}

package com.drarorel.android.cnkimoble.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.drarorel.android.cnkimoble.util.CommonUtils;

/**
 * 阅读器各页面的基类：保存 mContext，提供按 id 取 View 与提示的便捷方法
 */
public class BaseActivity extends FragmentActivity {

	protected Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
	}

	public View getViewbyId(int id) {
		return findViewById(id);
	}

	public void showToast(int msg) {
		CommonUtils.show(this, getString(msg));
	}
}

package com.drarorel.android.cnkimoble.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.drarorel.android.cnkimoble.CnkiApplication;
import com.drarorel.android.cnkimoble.util.CommonUtils;

import java.lang.ref.WeakReference;

/**
 * 阅读器各页面的基类：保存 mContext，提供按 id 取 View 与提示的便捷方法
 * The screens pass mContext where an Activity is wanted, read a TAG of their base (also from their
 * static handlers) and assign getViewbyId's view without a cast. Each screen is listed in
 * CnkiApplication.mActivityList, which the reader's Return and back finish (finishActivitys).
 */
public class BaseActivity extends FragmentActivity {

	protected static final String TAG = BaseActivity.class.getSimpleName();

	protected Activity mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		CnkiApplication.mActivityList.add(new WeakReference<Activity>(this));
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T getViewbyId(int id) {
		return (T) findViewById(id);
	}

	/**
	 * Fragments restored into the container after recreation are removed before fresh ones are added.
	 */
	protected void removeRestoredFragments(int containerId) {
		FragmentManager manager = getSupportFragmentManager();
		if (manager.getFragments() != null) {
			FragmentTransaction cleanup = manager.beginTransaction();
			for (Fragment restored : manager.getFragments()) {
				if (restored != null && restored.getId() == containerId) {
					cleanup.remove(restored);
				}
			}
			cleanup.commit();
		}
	}

	public void showToast(int msg) {
		CommonUtils.show(this, getString(msg));
	}
}

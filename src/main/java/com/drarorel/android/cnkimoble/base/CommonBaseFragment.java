/*
 * Base fragment that captures its host activity and holds the inflated root view. onCreateView
 * asks subclasses for the view through the Bundle-taking createView and keeps the result in
 * mContentView. Once the activity is created, initListener runs and then getServerData, so
 * listeners are attached before data loading starts.
 */
package com.drarorel.android.cnkimoble.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drarorel.android.cnkimoble.fragment.BaseFragment;

public abstract class CommonBaseFragment extends BaseFragment {

	protected Activity mActivity;
	protected View mContentView;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Stores the host activity when attached so subclasses can use mActivity.
		mActivity = getActivity();
	}

	//复用父类abstrat
	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container, boolean attachToRoot) {
		// Fills the parent's boolean-taking variant; onCreateView here calls the Bundle-taking
		// createView instead.
		return null;
	}

	/**
	 * FLAG 1:加载view
	 */
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The returned view is kept in mContentView so subclasses can look up child views later.
		mContentView = createView(inflater, container, savedInstanceState);
		return mContentView;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Listeners are attached before the server request so that views are ready to react when
		// results come back.
		initListener();
		getServerData();
	}

	/**
	 * FLAG 2: 加载数据
	 */
	@Override
	protected abstract void initData();

	/**
	 * FLAG 3:加载 监听器
	 */
	protected abstract void initListener();

	/**
	 * FLAG 4:实现视图的加载方式
	 *
	 * @param inflater
	 * @param container
	 * @param savedInstanceState
	 */
	protected abstract View createView(LayoutInflater inflater, ViewGroup container,
									   Bundle savedInstanceState);

	/**
	 * FLAG 5:可选实现服务器数据
	 */
	protected abstract void getServerData();

	@Override
	protected abstract void initView();
}

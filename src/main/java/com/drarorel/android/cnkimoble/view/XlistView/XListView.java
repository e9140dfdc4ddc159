package com.drarorel.android.cnkimoble.view.XlistView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * A list that asks its listener for more rows when it is scrolled to its last row (while loading
 * more is enabled), once until stopLoadMore; refreshRequested asks for a refresh the same way
 * (while refreshing is enabled), once until stopRefresh.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {
	private IXListViewListener mListener;
	private boolean mPullLoadEnable;
	private boolean mPullRefreshEnable = true;
	private boolean mLoading;
	private boolean mRefreshing;

	public XListView(Context context) {
		super(context);
		super.setOnScrollListener(this);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setOnScrollListener(this);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		super.setOnScrollListener(this);
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListener = listener;
	}

	public void setPullLoadEnable(boolean enable) {
		mPullLoadEnable = enable;
	}

	public void setPullRefreshEnable(boolean enable) {
		mPullRefreshEnable = enable;
	}

	public void stopLoadMore() {
		mLoading = false;
	}

	public void stopRefresh() {
		mRefreshing = false;
	}

	public void refreshRequested() {
		if (mPullRefreshEnable && !mRefreshing && mListener != null) {
			mRefreshing = true;
			mListener.onRefresh();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (mPullLoadEnable && !mLoading && mListener != null && totalItemCount > 0
				&& firstVisibleItem + visibleItemCount >= totalItemCount) {
			mLoading = true;
			mListener.onLoadMore();
		}
	}

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}
}

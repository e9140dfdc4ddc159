/*
 * A list adapter that loads pages of data on a background thread and merges them into the list on
 * the UI thread. updateData chooses the page to request, starts a thread that calls the subclass's
 * loadData, and posts the result to loadDataHandler. The handler then runs updateItemData and
 * updateMainView, updates the footer from isHasNext, sets the list state to DONE and clears the
 * loading flag. A reload starts when the list enters the LOADING state; an append starts after
 * scrolling to the last row while more pages exist, or after a tap on the footer. While itemList
 * is empty the adapter reports one row, which shows a placeholder.
 */
package com.galmetra.android.mc.comp.listview;

import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.LayoutParams;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;

import com.galmetra.android.mc.R;
import com.galmetra.android.mc.comp.listview.TbcListView.OnStateChangeListener;
import com.galmetra.android.mc.comp.listview.TbcListView.State;

import java.util.ArrayList;
import java.util.List;

/**
 * @Title: BaseListViewAdapter.java
 * @Package com.galmetra.android.mc.comp.listview
 * @Description: 封装了异步加载数据，下拉刷新数据，分页加载数据的控件BaseListViewAdapter
 * @modify 可继承BaseListViewAdapter，实现继承的加载数据方法和界面更新方法  
 */
public abstract class BaseListViewAdapter<T> extends BaseAdapter {
	/** 列表组件 */
	public TbcListView listView;

	/** 列表元素列表 */
	protected List<T> itemList;

	/** 资源 */
	Resources mResources;
	
	/** 加载更多数据的消息 */
	public static final int appendData = 0;

	/** 重新加载数据的消息 */
	public static final int reloadData = 1;
	
	/**
	 * The no-argument Handler binds to the looper of the thread that runs the constructor, so the
	 * adapter has to be built on the UI thread for the callbacks to reach the views there.
	 */
	Handler loadDataHandler = null;
	
	private Page<T> page;

	/** 是否有加载线程在运行，只在UI线程中读写 */
	private boolean loading = false;
	/**
	 * @Title BaseListViewAdapter
	 * @param listView 
	 */
	public BaseListViewAdapter(TbcListView listView) {
		this.listView = listView;
		itemList = new ArrayList<T>();
		mResources = listView.getResources();
		initListener();
		initHandler();
	}

	/**
	 * @Description 加载数据的线程，通过Handler传递数据给UI线程，更新UI
	 */
	private void initHandler() {
		// Because the clean-up is in finally, the list returns to DONE and loading is reset even
		// when a subclass method throws. The footer call passes true when the page has no next
		// page.
		loadDataHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				try {
					updateItemData(msg);
					updateMainView(msg);
				} catch (Exception e) {
					Log.e(this.getClass().getName(), "", e);
				} finally {
					if (null != page) {
						if (!page.isHasNext()) {
							listView.updateFooter(
									mResources.getString(R.string.listview_load_more), true);
						} else {
							listView.updateFooter(
									mResources.getString(R.string.listview_load_more), false);
						}
					}
					listView.updateState(State.DONE);
					loading = false;
				}
			}
		};
	}
	
	/**
	 * @Description: 给列表添加滑动事件
	 */
	private void initListener() {
		// Entering LOADING requests a reload, which replaces the list contents.
		listView.setOnStateChangeListener(new OnStateChangeListener() {
			public void stateChanged(TbcListView listView, State newState) {
				if (newState == State.LOADING) {
					updateData(true);//当下拉到底部时，则刷新数据
				}
			};
		});

		listView.setOnScrollListener(new OnScrollListener() {
			public void onScrollStateChanged(AbsListView listView, int scrollState) {
				// An append starts only once scrolling has stopped with the last row visible, and
				// only if the current page reports a next page.
				if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
						&& listView.getLastVisiblePosition() == listView.getCount() - 1) {
					if (null != page && page.isHasNext()) {
						BaseListViewAdapter.this.listView.updateFooter(
								mResources.getString(R.string.listview_loading), false);
						updateData(false);
					} else {
						BaseListViewAdapter.this.listView.updateFooter(
								mResources.getString(R.string.listview_load_more), true);
					}
				}
			}

			public void onScroll(AbsListView listView, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});
		// A footer tap requests an append without checking isHasNext. updateData drops the tap if
		// a load is already running.
		listView.footerView.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				BaseListViewAdapter.this.listView.updateFooter(
						mResources.getString(R.string.listview_loading), false);
				updateData(false);
			}
		});
	}

	/**
	 * An empty list still reports one row, so getView is called and can draw the placeholder.
	 */
	public int getCount() {
		if (itemList.size() == 0) {
			return 1;
		} else {
			return itemList.size();
		}
	}

	public Object getItem(int position) {
		if (itemList.size() == 0) {
			return null;
		} else {
			return itemList.get(position);
		}
	}

	public long getItemId(int position) {
		if (itemList.size() == 0) {
			return 1;
		} else {
			return position;
		}
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// While the list is empty, the footer is removed and the placeholder is sized to fill the
		// whole list. The default empty view is shown during LOADING, and the list's empty view at
		// other times.
		if (itemList.size() == 0) {
			if (listView.getFooterViewsCount() > 0)
				listView.removeFooterView(listView.footerView);
			listView.setDivider(null);
			listView.setFooterDividersEnabled(false);
			View defalutEmptyView = listView.getDefalutEmptyView();
			View emptyView = listView.getEmptyView();
			if (listView.currentState == State.LOADING) {
				defalutEmptyView.setClickable(false);
				defalutEmptyView.setLayoutParams(new LayoutParams(listView
						.getWidth(), listView.getHeight()));
				return defalutEmptyView;
			}
			emptyView.setClickable(false);
			emptyView.setLayoutParams(new LayoutParams(listView.getWidth(),
					listView.getHeight()));
			return emptyView;
		} else {
			// A placeholder view must not be handed on as a recycled row, so it is dropped and
			// getItemView receives null.
			if (convertView == listView.getEmptyView()
					|| convertView == listView.getDefalutEmptyView()) {
				convertView = null;
			}
			listView.setFooterDividersEnabled(true);
			return getItemView(position, convertView, parent);
		}
	}

	/**
	 * The placeholder row cannot be clicked or selected.
	 */
	public boolean isEnabled(int position) {
		if (itemList.size() == 0) {
			return false;
		}
		return super.isEnabled(position);
	}

	/**
	 * 子类的返回具体的视图
	 * 
	 * @param position
	 * @param convertView
	 * @param parent
	 * @return
	 */
	protected abstract View getItemView(int position, View convertView,
			ViewGroup parent);

	/**
	 * 由业务组件进行创建的异步线程回调，在主线程中进行UI更新
	 */
	protected abstract void updateMainView(Message msg);
	
	
	/**
	 * A reload always starts from a new Page. An append moves the current page forward by one, so
	 * pageNo 2 requests 3. An append with no page yet creates one and then increments it. The
	 * returned object is this.page itself, so it changes before the load finishes.
	 */
	private Page<T> getPage(boolean hasFooterView) {
		if (this.page == null) {
			this.page = new Page<T>();
			this.page.setPageSize(this.listView.getPageSize());
		}
		if (hasFooterView) {
			this.page = new Page<T>();
			this.page.setPageSize(this.listView.getPageSize());
		} else {
			this.page.setPageNo(this.page.getPageNo() + 1);
		}
		return this.page;
	}

	/**
	 * @Description: 更新列表数据
	 */
	public void updateData(final boolean hasFooterView) {
		// An append is dropped while a load is running, but a reload always goes ahead.
		if (!hasFooterView && loading) {
			return;
		}
		loading = true;
		final Page<T> requestPage = getPage(hasFooterView);
		if (hasFooterView) {
			if (this.listView.getFooterViewsCount() > 0) {
				this.listView.removeFooterView(this.listView.footerView);
			}
			this.listView.updateState(State.LOADING);
		}
		// loadData runs on this worker thread, so subclass code in it must not touch views.
		// msg.what tells the handler whether to clear the list or add to it.
		Thread t = new Thread(new Runnable() {
			public void run() {
				Page<T> tempPage = loadData(requestPage);

				Message msg = Message.obtain();
				msg.obj = tempPage;
				msg.what = hasFooterView ? reloadData : appendData;
				loadDataHandler.sendMessage(msg);
			}
		});
		t.start();
	}
	
	
	/**
	 * @Description 由业务组件切换页面或进行异步请求调用,加载数据
	 * @param page 分页model
	 * @return 返回分页model
	 */
	public abstract Page<T> loadData(Page<T> page);
	
	/**
	 * @Description 更新列表数据
	 * @param msg 页面消息
	 */
	protected void updateItemData(Message msg) {
		// The page returned by loadData replaces the current one, even when it is null, and the
		// next append counts from it. A reload empties the list first; null rows add nothing.
		this.page = (Page<T>) msg.obj;
		if (msg.what == reloadData) {
			itemList.clear();
		}
		if (null != page) {
			List<T> rows = this.page.getRows();
			if (null != rows ) {
				this.itemList.addAll(rows);
			}
		}
		notifyDataSetChanged();
	}
	
	/**
	 * @Description: 设置数据
	 */
	public void setPage(Page<T> page) {
		// The page set here is the one the next append counts from and that the footer and scroll
		// logic check for a next page.
		this.page = page;
	}

}

/*
 * Lists the meetings the user follows, shown first from a local cache and then from the server in
 * pages of 10. Loading goes through CommonUserDataGetManager, whose three branches each put cached
 * rows on screen first. The visitor and logged-in branches then fetch page 1, while the offline
 * branch only hides the progress view. getServerData starts this only while the fragment is
 * visible and mIsUIValid is set; login changes, MeetAttentionEvent and visibility changes call it
 * again. Footer loading fetches later pages, and parsePageData merges each reply into mDataList,
 * caches page 1 and sets the footer and progress states.
 */
package com.drarorel.android.cnkimoble.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.data.BaseODataUtil;
import com.drarorel.android.cnkimobile.data.MyLibraryODataUtil;
import com.drarorel.android.cnkimobile.event.LoginEvent;
import com.drarorel.android.cnkimobile.event.MeetAttentionEvent;
import com.drarorel.android.cnkimobile.tip.TipManager;
import com.drarorel.android.cnkimoble.activity.MeetAttentionActivity;
import com.drarorel.android.cnkimoble.activity.MeetingActivity;
import com.drarorel.android.cnkimoble.adapter.Adapter_Meet_Attention;
import com.drarorel.android.cnkimoble.bean.JournalListBean;
import com.drarorel.android.cnkimoble.bean.MeetBean;
import com.drarorel.android.cnkimoble.manager.CommonUserDataGetManager;
import com.drarorel.android.cnkimoble.manager.MyLibraryCacheDataManager;
import com.drarorel.android.cnkimoble.request.ParseErrorUtil;
import com.drarorel.android.cnkimoble.util.CommonUtils;
import com.drarorel.android.cnkimoble.util.GsonUtils;
import com.drarorel.android.cnkimoble.util.LogSuperUtil;
import com.drarorel.android.cnkimoble.view.ListView_FooterView;
import com.drarorel.android.cnkimoble.view.LoadDataProgress;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我关注的会议
 * 
 */
public class MeetAttentionFragment extends BaseFragment implements ListView_FooterView.OnFooterLoadingListener, View.OnClickListener {
	private Context context;
	private View view;
	private ListView mListView;
	private ArrayList<MeetBean> mDataList;
	private Adapter_Meet_Attention mAdapter;
	/**
	 * 1-based number of the page last requested; parsePageData replaces the list only when it is
	 * 1.
	 */
	private int currentPage = 1;
	/**
	 * Total row count from the last parsed reply; onFooterLoading compares it against pages
	 * loaded.
	 */
	private int count;
	private ListView_FooterView footerView;
	/**
	 * Set when the view is created or on MeetAttentionEvent, and cleared when the fragment goes
	 * from visible to hidden; getServerData loads nothing while it is false.
	 */
	private boolean mIsUIValid = false;
	public LoadDataProgress mProgress;
	private CommonUserDataGetManager mUserDataGetManager;
	
	private void getServerData() {
		if (isUserVisible() && mIsUIValid) {
			mUserDataGetManager.startGetUserData();
		}
	}
	
	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container, boolean attachToRoot) {
		// Inflated with no parent, so container and attachToRoot go unused.
		view = View.inflate(context, R.layout.fragment_meet_attention, null);
		mIsUIValid = true;
		return view;
	}

	@Override
	public void initData() {
		// mListView must already have been found by initView, since both the item listener and the
		// adapter are set on it here.
		initListener();
		mDataList = new ArrayList<MeetBean>();
		mAdapter = new Adapter_Meet_Attention(context, mDataList);
		mListView.setAdapter(mAdapter);
		
		mUserDataGetManager = new CommonUserDataGetManager() {
			@Override
			public void getVisitorData() {
				// Cached rows are shown at once; the page 1 reply then replaces them through
				// parsePageData.
				List<MeetBean> dblist = MyLibraryCacheDataManager.getMeetCacheDataList();
				mDataList.clear();
				mDataList.addAll(dblist);
				mAdapter.notifyDataSetChanged();
				currentPage = 1;
				MyLibraryODataUtil.getMeetData(1, 10, new BaseODataUtil.ODataCallback() {
					@Override
					public void onSucc(String data) {
						parsePageData(data);
					}
					
					@Override
					public void onFail(String msg) {
						mProgress.setDismissState();
						// Unlike the logged-in branch, a visitor failure also re-enables the
						// footer.
						footerView.setLoadMoreEnable();
					}
				});
			}
			
			@Override
			public void getOutlineData() {
				// No request is made offline; only cached rows are shown.
				List<MeetBean> dblist = MyLibraryCacheDataManager.getMeetCacheDataList();
				mDataList.clear();
				mDataList.addAll(dblist);
				mAdapter.notifyDataSetChanged();
				mProgress.setDismissState();
			}
			
			@Override
			public void getLoginedData() {
				List<MeetBean> dblist = MyLibraryCacheDataManager.getMeetCacheDataList();
				mDataList.clear();
				mDataList.addAll(dblist);
				mAdapter.notifyDataSetChanged();
				currentPage = 1;
				MyLibraryODataUtil.getMeetData(1, 10, new BaseODataUtil.ODataCallback() {
					@Override
					public void onSucc(String data) {
						parsePageData(data);
					}
					
					@Override
					public void onFail(String msg) {
						mProgress.setDismissState();
					}
				});
			}
		};
		
		getServerData();
	}

	@Override
	public void initView() {
		FrameLayout frameLayout = (FrameLayout) view.findViewById(R.id.frameLayout);
		mProgress = new LoadDataProgress(context);
		mProgress.setAddClickListener(new LoadDataProgress.AddClickListener() {
			
			@Override
			public void addClick() {
				Intent intent = new Intent(context, MeetAttentionActivity.class);
				startActivity(intent);
			}
		});
		frameLayout.addView(mProgress);

		mListView = (ListView) view.findViewById(R.id.listview_meet_attention);
		footerView = new ListView_FooterView(context);
		footerView.setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
		footerView.setState(3);
		footerView.setOnFooterLoadingListener(this);
		// Added as not selectable, so taps on the footer do not reach the item click listener.
		mListView.addFooterView(footerView, null, false);
	}

	@Override
	public void onClick(View v) {
		int vId = v.getId();
		switch (vId) {
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		//注册eventbus
		EventBus.getDefault().register(this);
	}

	@Override
	public void onDestroy() {
		//反注册eventbus
		if( EventBus.getDefault().isRegistered(this)){
			EventBus.getDefault().unregister(this);
		}
		super.onDestroy();
	}
	
	// 监听事件
	private void initListener() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes mDataList directly, since no header view is added above the
				// rows.
				MeetBean meet = mDataList.get(position);
				Intent intent = new Intent(context, MeetingActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("meet", meet);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}
	
	/**
	 * 监听登录登出的EventBus, 当改变后需要刷新数据
	 * @param event
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(LoginEvent event) {
		getServerData();
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(MeetAttentionEvent event) {
		mIsUIValid = true;
		getServerData();
	}

	@Override
	public void onFooterLoading() {
		// Another page is requested while currentPage * 10 is below the server Count; e.g. Count
		// 40 allows pages 2, 3 and 4, then 40 ≥ 40 stops.
		if (currentPage * 10 < count) {
			currentPage++;
			loadMoreData();
		} else {
			// With no pages left, a tip is shown by its code and the footer is marked as having no
			// more.
			TipManager.getInstance().show(getActivity(), "-10187");
			footerView.setNoMore();
		}
	}
	
	private void loadMoreData() {
		MyLibraryODataUtil.getMeetData(currentPage, 10, new BaseODataUtil.ODataCallback() {
			@Override
			public void onSucc(String data) {
				parsePageData(data);
			}
			
			@Override
			public void onFail(String msg) {
				CommonUtils.show(mActivity, ParseErrorUtil.parseError(msg));
				// Rolls the page back so the next footer load asks for the same page again; for
				// example, a failed page 3 leaves currentPage at 2.
				if (currentPage > 1) {
					currentPage--;
				}
				mProgress.setDismissState();
				footerView.setLoadMoreEnable();
			}
		});
	}
	
	private void parsePageData(String data) {
		LogSuperUtil.i("meet_attention", ",result=" + data);
		JournalListBean databean = GsonUtils.fromJson(data, JournalListBean.class);
		if (databean != null) {
			count = databean.Count;
			ArrayList<JournalListBean.JournalBean> list = databean.Rows;
			if (list != null) {
				List<MeetBean> tempList = new ArrayList<MeetBean>();
				for (JournalListBean.JournalBean bean : list) {
					MeetBean dbbean = GsonUtils.parse2Class(bean.Cells, MeetBean.class);
					// Slashes in the begin and end dates are turned into dashes before the rows
					// reach the adapter.
					dbbean.BEGINDATE = dbbean.BEGINDATE.replace("/", "-");
					dbbean.ENDDATE = dbbean.ENDDATE.replace("/", "-");
					tempList.add(dbbean);
				}
				// Page 1 replaces the list and is the only page written to the cache; later pages
				// are appended and leave the cache holding page 1.
				if (currentPage == 1) {
					mDataList.clear();
					MyLibraryCacheDataManager.saveMeetData2Cache(tempList);
				}
				mDataList.addAll(tempList);
				mAdapter.notifyDataSetChanged();
				
				if (currentPage > 1) {
					footerView.setLoadMoreEnable();
				} else {
					mListView.setSelection(0);
				}
				// A zero total marks the footer as having no more; any other total shows the list
				// and enables loading more.
				if (count == 0) {
					footerView.setNoMore();
				} else {
					mListView.setVisibility(View.VISIBLE);
					footerView.setLoadMoreEnable();
				}
				mProgress.setState(2);
				LogSuperUtil.i("meet_attention", "mProgress STATE_DISMISS");
			} else {
				// A reply without Rows hides the list and puts the progress view in state 1.
				mListView.setVisibility(View.INVISIBLE);
				mProgress.setState(1);
				if (currentPage > 1) {
					footerView.setLoadMoreVisible(false, 0);
				}
			}
		} else {
			// For a reply that fails to parse, rows already shown are kept and only the footer and
			// progress are reset. With no rows, setDataFormatError chooses by page.
			if (mDataList.size() > 0) {
				footerView.setLoadMoreEnable();
				mProgress.setDismissState();
			} else {
				LogSuperUtil.i("meet_attention", "aha");
				setDataFormatError();
			}
		}
	}
	
	private void setDataFormatError() {
		if (currentPage > 1) {
			footerView.setLoadMoreEnable();
		} else {
			mProgress.setState(1);
		}
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// When isUserVisible reports true and the new hint is false, the flag is cleared. The
		// getServerData call below runs on every hint change, but loads nothing until createView
		// or MeetAttentionEvent sets the flag again.
		if (isUserVisible() && !isVisibleToUser) {
			mIsUIValid = false;
		}
		super.setUserVisibleHint(isVisibleToUser);
		getServerData();
	}
}

/*
 * Shows the scholars a user follows in a list, filled first from the local creator cache and then
 * by a branch that CommonUserDataGetManager picks for the login state. Loading starts in initData
 * and again when the fragment becomes visible or a LoginEvent or WriterAttentionEvent arrives, but
 * getData only proceeds while the fragment is user-visible and mIsUIValid is true. The
 * followed-list reply reaches mHandlerAuthorList, which rebuilds mDataList with codes and times
 * and passes it to toFillData. toFillData's per-scholar requests fill names and counts, then the
 * list is sorted, cached and redrawn. The adapter holds mDataList itself, so every change is
 * followed by an adapter notify.
 */
package com.drarorel.android.cnkimoble.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.data.CommonFillDataLoopHandler;
import com.drarorel.android.cnkimobile.data.CommonRequestLoopHandler;
import com.drarorel.android.cnkimobile.data.CrectorData;
import com.drarorel.android.cnkimobile.data.ODataDataBase;
import com.drarorel.android.cnkimobile.event.LoginEvent;
import com.drarorel.android.cnkimobile.event.WriterAttentionEvent;
import com.drarorel.android.cnkimoble.activity.MainActivity;
import com.drarorel.android.cnkimoble.activity.ScholarAddActivity;
import com.drarorel.android.cnkimoble.activity.ScholarHomePageActivity;
import com.drarorel.android.cnkimoble.adapter.Adapter_Writer_Attention;
import com.drarorel.android.cnkimoble.bean.JournalListBean;
import com.drarorel.android.cnkimoble.bean.WriterBean;
import com.drarorel.android.cnkimoble.manager.CommonUserDataGetManager;
import com.drarorel.android.cnkimoble.manager.MyLibraryCacheDataManager;
import com.drarorel.android.cnkimoble.message.CommonTimeComparator;
import com.drarorel.android.cnkimoble.request.JsonUtil;
import com.drarorel.android.cnkimoble.util.CommonUtils;
import com.drarorel.android.cnkimoble.util.DateUtil;
import com.drarorel.android.cnkimoble.util.GsonUtils;
import com.drarorel.android.cnkimoble.util.JsonParseMyLibraryUtil;
import com.drarorel.android.cnkimoble.util.LogSuperUtil;
import com.drarorel.android.cnkimoble.view.GeneralNoContentView;
import com.drarorel.android.cnkimoble.view.LoadDataProgress;
import com.drarorel.android.server.MyLibraryServerAddr;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WriterFragment extends BaseFragment {
	/**
	 * Set to the activity in onCreate; null until then.
	 */
	private Context context;
	/**
	 * Static, so it is shared by every instance; it is read again from the sync utility on each
	 * refreshUserData call.
	 */
	private static String ustoken;
	/**
	 * The adapter keeps this same list object, so the code refills it with clear/addAll rather
	 * than replacing it.
	 */
	private ArrayList<WriterBean> mDataList;
	private Adapter_Writer_Attention mAdapter;
	private LoadDataProgress progress;
	private GeneralNoContentView mNoContentView;
	private ListView listview;
	private FrameLayout frameLayout;
	private View view;
	private CommonUserDataGetManager mDataGetManager;
	/**
	 * Stamp of the latest fill task; a callback carrying any other stamp is ignored, so an older
	 * loop that finishes late cannot overwrite newer results.
	 */
	private String mBackString;
	/**
	 * Set true in createView and on WriterAttentionEvent; cleared when a visible fragment is
	 * hidden, which blocks getData.
	 */
	private boolean mIsUIValid = false;// UI是否有效

	/* 创建View */
	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container, boolean isFodder) {
		// Uses the context assigned in onCreate, so onCreate must have run before this.
		view = View.inflate(context, R.layout.fragment_writer_attention, null);
		// Without this flag getData returns early, so nothing loads until the view exists.
		mIsUIValid = true;
		return view;
	}

	@Override
	public void initData() {
		// EventBus throws if the same subscriber registers twice, so registration is checked
		// first.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		mDataList = new ArrayList<WriterBean>();
		// Uses listview and progress, so initView must have run before initData.
		mAdapter = new Adapter_Writer_Attention(mActivity, this, mDataList);
		listview.setAdapter(mAdapter);
		initListener();
		// Logged in: show the cache, then fetch the followed list again with the token. Visitor:
		// show the cache, then refill each entry's details. Offline: cache only, shown as loaded
		// or empty.
		mDataGetManager = new CommonUserDataGetManager() {
			@Override
			public void getLoginedData() {
				progress.setState(0);
				List<WriterBean> list = MyLibraryCacheDataManager.getCreatorCacheDataList();
				mDataList.clear();
				mDataList.addAll(list);
				// Sorted with the same comparator that runs after every refresh, so cached and
				// refreshed lists show the same order.
				sortDataList();
				mAdapter.notifyDataSetChanged();
				// The cached list stays on screen while the server copy is requested.
				refreshUserData();
			}

			@Override
			public void getVisitorData() {
				progress.setState(0);
				List<WriterBean> list = MyLibraryCacheDataManager.getCreatorCacheDataList();
				mDataList.clear();
				mDataList.addAll(list);
				sortDataList();
				mAdapter.notifyDataSetChanged();
				toFillData();
			}

			@Override
			public void getOutlineData() {
				List<WriterBean> list = MyLibraryCacheDataManager.getCreatorCacheDataList();
				mDataList.clear();
				mDataList.addAll(list);
				sortDataList();
				// No request follows on this branch, so loading ends here with either the list or
				// the empty view.
				notifyDataChanged();
			}
		};
		// May return at once if the fragment is hidden; loading then waits for setUserVisibleHint
		// or an event.
		getData();
	}

	private void getData() {
		if (!isUserVisible() || !mIsUIValid) {
			return;
		}
		mDataGetManager.startGetUserData();
	}

	private void initListener() {
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position is used directly as an index into mDataList, which matches because
				// the adapter shows that list in order and no header rows are added here.
				WriterBean writerBean = mDataList.get(position);
				Intent intent = new Intent(context, ScholarHomePageActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("namecode", writerBean.getCode());
				bundle.putString("name", writerBean.getName());
				intent.putExtras(bundle);
				startActivity(intent);

			}
		});
	}

	private void refreshUserData() {
		ustoken = MainActivity.GetSyncUtility().getToken();
		progress.setState(0);
		// The reply comes back through mHandlerAuthorList, with the status in arg1 and the text in
		// obj.
		CrectorData.getListCrectorData(mHandlerAuthorList, ustoken);
	}

	/**
	 * arg1 0 means failure, and obj holds a message to show; arg1 1 means success, and obj holds
	 * the JSON. Other values are ignored.
	 */
	private Handler mHandlerAuthorList = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			String rs = (String) msg.obj;
			switch (msg.arg1) {
				case 0:
					CommonUtils.show(context, rs);
					// On failure the cached entries are dropped and the empty view is shown.
					mDataList.clear();
					notifyDataChanged();
					return;
				case 1:
					handleAuthorListData(rs);
			}
		};
	};

	/**
	 * Expects {"result":bool,"data":[{"code":..,"time":..},..]}; a missing code or time throws
	 * JSONException and ends parsing. Only the code and time come from this reply; names and
	 * counts are added later by toFillData.
	 */
	private void handleAuthorListData(String rs) {
		LogSuperUtil.i("writer_attention", "result=" + rs);
		// Removed first so the empty view is not stacked when it is shown again below.
		mNoContentView.remove(frameLayout);
		mDataList.clear();
		try {
			JSONObject resultData = new JSONObject(rs);
			boolean result = resultData.getBoolean("result");// 请求是否成功
			if (result) {
				if (resultData.has("data")) {
					// getString returns an array's text as well, so data may be either a nested
					// array or a string holding one.
					JSONArray data = new JSONArray(resultData.getString("data"));
					for (int i = 0; i < data.length(); i++) {
						JSONObject jo = (JSONObject) data.get(i);
						String code = jo.getString("code");
						WriterBean writerBean = new WriterBean();
						writerBean.setCode(code);
						String time = jo.getString("time");
						writerBean.time = time;
						mDataList.add(writerBean);
					}
					// Until the fill callback runs, the adapter shows beans that have only a code
					// and a time.
					toFillData();
				} else {
					// A success with no data key leaves the list empty, and notifyDataChanged
					// shows the empty view.
					notifyDataChanged();
				}

			} else {
				// 无数据
				progress.setDismissState();
				mNoContentView.showView(frameLayout,
						GeneralNoContentView.EMPTY_TYPE.ADD_SUBSCRIBE);
			}

		} catch (JSONException e) {
			mNoContentView.showView(frameLayout,
					GeneralNoContentView.EMPTY_TYPE.ADD_SUBSCRIBE);
			progress.setDismissState();
			e.printStackTrace();
		}
		// Runs on every path so the adapter matches the list as cleared or rebuilt above.
		mAdapter.notifyDataSetChanged();

	}

	/**
	 * Orders mDataList in place by the parsed time strings; the -1 passed to CommonTimeComparator
	 * sets the direction of the order.
	 */
	private void sortDataList() {
		Collections.sort(mDataList, new CommonTimeComparator<WriterBean>(-1) {
			@Override
			public long compareTime(WriterBean a, WriterBean b) {
				long timeFromFormat = DateUtil.getTimeFromFormat1(a.time);
				long timeFromFormat1 = DateUtil.getTimeFromFormat1(b.time);
				return timeFromFormat - timeFromFormat1;
			}
		});
	}

	private void toFillData() {
		// For example, a loop started at stamp 1000 whose callback arrives after a newer loop set
		// 2000 is discarded at the check in onResult.
		mBackString = "" + DateUtil.getCurrentTimeBySystem();
		CommonRequestLoopHandler task = new CommonRequestLoopHandler() {
			@Override
			protected String getUrl() {
				return MyLibraryServerAddr.url_scholar_info;
			}

			@Override
			protected String getRequestType() {
				return null;
			}

			@Override
			protected String createPostJson(Object obj) {
				WriterBean bean = (WriterBean) obj;
				// Each scholar is looked up by code with start 0 and length 1, so only one row is
				// asked for; code A1 gives the query EXPERTCODE eq 'A1'.
				String fields = "ARTICLECNT,EXPERTCODE,CITEDCNT,EXPERTNAME,UNITLEVEL1";
				StringBuilder sb = new StringBuilder();
				sb.append("EXPERTCODE eq ");
				sb.append("'");
				sb.append(bean.getCode());
				sb.append("'");
				String query = sb.toString();
				String order = "";
				String group = "";
				String start = "0";
				String length = "1";
				return JsonUtil.toJson("fields", fields, "query", query,
						"order", order, "group", group, "start", start,
						"length", length);
			}

			@Override
			protected void fillData(Object obj, String resultJson) {
				try {
					JournalListBean bean = GsonUtils.fromJson(resultJson, JournalListBean.class);
					// A null or empty result leaves the bean with only its code and time.
					if (bean == null) {
						return;
					}
					if (bean.Count == 0) {
						return;
					}
					// Only the first row is read, and only five fields are copied; the target's
					// code and time stay as the followed list set them.
					WriterBean tempBean = JsonParseMyLibraryUtil.parse2WriterBean(bean.Rows.get(0).Cells);
					WriterBean targetBean = (WriterBean) obj;
					targetBean.setContributor(tempBean.getContributor());
					targetBean.setReference(tempBean.getReference());
					targetBean.setPublish(tempBean.getPublish());
					targetBean.setName(tempBean.getName());
					targetBean.setInvest(tempBean.getInvest());
					LogSuperUtil.i("writer_attention","targetBean="+targetBean);
				} catch (Exception e) {
				}
			}

			@Override
			protected String createGetParam(Object obj) {
				return null;
			}

			;
		};

		// The task works on the adapter's own list, so it fills each bean in place.
		task.setLiteData(mDataList);
		task.setFlagAndCallBack(mBackString,
				new CommonRequestLoopHandler.CommonRequestLoopCallBack() {
					@Override
					public void onResult(String backString, List dataList) {
						if (!backString.equals(mBackString)) {
							return;
						}
						sortDataList();
						// The cache is written only after the fill, and the three data branches
						// read it back on the next load.
						MyLibraryCacheDataManager.saveCreatorData2Cache(mDataList);
						notifyDataChanged();
					}
				});
		task.startLoop();
	}

	/**
	 * Sends the same per-scholar query and field list through CommonFillDataLoopHandler against
	 * the EXPERTBASEINFO base; unlike toFillData it does not check Count, so an empty Rows raises
	 * an error inside the try and the bean stays unfilled.
	 */
	private void toFillData2() {
		mBackString = "" + DateUtil.getCurrentTimeBySystem();
		CommonFillDataLoopHandler task = new CommonFillDataLoopHandler() {
			@Override
			protected String getODataDataBase() {
				return ODataDataBase.EXPERTBASEINFO.name();
			}

			@Override
			protected String getODataCustomQuery(Object obj) {
				WriterBean bean = (WriterBean) obj;
				StringBuilder sb = new StringBuilder();
				sb.append("EXPERTCODE eq ");
				sb.append("'");
				sb.append(bean.getCode());
				sb.append("'");
				return sb.toString();
			}

			@Override
			protected String getGroup() {
				return null;
			}

			@Override
			protected String getOrder() {
				return null;
			}

			@Override
			protected void fillData(Object obj, String json) {
				try {
					JournalListBean bean = GsonUtils.fromJson(json, JournalListBean.class);
					if (bean == null) {
						return;
					}
					WriterBean tempBean = JsonParseMyLibraryUtil.parse2WriterBean(bean.Rows.get(0).Cells);
					WriterBean targetBean = (WriterBean) obj;
					targetBean.setContributor(tempBean.getContributor());
					targetBean.setReference(tempBean.getReference());
					targetBean.setPublish(tempBean.getPublish());
					targetBean.setName(tempBean.getName());
					targetBean.setInvest(tempBean.getInvest());
					LogSuperUtil.i("writer_attention","targetBean="+targetBean);
				} catch (Exception e) {
				}
			}

			@Override
			protected String getODataFields() {
				return "ARTICLECNT,EXPERTCODE,CITEDCNT,EXPERTNAME,UNITLEVEL1";
			}
		};
		task.setLiteData(mDataList, 1);
		task.setFlagAndCallBack(mBackString,
				new CommonFillDataLoopHandler.CommonFillDataLoopCallBack() {
					@Override
					public void onResult(String backString, List dataList) {
						if (!backString.equals(mBackString)) {
							return;
						}
						sortDataList();
						MyLibraryCacheDataManager.saveCreatorData2Cache(mDataList);
						notifyDataChanged();
					}
				});
		task.startLoop();
	}

	@Override
	public void initView() {
		frameLayout = (FrameLayout) view.findViewById(R.id.frameLayout_writer_fragment);
		progress = new LoadDataProgress(context);
		frameLayout.addView(progress);
		progress.setState(0);
		mNoContentView = new GeneralNoContentView();
		// The add action on the progress view opens the screen for following a new scholar.
		progress.setAddClickListener(new LoadDataProgress.AddClickListener() {
			@Override
			public void addClick() {
				Intent intent = new Intent(context, ScholarAddActivity.class);
				startActivity(intent);
			}
		});
		listview = (ListView) view.findViewById(R.id.listview_writer_fragment);

	}

	/**
	 * An empty list shows the no-content view and dismisses the progress view; otherwise the
	 * progress view is set to state 2.
	 */
	public void notifyDataChanged() {
		mNoContentView.remove(frameLayout);
		if (mDataList.size() == 0) {
			mNoContentView.showView(frameLayout,
					GeneralNoContentView.EMPTY_TYPE.ADD_SUBSCRIBE);
			progress.setDismissState();
		} else {
			progress.setState(2);
		}
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Toasts, views and intents all use the activity from this fragment's onCreate.
		context = mActivity;
	}

	@Override
	public void onDestroy() {
		// 登出EventBus
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
		super.onDestroy();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(WriterAttentionEvent event) {
		// Forces the view to count as valid so a change to the followed list reloads even after
		// the fragment was hidden.
		mIsUIValid = true;
		getData();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// When isUserVisible() is still true and the new hint is false, mIsUIValid is cleared;
		// getData then stays blocked until createView or a WriterAttentionEvent sets it again.
		if (isUserVisible()) {
			if (!isVisibleToUser) {
				mIsUIValid = false;
			}
		}
		super.setUserVisibleHint(isVisibleToUser);
		// Called after super so getData sees the updated visibility.
		getData();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(LoginEvent event) {
		// getData lets the manager pick its branch again for the new login state.
		getData();
	}

	/**
	 * Holds the fragment only weakly so queued messages do not keep it alive, and returns if it
	 * has already been collected.
	 */
	public class MyHandler extends Handler {
		public static final int RELOAD = 3;
		private WeakReference<WriterFragment> fragmentRef;

		public MyHandler(WriterFragment fragment) {
			fragmentRef = new WeakReference<>(fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			WriterFragment fragment = fragmentRef.get();
			if (fragment == null) {
				return;
			}
			int flag = msg.what;
			switch (flag) {
			}
		}
	}
}

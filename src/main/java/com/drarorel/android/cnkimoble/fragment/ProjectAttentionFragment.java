/*
 * Shows the followed project subjects in a list, filling it from a cache or the server and then
 * adding counts to each entry. getServerData loads only when the fragment is visible and
 * mIsUIValid is set, and hands off to a CommonUserDataGetManager whose three overrides refill
 * mAttentionTitleList: one shows the cache and then the server list, one uses the cache with names
 * looked up locally, and one does the same, sorts it and also fetches counts. getFillData runs two
 * queries per subject through CommonFillDataLoopHandler2, and only the newest run may refresh the
 * view and rewrite the cache. initData uses mLv, so initView must have run before it.
 */
package com.drarorel.android.cnkimoble.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.attention.MyLibraryAttentionRequestUtil;
import com.drarorel.android.cnkimobile.data.CommonFillDataLoopHandler2;
import com.drarorel.android.cnkimobile.data.ODataDataBase;
import com.drarorel.android.cnkimobile.event.LoginEvent;
import com.drarorel.android.cnkimobile.event.ProjectAttentionEvent;
import com.drarorel.android.cnkimoble.activity.ProjectAttentionTempActivity;
import com.drarorel.android.cnkimoble.activity.ProjectCustomDetailActivity;
import com.drarorel.android.cnkimoble.adapter.ProjectNewAdapter;
import com.drarorel.android.cnkimoble.base.CommonBaseFragment;
import com.drarorel.android.cnkimoble.bean.DataBeanV2;
import com.drarorel.android.cnkimoble.bean.JournalListBean;
import com.drarorel.android.cnkimoble.bean.ProjectAttentionItemBean;
import com.drarorel.android.cnkimoble.bean.ProjectAttentionTitleBean;
import com.drarorel.android.cnkimoble.manager.CommonUserDataGetManager;
import com.drarorel.android.cnkimoble.manager.MyLibraryCacheDataManager;
import com.drarorel.android.cnkimoble.message.CommonTimeComparator;
import com.drarorel.android.cnkimoble.util.AttentionDBUtils;
import com.drarorel.android.cnkimoble.util.DateUtil;
import com.drarorel.android.cnkimoble.util.GsonUtils;
import com.drarorel.android.cnkimoble.util.JsonParseMyLibraryUtil;
import com.drarorel.android.cnkimoble.util.LogSuperUtil;
import com.drarorel.android.cnkimoble.view.GeneralNoContentView;
import com.drarorel.android.cnkimoble.view.LoadDataProgress;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 项目的关注
 */
public class ProjectAttentionFragment extends CommonBaseFragment implements View.OnClickListener {

	/**
	 * Backing list shared by the adapter, the manager callbacks and the fill handler; it is
	 * cleared and refilled in place so the adapter keeps the same reference.
	 */
	private List<ProjectAttentionTitleBean> mAttentionTitleList;

	private ListView mLv;

	private ProjectNewAdapter mAdapter;

	private FrameLayout mFrameLayout;

	private CommonUserDataGetManager mUserDataGetManager;

	private GeneralNoContentView mNoContentView;

	private LoadDataProgress mProgress;
	/**
	 * Set when the view is created or a ProjectAttentionEvent arrives, and cleared when the
	 * fragment goes from visible to hidden; getServerData loads nothing while it is false.
	 */
	private boolean mIsUIValid = false;

	/**
	 * 标记最近一次补全数据的请求,忽略过期的回调
	 */
	private String mBackString;
	@Override
	public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mIsUIValid = true;
		return inflater.inflate(R.layout.fragment_project_attention, null);
	}

	@Override
	public void getServerData() {
		// Both checks are needed: the view must exist and be marked valid, and the fragment must
		// be shown, so a hidden tab sends no request.
		if(isUserVisible() && mIsUIValid) {
			mProgress.setState(0);
			mUserDataGetManager.startGetUserData();
		}
	}

	@Override
	public void initData() {
		mAttentionTitleList = new ArrayList<>();
		mAdapter = new ProjectNewAdapter(mActivity,this,mAttentionTitleList);
		mLv.setAdapter(mAdapter);
		mUserDataGetManager = new CommonUserDataGetManager() {
			@Override
			public void getLoginedData() {
				// The cached list is shown at once so the screen is not empty while the server
				// request runs; the reply replaces it.
				mAttentionTitleList.clear();
				List<ProjectAttentionTitleBean> cacheList = MyLibraryCacheDataManager.getProjectCacheDataList();
				mAttentionTitleList.addAll(cacheList);
				mAdapter.notifyDataSetChanged();
				MyLibraryAttentionRequestUtil.listProjectAttentioned(new MyLibraryAttentionRequestUtil.XCommonCallback() {
					@Override
					public void onFail(String msg) {
						// On failure the cached entries stay; passing false shows the empty view
						// only if the cache was empty too.
						notifyDataChanged(false);
						LogSuperUtil.i("project_attention", "msg=" + msg);
					}

					@Override
					public void onSucc(final String response) {
						LogSuperUtil.i("project_attention", "response=" + response);
						// The server list replaces the cached one and then goes to getFillData,
						// which adds counts and saves the result back to the cache.
						mAttentionTitleList.clear();
						List<ProjectAttentionTitleBean> data = JsonParseMyLibraryUtil.parse2ProjectTitleBean(mActivity,response);
						mAttentionTitleList.addAll(data);
						mAdapter.notifyDataSetChanged();
						getFillData();
					}
				});
			}

			@Override
			public void getOutlineData() {
				//从缓存数据中来拿
				mAttentionTitleList.clear();
				List<ProjectAttentionTitleBean> cacheList = MyLibraryCacheDataManager.getProjectCacheDataList();
				for(int i = 0; i < cacheList.size(); i++) {
					ProjectAttentionTitleBean titleBean = cacheList.get(i);
					// Cached entries get their display name from the local database by sortcode,
					// set on the bean object the cache call returned.
					titleBean.name = AttentionDBUtils.getProjectNameByCode(mActivity,titleBean.sortcode);
					mAttentionTitleList.add(titleBean); //将名称拿出来
				}
				// No count fill on this path, so the list keeps its cached counts, and false lets
				// an empty list show the add-subscribe view.
				notifyDataChanged(false);
			}

			@Override
			public void getVisitorData() {
				mAttentionTitleList.clear();
				List<ProjectAttentionTitleBean> cacheList = MyLibraryCacheDataManager.getProjectCacheDataList();

				for(int i = 0; i < cacheList.size(); i++) {
					ProjectAttentionTitleBean titleBean = cacheList.get(i);
					titleBean.name = AttentionDBUtils.getProjectNameByCode(mActivity,titleBean.sortcode);
					mAttentionTitleList.add(titleBean); //将名称拿出来
				}
				sortDataList();

				// True keeps the progress state instead of the empty view while getFillData still
				// has to run.
				notifyDataChanged(true);
				getFillData();
			}
		};
	}

	/**
	 * Starts one fill run over mAttentionTitleList. The overrides come in two sets against the
	 * Project table, both asking only for UpdateDate: getODataCustomQuery filters a subject's
	 * entries with Declaration '1' and the quoted status, and fillData stores the reply's Count as
	 * declaringCount and builds pathName; the …2 versions filter Declaration '0', and fillData2
	 * stores createdCount.
	 */
	private void getFillData() {
		CommonFillDataLoopHandler2 fillDataLoopHandler2 = new CommonFillDataLoopHandler2() {
			@Override
			protected String getODataDataBase() {
				return ODataDataBase.Project.name();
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
			protected String getODataFields() {
				return "UpdateDate";
			}

			@Override
			protected String getODataCustomQuery(Object o) {
				String subsicfield = ((ProjectAttentionTitleBean)o).sortcode;
				// The sortcode goes into the quoted filter as is, so code A01 gives "SubjectCode
				// eq 'A01' and …".
				return String.format("SubjectCode eq '%s' and Status = '申报中' and Declaration = '1'",subsicfield);
			}

			@Override
			protected void fillData(Object o, String resultString) {
				ProjectAttentionTitleBean titleBean = (ProjectAttentionTitleBean) o;

				//获得了pathName的值...
				DataBeanV2 dataBeanV2 = AttentionDBUtils.getProjectDataBean(mActivity,titleBean.sortcode);
				// Missing names become empty strings, so pathName reads "G->" or "->P" instead of
				// containing "null".
				if(dataBeanV2.parentName == null) {
					dataBeanV2.parentName = "";
				}
				if(dataBeanV2.grandparentName == null) {
					dataBeanV2.grandparentName = "";
				}
				titleBean.pathName = dataBeanV2.grandparentName + "->" + dataBeanV2.parentName;
				// A reply that fails to parse leaves declaringCount at its previous value;
				// fillData2 does the same for createdCount.
				try {
					JournalListBean journalListBean = GsonUtils.fromJson(resultString,JournalListBean.class);
					titleBean.declaringCount = journalListBean.Count;
				}catch (Exception e){}
			}

			@Override
			protected String getODataDataBase2() {
				return "Project";
			}

			@Override
			protected String getGroup2() {
				return null;
			}

			@Override
			protected String getOrder2() {
				return null;
			}

			@Override
			protected String getODataFields2() {
				return "UpdateDate";
			}

			@Override
			protected String getODataCustomQuery2(Object o) {
				String subsicfield = ((ProjectAttentionTitleBean)o).sortcode;

				return String.format("SubjectCode eq '%s' and Declaration = '0'",subsicfield);
			}

			@Override
			protected void fillData2(Object o, String resultString) {
				ProjectAttentionTitleBean titleBean = (ProjectAttentionTitleBean) o;
				try {
					JournalListBean journalListBean = GsonUtils.fromJson(resultString,JournalListBean.class);
					titleBean.createdCount = journalListBean.Count;
				}catch (Exception e){}
			}
		};
		fillDataLoopHandler2.setLiteData(mAttentionTitleList,1);
		// A fresh timestamp tags this run; if an earlier run is still going, its onResult fails
		// the equality check and is dropped, so only the latest run refreshes the view and writes
		// the cache.
		mBackString = DateUtil.getCurrentTimeBySystem() + "";
		fillDataLoopHandler2.setFlagAndCallBack(mBackString, new CommonFillDataLoopHandler2.CommonFillDataLoopCallBack2() {
			@Override
			public void onResult(String flag, List resultList) {
				if(!mBackString.equals(flag)) {
					return;
				}
				notifyDataChanged(false);
				//保存数据
				MyLibraryCacheDataManager.saveProjectData2Cache(mAttentionTitleList);
			}
		});
		fillDataLoopHandler2.startLoop();
	}



	/**
	 * Collects each entry's name in list order; a null name is added as null.
	 */
	private List<String> getTitleList(List<ProjectAttentionTitleBean> titleBeanList) {
		List<String> resultList = new ArrayList<>();
		for(int i = 0; i < titleBeanList.size(); i++) {
			resultList.add(titleBeanList.get(i).name);
		}
		return resultList;
	}

	@Override
	public void initListener() {
		mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Ignores positions past the data, for example a click that arrives after the list
				// has shrunk.
				if (position >= mAttentionTitleList.size()) {
					return;
				}

				ProjectAttentionTitleBean titleBean = mAttentionTitleList.get(position);
				ProjectAttentionItemBean itemBean = new ProjectAttentionItemBean();
				// The detail screen gets the subject code and name wrapped in an item bean, plus
				// the entry's id as a separate extra.
				itemBean.code = titleBean.sortcode;
				itemBean.name = titleBean.name;
				Intent i = new Intent(mActivity,ProjectCustomDetailActivity.class);
				i.putExtra("project_item_bean",itemBean);
				i.putExtra("project_item_bean_id",titleBean.id);
				startActivity(i);
			}
		});
	}

	@Override
	public void initView() {
		mLv = (ListView) mContentView.findViewById(R.id.listview_project_attention);
		mFrameLayout = (FrameLayout) mContentView.findViewById(R.id.frameLayout_project_attention);
		// The progress view sits inside the frame together with the list; its add action opens
		// ProjectAttentionTempActivity.
		mProgress = new LoadDataProgress(mActivity);
		mProgress.setState(0);
		mNoContentView = new GeneralNoContentView();
		mProgress.setAddClickListener(new LoadDataProgress.AddClickListener() {
			@Override
			public void addClick() {
				Intent i = new Intent(mActivity, ProjectAttentionTempActivity.class);
				startActivity(i);
			}
		});
		mFrameLayout.addView(mProgress);
	}

	/**
	 * Refreshes the adapter and picks the overlay: with entries, state 2; with none, state 0 if
	 * isLoading, otherwise state 2 plus the add-subscribe empty view. The empty view is removed
	 * first so repeated calls don't stack it.
	 */
	public void notifyDataChanged(boolean isLoading) {
		mNoContentView.remove(mFrameLayout);
		mAdapter.notifyDataSetChanged();
		if(mAttentionTitleList.size() == 0) {
			if(isLoading) {
				refreshProgress(0);
			}else {
				refreshProgress(2);
				mNoContentView.showView(mFrameLayout, GeneralNoContentView.EMPTY_TYPE.ADD_SUBSCRIBE);
			}
		}else {
			refreshProgress(2);
		}
	}

	private void refreshProgress(int state) {
		mProgress.setState(state);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
			default:break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration lasts until onDestroy, so events arrive even while the fragment is hidden,
		// but getServerData skips them unless it is visible.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if(EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread (ProjectAttentionEvent event) {
		// Sets the flag again, so after a hide and show the reload can run; it still needs the
		// fragment to be visible.
		mIsUIValid = true;
		getServerData();
	}

	private void sortDataList() {
		// The comparator gets -1, and compareTime returns the difference of the two entries'
		// parsed time strings as a long.
		Collections.sort(mAttentionTitleList, new CommonTimeComparator<ProjectAttentionTitleBean>(-1) {
			@Override
			public long compareTime(ProjectAttentionTitleBean o1, ProjectAttentionTitleBean o2) {
				return DateUtil.getTimeFromFormat1(o1.time) - DateUtil.getTimeFromFormat1(o2.time);
			}
		});
	}

	/**
	 * The flag is cleared before super is called, using the visibility from before this change.
	 * Once hidden, showing the fragment again loads nothing until createView or a
	 * ProjectAttentionEvent sets mIsUIValid again.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		//设置为不可见时需要多一个标志位
		if(isUserVisible() && !isVisibleToUser) {
			mIsUIValid = false;
		}
		super.setUserVisibleHint(isVisibleToUser);
		getServerData();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(LoginEvent loginEvent) {
		getServerData();
	}
}

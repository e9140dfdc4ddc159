/*
 * Lists the subjects the user follows, along with their total and update counts, and opens a
 * search screen when one is tapped. getServerData runs only while the fragment is visible and
 * mIsUIValid is set; it then asks a CommonUserDataGetManager to call back one of its overrides.
 * Each override first shows the cached subjects, sorted. The visitor branch then enriches that
 * cache, while the logged-in branch fetches the followed subject codes from the server and
 * enriches those instead. fillData fills in names from the local database and then runs a
 * CommonFillDataLoopHandler query for each subject's counts. Its result replaces the list only if
 * it carries the latest mBackString, and it is then sorted and saved back to the cache. Login and
 * subject-follow events set mIsUIValid and reload.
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
import com.drarorel.android.cnkimobile.attention.MyLibraryAttentionRequestUtil;
import com.drarorel.android.cnkimobile.data.CommonFillDataLoopHandler;
import com.drarorel.android.cnkimobile.event.LoginEvent;
import com.drarorel.android.cnkimobile.event.SubjectAttentionEvent;
import com.drarorel.android.cnkimoble.activity.SearchResult_Attention;
import com.drarorel.android.cnkimoble.activity.SubjectAddActivity;
import com.drarorel.android.cnkimoble.adapter.AllLiteratureAdapter;
import com.drarorel.android.cnkimoble.bean.DataBean;
import com.drarorel.android.cnkimoble.bean.JournalListBean;
import com.drarorel.android.cnkimoble.bean.SubjectDataBean;
import com.drarorel.android.cnkimoble.manager.CommonUserDataGetManager;
import com.drarorel.android.cnkimoble.manager.MyLibraryCacheDataManager;
import com.drarorel.android.cnkimoble.message.CommonTimeComparator;
import com.drarorel.android.cnkimoble.util.AttentionDBUtils;
import com.drarorel.android.cnkimoble.util.DateUtil;
import com.drarorel.android.cnkimoble.util.GsonUtils;
import com.drarorel.android.cnkimoble.util.LogSuperUtil;
import com.drarorel.android.cnkimoble.view.GeneralNoContentView;
import com.drarorel.android.cnkimoble.view.LoadDataProgress;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文献 fragment 界面
 */
public class AllLiteratureFragment extends  BaseFragment {

    private Context context;

    /**
     * Shared with the adapter, so it is always refilled in place with clear and addAll and never
     * replaced with a new list.
     */
    private List<SubjectDataBean> mDataList;
    private AllLiteratureAdapter mAdapter;
    private ListView mListview;
    private GeneralNoContentView mNoContentView;
    private LoadDataProgress mProgress;
    private FrameLayout mFrameLayout;
    private CommonUserDataGetManager mUserDataGetManager;
    /**
     * Becomes true when the view is made or an event arrives, and false when the fragment goes
     * from visible to hidden; getServerData will not load while it is false.
     */
    private boolean mIsUIValid = false;
	/**
	 * Timestamp tag of the latest fillData run; a loop result whose flag does not match it is
	 * ignored.
	 */
	private String mBackString;
    
    private View mContentView;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container,
                              boolean savedInstanceState) {
        // Set here so that the first getServerData, called from initData, is not blocked.
        mIsUIValid = true;

        mContentView = View.inflate(context, R.layout.fragment_attention_item, null);
        return mContentView;
    }

    @Override
    public void initView() {
        mFrameLayout = (FrameLayout) mContentView.findViewById(R.id.frameLayout);
        mProgress = new LoadDataProgress(context);
        mNoContentView = new GeneralNoContentView();
        // The progress view's add button opens the screen for adding subjects.
        mProgress.setAddClickListener(new LoadDataProgress.AddClickListener() {
            @Override
            public void addClick() {
                Intent intent = new Intent(context, SubjectAddActivity.class);
                startActivity(intent);
            }

        });
        mFrameLayout.addView(mProgress);
        mListview = (ListView) mContentView.findViewById(R.id.listview);
    }

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Taken after super.onCreate, because BaseFragment fills in mActivity there; createView
		// and initView use this context later.
		context = mActivity;
        // Registered here and removed in onDestroy, so the two onEventMainThread handlers get
        // events only between those calls.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initData() {
        mDataList = new ArrayList<>();
        // The adapter holds mDataList itself, so the in-place updates below show after
        // notifyDataSetChanged.
        mAdapter = new AllLiteratureAdapter(mActivity, AllLiteratureFragment.this, mDataList);
        mListview.setAdapter(mAdapter);
        initListener();

        mUserDataGetManager = new CommonUserDataGetManager() {
            @Override
            public void getVisitorData() {
                // Visitor path: shows the sorted cache, then enriches those same bean objects,
                // because addAll copies references and not the beans.
                mDataList.clear();
                List<SubjectDataBean> subjectCacheData = MyLibraryCacheDataManager.getSubjectCacheData();
                mDataList.addAll(subjectCacheData);
                sortDataList();
                mAdapter.notifyDataSetChanged();
                fillData(subjectCacheData);
            }

            @Override
            public void getOutlineData() {
                mDataList.clear();
                List<SubjectDataBean> subjectCacheData = MyLibraryCacheDataManager.getSubjectCacheData();
                mDataList.addAll(subjectCacheData);
                sortDataList();
                notifyDataChanged();
            }

            @Override
            public void getLoginedData() {
                mDataList.clear();
                List<SubjectDataBean> subjectCacheData = MyLibraryCacheDataManager.getSubjectCacheData();
                mDataList.addAll(subjectCacheData);
                sortDataList();
                mAdapter.notifyDataSetChanged();
                // The cached list stays on screen while the server request runs; the list of
                // followed codes replaces it only after fillData's loop returns.
                MyLibraryAttentionRequestUtil.listSubjectAttentioned(new MyLibraryAttentionRequestUtil.XCommonCallback() {
                    @Override
                    public void onSucc(String jsonData) {
                    	LogSuperUtil.i("allattention", "jsonData="+jsonData);
                        List<SubjectDataBean> list = new ArrayList<>();
                        try {
                            JSONArray array = new JSONArray(jsonData);
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject jsonObject = (JSONObject) array.get(i);
                                // Only "sortcode" is read; the name, path and counts are filled in
                                // later by fillData.
                                String code = jsonObject.getString("sortcode");
                                SubjectDataBean bean = new SubjectDataBean();
                                bean.setCode(code);
                                list.add(bean);
                            }
                            fillData(list);
                        } catch (JSONException e) {
                            // On a JSON error, the cached list stays and the progress or empty
                            // state is updated for it.
                            notifyDataChanged();
                            LogSuperUtil.i("allattention", "e="+e);
                        }
                    }

                    @Override
                    public void onFail(String errMsg) {
                        // On a failed request, the progress view moves to state 1 and the cached
                        // list stays.
                        refreshProgress(1);
                    }
                });
            }
        };

        getServerData();
    }

    private void getServerData() {
        // Both checks must pass. For example, a fragment that is created but not yet visible
        // returns here, and setUserVisibleHint(true) loads it later.
        if (!isUserVisible() || !mIsUIValid) {
            return;
        }
        // The progress view is set to state 0 before each load.
        refreshProgress(0);
        mUserDataGetManager.startGetUserData();
    }

    private void fillData(List<SubjectDataBean> list) {
        for (int i = 0, len = list.size(); i < len; i++) {
            SubjectDataBean dataBean = list.get(i);
            String code = dataBean.getCode();
            // Name and path come from the local subject record for this code; temp is used without
            // a null check.
            SubjectDataBean temp = AttentionDBUtils.getSubjectBeanByCode(mActivity, code);
            dataBean.setName(temp.getName());
            dataBean.setPathname(temp.getPathname());
            // The names of the subject's stored child entries are joined with commas; for example,
            // names A, B and C give "A,B,C", and no entries give "".
            ArrayList<DataBean> data = AttentionDBUtils.getData(context, code);
            String child = "";
            for (int j = 0; j < data.size(); j++) {
                child += data.get(j).getName();
                if (j < data.size() - 1) {
                    child += ",";
                }
            }
            LogSuperUtil.i("allattention", "name="+temp.getName() + "(code="+code+")"+",child="+child);
            dataBean.child = child;
        }

        // A new stamp for every run, so a slower result from an earlier run fails the flag check
        // in onResult.
        mBackString = DateUtil.getCurrentTimeBySystem() + "";
        CommonFillDataLoopHandler fillDataLoopHandler = new CommonFillDataLoopHandler() {

            @Override
            protected String getODataCustomQuery(Object item) {
                SubjectDataBean dataBean = (SubjectDataBean) item;
                String code = dataBean.getCode();
                // Each subject is looked up by its code; for example, code X1 gives the query CODE
                // eq 'X1'.
                return "CODE eq \'" + code + "\'";
            }

            @Override
            protected String getODataDataBase() {
                return "XKCLS";
            }

            @Override
            protected String getODataFields() {
                return "CODE,ID,ALLCOUNT,UPDATECOUNT,FOREIGNALLCOUNT,FOREIGNUPDATECOUNT,NAME,PATHNAME";
            }

            @Override
            protected String getGroup() {
                return "";
            }

            @Override
            protected String getOrder() {
                return "";
            }

            @Override
            protected void fillData(Object itemObj, String jsonData) {
                LogSuperUtil.i("allattention", "response="+jsonData);
                JournalListBean journalListBean = GsonUtils.fromJson(jsonData,
                        JournalListBean.class);
                // An empty or unreadable reply leaves this bean's counts as they were.
                if (journalListBean == null || journalListBean.Count == 0) {
                    return;
                }
                // Only the first row is read, and of its cells only ALLCOUNT and UPDATECOUNT are
                // used; a value that is not numeric throws NumberFormatException from parseInt.
                ArrayList<JournalListBean.JournalInfo> cells = journalListBean.Rows
                        .get(0).Cells;
                SubjectDataBean dataBean = (SubjectDataBean) itemObj;
                for (JournalListBean.JournalInfo journalInfo : cells) {
                    if (journalInfo.Name.equals("ALLCOUNT")) {
                        dataBean.totalCount = Integer
                                .parseInt(journalInfo.Value);
                    } else if (journalInfo.Name.equals("UPDATECOUNT")) {
                        dataBean.updateCount = Integer
                                .parseInt(journalInfo.Value);
                    }
                }
            }

        };

        fillDataLoopHandler.setFlagAndCallBack(mBackString,
                new CommonFillDataLoopHandler.CommonFillDataLoopCallBack() {

                    @Override
                    public void onResult(String flag, List list) {
                        // Drops the result of any run started before the latest fillData call.
                        if (!mBackString.equals(flag)) {
                            return;
                        }
                        mDataList.clear();
                        mDataList.addAll(list);
                        sortDataList();
                        notifyDataChanged();
                        // 缓存数据
                        MyLibraryCacheDataManager
                        .saveSubjectData2Cache(mDataList);
                    }
                });

        fillDataLoopHandler.setLiteData(list, 1);
        fillDataLoopHandler.startLoop();

    }

    // 添加监听
    private void initListener() {
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // position indexes mDataList directly, which is the same list the adapter shows,
                // so the tapped row and its name match.
                String libName = mDataList.get(position).getName();
                Intent intent = new Intent(context, SearchResult_Attention.class);
                intent.putExtra("title", libName);
                startActivity(intent);
            }
        });
    }

    public void notifyDataChanged() {

        // An empty list sets state 2 and shows the ADD_SUBSCRIBE no-content view; otherwise only
        // state 2 is set.
        if (this.mDataList.size() == 0) {
            refreshProgress(2);
            mNoContentView.showView(mFrameLayout,
                    GeneralNoContentView.EMPTY_TYPE.ADD_SUBSCRIBE);
        } else {
            mProgress.setState(2);
        }
        this.mAdapter.notifyDataSetChanged();

    }

    // 刷新进度条
    private void refreshProgress(int state) {
        mProgress.setState(state);
    }

    private void sortDataList() {
        // 排序
        Collections.sort(this.mDataList,
                new CommonTimeComparator<SubjectDataBean>(
                        -1) {

                    @Override
                    public long compareTime(SubjectDataBean o1, SubjectDataBean o2) {
                        // Gives o1's parsed time minus o2's; the -1 passed to the constructor is
                        // handled by CommonTimeComparator.
                        return DateUtil.getTimeFromFormat1(o1.time)
                                - DateUtil.getTimeFromFormat1(o2.time);
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(LoginEvent event) {
        // Login makes the fragment valid again, so it reloads if it is visible.
        mIsUIValid = true;
        getServerData();
    }

    @Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
        // Must run before super, which updates isUserVisible; this reads the old value. For
        // example, visible then false clears mIsUIValid.
        if (isUserVisible() && !isVisibleToUser) {
            mIsUIValid = false;
        }
        super.setUserVisibleHint(isVisibleToUser);
        // Runs after super, so the gate sees the new visibility; a fragment just made visible
        // loads only if mIsUIValid is still true.
        getServerData();
    }

	@Override
	public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
        	EventBus.getDefault().unregister(this);
        }
		super.onDestroy();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SubjectAttentionEvent event) {
        // A change to a followed subject reloads the list the same way a login does.
        mIsUIValid = true;
        getServerData();
    }
	
	
    
}

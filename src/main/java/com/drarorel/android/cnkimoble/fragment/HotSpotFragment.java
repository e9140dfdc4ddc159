/*
 * Shows the user's followed hot topics in a list. Topics are first loaded from cache or the
 * network, sorted by time, and trimmed of entries without a sortcode. Each topic then gets a
 * category path and two result counts filled in by a loop handler, and the filled list is cached
 * and redrawn. getData is the single entry point: it loads only while the fragment is visible and
 * mIsUIValid is true, and it is retriggered by a broadcast, a HotTopicAttentionEvent and
 * visibility changes. mDataList is one shared list used by the adapter, sorting, the fill handler
 * and click handling, and initView must have set mListView before initData attaches the adapter.
 */
package com.drarorel.android.cnkimoble.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.data.CommonFillDataLoopHandler2;
import com.drarorel.android.cnkimobile.event.HotTopicAttentionEvent;
import com.drarorel.android.cnkimobile.hot.HotTopicManager;
import com.drarorel.android.cnkimoble.activity.AddAttentionActivity;
import com.drarorel.android.cnkimoble.adapter.HotTopicAdapter;
import com.drarorel.android.cnkimoble.base.CommonResultBean;
import com.drarorel.android.cnkimoble.bean.DataBean;
import com.drarorel.android.cnkimoble.bean.HotTopic;
import com.drarorel.android.cnkimoble.bean.JournalListBean;
import com.drarorel.android.cnkimoble.manager.CommonUserDataGetManager;
import com.drarorel.android.cnkimoble.manager.MyLibraryCacheDataManager;
import com.drarorel.android.cnkimoble.message.CommonTimeComparator;
import com.drarorel.android.cnkimoble.util.AttentionDBUtils;
import com.drarorel.android.cnkimoble.util.CommonUtils;
import com.drarorel.android.cnkimoble.util.DateUtil;
import com.drarorel.android.cnkimoble.util.GsonUtils;
import com.drarorel.android.cnkimoble.util.JsonParseHomeUtil;
import com.drarorel.android.cnkimoble.util.LogSuperUtil;
import com.drarorel.android.cnkimoble.util.SearchParmJsonUtils;
import com.drarorel.android.cnkimoble.view.GeneralNoContentView;
import com.drarorel.android.cnkimoble.view.LoadDataProgress;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HotSpotFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    private LoadDataProgress mProgress;
    private ListView mListView;
    private View mRootView;
    private List<HotTopic> mDataList;
    private HotTopicAdapter mAdapter;
    private CommonUserDataGetManager mUserDataManager;
    private FrameLayout mFrameLayout;
    private GeneralNoContentView mNoContentView;
    private String mBackString;
    /**
     * Null means no receiver is registered; this keeps initData from registering twice and
     * onDestroy from unregistering twice.
     */
    private HotBroadCast mHotBroadCast;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, boolean isCreate) {

        mRootView = inflater.inflate(R.layout.fragment_hot_spot, container, false);
        // Marks the UI as usable so getData may load; setUserVisibleHint clears it again when the
        // fragment goes from visible to hidden.
        mIsUIValid = true;
        return mRootView;
    }

    @Override
    public void initData() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.drarorel.android.cnkimobile.hot.HotTopicManager.HOTTOPIC");
        // initData can run more than once, so the receiver is created and registered only when
        // none exists yet.
        if (mHotBroadCast == null) {
            mHotBroadCast = new HotBroadCast();
            getActivity().registerReceiver(mHotBroadCast, intentFilter);
        }
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        // The adapter keeps this same list object, so later code changes it in place with clear
        // and addAll instead of replacing it.
        mDataList = new ArrayList<HotTopic>();
        mAdapter = new HotTopicAdapter(getActivity(), this, mDataList);
        mListView.setAdapter(mAdapter);
        // 监听器
        initListener();

        // 创建管理器
        mUserDataManager = new CommonUserDataGetManager() {
            @Override
            public void getVisitorData() {
                // 游客获取缓存数据
                List<HotTopic> cacheList = MyLibraryCacheDataManager.getHotspotCacheDataList();
                // The visitor path shows the cached topics right away, then fillData refreshes
                // their paths and counts.
                mDataList.clear();
                mDataList.addAll(cacheList);
                sortDataList();
                mAdapter.notifyDataSetChanged();
                fillData();
            }

            @Override
            public void getOutlineData() {
                // 离线加载缓存数据
                loadCacheData();
                // The offline path only redraws from cache; an empty cache gives count 0, which
                // shows the add-subscription empty view.
                refreshProgressState(mDataList.size());
            }

            @Override
            public void getLoginedData() {
                // 加载缓存数据
                loadCacheData();
                HotTopicManager.getInstance().getMyHotSpotData(new HotTopicManager.HotSpotCallback() {
                    @Override
                    public void onSucc(String result, String backCond) {
                        LogSuperUtil.i("hot_topic", "result=" + result);
                        CommonResultBean resultBean = JsonParseHomeUtil.parse2ResultBean(result, HotTopic.class);
                        mDataList.clear();
                        // A count of 0 leaves the list empty after clear, so stale cached topics
                        // are not kept.
                        if (resultBean.count > 0) {
                            mDataList.addAll(resultBean.dataList);
                        }
                        sortDataList();
                        fillData();
                    }

                    @Override
                    public void onFail(String info) {
                        // On failure the cached list stays and only the progress and empty-view
                        // state is updated.
                        refreshProgressState(mDataList.size());
                    }
                });
            }
        };
        getData();
    }

    @Override
    public void initView() {
        mFrameLayout = (FrameLayout) mRootView.findViewById(R.id.fl_hot_spot);
        // 进度条
        mProgress = new LoadDataProgress(mActivity);
        mFrameLayout.addView(mProgress);
        mNoContentView = new GeneralNoContentView();
        // This is the same loading state that refreshProgressState sets for count -1.
        mProgress.setState(0);
        mProgress.setAddClickListener(new LoadDataProgress.AddClickListener() {
            @Override
            public void addClick() {
                Intent intent = new Intent(mActivity, AddAttentionActivity.class);
                startActivity(intent);
            }
        });
        mListView = (ListView) mRootView.findViewById(R.id.listview_hot_spot);
    }

    /**
     * 获取数据
     */
    private void getData() {
        // A load needs both conditions; otherwise the call does nothing until a later trigger.
        if (isUserVisible() && mIsUIValid) {
            mUserDataManager.startGetUserData();
        }
    }

    private void initListener() {
        mListView.setOnItemClickListener(this);
    }


    private class HotBroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Any broadcast with the hot-topic action reloads through the same visibility and
            // mIsUIValid checks.
            getData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HotTopicAttentionEvent event) {
        // mIsUIValid is set first so an attention change can reload even after hiding cleared the
        // flag; visibility is still required.
        mIsUIValid = true;
        getData();
    }

    @Override
    public void onDestroy() {
        // 反注册
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Unregistering needs the activity; clearing the field lets a later initData register
        // again.
        if (mHotBroadCast != null && getActivity() != null) {
            getActivity().unregisterReceiver(mHotBroadCast);
            mHotBroadCast = null;
        }
        super.onDestroy();
    }

    public void notifyDataChanged() {
        mAdapter.notifyDataSetChanged();
        // The adapter count is used, so the state matches the rows actually shown.
        refreshProgressState(mAdapter.getCount());
    }

    private void refreshProgressState(int count) {
        // The empty view is removed first so repeated calls never stack it.
        mNoContentView.remove(mFrameLayout);
        // -1 means loading, 0 means nothing followed, and any other count shows the list.
        if (count == -1) {
            mProgress.setState(0);
        } else if (count == 0) {
            mProgress.setDismissState();
            mNoContentView.showView(mFrameLayout, GeneralNoContentView.EMPTY_TYPE.ADD_SUBSCRIBE);
        } else {
            mProgress.setState(2);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes mDataList directly, so adapter rows must match the list order one
        // to one.
        HotTopic hotTopic = mDataList.get(position);
        String seaformal = hotTopic.seaformal;
        HotTopicManager.getInstance().gotoSearch(seaformal, getActivity(), position);
    }

    private void fillData() {
        // Topics that are null or lack a sortcode are dropped; after a removal, i-- makes the next
        // element, now shifted into index i, get checked. For [A, null, B] at i=1, null is
        // removed, i becomes 0, and then 1 points at B.
        for (int i = 0; i < mDataList.size(); i++) {
            HotTopic hotTopic = mDataList.get(i);
            if (hotTopic != null && hotTopic.sortcode != null) {
                DataBean dataBean = AttentionDBUtils.getFilledPathBean(getContext(), hotTopic.sortcode);
                // The path is the category name and path name joined by "->".
                hotTopic.path = dataBean.getName() + "->" + dataBean.getPathname();
                LogSuperUtil.i("hot_topic", "hotTopic=" + hotTopic);
            } else {
                mDataList.remove(i);
                i--;
            }
        }
        // Each run gets a fresh token, and onResult ignores results whose backCond differs, so an
        // older run finishing late cannot overwrite a newer one.
        mBackString = "" + DateUtil.getCurrentTimeBySystem();
        CommonFillDataLoopHandler2 handler = new CommonFillDataLoopHandler2() {
            @Override
            protected void fillData(Object o, String response) {
                LogSuperUtil.i("hot_topic", "totalCount response=" + response);
                JournalListBean bean = GsonUtils.fromJson(response, JournalListBean.class);
                HotTopic hotTopic = (HotTopic) o;
                if (bean != null) {
                    hotTopic.totalCount = bean.Count;
                }
            }

            @Override
            protected void fillData2(Object o, String response) {
                LogSuperUtil.i("hot_topic", "updateCount response=" + response);
                JournalListBean bean = GsonUtils.fromJson(response, JournalListBean.class);
                HotTopic hotTopic = (HotTopic) o;
                if (bean != null) {
                    hotTopic.updateCount = bean.Count;
                }
            }

            @Override
            protected String getGroup2() {
                return null;
            }

            @Override
            protected String getOrder() {
                return "UpDateDate desc";
            }

            @Override
            protected String getODataFields() {
                return "UpdateDate";
            }

            @Override
            protected String getODataDataBase() {
                // Both queries search the first entry of getAllTypes.
                return (String) SearchParmJsonUtils.getInstance().getAllTypes().get(0);
            }

            @Override
            protected String getODataCustomQuery(Object o) {
                HotTopic hotTopic = (HotTopic) o;
                return hotTopic.seaformal;
            }

            @Override
            protected String getOrder2() {
                return "UpdateDate desc";
            }

            @Override
            protected String getODataFields2() {
                return "UpdateDate";
            }

            @Override
            protected String getODataDataBase2() {
                String base = (String) SearchParmJsonUtils.getInstance().getAllTypes().get(0);
                LogSuperUtil.i("hot_topic", "dataBase=" + base);
                return base;
            }

            @Override
            protected String getODataCustomQuery2(Object o) {
                HotTopic hotTopic = (HotTopic) o;
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
                // 2 * 24 * 60 * 60 * 1000 = 172,800,000 ms, so the cutoff is the yyyyMMdd date two
                // days before now.
                String date = sdf.format(CommonUtils.getCurrentTime() - 2 * 24 * 60 * 60 * 1000);
                // The topic's own expression is wrapped in parentheses so its inner operators bind
                // before the appended date condition.
                return "(" + hotTopic.seaformal + ") and UpdateDate Ge " + date;
            }

            @Override
            protected String getGroup() {
                return "";
            }
        };
        handler.setFlagAndCallBack(mBackString, new CommonFillDataLoopHandler2.CommonFillDataLoopCallBack2() {
            @Override
            public void onResult(String backCond, List list) {
                // Results from a run that a later fillData call has replaced are discarded here.
                if (!mBackString.equals(backCond)) {
                    return;
                }
                // The list is cached only after the counts are filled, so the next cache load
                // shows the paths and counts.
                MyLibraryCacheDataManager.saveHotspotData2Cache(mDataList);
                notifyDataChanged();
            }
        });
        // The handler works on mDataList itself, so the fill callbacks write into the same
        // HotTopic objects the adapter displays.
        handler.setLiteData(mDataList, 1);
        handler.startLoop();
    }

    private void loadCacheData() {
        List<HotTopic> cacheList = MyLibraryCacheDataManager.getHotspotCacheDataList();
        mDataList.clear();
        mDataList.addAll(cacheList);
        sortDataList();
        mAdapter.notifyDataSetChanged();
    }

    private void sortDataList() {
        Collections.sort(mDataList, new CommonTimeComparator<HotTopic>(-1) {
            @Override
            public long compareTime(HotTopic o1, HotTopic o2) {
                // The comparator orders topics by the difference of their parsed time values and
                // is built with -1.
                return DateUtil.getTimeFromFormat1(o1.time) - DateUtil.getTimeFromFormat1(o2.time);
            }
        });
    }

    /**
     * UI 控件是否加载完成
     */
    private boolean mIsUIValid = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // isUserVisible is read before super updates the hint, so only a change from visible to
        // hidden clears the flag.
        if (isUserVisible() && !isVisibleToUser) {
            mIsUIValid = false;
        }
        super.setUserVisibleHint(isVisibleToUser);
        // Every visibility change retries loading, and getData skips the load when the fragment is
        // hidden or the UI is not valid.
        getData();
    }
}

/*
 * Fills four literature lists (subject, creator, hotspot, theme) by calling startGetData on each
 * with a listener that reports cache age, request start and response. Pending requests are tracked
 * in mTaskList: the progress view stays up until that list empties, and the add-subscription empty
 * view shows if all four lists then have no items. Each list's last refresh time is stored in
 * SPUtil under a key built from the type id and the account user name, and a cache older than 600
 * seconds counts as outdated. Attention events write 0 as that time to force a refetch, and
 * loading runs only while the fragment is visible and mIsUIValid is true.
 */
package com.drarorel.android.cnkimoble.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.event.FastNewsAttentionEvent;
import com.drarorel.android.cnkimobile.event.HomeTitleClickEvent;
import com.drarorel.android.cnkimobile.event.LoginEvent;
import com.drarorel.android.cnkimobile.event.SubjectAttentionEvent;
import com.drarorel.android.cnkimobile.event.ThemeAttentionEvent;
import com.drarorel.android.cnkimobile.event.WriterAttentionEvent;
import com.drarorel.android.cnkimoble.activity.AddAttentionActivity;
import com.drarorel.android.cnkimoble.activity.MainActivity;
import com.drarorel.android.cnkimoble.base.CommonBaseFragment;
import com.drarorel.android.cnkimoble.controllerview.BaseLiteraListView;
import com.drarorel.android.cnkimoble.controllerview.CreatorLiteraListView;
import com.drarorel.android.cnkimoble.controllerview.HotspotLiteraListViewV2;
import com.drarorel.android.cnkimoble.controllerview.SubjectLiteratureListview;
import com.drarorel.android.cnkimoble.controllerview.ThemeLiteratureListView;
import com.drarorel.android.cnkimoble.util.CommonUtils;
import com.drarorel.android.cnkimoble.util.LogSuperUtil;
import com.drarorel.android.cnkimoble.util.SPUtil;
import com.drarorel.android.cnkimoble.view.GeneralNoContentView;
import com.drarorel.android.cnkimoble.view.LoadDataProgress;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FastNewsFragment extends CommonBaseFragment {
    private GeneralNoContentView mNoContentView;
    private FrameLayout mPbFrameLayout;
    public LoadDataProgress mPbLoadData;
    private String mStrPushCode;
    private SubjectLiteratureListview mSubjectListView;
    private CreatorLiteraListView mCreatorLiteratureListView;
    private HotspotLiteraListViewV2 mHotspotLiteraListView;
    private ThemeLiteratureListView mThemeLiteraListView;
    /**
     * Holds one marker per request in flight, the type id times 10 (110, 120, 130, 140); onRequest
     * adds it, onResponse removes one matching entry, and an empty list means nothing is pending.
     */
    private List<Integer> mTaskList;
    /**
     * Gates loadData. It is set by view creation and by every attention or login event, and
     * cleared when the fragment goes from visible to hidden.
     */
    private boolean mIsUIValid = false;
    /**
     * While false, HomeTitleClickEvent stores the event code in mStrPushCode instead of leaving it
     * to be handled elsewhere.
     */
    private boolean mIsReciverEnable = false;
    /**
     * 10 * 60 = 600 seconds, compared against timestamps from CommonUtils.getCurrentTimeAsSecond.
     */
    private static final long ITEM_REFRESH_PERIOD = 10 * 60;//刷新周期（秒）
    /**
     * Each type id is used twice: as the prefix of the SPUtil refresh key and, multiplied by 10,
     * as the marker in mTaskList.
     */
    private static final int task_subject = 11;//学科
    private static final int task_creator = 12;//作者
    private static final int task_hotspot = 13;//热点
    private static final int task_theme = 14;//主题
    public final static long delayMills = 200;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Lets the first loadData after the view exists go through, since the flag may have been
        // cleared when the fragment was last hidden.
        mIsUIValid = true;
        return inflater.inflate(R.layout.fragment_fastnews_attention, null);
    }


    @Override
    protected void getServerData() {
        //数据缓存机制
        loadData();
    }

    @Override
    public void initData() {
        // Must exist before loadData runs, because every request listener adds to and removes from
        // this list.
        mTaskList = new ArrayList<Integer>();

    }

    @Override
    public void initListener() {
        mPbLoadData.setAddClickListener(new LoadDataProgress.AddClickListener() {
            @Override
            public void addClick() {
                Intent intent = new Intent(mActivity, AddAttentionActivity.class);
                startActivity(intent);
            }
        });

    }

    @Override
    public void initView() {
        mSubjectListView = (SubjectLiteratureListview) mContentView.findViewById(R.id.subject_list_view_fastnews);
        mCreatorLiteratureListView = (CreatorLiteraListView) mContentView.findViewById(R.id.creator_literature_list_view_fastnews);
        mHotspotLiteraListView = (HotspotLiteraListViewV2) mContentView.findViewById(R.id.hotspot_litera_list_view_fastnews);
        mThemeLiteraListView = (ThemeLiteratureListView) mContentView.findViewById(R.id.theme_litera_list_view_fastnews);
        mPbFrameLayout = (FrameLayout) mContentView.findViewById(R.id.frameLayout_fastnews);
        // The progress view is built in code and added to the frame layout, and the no-content
        // view is later shown and removed on that same frame.
        mPbLoadData = new LoadDataProgress(mActivity);
        mNoContentView = new GeneralNoContentView();
        mPbFrameLayout.addView(mPbLoadData);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts from onCreate to onDestroy, so events still arrive while the fragment
        // is hidden; their loadData calls then do nothing until it is visible.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // Unregisters only if registered, so onDestroy stays consistent with the registration made
        // in onCreate.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HomeTitleClickEvent event) {
        if (!mIsReciverEnable) {
            LogSuperUtil.i("commonpush", "广播不可用，手动去处理");
            mStrPushCode = event.getCode();
        } else {
            LogSuperUtil.i("commonpush", "广播已可以用，让广播去处理");
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // isUserVisible is read before super runs, so it still gives the old state; only a
        // visible-to-hidden change clears mIsUIValid. Becoming visible again does not set the flag
        // back, so reloading waits for view creation or an event.
        if (isUserVisible() && !isVisibleToUser) {
            mIsUIValid = false;
        }
        super.setUserVisibleHint(isVisibleToUser);
        // Runs on every hint change; when the fragment is becoming hidden, loadData returns at
        // once.
        loadData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FastNewsAttentionEvent event) {
        mIsUIValid = true;
        // Storing 0 makes isDataOutDated see current minus 0, far past 600, so the subject list
        // refetches instead of using its cache. This event resets only the subject key.
        updateItemRefreshTime(task_subject, 0);
        loadData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SubjectAttentionEvent event) {
        mIsUIValid = true;
        updateItemRefreshTime(task_subject, 0);
        loadData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WriterAttentionEvent event) {
        mIsUIValid = true;
        updateItemRefreshTime(task_creator, 0);
        loadData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ThemeAttentionEvent event) {
        mIsUIValid = true;
        updateItemRefreshTime(task_theme, 0);
        loadData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginEvent event) {
        // No timestamp is reset here; each account's refresh times sit under keys that include its
        // user name.
        mIsUIValid = true;
        loadData();
    }

    private void loadData() {
        // All four lists are started in one pass, and each manages its own cache-or-request
        // decision through its listener.
        if (isUserVisible() && mIsUIValid) {
            mSubjectListView.startGetData(new BaseLiteraListView.RequestProgressListener() {
                @Override
                public boolean isCacheDataOutdated(int listSize) {
                    // Refreshes the progress and empty views first, so a list served from cache
                    // still dismisses the progress view once no task is pending, then answers by
                    // elapsed time.
                    checkRequestProgress();
                    return isDataOutDated(task_subject);
                }

                @Override
                public void onRequest() {
                    // Puts the progress view in state 0 before the task is marked pending.
                    mPbLoadData.setState(0);
                    LogSuperUtil.d("library_fastnews", "add task_subject");
                    // 11 * 10 = 110 is the marker for the subject request.
                    mTaskList.add(task_subject * 10);
                }

                @Override
                public void onResponse(int resultSize) {
                    // Boxing forces List.remove(Object), which removes the value 110; remove(110)
                    // with a plain int would remove by index and throw on a short list.
                    mTaskList.remove(new Integer(task_subject * 10));
                    LogSuperUtil.e("library_fastnews", "remove task_subject");
                    checkRequestProgress();
                    //请求完数据
                    if (resultSize >= 0) {
                        updateItemRefreshTime(task_subject, -1);
                    }
                }
            });

            // Same flow as the subject list, with marker 120 and the creator refresh key.
            mCreatorLiteratureListView.startGetData(new BaseLiteraListView.RequestProgressListener() {
                @Override
                public boolean isCacheDataOutdated(int listSize) {
                    checkRequestProgress();
                    return isDataOutDated(task_creator);
                }

                @Override
                public void onRequest() {
                    mPbLoadData.setState(0);
                    LogSuperUtil.d("library_fastnews", "add task_creator");
                    mTaskList.add(task_creator * 10);
                }

                @Override
                public void onResponse(int resultSize) {
                    mTaskList.remove(new Integer(task_creator * 10));
                    LogSuperUtil.e("library_fastnews", "remove task_creator");
                    checkRequestProgress();
                    //请求完数据
                    if (resultSize >= 0) {
                        updateItemRefreshTime(task_creator, -1);
                    }
                }
            });

            // Same flow, with marker 130 and the hotspot refresh key; no event in this class
            // resets this key, so it refreshes only after 600 seconds.
            mHotspotLiteraListView.startGetData(new BaseLiteraListView.RequestProgressListener() {
                @Override
                public boolean isCacheDataOutdated(int listSize) {
                    checkRequestProgress();
                    return isDataOutDated(task_hotspot);
                }

                @Override
                public void onRequest() {
                    mPbLoadData.setState(0);
                    LogSuperUtil.d("library_fastnews", "add task_hotspot");
                    mTaskList.add(task_hotspot * 10);
                }

                @Override
                public void onResponse(int resultSize) {
                    mTaskList.remove(new Integer(task_hotspot * 10));
                    LogSuperUtil.e("library_fastnews", "remove task_hotspot");
                    checkRequestProgress();
                    //请求完数据
                    if (resultSize >= 0) {
                        updateItemRefreshTime(task_hotspot, -1);
                    }
                }
            });

            // Same flow, with marker 140 and the theme refresh key.
            mThemeLiteraListView.startGetData(new BaseLiteraListView.RequestProgressListener() {
                @Override
                public boolean isCacheDataOutdated(int listSize) {
                    checkRequestProgress();
                    return isDataOutDated(task_theme);
                }

                @Override
                public void onRequest() {
                    mPbLoadData.setState(0);
                    LogSuperUtil.d("library_fastnews", "add task_theme");
                    mTaskList.add(task_theme * 10);
                }

                @Override
                public void onResponse(int resultSize) {
                    mTaskList.remove(new Integer(task_theme * 10));
                    LogSuperUtil.e("library_fastnews", "remove task_theme");
                    checkRequestProgress();
                    //请求完数据
                    if (resultSize >= 0) {
                        updateItemRefreshTime(task_theme, -1);
                    }
                }
            });
        }
    }


    /**
     * Repeats the theme-only part of loadData, under the same visibility and mIsUIValid checks.
     */
    private void loadDataBackup() {
        if (isUserVisible() && mIsUIValid) {
            mThemeLiteraListView.startGetData(new BaseLiteraListView.RequestProgressListener() {
                @Override
                public boolean isCacheDataOutdated(int listSize) {
                    checkRequestProgress();
                    return isDataOutDated(task_theme);
                }

                @Override
                public void onRequest() {
                    mPbLoadData.setState(0);
                    LogSuperUtil.d("library_fastnews", "add task_theme");
                    mTaskList.add(task_theme * 10);
                }

                @Override
                public void onResponse(int resultSize) {
                    mTaskList.remove(new Integer(task_theme * 10));
                    LogSuperUtil.e("library_fastnews", "remove task_theme");
                    checkRequestProgress();
                    //请求完数据
                    if (resultSize >= 0) {
                        updateItemRefreshTime(task_theme, -1);
                    }
                }
            });
        }
    }

    //请求任务是否为0，如果为0显示隐藏页面或者无数据页面
    private void checkRequestProgress() {
        // Takes down any empty view first, so it is shown again only when the check below still
        // finds all lists empty.
        mNoContentView.remove(mPbFrameLayout);
        String str = "";
        // Builds a comma-joined string of the pending markers, used only for the log line.
        for (int i = 0; i < mTaskList.size(); i++) {
            str += String.valueOf(mTaskList.get(i)) + ",";
        }
        LogSuperUtil.i("library_fastnews", "仍在请求中的任务mTaskList=" + str);
        // Does nothing while any request is pending. Once none is, it dismisses progress and shows
        // the add-subscription empty view only if all four lists have zero items.
        if (mTaskList.size() == 0) {
            if (mThemeLiteraListView.getItemCount() == 0
                    && mSubjectListView.getItemCount() == 0
                    && mCreatorLiteratureListView.getItemCount() == 0
                    && mHotspotLiteraListView.getItemCount() == 0) {
                mPbLoadData.setDismissState();
                mNoContentView.showView(mPbFrameLayout, GeneralNoContentView.EMPTY_TYPE.ADD_SUBSCRIBE);
            } else {
                mPbLoadData.setDismissState();
            }
        }
    }

    private boolean isDataOutDated(int itemType) {
        // Example: a stored time of 1000 and a current time of 1600 give 600 >= 600, so the data
        // is outdated; at 1599 it is not.
        long lastRefreshTime = SPUtil.getInstance().getLong(getItemRefreshKey(itemType));
        long current = CommonUtils.getCurrentTimeAsSecond();
        return current - lastRefreshTime >= ITEM_REFRESH_PERIOD;
    }

    private String getItemRefreshKey(int itemType) {
        // For example, the subject key is "11_" followed by the user name, so each account keeps
        // its own refresh times.
        return itemType + "_" + MainActivity.getMyCnkiAccount().getUserName();
    }

    private void updateItemRefreshTime(int itemType, long time) {
        // -1 means "now"; any other value is stored as given, and 0 is used to force the next
        // check to report outdated.
        long time_ = time == -1 ? CommonUtils.getCurrentTimeAsSecond() : time;
        SPUtil.getInstance().putLong(getItemRefreshKey(itemType), time_);
    }
}

/*
 * Browses a three-level project subject hierarchy read through AttentionDBUtils. First-grade names
 * fill a horizontal tab, second-grade names fill a vertical tab, and third-grade items fill the
 * list. For each third-grade item, two counts are fetched one request at a time, declaring and
 * then created, and each handler response starts the next request. mPosTag labels every request
 * with the current selection, so responses for an older selection are dropped and their chain
 * stops. The attention list comes from the server or the cache, goes to the adapter, and is
 * reloaded whenever a ProjectAttentionEvent is posted.
 */
package com.drarorel.android.cnkimoble.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.attention.MyLibraryAttentionRequestUtil;
import com.drarorel.android.cnkimobile.data.MyLibraryODataUtil;
import com.drarorel.android.cnkimobile.event.ProjectAttentionEvent;
import com.drarorel.android.cnkimoble.adapter.ProjectAttentionAdapter;
import com.drarorel.android.cnkimoble.base.CommonBaseActivity;
import com.drarorel.android.cnkimoble.bean.DataBean;
import com.drarorel.android.cnkimoble.bean.JournalListBean;
import com.drarorel.android.cnkimoble.bean.ProjectAttentionItemBean;
import com.drarorel.android.cnkimoble.bean.ProjectAttentionTitleBean;
import com.drarorel.android.cnkimoble.manager.MyLibraryCacheDataManager;
import com.drarorel.android.cnkimoble.util.AttentionDBUtils;
import com.drarorel.android.cnkimoble.util.GsonUtils;
import com.drarorel.android.cnkimoble.util.JsonParseMyLibraryUtil;
import com.drarorel.android.cnkimoble.util.LogSuperUtil;
import com.drarorel.android.cnkimoble.view.ScrollTab;
import com.drarorel.android.cnkimoble.view.VerticalScrollTab;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Project attention screen
 */
public class ProjectAttentionTempActivity extends CommonBaseActivity {
    /**
     * The type code is appended to the request tag after a comma so the handler knows which count
     * a response fills.
     */
    private static final String TYPE_DECLARING = "1", TYPE_CREATED = "2";
    private ScrollTab mScrollTab;
    private VerticalScrollTab mVerticalScrollTab;
    private ListView mLv;

    private ArrayList<DataBean> mFirstGradeBeanList;
    private List<String> mFirstGradeNameList;

    private List<DataBean> mSecondGradeBeanList;
    private List<String> mSecondGradeNameList;

    private List<ProjectAttentionItemBean> mDataList;

    private ProjectAttentionAdapter mAdapter;

    private int mFirstGradeIndex = -1;        // First-level, Item selected by the ordinal ，-1=Didn't choose
    private int mSecondGradeIndex = -1;    // Second item of the item selected


    /**
     * Identifies the current selection: the first-grade index followed by the second-grade index.
     * For example, first tab 2 and second tab 0 give "2_0". Every request carries it so responses
     * for an older selection can be recognised.
     */
    private String mPosTag = "";

    /**
     * Receives both success and failure responses of the count requests, updates one item, and
     * issues the request that follows it.
     */
    private Handler mItemDataHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The response JSON is read under "result", the item index from msg.what, and the
            // "posTag,type" label under "String".
            String jsonData = msg.getData().getString("result");
            JournalListBean normalListBean = GsonUtils.fromJson(jsonData, JournalListBean.class);

            if (normalListBean != null) {
                int totalCount = normalListBean.Count;
                int itemIndex = msg.what;
                String posTag = "";
                String type = "";
                String fromMethodInfo = msg.getData().getString("String");
                // For example "2_4,1" gives posTag "2_4" and type "1"; with fewer than two parts,
                // both stay empty.
                String[] strArray = fromMethodInfo.split(",");

                if (strArray.length > 1) {
                    posTag = strArray[0];
                    type = strArray[1];
                }

                // A tag that differs from mPosTag belongs to an earlier selection; it is ignored
                // and no further request is made for it.
                if (posTag.equals(mPosTag)) {
                    switch (type) {
                        // A declaring response keeps the same index, so the next request (odd
                        // count) asks for that item's created count.
                        case TYPE_DECLARING: {
                            ProjectAttentionItemBean projectAttentionItemBean = mDataList.get(itemIndex);
                            projectAttentionItemBean.declaringCount = totalCount;
                            break;
                        }
                        // A created response moves on to the next item. Trace: item 0 declaring,
                        // then item 0 created, then index 1 with an even count, so declaring
                        // again.
                        case TYPE_CREATED: {
                            ProjectAttentionItemBean projectAttentionItemBean = mDataList.get(itemIndex);
                            projectAttentionItemBean.createdCount = totalCount;
                            itemIndex = itemIndex + 1;
                            break;
                        }
                    }

                    // The count is shown as soon as it arrives, before the next request is sent.
                    notifyDataChanged();

                    // The chain ends once the index passes the last item.
                    if (mTotalRequestCount != 0 && itemIndex < mDataList.size()) {
                        executeUnitRequest(itemIndex, posTag);
                    }
                }
            } else {
                // On failure the count stays 0, but the index advances the same way as on success,
                // so the remaining items are still requested.
                LogSuperUtil.i("project_attention", getString(R.string.request_fail) + ",jsonData=" + jsonData);

                {
                    int itemIndex = msg.what;
                    String posTag = "";
                    String type = "";
                    String fromMethodInfo = msg.getData().getString("String");
                    String[] strArray = fromMethodInfo.split(",");

                    if (strArray.length > 1) {
                        posTag = strArray[0];
                        type = strArray[1];
                    }

                    if (posTag.equals(mPosTag)) {
                        switch (type) {
                            case TYPE_DECLARING: {
                                break;
                            }
                            case TYPE_CREATED: {
                                itemIndex = itemIndex + 1;
                                break;
                            }
                        }

                        if (mTotalRequestCount != 0 && itemIndex < mDataList.size()) {
                            executeUnitRequest(itemIndex, posTag);
                        }
                    }
                }
            }
        }
    };

    /**
     * Its parity selects the next request type: even asks for declaring, odd asks for created.
     */
    private int mTotalRequestCount = 0;     // Number of requests issued for the current subdiscipline, 0 = none issued yet

    /**
     * Sends one count request for the item at index, labelled with posTag and the type, and
     * increments the counter so the two types alternate.
     */
    private void executeUnitRequest(int index, String posTag) {
        ProjectAttentionItemBean projectAttentionItemBean = mDataList.get(index);
        try {
            if (mTotalRequestCount % 2 == 0) {
                mTotalRequestCount++;
                // Flag "1" asks for the declaring count; the created branch below sends "0".
                MyLibraryODataUtil.getProjectDataBySubject(mItemDataHandler,
                        projectAttentionItemBean.code,
                        "1",
                        "",
                        "",
                        1,
                        index,
                        posTag + "," + TYPE_DECLARING);
            } else {
                mTotalRequestCount++;
                MyLibraryODataUtil.getProjectDataBySubject(mItemDataHandler,
                        projectAttentionItemBean.code,
                        "0",
                        "",
                        "",
                        1,
                        index,
                        posTag + "," + TYPE_CREATED);
            }
        } catch (Exception e) {
            // Exceptions raised while building or sending the request are only logged.
            LogSuperUtil.i("project_attention", "e=" + e);
        }
    }

    /**
     * Get the attention list from the server when logged in, otherwise from the cache when not offline
     */
    private void getAtttentionList() {
        // When the user is logged out and offline, neither branch runs and the adapter keeps its
        // previous attention list.
        if (MainActivity.getMyCnkiAccount().isLogin()) {
            MyLibraryAttentionRequestUtil.listProjectAttentioned(new MyLibraryAttentionRequestUtil.XCommonCallback() {
                @Override
                public void onFail(String error) {
                    LogSuperUtil.i("project_attention", "msg=" + error);
                }

                @Override
                public void onSucc(String response) {
                    LogSuperUtil.i("project_attention", "response=" + response);
                    List<ProjectAttentionTitleBean> list = JsonParseMyLibraryUtil.parse2ProjectTitleBean(mContext, response);
                    // The adapter gets the parsed list here; ProjectAttentionAdapter uses it later
                    // to resolve an id from an item code.
                    mAdapter.setAttentionedList(list);
                }
            });
        } else if (!MainActivity.getMyCnkiAccount().isOutLine())
        {
            // The cached list is used without any network request.
            List<ProjectAttentionTitleBean> attentionList = MyLibraryCacheDataManager.getProjectCacheDataList();
            mAdapter.setAttentionedList(attentionList);
        }
    }

    private void getItemData(String posTag) {
        // Resetting the counter makes the first request for item 0 a declaring request.
        mTotalRequestCount = 0;

        // With no third-grade items there is nothing to count, so no chain starts.
        if (mDataList.isEmpty()) {
            return;
        }

        executeUnitRequest(0, posTag);
    }

    private void getServerData() {
        getAtttentionList();
    }

    private void notifyDataChanged() {
        mAdapter.notifyDataSetChanged();
    }

    private void onFirstGradeItem(int index) {
        // Tapping the tab that is already selected does nothing.
        if (mFirstGradeIndex == index) {
            //Did not change
            return;
        }

        // Clearing the second index ensures onSecondGradeItem(0) below is not skipped as
        // unchanged.
        mPosTag = "";
        mSecondGradeIndex = -1;

        // With no first-grade data the index stays unchanged and the tag stays empty.
        if (mFirstGradeBeanList.size() == 0) {
            return;
        }

        //Record the current position
        mFirstGradeIndex = index;
        // The tag temporarily holds only the first index, for example "2"; onSecondGradeItem
        // rebuilds it.
        mPosTag = mPosTag + mFirstGradeIndex;

        mScrollTab.setCurrentItem(index);

        // The second grade is looked up by the selected first-grade code, and the name list is
        // refilled in place.
        mSecondGradeBeanList = AttentionDBUtils.getProjectGrade2(this, mFirstGradeBeanList.get(index).getCode());
        mSecondGradeNameList.clear();

        for (int i = 0; i < mSecondGradeBeanList.size(); i++) {
            mSecondGradeNameList.add(mSecondGradeBeanList.get(i).getName());
        }

        mVerticalScrollTab.removeAllItemViews();
        mVerticalScrollTab.addItemViews(mSecondGradeNameList);
        mVerticalScrollTab.setCurrentItem(0);

        // The vertical tab highlight and the data load both start at the first second-grade entry.
        onSecondGradeItem(0);
    }


    private void onSecondGradeItem(int index) {
        if (mSecondGradeIndex == index) {
            //Did not change
            return;
        }

        // The list is cleared before the size check, so it also empties when the first grade has
        // no children.
        mDataList.clear();

        // In this case the second index stays -1 and the tag keeps only the first index.
        if (mSecondGradeBeanList.size() == 0) {
            notifyDataChanged();
            return;
        }

        mSecondGradeIndex = index;


        // Rebuilt from both indices with a separator; for example, first tab 2 and second tab 4
        // give "2_4", so multi-digit indices stay distinct.
        mPosTag = mFirstGradeIndex + "_" + mSecondGradeIndex;


        //query third grade
        String secondGradeCode = mSecondGradeBeanList.get(index).getCode();

        // The third grade is read by the selected second-grade code; each item shows zero counts
        // until its responses arrive.
        List<DataBean> list = AttentionDBUtils.getProjectGrade3(mContext, secondGradeCode);

        for (int i = 0; i < list.size(); i++) {
            ProjectAttentionItemBean item = new ProjectAttentionItemBean();
            item.code = list.get(i).getCode();
            item.name = list.get(i).getName();
            item.declaringCount = 0;
            item.createdCount = 0;
            mDataList.add(item);
        }

        notifyDataChanged();

        // Starts the request chain for the new tag; older in-flight responses no longer match
        // mPosTag.
        getItemData(mPosTag);
    }

    @Override
    protected void initData() {
        // Uses mScrollTab and mLv, so the views must already have been found.
        mFirstGradeBeanList = AttentionDBUtils.getProjectGrade1(this);
        mFirstGradeNameList = new ArrayList<>();

        for (int i = 0; i < mFirstGradeBeanList.size(); i++) {
            String firstGradeName = mFirstGradeBeanList.get(i).getName();
            mFirstGradeNameList.add(firstGradeName);
        }

        mScrollTab.addItemViews(mFirstGradeNameList);

        mSecondGradeBeanList = new ArrayList<>();
        mSecondGradeNameList = new ArrayList<>();

        mDataList = new ArrayList<>();
        // The adapter holds this same list, which is only cleared and refilled afterwards, so
        // notifyDataSetChanged sees every change.
        mAdapter = new ProjectAttentionAdapter(mContext, mDataList);
        mLv.setAdapter(mAdapter);

        //Select the first first-grade item by default
        onFirstGradeItem(0);
    }

    @Override
    protected void initListener() {
        //Back button listener
        setCommonTitleBackListener();

        //Tap Listener
        mScrollTab.setOnTabItemClickListener(new ScrollTab.OnTabItemClickListener() {
            @Override
            public void tabItemOnclick(int position) {
                onFirstGradeItem(position);
            }
        });


        //Tap Listener
        mVerticalScrollTab.setOnTabItemClickListener(new VerticalScrollTab.OnTabItemClickListener() {
            @Override
            public void tabItemOnclick(int position) {
                onSecondGradeItem(position);
            }
        });

        //Listener to the item-tap
        mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogSuperUtil.i("project_attention", getString(R.string.click_entry) + ",position=" + position);
                // The tapped item is passed on together with the attention id that the adapter
                // resolves from its code.
                ProjectAttentionItemBean bean = mDataList.get(position);
                Intent intent = new Intent(mContext, ProjectCustomDetailActivity.class);
                intent.putExtra("project_item_bean", bean);
                intent.putExtra("project_item_bean_id", mAdapter.getIdByCode(bean.code));
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initView() {

        //Title
        setCommonTitleLeft(R.string.project_attention);

        mScrollTab = (ScrollTab) findViewById(R.id.scrollTab_project_attention_temp);
        // Unselected tabs use gray text and the selected tab uses blue; the vertical tab below
        // uses the same scheme.
        mScrollTab.setTabTextColor(Color.rgb(102, 102, 102));
        mScrollTab.setTabSelectColor(Color.rgb(42, 131, 211));
        mScrollTab.setTabTextSize(28);
        mScrollTab.setTabBackgroundResource(R.drawable.selector_attention_scrolltab);

        mVerticalScrollTab = (VerticalScrollTab) findViewById(R.id.verticalScrollTab_project_attention_temp);
        mVerticalScrollTab.setTabBackgroundResource(R.drawable.selector_left_blue);
        mVerticalScrollTab.setTabTextColor(Color.rgb(102, 102, 102));
        mVerticalScrollTab.setTabTextSize(28);
        mVerticalScrollTab.setTabSelectColor(Color.rgb(42, 131, 211));

        mLv = (ListView) findViewById(R.id.listview_project_attention_temp);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_project_attention_temp);

        setDefaultInit();

        // Loads the attention list once at startup; events posted before the registration below
        // are not received.
        getServerData();

        // Registration here is paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The check guards against unregistering an activity that never registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Reloads the attention list when a project attention event arrives.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ProjectAttentionEvent event) {
        // Only the attention list is refreshed; the hierarchy, the selection and the counts stay
        // as they are.
        getServerData();
    }
}

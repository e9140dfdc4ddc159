/*
 * Shows the user's subscribed journals in a list. It fills the list from the local page cache
 * first, then refreshes each entry in the background with three OData lookups per journal: latest
 * year and issue, English title and update date, and journal details. initData builds a
 * CommonUserDataGetManager with three callbacks: one fetches the subscription list from the
 * server, one shows only the cache, and one shows the cache and then refreshes it. loadData is the
 * only entry point and is gated by visibility and mIsUIValid; visibility changes, login events and
 * subscribe events all call it. Finished results replace mDataList, redraw the list and are
 * written back to the cache.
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
import com.drarorel.android.cnkimobile.data.CommonFillDataLoopHandler3;
import com.drarorel.android.cnkimobile.data.ODataDataBase;
import com.drarorel.android.cnkimobile.event.JournalSubscribeEvent;
import com.drarorel.android.cnkimobile.event.LoginEvent;
import com.drarorel.android.cnkimoble.activity.JournalAttentionActivity;
import com.drarorel.android.cnkimoble.activity.SourceJournalDetailActivity;
import com.drarorel.android.cnkimoble.adapter.JournalAttentionAdapter;
import com.drarorel.android.cnkimoble.bean.JournalItemBean;
import com.drarorel.android.cnkimoble.bean.JournalListBean;
import com.drarorel.android.cnkimoble.manager.CommonUserDataGetManager;
import com.drarorel.android.cnkimoble.manager.MyLibraryCacheDataManager;
import com.drarorel.android.cnkimoble.message.CommonTimeComparator;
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
import org.json.JSONObject;

public class JournalAttentionFragment extends BaseFragment {

    private CommonUserDataGetManager mUserDataGetManager;
    /**
     * Gate for loadData: set when the layout is inflated or a JournalSubscribeEvent arrives, and
     * cleared when the page goes from visible to hidden.
     */
    private boolean mIsUIValid=false;
    private FrameLayout mFrameLayout;
    private LoadDataProgress mProgress;
    private GeneralNoContentView mNoContentView;
    private Context context;
    private View view;
    private ListView mListview;

    /**
     * Timestamp tag of the most recent fillData loop; callbacks carrying any other tag come from
     * an older loop and are dropped.
     */
    private String mBackString;
    /**
     * Backing list shared with the adapter; it is cleared and refilled in place, never reassigned,
     * so the adapter always sees the current rows.
     */
    private ArrayList<JournalItemBean> mDataList;
    private JournalAttentionAdapter mAdapter;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, boolean isPrepared) {
        // Uses the context copied from mActivity in onCreate, which the fragment lifecycle runs
        // before the view is created.
        view=View.inflate(context, R.layout.fragment_pager_attention,null);
        mIsUIValid=true;
        return view;
    }

    @Override
    public void initView() {
        mFrameLayout= (FrameLayout) view.findViewById(R.id.frameLayout);
        mProgress=new LoadDataProgress(context);
        mNoContentView=new GeneralNoContentView();
        // The progress view's add action opens the subscription screen, bringing an existing
        // instance to the front if there is one.
        mProgress.setAddClickListener(new LoadDataProgress.AddClickListener() {
            @Override
            public void addClick() {
                Intent intent=new Intent(context, JournalAttentionActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
            }
        });
        mFrameLayout.addView(mProgress);

        mListview= (ListView) view.findViewById(R.id.listview);

    }


    @Override
    public void initData() {
        initListener();
        // The list must exist before the adapter is built around it; the click listener set just
        // above reads it only when a row is tapped.
        mDataList=new ArrayList<>();
        mAdapter=new JournalAttentionAdapter(mActivity,this,mDataList);
        mListview.setAdapter(mAdapter);

        mUserDataGetManager=new CommonUserDataGetManager() {
            @Override
            public void getLoginedData() {
                // Cached rows are shown at once so the list is not blank while the server request
                // runs.
                List<JournalItemBean> cacheList= MyLibraryCacheDataManager.getPagerCacheData();
                mDataList.clear();
                mDataList.addAll(cacheList);
                mAdapter.notifyDataSetChanged();

                MyLibraryAttentionRequestUtil.listPagerAttentioned(new MyLibraryAttentionRequestUtil.XCommonCallback() {
                    @Override
                    public void onFail(String msg) {
                        // With nothing cached, the progress view switches to state 1; otherwise it
                        // is just dismissed so the cached rows stay visible.
                        if(mDataList.size()==0)
                            mProgress.setState(1);
                        else
                            mProgress.setDismissState();
                    }

                    @Override
                    public void onSucc(String response) {
                        LogSuperUtil.i("journal_subscribe","response="+response);
                        // parseAttentionData passes the parsed list to fillData, which replaces
                        // mDataList only when its lookups finish.
                        parseAttentionData(response);
                    }
                });
            }

            @Override
            public void getOutlineData() {
                List<JournalItemBean> cacheList= MyLibraryCacheDataManager.getPagerCacheData();
                mDataList.clear();
                mDataList.addAll(cacheList);

                // Cache only, with no network step, so notifyDataChanged here also shows the empty
                // placeholder when the cache is empty.
                sortDataList();
                notifyDataChanged();
            }

            @Override
            public void getVisitorData() {
                List<JournalItemBean> cacheList= MyLibraryCacheDataManager.getPagerCacheData();
                mDataList.clear();
                mDataList.addAll(cacheList);

                sortDataList();
                mAdapter.notifyDataSetChanged();
                // fillData gets cacheList, whose elements are the same objects now in mDataList,
                // so the lookups also write into the rows on screen; the sort above reorders only
                // mDataList.
                fillData(cacheList);
            }
        };
        // Does nothing while the page is not visible; setUserVisibleHint calls loadData again
        // later.
        loadData();
    }

    private void initListener() {
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
                // i is the row position in mDataList; the journal's ationid is passed as id, with
                // type JournalInfo, to the detail screen.
                String code=mDataList.get(i).ationid;
                Intent intent=new Intent(context, SourceJournalDetailActivity.class);
                Bundle bundle=new Bundle();
                bundle.putString("id",code);
                bundle.putString("type","JournalInfo");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }


    public void notifyDataChanged(){
        // Removes any placeholder first so that repeated calls do not stack a second one.
        mNoContentView.remove(mFrameLayout);
        mAdapter.notifyDataSetChanged();

        if(mDataList.size()==0){
            mProgress.setDismissState();
            mNoContentView.showView(mFrameLayout, GeneralNoContentView.EMPTY_TYPE.ADD_SUBSCRIBE);
        }else {
            mProgress.setDismissState();
        }
    }


    private void loadData() {
        // Skips loading while hidden or before the UI is valid; state 0 is set only when a load
        // really starts.
        if(!isUserVisible() || !mIsUIValid)
            return;
        mProgress.setState(0);

        mUserDataGetManager.startGetUserData();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context=mActivity;
        // EventBus throws if the same subscriber registers twice, so registration is guarded.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        if(EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(JournalSubscribeEvent event){
        // A subscription change re-enables loading even after the page was hidden, then reloads.
        mIsUIValid=true;
        loadData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginEvent event){
        loadData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // isUserVisible is read before super updates it, so this catches a visible-to-hidden
        // change and blocks later loads until a JournalSubscribeEvent sets the flag again.
        if(isUserVisible() && !isVisibleToUser){
             mIsUIValid=false;
        }
        super.setUserVisibleHint(isVisibleToUser);
        loadData();
    }

    /**
     * Expects a JSON array of objects; any failure, such as a non-array body or a non-object
     * element, discards the whole response and falls back as onFail does.
     */
    private void parseAttentionData(String json){
        List<JournalItemBean> list=new ArrayList<>();
        try {
            JSONArray array=new JSONArray(json);
            for (int i=0;i<array.length();i++){
                JSONObject object= (JSONObject) array.get(i);
                JournalItemBean bean= GsonUtils.parse2Class(object, JournalItemBean.class);
                list.add(bean);
            }
        }catch (Exception e){
            if(mDataList.size()==0)
                mProgress.setState(1);
            else
                mProgress.setDismissState();
            return;
        }

        fillData(list);
    }

    private void fillData(List<JournalItemBean> list) {
        // Each journal gets three lookups: year info by Id, CJFDALL by SourceCode and YearIssue,
        // and JournalInfo by Id; the results are written into the item objects themselves.
        CommonFillDataLoopHandler3 handler3=new CommonFillDataLoopHandler3() {

            @Override
            protected void fillData(Object o, String response) {
                LogSuperUtil.i("journal_subscribe","response="+response);
                try {
                    JournalListBean beans= GsonUtils.fromJson(response, JournalListBean.class);
                    // Only the first row is used; because getOrder sorts by Year and Issue
                    // descending, that row is the newest issue.
                    ArrayList<JournalListBean.JournalInfo> infoList=beans.Rows.get(0).Cells;

                    JournalItemBean temBean= GsonUtils.parse2Class(infoList, JournalItemBean.class);
                    JournalItemBean requestBean= (JournalItemBean) o;
                    requestBean.Year=temBean.Year;
                    requestBean.Issue=temBean.Issue;
                    // The YearIssue copied here is what getODataCustomQuery2 puts into its filter.
                    // Errors such as an empty Rows list are swallowed, and the item keeps its old
                    // values.
                    requestBean.YearIssue=temBean.YearIssue;
                }catch (Exception e){

                }
            }

            @Override
            protected void fillData2(Object o, String response) {
                LogSuperUtil.d("journal_subscribe","response="+response);

                try {
                    JournalListBean bean= GsonUtils.fromJson(response, JournalListBean.class);
                    ArrayList<JournalListBean.JournalInfo> infoList=bean.Rows.get(0).Cells;

                    JournalItemBean item= (JournalItemBean) o;
                    // Only Title@EN and UpdateDate are taken from this row; other cells are
                    // ignored.
                    for(JournalListBean.JournalInfo info:infoList){
                        if(info.Name.equals("Title@EN")){
                            item.titleEn=info.Value;
                        }else if(info.Name.equals("UpdateDate")){
                            item.UpdateDate=info.Value;
                        }
                    }

                }catch (Exception e){}
            }

            @Override
            protected void fillData3(Object o, String response) {
                LogSuperUtil.d("journal_subscribe","response="+response);

                try {
                    JournalListBean bean= GsonUtils.fromJson(response, JournalListBean.class);
                    ArrayList<JournalListBean.JournalInfo> infoList=bean.Rows.get(0).Cells;

                    JournalItemBean item= (JournalItemBean) o;
                    // Same pattern as fillData2, but this keeps IsPublishAhead and JournalDbCodes;
                    // a cell with a null Name throws inside the try, ending the loop and keeping
                    // the fields already set.
                    for(JournalListBean.JournalInfo info:infoList){
                        if(info.Name.equals("Title@EN")){
                            item.titleEn=info.Value;
                        }else if(info.Name.equals("IsPublishAhead")){
                            item.IsPublishAhead=info.Value;
                        }else if(info.Name.equals("JournalDbCodes")){
                            item.JournalDbCodes=info.Value;
                        }
                    }

                }catch (Exception e){}
            }

            @Override
            protected String getODataDataBase() {
                return ODataDataBase.JournalYearInfo.name();
            }

            @Override
            protected String getODataDataBase2() {
                return "CJFDALL";
            }

            @Override
            protected String getODataDataBase3() {
                return "JournalInfo";
            }

            @Override
            protected String getODataCustomQuery(Object o) {
                JournalItemBean item= (JournalItemBean) o;
                // For ationid ABC this yields Id eq 'ABC' and status = * NOT status = '1'.
                return "Id eq '"+item.ationid+"'"+" and status = * NOT status = '1'";
            }

            @Override
            protected String getODataCustomQuery2(Object o) {
                JournalItemBean item= (JournalItemBean) o;
                // For ationid ABC and YearIssue X the filter is SourceCode eq 'ABC' and YearIssue
                // eq 'X'; a null YearIssue is concatenated as the text null.
                return "SourceCode eq '"+item.ationid+"'"+" and YearIssue eq '"+item.YearIssue+"'";
            }

            @Override
            protected String getODataCustomQuery3(Object o) {
                JournalItemBean item= (JournalItemBean) o;
                return "Id eq '"+item.ationid+"'";
            }

            @Override
            protected String getODataFields() {
                return "Id,YearId,Year,Issue,YearIssue,THNAME,Title,Status";
            }

            @Override
            protected String getODataFields2() {
                return "SourceCode,Id,Title,Title@EN,UpdateDate,IsPublishAhead,JournalDbCodes";
            }

            @Override
            protected String getODataFields3() {
                return "SourceCode,Id,Title,Title@EN,UpdateDate,IsPublishAhead,JournalDbCodes";
            }

            @Override
            protected String getOrder() {
                return "Year desc,Issue desc";
            }

            @Override
            protected String getOrder2() {
                return "";
            }

            @Override
            protected String getOrder3() {
                return null;
            }

            @Override
            protected String getGroup() {
                return null;
            }

            @Override
            protected String getGroup2() {
                return "";
            }

            @Override
            protected String getGroup3() {
                return null;
            }

        };

        // Each call gets a fresh timestamp tag; if fillData runs again before this loop ends, the
        // check in onResult drops this loop's result.
        mBackString=""+ DateUtil.getCurrentTimeBySystem();
        handler3.setLiteData(list,3);
        handler3.setFlagAndCallBack(mBackString, new CommonFillDataLoopHandler3.CommonFillDataLoopCallBack2() {
            @Override
            public void onResult(String flag, List results) {
                if(!mBackString.equals(flag))
                    return;
                mDataList.clear();
                // The enriched items replace the list as a whole, then the view is refreshed and
                // the page cache is saved.
                mDataList.addAll(results);

                notifyDataChanged();
                MyLibraryCacheDataManager.savePagerData2Cache(mDataList);
            }
        });
        handler3.startLoop();
    }

    private void sortDataList(){
        // Compares items by their parsed time field; the -1 argument and how the long difference
        // becomes an order are handled inside CommonTimeComparator.
        Collections.sort(mDataList, new CommonTimeComparator<JournalItemBean>(-1) {
            @Override
            public long compareTime(JournalItemBean o1, JournalItemBean o2) {
                return DateUtil.getTimeFromFormat1(o1.time)-DateUtil.getTimeFromFormat1(o2.time);
            }
        });
    }


}

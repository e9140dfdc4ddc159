/*
 * Lets the user search for authors by the text typed in the search box, page through the results
 * and follow or unfollow them. search() resets the list and requests page 1 through
 * JournalData.getSameCreator, and parseSearchResult turns each reply into WriterBean rows appended
 * to dataBean, which backs the adapter. The list footer requests further pages, 9 rows at a time,
 * while more hits remain. codeList holds the codes of followed authors, filled by
 * crectorListHandler and handed to the adapter. The adapter's follow callbacks send requests whose
 * replies reach attentionHandler, which updates the local record and the row's button and posts a
 * WriterAttentionEvent that this activity also receives to reload codeList.
 */
package com.drarorel.android.cnkimoble.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.aop.Statistics;
import com.drarorel.android.cnkimobile.data.CrectorData;
import com.drarorel.android.cnkimobile.data.JournalData;
import com.drarorel.android.cnkimobile.event.WriterAttentionEvent;
import com.drarorel.android.cnkimobile.tip.TipManager;
import com.drarorel.android.cnkimoble.adapter.Adapter_Scholar_Search;
import com.drarorel.android.cnkimoble.bean.AttentCrectorBean;
import com.drarorel.android.cnkimoble.bean.DeletCrectorBean;
import com.drarorel.android.cnkimoble.bean.InterCrectorBean;
import com.drarorel.android.cnkimoble.bean.JournalListBean;
import com.drarorel.android.cnkimoble.bean.UserBean;
import com.drarorel.android.cnkimoble.bean.WriterBean;
import com.drarorel.android.cnkimoble.net.OkHttpUtil;
import com.drarorel.android.cnkimoble.util.CommonUtils;
import com.drarorel.android.cnkimoble.util.GsonUtils;
import com.drarorel.android.cnkimoble.util.LogSuperUtil;
import com.drarorel.android.cnkimoble.util.ODataFieldValueUtil;
import com.drarorel.android.cnkimoble.util.SearchRecordUtil;
import com.drarorel.android.cnkimoble.view.ListView_FooterView;
import com.drarorel.android.cnkimoble.view.LoadDataProgress;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 *  搜索作者Activity
 */
public class Scholar_searchActivity extends BaseActivity implements View.OnClickListener {
    private ListView listview ;
    /**
     * Scratch list for the rows of one reply; parseSearchResult copies it into dataBean and then
     * clears it.
     */
    private ArrayList<WriterBean> listBean ;
    /**
     * Every row currently shown, in page order; passed to the adapter and updated in place,
     * cleared only by search().
     */
    private ArrayList<WriterBean> dataBean ;
    private RelativeLayout activity_libaray_search_topbar ;
    /**
     * Codes of the authors the user follows, passed to the adapter and updated in place;
     * duplicates are kept out by crectorListHandler.
     */
    private ArrayList<String> codeList ;

    private Adapter_Scholar_Search adapter ;
    /**
     * Follow button of the row whose follow state was last changed; set in focus/unFocus and read
     * by attentionHandler when the reply is handled.
     */
    private TextView dingzhi ;
    private AttentCrectorBean attBean ;
    private DeletCrectorBean deletBean ;
    private InterCrectorBean interCrectorBean ;
    private String userName ;
    /**
     * Row fields joined with "_._" in a fixed order, stored locally after a successful follow and
     * removed after a successful unfollow.
     */
    private String attentionRecord ;
    private String userToken ;
    private UserBean userBean ;
    private TextView text_search;
    private EditText edit_search ;
    private String searchText ;
    private LinearLayout closekey ;
    private InputMethodManager imm;
    /**
     * Count from the latest parsed reply, compared with currentPage * 9 to decide whether another
     * page exists.
     */
    private int totalCount;
    /**
     * 1-based number of the page last requested.
     */
    private int currentPage ;
    private ListView_FooterView view_footer1;
    public LoadDataProgress progress;
    FrameLayout frameLayout;

    /**
     * Handles follow replies (what 1), unfollow replies (what 0) and what 3, which only shows tip
     * "-10063". A reply counts as a success only when it has a "result" string equal to "true"; a
     * body that is not JSON is printed and otherwise ignored.
     */
    private Handler attentionHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            JSONObject jsonObject;
            String obj = (String) message.obj;
            switch (message.what) {
                case 1://加关注
                    try {
                        jsonObject = new JSONObject(obj);
                        if (jsonObject.has("result")) {
                            String msg = jsonObject.getString("result");
                            // On success the local record is saved before the button is selected
                            // and the event is posted, so listeners that read the record see the
                            // new follow.
                            if (msg.equals("true")) {
                                //本地记录关注的作者
                                SearchRecordUtil.putAttention(getApplicationContext(), userName, attentionRecord);
                                getSharedPreferences("attention", MODE_PRIVATE).getString(userName, "");
                                //关注
                                dingzhi.setSelected(true);
                                TipManager.getInstance().show(Scholar_searchActivity.this, "-10059");
                                triggerAttentionEvent(true);
                            } else {
                                if (message.obj != null) {
                                    // A failure first tries to show a tip taken from the reply
                                    // body itself, and falls back to the generic "-10063" when
                                    // none is shown.
                                    if (!TipManager.getInstance().show(Scholar_searchActivity.this, new JSONTokener(message.obj.toString()))) {
                                        TipManager.getInstance().show(Scholar_searchActivity.this, "-10063");
                                    }
                                }
                            }
                        } else {
                            TipManager.getInstance().show(Scholar_searchActivity.this, "-10063");
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 3:
                    TipManager.getInstance().show(Scholar_searchActivity.this, "-10063");
                    break;
                case 0://取消关注
                    try {
                        jsonObject = new JSONObject(obj);
                        if (jsonObject.has("result")) {
                            String msg = jsonObject.getString("result");
                            // Unlike a follow, an unfollow reply without a "result" key shows no
                            // tip at all.
                            if (msg.equals("true")) {
                                //删除本地记录的关注
                                SearchRecordUtil.deleteAttention(getApplicationContext(), userName, attentionRecord);
                                dingzhi.setSelected(false);
                                TipManager.getInstance().show(Scholar_searchActivity.this, "-10060");
                                triggerAttentionEvent(false);
                            } else {
                                TipManager.getInstance().show(Scholar_searchActivity.this, "-10061");
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;

            }
        }

    };
    /**
     * Parses the "data" array of the followed-authors reply with Gson and adds each author code
     * not already in codeList, refreshing the adapter after each addition. A body that is not JSON
     * is printed and leaves codeList as it was.
     */
    private Handler crectorListHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            JSONObject jsonObject = null;
            String u = (String) message.obj;
            Gson gson = new Gson();
            try {
                jsonObject = new JSONObject((String) message.obj);
                if (jsonObject.has("data")) {
                    JSONArray array = new JSONArray(jsonObject.getString("data"));
                    for (int i = 0; i < array.length(); i++) {
                        WriterBean wb = new WriterBean();
                        JSONObject jObject = (JSONObject) array.get(i);
                        interCrectorBean = new InterCrectorBean();
                        interCrectorBean = gson.fromJson(jObject.toString(), InterCrectorBean.class);
                        Log.i("Tag", "code" + interCrectorBean.getCode());
                        // The contains check keeps reloads from doubling entries: a reply listing
                        // codes A and B into a codeList already holding A adds only B.
                        if (!codeList.contains(interCrectorBean.getCode())) {
                            codeList.add(interCrectorBean.getCode());
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    };

    /**
     * Creates the lists, the progress overlay and the view references; it must run before
     * initData, which uses listview, dataBean and codeList.
     */
    private void initView() {
        frameLayout= (FrameLayout) findViewById(R.id.frameLayout);

        progress = new LoadDataProgress(getApplicationContext());
        frameLayout.addView(progress);
        frameLayout.setOnClickListener(this);
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        activity_libaray_search_topbar = (RelativeLayout) findViewById(R.id.activity_libaray_search_topbar);
        activity_libaray_search_topbar.setOnClickListener(this);
        listBean = new ArrayList<WriterBean>();
        dataBean = new ArrayList<WriterBean>();
        codeList = new ArrayList<String>();
        // Page numbers start at 1, matching the page search() requests first.
        currentPage = 1;
        listview = (ListView) findViewById(R.id.crector_listview);

        edit_search= (EditText) findViewById(R.id.activity_edit_search);
        text_search= (TextView) findViewById(R.id.text_search);
        closekey= (LinearLayout) findViewById(R.id.closekey);
        text_search.setOnClickListener(this);
        edit_search.setFocusable(true);
    }

    /**
     * Reads the user name and token, starts loading the followed list, builds the adapter with its
     * follow callbacks and sets up the paging footer and row clicks.
     */
    private void initData() {
        userName = MainActivity.getMyCnkiAccount().getUserName();
        userToken = MainActivity.GetSyncUtility().getToken();
        attBean = new AttentCrectorBean() ;
        deletBean = new DeletCrectorBean();
        userBean = new UserBean();
//        获取已关注作者列表
        if(!TextUtils.isEmpty(userToken)) {
            userBean.setUsertoken(userToken);
            CrectorData.getListCrectorData(crectorListHandler,userBean,0);
        }
        adapter = new Adapter_Scholar_Search(getApplicationContext(), dataBean,codeList,
                new AdapterCallBack() {
                    @Override
                    public void focus(WriterBean wb, View v) {
                        attBean.setCode(wb.getCode());
                        attBean.setContributor(wb.getContributor());
                        attBean.setInvestigation(wb.getInvest());
                        attBean.setName(wb.getName());
                        attBean.setUsertoken(userToken);
                        // For a row with name "A", publish "3", reference "5", download "7", code
                        // "X", contributor "U" and invest "F", the record is
                        // "A_._3_._5_._7_._X_._U_._F".
                        attentionRecord =
                                wb.getName() +"_._"+
                                        wb.getPublish() +"_._"+
                                        wb.getReference() +"_._"+
                                        wb.getDownload() +"_._"+
                                        wb.getCode() +"_._"+
                                        wb.getContributor() +"_._"+
                                        wb.getInvest() ;
                        CrectorData.getCrectorData(attentionHandler, attBean);
                        // The button is looked up in the tapped row so the handler can select it
                        // when the follow reply is handled.
                        dingzhi = (Button) v.findViewById(R.id.dingzhi);
                    }

                    @Override
                    public void unFocus(WriterBean wb, View v) {
                        deletBean.setCode(wb.getCode());
                        deletBean.setUsertoken(userToken);
                        // Built the same way as in focus so that deleteAttention receives the same
                        // string putAttention stored for this author.
                        attentionRecord =
                                wb.getName() +"_._"+
                                        wb.getPublish() +"_._"+
                                        wb.getReference() +"_._"+
                                        wb.getDownload() +"_._"+
                                        wb.getCode() +"_._"+
                                        wb.getContributor() +"_._"+
                                        wb.getInvest() ;
                        CrectorData.deletCrectorData(attentionHandler, deletBean);
                        // Stored here so attentionHandler can deselect this row's button once the
                        // unfollow reply is handled.
                        dingzhi = (Button) v.findViewById(R.id.dingzhi);
                    }
                });
        view_footer1 = new ListView_FooterView(getApplicationContext());
        view_footer1.setFooterProgressBarDrawable(getResources().getDrawable(
                R.drawable.progress_circular));
        view_footer1
                .setOnFooterLoadingListener(new ListView_FooterView.OnFooterLoadingListener() {
                    @Override
                    public void onFooterLoading() {
                        // Each page holds 9 rows. With totalCount 20: on page 2, 18 < 20 so page 3
                        // is requested; on page 3, 27 >= 20 so tip "-10184" shows and the footer
                        // goes to state 3.
                        if (currentPage * 9 < totalCount) {
                            // The page number goes up before the reply arrives, and onFail lowers
                            // it again.
                            currentPage++;
                            JournalData.getSameCreator(searchText, currentPage,new OkHttpUtil.MyOkHttpCallBack() {
                                @Override
                                public void onFail(String result) {
                                    LogSuperUtil.i("Tag", "result=" + result);
                                    // Rolls the page back so the next footer load asks for the
                                    // same page again.
                                    currentPage--;
                                    view_footer1.setState(1);
                                }

                                @Override
                                public void onSucc(String result) {
                                    LogSuperUtil.i("scholar_search", "result=" + result);
                                    parseSearchResult(result);
                                }
                            });
                        } else {
                            TipManager.getInstance().show(Scholar_searchActivity.this, "-10184");
                            view_footer1.setState(3);
                        }
                    }
                });
        // The footer starts in state 3; it is only added to the list by search(), which then sets
        // state 4.
        view_footer1.setState(3);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions past the data rows, such as the footer's, have no WriterBean and are
                // ignored.
                if(position < dataBean.size()){
                    WriterBean writerBean = dataBean.get(position);
                    Intent intent = new Intent(mContext, ScholarHomePageActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("code", writerBean.getCode());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }

            }
        });

    }

    /**
     * Does nothing when the focused view has no window token.
     */
    private void hideSoftInput(IBinder token) {
        if (token != null) {
            InputMethodManager imm = (InputMethodManager)
                    getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(token,
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Ignores an empty or blank query with a toast. Otherwise it shows the progress overlay (state
     * 0), clears the shown rows and resets the page to 1 before requesting page 1, so the first
     * reply fills an empty list.
     */
    @Statistics(type = "0201")
    private void search() {
        searchText = edit_search.getText().toString().trim();
        if (searchText.isEmpty()) {
            CommonUtils.showToast(this, getString(R.string.please_input_search_condition));
            return;
        }
        progress.setState(0);
        dataBean.clear();
        adapter.notifyDataSetChanged();
        // Removing the footer before adding it back keeps repeated searches from attaching it more
        // than once.
        listview.removeFooterView(view_footer1);
        currentPage = 1;
        JournalData.getSameCreator(searchText, 1,new OkHttpUtil.MyOkHttpCallBack() {
            @Override
            public void onFail(String result) {
                LogSuperUtil.i("Tag", "result=" + result);
                progress.setState(1);
                // With state 3 set here, the footer does not ask for another page after the first
                // request failed.
                view_footer1.setState(3);
            }

            @Override
            public void onSucc(String result) {
                LogSuperUtil.i("scholar_search", "result=" + result);
                parseSearchResult(result);
            }
        });
        view_footer1.setState(4);
        listview.addFooterView(view_footer1);
    }

    /**
     * Builds one WriterBean per row by matching each cell's Name against the known field names;
     * cells with other names are skipped and missing fields stay unset. Rows are appended to
     * dataBean, so later pages extend the list. A reply that fails to parse or has no Rows only
     * updates the overlay and footer: state 1 (no data) if nothing is shown, state 2 (hidden)
     * otherwise.
     */
    private void parseSearchResult(String result) {
        System.out.println(result);
        JournalListBean JournalListBean = GsonUtils.fromJson(result,JournalListBean.class);
        if (JournalListBean != null) {
            // totalCount is taken from every parsed reply, so a later page can change the paging
            // limit.
            totalCount = JournalListBean.Count;
            ArrayList<JournalListBean.JournalBean> Rows = JournalListBean.Rows;
            if (Rows != null) {
                for (JournalListBean.JournalBean journalBean : Rows) {
                    ArrayList<JournalListBean.JournalInfo> Cells = journalBean.Cells;
                    WriterBean wbb = new WriterBean();
                    for (JournalListBean.JournalInfo journalInfo : Cells) {
                        if ("EXPERTNAME".equals(journalInfo.Name)) {
                            wbb.setName(ODataFieldValueUtil.getValidText(journalInfo.Value));
                        } else if ("EXPERTCODE".equals(journalInfo.Name)) {
                            wbb.setCode(journalInfo.Value);
                        }else if ("RESEARCHFIELD168".equals(journalInfo.Name)){
                            wbb.setInvest(journalInfo.Value);
                        }else if ("UNITLEVEL1".equals(journalInfo.Name)) {
                            wbb.setContributor(ODataFieldValueUtil.getValidText(journalInfo.Value));
                        } else if ("CITEDCNT".equals(journalInfo.Name)){
                            wbb.setReference(journalInfo.Value);
                        }else if ("DOWNLOADCNT".equals(journalInfo.Name)){
                            wbb.setDownload(journalInfo.Value);
                        } else if ("ARTICLECNT".equals(journalInfo.Name)) {
                            wbb.setPublish(journalInfo.Value);
                        }
                    }
                    listBean.add(wbb);
                }
                // Rows go through listBean and into dataBean in one addAll, followed by one
                // adapter refresh per reply.
                dataBean.addAll(listBean);
                adapter.notifyDataSetChanged();
                progress.setState(2);
                listBean.clear();
                // A reply with Count 0 shows the no-data overlay even though Rows was present.
                if (totalCount == 0) {
                    view_footer1.setState(3);
                    progress.setState(1);//无数据
                } else {
                    // Footer state 1 is the same value onFail sets, leaving the footer ready to
                    // load again.
                    view_footer1.setState(1);
                    progress.setState(2);//隐藏
                }
            } else {
                if (dataBean.size() == 0) {
                    progress.setState(1);
                    view_footer1.setState(3);
                } else {
                    progress.setState(2);
                    view_footer1.setState(3);
                }
            }
        } else {
            if (dataBean.size() == 0) {
                progress.setState(1);
                view_footer1.setState(3);
            } else {
                progress.setState(2);
                view_footer1.setState(3);
            }
        }
    }

    /**
     * Returns true only when the focused view is an EditText and the touch lies outside its box
     * from getLocationInWindow; the bounds are strict, so a touch exactly on an edge also counts
     * as outside.
     */
    private boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // For a field at left 0 with width 300, a touch at x 150 keeps the keyboard, while x
            // 300 falls on the right edge and hides it.
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks only ACTION_DOWN, so the keyboard closes once at the start of a tap outside the
     * focused text field.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                hideSoftInput(v.getWindowToken());
            }
        }
        // The event is always passed on, so the tapped view still gets its click after the
        // keyboard is hidden.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onClick(View v) {
        // frameLayout also uses this listener, but its id falls to the default case and does
        // nothing.
        switch (v.getId()) {
            case R.id.activity_libaray_search_topbar:
                finish();
                break;
            case R.id.text_search:
                search();
                break;
            default:
                break;
        }
    }
    /**
     * Registers with EventBus before initView and initData, so attention events posted once
     * initData has started loading are received.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crector_search);
        EventBus.getDefault().register(this);
        initView();
        initData();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here matches the registration in onCreate, so events posted after
        // destruction are not delivered to this activity.
        EventBus.getDefault().unregister(this);
    }

    private void showToast(String str) {
        CommonUtils.show(mContext, str);
    }

    /**
     * Implemented in initData and given to the adapter; the view passed in is searched for the
     * R.id.dingzhi button of that row.
     */
    public interface AdapterCallBack {
        public void focus(WriterBean wath, View v);

        public void unFocus(WriterBean wath, View v);
    }

    /**
     * Runs for every WriterAttentionEvent, including the ones this activity posts itself. It
     * empties codeList and reloads it from the server with the stored userBean.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WriterAttentionEvent event) {
        codeList.clear();
        CrectorData.getListCrectorData(crectorListHandler, userBean, 0);
    }

    /**
     * Posts the new follow state so that any registered subscriber, this activity included,
     * refreshes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    private void triggerAttentionEvent(boolean isAtten) {
        EventBus.getDefault().post(new WriterAttentionEvent(isAtten));
    }
}

/*
 * Shows a paged list of related documents for the id passed in the launching intent, fetched page
 * by page and displayed in a list with a loading footer. initView builds the views and requests
 * page 1 through JournalData.getJournalInfoData1, which replies to handler1 with a JSON string.
 * handler1 parses the reply with Gson and turns each row's named cells into a PagerDirector_lBean.
 * It appends those beans to dataBean2, the list the adapter displays, and stores the total row
 * count that the footer listener uses to decide whether another page exists. Tapping a row first
 * records the visit through ScanrecordNetImp and then opens the document with CheckLiteratureType.
 */
package com.drarorel.android.cnkimoble.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.data.JournalData;
import com.drarorel.android.cnkimobile.person.net.PersonNetImp;
import com.drarorel.android.cnkimobile.person.net.ScanrecordNetImp;
import com.drarorel.android.cnkimobile.tip.TipManager;
import com.drarorel.android.cnkimoble.adapter.Adapter_Similar_document_ListView;
import com.drarorel.android.cnkimoble.bean.JournalListBean;
import com.drarorel.android.cnkimoble.bean.PagerDirector_lBean;
import com.drarorel.android.cnkimoble.util.CheckLiteratureType;
import com.drarorel.android.cnkimoble.util.LogSuperUtil;
import com.drarorel.android.cnkimoble.view.GeneralNoContentView;
import com.drarorel.android.cnkimoble.view.ListView_FooterView;
import com.drarorel.android.cnkimoble.view.LoadProgress;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("ALL")
public class MoreSimilar_ListActivity extends BaseActivity {
    private ImageView back;

    private Adapter_Similar_document_ListView mAdapter;

    /**
     * Backs the adapter, so it only ever grows by appending, and the adapter is notified after
     * each append.
     */
    private ArrayList<PagerDirector_lBean> dataBean2;
    /**
     * Staging list for the rows of one reply; it is copied into dataBean2 and then cleared, so it
     * is empty between replies.
     */
    private ArrayList<PagerDirector_lBean> listBean2;

    /**
     * One-based page number of the last page requested; it goes up only when the footer asks for
     * more rows.
     */
    private int currentPage = 1;
    /**
     * Total row count reported by the most recent reply, compared against currentPage * 9 to
     * decide whether more pages exist.
     */
    private int count;

    private ListView_FooterView view_footer;
    private ListView listview;
    public LoadProgress progress;
    private FrameLayout frameLayout;
    private GeneralNoContentView mNoContentView;

    private String id_2, type;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_similar_docu);
        initView();
    }

    /**
     * Adds the progress view before the first request is sent, so handler1 can always set its
     * state, even on the first reply.
     */
    private void initView() {
        frameLayout = (FrameLayout) findViewById(R.id.frameLayout);
        progress = new LoadProgress(MoreSimilar_ListActivity.this);
        frameLayout.addView(progress);
        progress.setState(0);

        mNoContentView = new GeneralNoContentView();

        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        listBean2 = new ArrayList<>();
        dataBean2 = new ArrayList<>();
        // Without a non-empty id no request is sent, and the progress view keeps the state set
        // above.
        id_2 = getIntent().getStringExtra("id");
        LogSuperUtil.i("Tag","相似文献");
        if (!TextUtils.isEmpty(id_2)) {
            try {
                JournalData.
                        getJournalInfoData1(handler1, id_2, currentPage);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        listview = (ListView) findViewById(R.id.listview);
        // The adapter holds dataBean2 itself, so appending to that list and calling
        // notifyDataSetChanged is enough to refresh the rows.
        mAdapter = new Adapter_Similar_document_ListView(getApplicationContext(), dataBean2);
        view_footer = new ListView_FooterView(getApplicationContext());
        view_footer.setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
        view_footer.setOnFooterLoadingListener(new ListView_FooterView.OnFooterLoadingListener() {
            @Override
            public void onFooterLoading() {
                // Treats each page as nine rows: with count 20, page 2 gives 18 < 20 and page 3 is
                // requested, while page 3 gives 27 ≥ 20 and the tip is shown instead.
                if (currentPage * 9 < count) {
                    currentPage++;
                    try {
                        JournalData.getJournalInfoData1(handler1, id_2, currentPage);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                } else {
                    TipManager.getInstance().show(MoreSimilar_ListActivity.this, "-10187");
                    view_footer.setState(3);
                }
            }
        });
        // The footer starts in state 3 and handler1 switches it to 1 only after a reply that
        // reports a nonzero count.
        view_footer.setState(3);
        listview.addFooterView(view_footer);
        listview.setAdapter(mAdapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The footer view sits at index dataBean2.size(), so this check keeps a tap on the
                // footer from reading past the list.
                if (position < dataBean2.size()) {
                    PagerDirector_lBean plBean = dataBean2.get(position);
                    {
                        ScanrecordNetImp scanNetImp = (ScanrecordNetImp) PersonNetImp.getInstance().getPerNetData(2);
                        Map<String, String> param = new HashMap<String, String>();
                        // Uses the file name as the record's file id when it is present, and falls
                        // back to the row's Id otherwise.
                        if (!TextUtils.isEmpty(plBean.getFileName()))
                            param.put("fileid", plBean.getFileName());
                        else
                            param.put("fileid", plBean.getId());
                        param.put("odatatype", plBean.getType());
                        param.put("title", plBean.getTitle());
                        param.put("flag", Integer.valueOf(10).toString());
                        param.put("scholar", plBean.getCreator());
                        scanNetImp.init(param);
                        // The record is filled in through init before add is called, and both
                        // happen before the document is opened.
                        PersonNetImp.getInstance().add();
                    }
                    // Opens the document by its cleaned Id and row Type, whichever value went into
                    // the visit record's fileid.
                    CheckLiteratureType.checkType(mContext , plBean.Id , plBean.Type);
                }
            }
        });
    }


    /**
     * 相似文献
     */
    private Handler handler1 = new Handler() {
        // Created during the activity's construction, so messages are handled on the main thread
        // and may touch views directly.
        @Override
        public void handleMessage(Message msg) {
            Bundle data = msg.getData();
            String result = data.getString("result");
            Gson gson = new Gson();
            JournalListBean mResult = null;
            // A malformed reply ends loading here: the empty view appears only when no rows are
            // shown yet, and the footer is set to state 3 so it stops offering more.
            try {
                mResult = gson.fromJson(result, JournalListBean.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                progress.setState(2);
                if (dataBean2.isEmpty()) {
                    mNoContentView.showView(frameLayout, GeneralNoContentView.EMPTY_TYPE.GENERAL2);
                }
                view_footer.setState(3);
                return;
            }
            if (mResult != null) {
                // count is replaced by each reply's Count, so the footer check always uses the
                // latest total.
                count = mResult.Count;
                ArrayList<JournalListBean.JournalBean> bean = mResult.Rows;
                if (bean != null) {
                    //遍历ArrayList1把想要的ROWS数据 (bean的每个对象的Cells集合) 赋值给ArrayList2
                    for (JournalListBean.JournalBean item : bean) {
                        ArrayList<JournalListBean.JournalInfo> bean2 = item.Cells;

                        PagerDirector_lBean p_lBean = new PagerDirector_lBean();

                        String type1 = item.Type;
                        p_lBean.setType(type1);
                        // Matches each cell by its Name and copies its Value into the bean; cells
                        // with other names are ignored, and a repeated name keeps the last value.
                        for (JournalListBean.JournalInfo deepBean : bean2) {
                            if ("Title".equals(deepBean.Name)) {
                                p_lBean.setTitle(deepBean.Value);
                            } else if ("Summary".equals(deepBean.Name)) {
                                p_lBean.setSummary(deepBean.Value);
                            } else if ("FileName".equals(deepBean.Name)) {
                                p_lBean.setFileName(deepBean.Value);
                            } else if ("Creator".equals(deepBean.Name)) {
                                p_lBean.setCreator(deepBean.Value);
                            } else if ("PublishDate".equals(deepBean.Name)) {
                                p_lBean.setPublishDate(deepBean.Value);
                            } else if ("SourceCode".equals(deepBean.Name)) {
                                String rawValue = deepBean.Value;
                                // Strips every '#' and '$' from the value, so "#ab$c" becomes
                                // "abc"; YearIssue and Id below are cleaned the same way.
                                String sourceCode = rawValue.replace("#", "").replace("$", "");
                                p_lBean.setSourceCode(sourceCode);
                            } else if ("PageRange".equals(deepBean.Name)) {
                                p_lBean.setPageRange(deepBean.Value);
                            } else if ("CitedTimes".equals(deepBean.Name)) {
                                p_lBean.setCitedTimes(deepBean.Value);
                            } else if ("Date".equals(deepBean.Name)) {
                                p_lBean.setDate(deepBean.Value);
                            } else if ("DownloadedTimes".equals(deepBean.Name)) {
                                p_lBean.setDownloadedTimes(deepBean.Value);
                            } else if ("ISSN".equals(deepBean.Name)) {
                                p_lBean.setISSN(deepBean.Value);
                            } else if ("KeyWords".equals(deepBean.Name)) {
                                p_lBean.setKeyWords(deepBean.Value);
                            } else if ("PageCount".equals(deepBean.Name)) {
                                p_lBean.setPageCount(deepBean.Value);
                            } else if ("Source".equals(deepBean.Name)) {
                                p_lBean.setSource(deepBean.Value);
                            } else if ("FileSize".equals(deepBean.Name)) {
                                p_lBean.setFileSize(deepBean.Value);
                            } else if ("Contributor".equals(deepBean.Name)) {
                                p_lBean.setContributor(deepBean.Value);
                            } else if ("YearIssue".equals(deepBean.Name)) {
                                String rawValue = deepBean.Value;
                                String yearIssue = rawValue.replace("#", "").replace("$", "");
                                p_lBean.setYearIssue(yearIssue);
                            } else if ("Id".equals(deepBean.Name)) {
                                String rawValue = deepBean.Value;
                                String articleId = rawValue.replace("#", "").replace("$", "");
                                p_lBean.setId(articleId);
                            } else if ("CreatorCode".equals(deepBean.Name)) {
                                p_lBean.setCreatorCode(deepBean.Value);
                            }
                        }
                        listBean2.add(p_lBean);
                    }
                    // All rows of one reply are appended together and followed by a single notify,
                    // so the list redraws once per page.
                    dataBean2.addAll(listBean2);
                    mAdapter.notifyDataSetChanged();
                    progress.setState(2);
                    // A zero total shows the empty view over the list and sets the footer to state
                    // 3; otherwise the footer is set to state 1 so the user can request the next
                    // page.
                    if (count == 0) {
                        progress.setState(2);
                        mNoContentView.showView(frameLayout, GeneralNoContentView.EMPTY_TYPE.GENERAL2);
                        view_footer.setState(3);
                    } else {
                        progress.setState(2);
                        view_footer.setState(1);
                    }
                    // Clearing here keeps this page's rows from being appended again when the next
                    // reply arrives.
                    listBean2.clear();
                } else {
                    progress.setState(2);
                    mNoContentView.showView(frameLayout, GeneralNoContentView.EMPTY_TYPE.GENERAL2);
                    view_footer.setState(3);
                }
            } else {
                // A reply that parses to null keeps any rows already shown and shows the empty
                // view only when none have loaded.
                if (dataBean2.isEmpty()) {
                    progress.setState(2);
                    mNoContentView.showView(frameLayout, GeneralNoContentView.EMPTY_TYPE.GENERAL2);
                } else {
                    progress.setState(2);
                }
                view_footer.setState(3);
            }
        }

    };

}

/*
 * Lists a scholar's documents page by page for the scholar code passed in the "namecode" extra.
 * initView puts a loading progress view over the frame layout, requests page 1 through
 * JournalData.getCrectorData with handler1, and adds a footer that requests the next page when it
 * is reached. handler1 parses each response into a JournalListBean, turns each row's name/value
 * cells into a PagerDirector_lBean, and appends these to dataBean2, which the adapter shows. It
 * also sets the progress and footer states from the response's Count. Tapping a document records a
 * browsing entry through ScanrecordNetImp and passes its id and type to CheckLiteratureType.
 */
package com.drarorel.android.cnkimoble.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.data.JournalData;
import com.drarorel.android.cnkimobile.person.net.PersonNetImp;
import com.drarorel.android.cnkimobile.person.net.ScanrecordNetImp;
import com.drarorel.android.cnkimobile.tip.TipManager;
import com.drarorel.android.cnkimoble.adapter.Adapter_ScholarMore_listview;
import com.drarorel.android.cnkimoble.bean.JournalListBean;
import com.drarorel.android.cnkimoble.bean.PagerDirector_lBean;
import com.drarorel.android.cnkimoble.util.CheckLiteratureType;
import com.drarorel.android.cnkimoble.view.ListView_FooterView;
import com.drarorel.android.cnkimoble.view.LoadDataProgress;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Scholar_docu_MoreActivity extends BaseActivity {

    /**
     * 返回箭头
     */
    private ImageView back;
    private TextView count1;
    /**
     * 从Intent的namecode取得的学者编码
     */
    String code;

    /**
     * listBean2 only stages one response's rows and is emptied after they are copied into
     * dataBean2, the list the adapter displays.
     */
    private ListView listview;
    private ListView_FooterView view_footer;
    private ArrayList<PagerDirector_lBean> listBean2;
    private ArrayList<PagerDirector_lBean> dataBean2;
    private Adapter_ScholarMore_listview mAdapter;
    private Context context;
    /**
     * Starts at 1 to match the first request in initView; only the footer listener advances it.
     */
    private int currentPage = 1;
    /**
     * Total result count from the latest response, which replaces it each time; the footer
     * compares it with currentPage * 10.
     */
    private int count;

    public LoadDataProgress progress;
    FrameLayout frameLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_creator_docu);
        context = this;
        initView();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        frameLayout = (FrameLayout) findViewById(R.id.frameLayout1);
        progress = new LoadDataProgress(context);
        frameLayout.addView(progress);
        // Progress state 0 is set at start, 2 after rows arrive, and 1 on every failure path and
        // on a zero count.
        progress.setState(0);
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        count1 = (TextView) findViewById(R.id.count);

        listBean2 = new ArrayList<PagerDirector_lBean>();
        dataBean2 = new ArrayList<PagerDirector_lBean>();

        code = getIntent().getStringExtra("namecode");

        try {
            // The request starts before the ListView and adapter exist. Messages sent to handler1
            // are handled through the main looper after onCreate returns, so mAdapter is set by
            // the time a result is handled.
            JournalData.getCrectorData(handler1, 1, code);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        listview = (ListView) findViewById(R.id.listview);
        mAdapter = new Adapter_ScholarMore_listview(getApplicationContext(), dataBean2);

        // 在ListView底部添加一个滚动加载更多的布局
        view_footer = new ListView_FooterView(getApplicationContext());
        Drawable mDrawable = getResources().getDrawable(R.drawable.progress_circular);
        view_footer.setFooterProgressBarDrawable(mDrawable);
        view_footer.setOnFooterLoadingListener(new ListView_FooterView.OnFooterLoadingListener() {
            @Override
            public void onFooterLoading() {
                // Ten rows per page are assumed. With count 25, page 1 gives 10 < 25 and loads
                // page 2, and 20 < 25 loads page 3. At page 3, 30 < 25 fails, so tip "-10187" is
                // shown and the footer is set to state 3.
                if (currentPage * 10 < count) {
                    currentPage++;
                    try {
                        JournalData.getCrectorData(handler1, currentPage, code);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                } else { // 没有更多数据
                    TipManager.getInstance().show(Scholar_docu_MoreActivity.this, "-10187");
                    view_footer.setState(3);
                }
            }
        });

        // The footer starts in state 3, the same state used when no data remains, until a response
        // with rows sets it to 1.
        view_footer.setState(3);

        listview.addFooterView(view_footer);
        listview.setAdapter(mAdapter);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A position at or past dataBean2's size is the footer row, so such taps are
                // ignored.
                if (position<dataBean2.size()){
                    PagerDirector_lBean item = dataBean2.get(position);
                    ScanrecordNetImp perNetData = (ScanrecordNetImp) PersonNetImp.getInstance().getPerNetData(2);
                    Map<String, String> map = new HashMap<>();

                    // The browsing record's fileid uses FileName when it is present and falls back
                    // to Id.
                    if (!TextUtils.isEmpty(item.getFileName())) {
                        map.put("fileid", item.getFileName());
                    } else {
                        map.put("fileid", item.getId());
                    }
                    map.put("odatatype", item.getType());
                    map.put("title", item.getTitle());
                    map.put("flag", Integer.valueOf(10).toString());
                    map.put("scholar", item.getCreator());
                    // The map is given to the record object before add() is called on
                    // PersonNetImp.
                    perNetData.init(map);
                    PersonNetImp.getInstance().add();
                    CheckLiteratureType.checkType(Scholar_docu_MoreActivity.this.mContext, item.getId(), item.getType());
                }
            }
        });

    }

    private Handler handler1 = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            Bundle data = msg.getData();
            String result = data.getString("result");

            Gson gson = new Gson();
            JournalListBean item = null;
            try {
                // A parse error, or a null result string, which Gson turns into null, sets
                // progress to state 1 and adds nothing.
                item = gson.fromJson(result, JournalListBean.class);
            }catch (JsonSyntaxException e){
                e.printStackTrace();
                progress.setState(1);
                return;
            }
            if (item == null) {
                progress.setState(1);
                return;
            }

            count = item.Count;
            ArrayList<JournalListBean.JournalBean> rows = item.Rows;
            if (rows != null) {
                for (JournalListBean.JournalBean row : rows) {

                    ArrayList<JournalListBean.JournalInfo> cells = row.Cells;

                    String type = row.Type;

                    PagerDirector_lBean itemBean = new PagerDirector_lBean();

                    itemBean.setType(type);

                    // Cell names that match no branch are ignored; SourceCode and YearIssue have
                    // every "#" and "$" removed.
                    for (JournalListBean.JournalInfo info : cells) {
                        if ("Title".equals(info.Name)) {
                            itemBean.setTitle(info.Value);
                        } else if ("Summary".equals(info.Name)) {
                            itemBean.setSummary(info.Value);
                        } else if ("FileName".equals(info.Name)) {
                            itemBean.setFileName(info.Value);
                        } else if ("Creator".equals(info.Name)) {
                            itemBean.setCreator(info.Value);
                        } else if ("PublishDate".equals(info.Name)) {
                            itemBean.setPublishDate(info.Value);
                        } else if ("SourceCode".equals(info.Name)) {
                            itemBean.setSourceCode(info.Value.replace("#", "").replace("$", ""));
                        } else if ("PageRange".equals(info.Name)) {
                            itemBean.setPageRange(info.Value);
                        } else if ("CitedTimes".equals(info.Name)) {
                            itemBean.setCitedTimes(info.Value);
                        } else if ("Date".equals(info.Name)) {
                            itemBean.setDate(info.Value);
                        } else if ("DownloadedTimes".equals(info.Name)) {
                            itemBean.setDownloadedTimes(info.Value);
                        } else if ("ISSN".equals(info.Name)) {
                            itemBean.setISSN(info.Value);
                        } else if ("KeyWords".equals(info.Name)) {
                            itemBean.setKeyWords(info.Value);
                        } else if ("PageCount".equals(info.Name)) {
                            itemBean.setPageCount(info.Value);
                        } else if ("Source".equals(info.Name)) {
                            itemBean.setSource(info.Value);
                        } else if ("FileSize".equals(info.Name)) {
                            itemBean.setFileSize(info.Value);
                        } else if ("Contributor".equals(info.Name)) {
                            itemBean.setContributor(info.Value);
                        } else if ("YearIssue".equals(info.Name)) {
                            itemBean.setYearIssue(info.Value.replace("#", "").replace("$", ""));
                        } else if ("Id".equals(info.Name)) {
                            itemBean.setId(info.Value);
                        } else if ("CreatorCode".equals(info.Name)) {
                            itemBean.setCreatorCode(info.Value);
                        }
                    }
                    //添加数据
                    listBean2.add(itemBean);
                }

                // Rows are appended rather than replaced, so later pages build up below earlier
                // ones.
                dataBean2.addAll(listBean2);
                mAdapter.notifyDataSetChanged();

                progress.setState(2);
                // Cleared so the next page's rows are not added a second time.
                listBean2.clear();
                // A zero count replaces the success state with state 1 and stops the footer with
                // state 3; otherwise the footer is set to state 1.
                if (count==0){
                    progress.setState(1);
                    view_footer.setState(3);
                }else {
                    view_footer.setState(1);
                }
            }else {
                // A response without Rows is handled like a failure: progress state 1 and no list
                // change.
                progress.setState(1);
                return;
            }
        }
    };
}

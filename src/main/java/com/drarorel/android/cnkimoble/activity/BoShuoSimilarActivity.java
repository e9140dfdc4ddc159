/*
 * Shows a paged list of items similar to the "id" passed in the intent. Each page is requested
 * from two sources (CDFD and CMFD) through JournalData, and both replies arrive at handler1.
 * handler1 parses each reply, turns each row's named cells into a BoShi_DetailBean and appends it
 * to dataBean2, which backs the adapter. It then sets the footer state. The footer's loading
 * listener asks both sources for the next page while more rows remain. Tapping a row opens it
 * through CheckLiteratureType.
 */
package com.drarorel.android.cnkimoble.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.data.JournalData;
import com.drarorel.android.cnkimobile.tip.TipManager;
import com.drarorel.android.cnkimoble.adapter.Adapter_Similar_Boshi_ListView;
import com.drarorel.android.cnkimoble.bean.BoShi_DetailBean;
import com.drarorel.android.cnkimoble.bean.JournalListBean;
import com.drarorel.android.cnkimoble.util.CheckLiteratureType;
import com.drarorel.android.cnkimoble.util.GsonUtils;
import com.drarorel.android.cnkimoble.view.ListView_FooterView;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class BoShuoSimilarActivity extends BaseActivity implements View.OnClickListener {

    private ImageView back;
    private ListView listview;
    private Adapter_Similar_Boshi_ListView mAdapter;
    private ScrollView scroll;
    private RelativeLayout topbar;
    private ListView_FooterView view_footer;
    /**
     * Both sources are always asked for the same page number, so one footer load advances the page
     * for both.
     */
    private int currentPage = 1;
    String id;

    /**
     * Total row count from the latest parsed reply; both sources overwrite it, so it holds
     * whichever reply arrived last.
     */
    private int count;
    private BoShi_DetailBean bean;
    /**
     * Staging list that handler1 fills from one reply, copies into dataBean2 and then clears.
     */
    private ArrayList<BoShi_DetailBean> listBean2;
    /**
     * The adapter holds this list, so rows are only ever appended here and the adapter is then
     * notified.
     */
    private ArrayList<BoShi_DetailBean> dataBean2;

    private void initView() {
        Intent intent = getIntent();
        //==================获取数据=====================
        id =intent.getStringExtra("id");
        listBean2 = new ArrayList<BoShi_DetailBean>();
        dataBean2 =new ArrayList<BoShi_DetailBean>();
        // With an empty id no request is sent, so the list stays empty and the footer keeps the
        // state set below.
        if (!id.isEmpty()) {
            try {
                // Both requests report to handler1, and their rows are appended in whatever order
                // the replies arrive.
                JournalData.getSimilar_CDFD(handler1, id, currentPage);
                JournalData.getSimilar_CMFD(handler1, id, currentPage);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(this);
        listview = (ListView) findViewById(R.id.listview);
        // The adapter gets dataBean2 itself, so appending to that list and calling
        // notifyDataSetChanged shows the new rows.
        mAdapter = new Adapter_Similar_Boshi_ListView(getApplicationContext(),dataBean2);
        view_footer = new ListView_FooterView(getApplicationContext());
        view_footer.setFooterProgressBarDrawable(getResources()
                .getDrawable(R.drawable.progress_circular));
        view_footer
                .setOnFooterLoadingListener(new ListView_FooterView.OnFooterLoadingListener() {

                    @Override
                    public void onFooterLoading() {
                        // The check assumes 10 rows per page. For example, with count 25, page 1
                        // gives 10 < 25 and loads page 2, and page 2 gives 20 < 25 and loads page
                        // 3. On page 3, 30 < 25 is false, so the tip is shown and the footer goes
                        // to state 3.
                        if (currentPage * 10 < count) {
                            currentPage++;

                            try {
                                JournalData.getSimilar_CDFD(handler1, id, currentPage);
                                JournalData.getSimilar_CMFD(handler1, id, currentPage);
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        } else {
                            TipManager.getInstance().show(BoShuoSimilarActivity.this, "-10187");
                            view_footer.setState(3);
                        }

                    }
                });
        // The footer stays in state 3 until the first reply sets it.
        view_footer.setState(3);
        listview.addFooterView(view_footer);
        listview.setAdapter(mAdapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long rowId) {
                // The footer is a list row whose position equals dataBean2.size(), so this check
                // ignores taps on it.
                if (position < dataBean2.size()) {
                    BoShi_DetailBean bean = dataBean2.get(position);
                    CheckLiteratureType.checkType(mContext, bean.getId(), bean.getType());
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_boshi_detail_more);
        initView();
    }

    /**
     * A Handler built in a field initializer binds to the looper of the thread that creates the
     * activity, so handleMessage can update views.
     */
    private Handler handler1 = new Handler() {
        public void handleMessage(Message msg) {
            String result = msg.getData().getString("result");
            JournalListBean journaListBean;
            try {
                journaListBean = GsonUtils.fromJson(result, JournalListBean.class);

            } catch (JsonSyntaxException e1) {
                e1.printStackTrace();
                return;
            }
            if (journaListBean != null) {
                ArrayList<JournalListBean.JournalBean> list = journaListBean.Rows;
                // count is overwritten before the rows are read, so the footer's next-page check
                // uses this reply's total.
                count = journaListBean.Count;

                if (list != null) {
                    for (JournalListBean.JournalBean jBean : list) {
                        ArrayList<JournalListBean.JournalInfo> infoList = jBean.Cells;
                        String type = jBean.Type;

                        BoShi_DetailBean bean = new BoShi_DetailBean();
                        bean.setType(type);

                        // Cells are matched by Name and unknown names are ignored. If a name
                        // repeats, the later cell's value wins.
                        for (JournalListBean.JournalInfo info : infoList) {
                            if ("Title".equals(info.Name)) {

                                bean.setTitle(info.Value);
                            } else if ("Summary".equals(info.Name)) {

                                bean.setSummary(info.Value);
                            } else if ("FileName".equals(info.Name)) {

                                bean.setFileName(info.Value);
                            } else if ("Creator".equals(info.Name)) {

                                bean.setCreator(info.Value);
                            } else if ("SourceCode".equals(info.Name)) {

                                // Strips every '#' and '$' from the value, so "a#b$" becomes "ab".
                                bean.setSourceCode(info.Value.replace("#", "").replace("$", ""));
                            } else if ("CitedTimes".equals(info.Name)) {

                                bean.setCitedTimes(info.Value);
                            } else if ("Date".equals(info.Name)) {

                                bean.setDate(info.Value);
                            } else if ("DownloadedTimes".equals(info.Name)) {

                                bean.setDownloadedTimes(info.Value);
                            } else if ("KeyWords".equals(info.Name)) {

                                bean.setKeyWords(info.Value);
                            } else if ("PageCount".equals(info.Name)) {

                                bean.setPageCount(info.Value);
                            } else if ("Source".equals(info.Name)) {

                                bean.setSource(info.Value);
                            } else if ("FileSize".equals(info.Name)) {

                                bean.setFileSize(info.Value);
                            } else if ("Id".equals(info.Name)) {

                                bean.setId(info.Value);
                            } else if ("Tutor".equals(info.Name)) {

                                bean.setTutor(info.Value.replace("#", "").replace("$", ""));
                            }
                        }

                        listBean2.add(bean);
                    }
                    // Rows are copied and the staging list is then cleared, so the next reply
                    // starts from an empty list.
                    dataBean2.addAll(listBean2);
                    mAdapter.notifyDataSetChanged();
                    listBean2.clear();

                    // A total of zero puts the footer in state 3. Any other total puts it in state
                    // 1.
                    if (count == 0) {
                        view_footer.setState(3);
                    } else {
                        view_footer.setState(1);
                    }
                }
            } else {
                // A null parse result puts the footer in state 3 and shows tip -10187.
                view_footer.setState(3);
                TipManager.getInstance().show(BoShuoSimilarActivity.this, "-10187");
            }
        }
    };


}

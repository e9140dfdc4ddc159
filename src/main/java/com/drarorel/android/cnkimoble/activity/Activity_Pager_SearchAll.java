/*
 * Lists journals matching the search text passed in the "data" extra. onCreate builds the list and
 * a LoadDataProgress view, then initData starts SearchData.getAllPagerSearchData with the handler.
 * The handler takes the reply's "result" string and passes it to parseData, which turns each JSON
 * row into a PagerAttentionBean, appends it to the list the adapter shows, and sets the progress
 * state to 2, or to 1 when the bean or its rows are null. Tapping an item opens
 * SourceJournalDetailActivity with that row's id and type "JournalInfo".
 */
package com.drarorel.android.cnkimoble.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.data.SearchData;
import com.drarorel.android.cnkimoble.adapter.Adapter_Pager_SearchAll;
import com.drarorel.android.cnkimoble.bean.JournalListBean;
import com.drarorel.android.cnkimoble.bean.PagerAttentionBean;
import com.drarorel.android.cnkimoble.util.GsonUtils;
import com.drarorel.android.cnkimoble.view.LoadDataProgress;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class Activity_Pager_SearchAll extends BaseActivity implements View.OnClickListener {
    private ArrayList<PagerAttentionBean> pager_all;
    private Adapter_Pager_SearchAll adapter;
    private ImageView back;
    private ListView listview;
    private String search_tv;
    private Context context;
    /**
     * Created during construction with the no-argument constructor, so it is bound to that
     * thread's Looper and parseData runs there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String data = msg.getData().getString("result");
            parseData(data);
        }
    };
    public LoadDataProgress progress;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pager_searchall);
        search_tv= getIntent().getStringExtra("data");
        // Must be set before initView, because the progress view and adapter are built with it.
        context=this;
        initView();
        initData();
    }


    private void initData() {
        // If the request throws UnsupportedEncodingException, only the stack trace is printed and
        // the progress state is not changed again.
        progress.setState(0);
        try {
            SearchData.getAllPagerSearchData(handler,search_tv);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        FrameLayout frameLayout = (FrameLayout)findViewById(R.id.frameLayout);
        progress = new LoadDataProgress(context);
        frameLayout.addView(progress);

        pager_all = new ArrayList<PagerAttentionBean>();
        back = (ImageView) findViewById(R.id.back);
        listview = (ListView) findViewById(R.id.listview);
        adapter = new Adapter_Pager_SearchAll(context,pager_all);
        listview.setAdapter(adapter);

        back.setOnClickListener(this);

        //集刊列表的Item点击事件
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes pager_all, the same list the adapter was given, so items
                // line up with the rows parseData appended.
                PagerAttentionBean pab = pager_all.get(position);
                Intent intent_detail = new Intent(context, SourceJournalDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("id",pab.getId());
                bundle.putString("type","JournalInfo");
                intent_detail.putExtras(bundle);
                startActivity(intent_detail);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            Activity_Pager_SearchAll.this.finish();
        }
    }
    /**
     * Appends to pager_all without clearing it. Cell names are matched exactly against "Title",
     * "Author", "Type" and "Id", and other names are ignored. The title has '#' and '$' removed,
     * so "#Foo$" becomes "Foo".
     */
    private void parseData(String data){
        System.out.println(data);
        JournalListBean bean = GsonUtils.fromJson(data, JournalListBean.class);
        if (bean!=null){
            ArrayList<JournalListBean.JournalBean> rows = bean.Rows;
            if (rows!=null){
                for (JournalListBean.JournalBean bean1 : rows) {
                    ArrayList<JournalListBean.JournalInfo> Cells = bean1.Cells;
                    PagerAttentionBean pab = new PagerAttentionBean();
                    for (JournalListBean.JournalInfo journalInfo : Cells) {
                        if ("Title".equals(journalInfo.Name)){
                            pab.setTitle(journalInfo.Value.replace("#","").replace("$",""));
                        }else if ("Author".equals(journalInfo.Name)){
                            pab.setAuthor(journalInfo.Value);
                        }else if ("Type".equals(journalInfo.Name)){
                            pab.setType(journalInfo.Value);
                        }else if ("Id".equals(journalInfo.Name)){
                            pab.setId(journalInfo.Value);
                        }
                    }
                    // A row without an "Id" cell is still added; tapping it passes a missing id to
                    // the detail screen.
                    pager_all.add(pab);
                }
                // The adapter is notified once, after all rows have been added.
                adapter.notifyDataSetChanged();
                progress.setState(2);
            }else {
                progress.setState(1);
            }
        }else {
            progress.setState(1);
        }

    }
}

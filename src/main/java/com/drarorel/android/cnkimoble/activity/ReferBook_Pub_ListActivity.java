/*
 * Shows a paged list of reference-book entries for one index choice passed in by intent. Tapping
 * an entry opens ReferenceBook_DetailNewActivity with that entry's itemCode. initView builds the
 * list, a footer that asks for the next page, and the progress view. initData then reads the
 * extras, shows filter as the title and requests page 1. getData picks the request by the TAG
 * extra, and each response reaches parseResult through handler. parseResult appends the items,
 * reads totalCount from the first item and refreshes the adapter. Paging stops once page times
 * length reaches totalCount.
 */
package com.drarorel.android.cnkimoble.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.data.LiteratureDetailData;
import com.drarorel.android.cnkimobile.tip.TipManager;
import com.drarorel.android.cnkimoble.adapter.Adapter_ReferBook_Pub_List;
import com.drarorel.android.cnkimoble.bean.JournalListBean;
import com.drarorel.android.cnkimoble.bean.ReferBook_Pub_DetailBean;
import com.drarorel.android.cnkimoble.util.GsonUtils;
import com.drarorel.android.cnkimoble.util.PublicationParseUtil;
import com.drarorel.android.cnkimoble.view.ListView_FooterView;
import com.drarorel.android.cnkimoble.view.LoadDataProgress;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 * 类描述: 按拼音、部首、分类检索列表
 **/
public class ReferBook_Pub_ListActivity extends BaseActivity implements
        View.OnClickListener {

    private ImageView iv_back;

    private LoadDataProgress progress;

    private ListView listView;

    private ListView_FooterView view_footer;

    private TextView tittle;

    private Adapter_ReferBook_Pub_List adapter;

    private ArrayList<ReferBook_Pub_DetailBean> list;

    /**
     * A 1-based page number, raised by the footer before each further request.
     */
    private int page = 1;

    /**
     * Page size sent with every request. It is also used with page to judge whether more rows
     * remain.
     */
    private int length = 15;

    private String id_2,type,itemColumnCode,itemColumn,catalogCode,TAG,filter;
    /**
     * Stays 0 until a response leaves list non-empty. It is then re-read from the first item after
     * every page.
     */
    private int totalCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_referbook_pub_list);
        initView();
        initData();
    }

    /**
     * TAG must be non-null here. Any value other than the three names sends no request, so no
     * response ever arrives. The pinyin request sends filter, while the other two send
     * catalogCode.
     */
    private void getData() {
        if (TAG.equals("PinYinIndexFragment1")) {
            try {
                LiteratureDetailData.getReferBookPinYinList(handler, id_2, type, filter,page, length);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else if (TAG.equals("StrokeIndexFragment")) {
            try {
                LiteratureDetailData.getReferBookStrokeList(handler, id_2, type, catalogCode, page, length);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else if (TAG.equals("SubjectClassifyIndexFragment")) {
            try {
                LiteratureDetailData.getReferBookSubjectList(handler, id_2, type, catalogCode, page, length);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    private void initData() {
        Intent intent = getIntent();
        id_2 = intent.getStringExtra("id");
        type = intent.getStringExtra("type");
        itemColumnCode = intent.getStringExtra("itemColumnCode");
        itemColumn = intent.getStringExtra("itemColumn");
        catalogCode = intent.getStringExtra("catalogCode");
        TAG = intent.getStringExtra("TAG");
        filter = intent.getStringExtra("filter");
        // filter doubles as the screen title and, for the pinyin request, as the query filter.
        tittle.setText(filter);
        getData();
    }

    private void initView() {
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.frameLayout);
        progress=new LoadDataProgress(mContext);
        // Tapping the progress view's up control jumps the list back to row 0.
        progress.setAddToUpClickListener(new LoadDataProgress.AddToUpClickListener() {
            @Override
            public void addToUpClick() {
                listView.setSelection(0);
            }
        });
        frameLayout.addView(progress);
        progress.setState(0);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        tittle = (TextView) findViewById(R.id.tv_tittle);
        listView = (ListView) findViewById(R.id.listview);
        view_footer=new ListView_FooterView(getApplicationContext());
        view_footer.setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
        view_footer.setOnFooterLoadingListener(new ListView_FooterView.OnFooterLoadingListener() {
            @Override
            public void onFooterLoading() {
                // With length 15 and totalCount 40: page 1 gives 15<40, so page 2 is requested.
                // Page 2 gives 30<40, so page 3 is requested. Page 3 gives 45<40, which is false,
                // so the tip is shown and the footer is set to state 3.
                if((page * length) < totalCount){
                    page++;
                    getData();
                }else{
                    TipManager.getInstance().show(ReferBook_Pub_ListActivity.this,"-10184");
                    view_footer.setState(3);
                }
            }
        });
        // Added before setAdapter, which older Android versions require for list footers.
        listView.addFooterView(view_footer);
        list = new ArrayList<ReferBook_Pub_DetailBean>();
        adapter = new Adapter_ReferBook_Pub_List(mContext, list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The footer sits at position list.size(), so taps on it fail this check and open
                // nothing.
                if(position<list.size()){
                    Intent intent = new Intent(mContext, ReferenceBook_DetailNewActivity.class);
                    intent.putExtra("id",list.get(position).itemCode);
                    intent.putExtra("type",type);
                    startActivity(intent);
                }
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Runs on every scroll. Once the top visible row is the seventh or later, the
                // state switches to 4. Otherwise it is 2.
                if (firstVisibleItem>5) {
                    progress.setState(4);
                } else {
                    progress.setState(2);
                }
            }
        });
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String result = msg.getData().getString("result");
            parseResult(result);
        }
    };

    /**
     * Appends rather than replaces, so list grows with each page. A null bean sets state 1 and
     * footer state 3. So does a list still empty after appending. totalCount is taken from the
     * first item's count on each page.
     */
    private void parseResult(String result) {
        JournalListBean bean;
        bean = GsonUtils.fromJson(result, JournalListBean.class);
        if (bean != null) {
            list.addAll(PublicationParseUtil.parseReferBookPubInfo(bean));

            if (list.size() > 0) {
                totalCount = list.get(0).count;
                adapter.notifyDataSetChanged();

                progress.setState(2);
                view_footer.setState(1);
            } else {
                progress.setState(1);
                view_footer.setState(3);
            }
        } else {
            progress.setState(1);
            view_footer.setState(3);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }
}

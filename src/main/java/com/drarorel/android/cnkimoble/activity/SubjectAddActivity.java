/*
 * Lets the user browse subjects in three levels and open a search result for a chosen leaf.
 * First-level subjects come from the local database and fill a horizontal tab strip. Choosing one
 * loads its children from the database into a vertical tab strip, and choosing a child sends a
 * network request whose reply reaches mHandlerThirdData and is parsed into the list. Tab indexes
 * are used directly as indexes into firstData and secondData, so each strip must be filled in the
 * same order as its list. Tapping a list row starts SearchResult_Attention with that row's code
 * and name.
 */
package com.drarorel.android.cnkimoble.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.data.SearchData;
import com.drarorel.android.cnkimoble.adapter.SubjectAddAdapter;
import com.drarorel.android.cnkimoble.bean.DataBean;
import com.drarorel.android.cnkimoble.bean.JournalListBean;
import com.drarorel.android.cnkimoble.bean.ThirdDataBean;
import com.drarorel.android.cnkimoble.util.AttentionDBUtils;
import com.drarorel.android.cnkimoble.util.CommonUtils;
import com.drarorel.android.cnkimoble.util.GsonUtils;
import com.drarorel.android.cnkimoble.util.LogSuperUtil;
import com.drarorel.android.cnkimoble.view.LoadDataProgress;
import com.drarorel.android.cnkimoble.view.ScrollTab;
import com.drarorel.android.cnkimoble.view.VerticalScrollTab;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * 主题添加Activity
 */
public class SubjectAddActivity extends BaseActivity implements View.OnClickListener {
    public final static String[] dataArray = new String[]{"12801", "12804", "12805",
            "12806", "12807", "12802",
            "12803"};
    private ScrollTab scrollTab;
    private VerticalScrollTab verticalScrollTab;
    private ListView listview;
    private SubjectAddAdapter adapter;
    private ArrayList<String> scrollTabList;
    private ArrayList<String> verticalTabList;
    private ArrayList<DataBean> firstData, secondData;
    private ArrayList<ThirdDataBean> thirdData;
    private Context context;

    private ViewGroup.MarginLayoutParams lp;

    private ArrayList<ThirdDataBean> adapterList;
    private int mPos;

    private ArrayList<String> flowlayoutList;

    public LoadDataProgress progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subject_add);
        context = this;
        initView();
        initData();
    }

    /**
     * Must run before initData, which at once reads firstData, secondData, progress and the tab
     * views set up here.
     */
    private void initView() {
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.frameLayout);
        progress = new LoadDataProgress(context);
        frameLayout.addView(progress);
        ImageView backBtn = (ImageView) findViewById(R.id.back);
        ImageView SearchBtn = (ImageView) findViewById(R.id.search);
        scrollTab = (ScrollTab) findViewById(R.id.scrollTab);
        scrollTab.setTabTextColor(Color.rgb(102, 102, 102));
        scrollTab.setTabSelectColor(Color.rgb(42, 131, 211));
        scrollTab.setTabTextSize(28);
        verticalScrollTab = (VerticalScrollTab) findViewById(R.id.verticalScrollTab);
        scrollTab.setTabBackgroundResource(R.drawable.selector_attention_scrolltab);

        verticalScrollTab.setTabBackgroundResource(R.drawable.selector_left_blue);
        verticalScrollTab.setTabTextColor(Color.rgb(102, 102, 102));
        verticalScrollTab.setTabTextSize(28);
        verticalScrollTab.setTabSelectColor(Color.rgb(42,131,211));

        listview = (ListView) findViewById(R.id.listview);
        // adapterList is the list handed to the adapter, and the row click handler reads rows from
        // it by position.
        adapterList = new ArrayList<>();
        adapter = new SubjectAddAdapter(context, adapterList);
        listview.setAdapter(adapter);
        listview.setFocusable(false);
        //设置监听
        backBtn.setOnClickListener(this);
        SearchBtn.setOnClickListener(this);

        firstData = new ArrayList<>();
        // Loads the grade "1" subjects, and each name is added in order, so tab i stands for
        // firstData.get(i).
        firstData = AttentionDBUtils.getSubjectsByGrade(this, "1");
        scrollTabList = new ArrayList<>();
        for (int i = 0; i < firstData.size(); i++) {
            Log.i("Tag", "name" + firstData.get(i).getName());
            scrollTabList.add(firstData.get(i).getName());
        }
        scrollTab.addItemViews(scrollTabList);

        secondData = new ArrayList<>();
        thirdData = new ArrayList<>();
        verticalTabList = new ArrayList<>();
        // The index is the tapped tab's position and is used directly as an index into firstData.
        scrollTab.setOnTabItemClickListener(new ScrollTab.OnTabItemClickListener() {
            @Override
            public void tabItemOnclick(int index) {
                //更新verticalTabList
                onFirstGradeItem(index);
            }
        });
        // The index points into secondData, which onFirstGradeItem fills in the same order as the
        // vertical tabs.
        verticalScrollTab.setOnTabItemClickListener(new VerticalScrollTab.OnTabItemClickListener() {
            @Override
            public void tabItemOnclick(int index) {
                getThirdData(index);
            }
        });
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is used directly as an index into adapterList, the list the rows
                // were built from.
                ThirdDataBean bean = adapterList.get(position);
                String title = bean.getName();
                Intent mintent = new Intent(context,SearchResult_Attention.class);
                mintent.putExtra("key_code", bean.getCode());
                mintent.putExtra("title", title);
                startActivity(mintent);
            }
        });
    }

    /**
     * Sets progress to state 0 before the request. The reply comes later through
     * mHandlerThirdData, which sets state 1 or 2. pos must be a valid index into secondData. If
     * the encoding step throws, the stack trace is printed and no request is sent.
     */
    private void getThirdData(int pos) {
        progress.setState(0);
        try {
            SearchData.getAttentionData(mHandlerThirdData, secondData.get(pos).getCode());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }

    private void initData() {
        onFirstGradeItem(0);
    }

    /**
     * Created while the activity is built on the main thread, so it is bound to that thread's
     * looper, and parseThirdData runs there and can update the views. The reply text is read from
     * the "result" key of the message's data bundle.
     */
    private Handler mHandlerThirdData = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String data = msg.getData().getString("result");
            parseThirdData(data);
        }
    };

    /**
     * Rebuilds the second level for the first-level tab at index, then requests the third level
     * for its first child. For example, tapping tab 2 loads the children of firstData.get(2),
     * shows their names as vertical tabs, selects tab 0 and fetches the list for
     * secondData.get(0). Both lists are cleared first so the previous subject's children are not
     * kept.
     */
    private void onFirstGradeItem(int index) {
        secondData.clear();
        verticalTabList.clear();
        //更新二级表
        secondData.addAll(AttentionDBUtils.getData(context, firstData.get(index).getCode()));
        for (int i = 0; i < secondData.size(); i++) {
            verticalTabList.add(secondData.get(i).getName());
        }
        verticalScrollTab.removeAllItemViews();
        verticalScrollTab.addItemViews(verticalTabList);
        verticalScrollTab.setCurrentItem(0);
        getThirdData(0);
    }

    /**
     * Turns the JSON reply into ThirdDataBean rows and refreshes the list. A null parse result, a
     * Count of 0 or a null Rows list each empty the list and set progress state 1. Otherwise the
     * list is refilled and state 2 is set.
     */
    private void parseThirdData(String result) {
        LogSuperUtil.i("journal_subscribe", "result=" + result);
        JournalListBean mBean = GsonUtils.fromJson(result, JournalListBean.class);
        if (mBean != null) {
            thirdData.clear();
            adapterList.clear();
            if (mBean.Count == 0) {
                adapterList.clear();
                adapter.notifyDataSetChanged();
                progress.setState(1);
                return;
            }
            ArrayList<JournalListBean.JournalBean> beans = mBean.Rows;
            if (beans != null) {
                // Each row gives one bean, even if none of its cells has a known name, and then
                // its fields stay unset. Cells are matched by Name: for example, cells NAME=A and
                // CODE=B give a bean with name A and code B, and any other Name is ignored.
                Iterator<JournalListBean.JournalBean> it = beans.iterator();
                while (it.hasNext()) {
                    ArrayList<JournalListBean.JournalInfo> Cells = it.next().Cells;
                    ThirdDataBean bean = new ThirdDataBean();
                    Iterator<JournalListBean.JournalInfo> jit = Cells.iterator();
                    while (jit.hasNext()) {
                        JournalListBean.JournalInfo info = jit.next();
                        if ("NAME".equals(info.Name)) {
                            bean.setName(info.Value);
                        } else if ("CODE".equals(info.Name)) {
                            bean.setCode(info.Value);
                        } else if ("UPDATECOUNT".equals(info.Name)) {
                            bean.setUpdatecount(info.Value);
                        } else if ("ALLCOUNT".equals(info.Name)) {
                            bean.setAllcount(info.Value);
                        }

                    }
                    thirdData.add(bean);
                }
                // thirdData is rebuilt in full above, then copied into the cleared adapterList so
                // both hold the same beans.
                adapterList.addAll(thirdData);
                adapter.notifyDataSetChanged();
                progress.setState(2);
            } else {
                adapterList.clear();
                adapter.notifyDataSetChanged();
                progress.setState(1);
            }
        } else {
            adapterList.clear();
            adapter.notifyDataSetChanged();
            progress.setState(1);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // When CommonUtils.isInStack returns true the activity just closes. Otherwise
                // MainActivity is started before finishing, so the back button leads there.
                if (CommonUtils.isInStack(context))
                    finish();
                else {
                    startActivity(new Intent(context, MainActivity.class));
                    finish();
                }
                break;
            case R.id.search:
                // Opens the inner search screen on top of this one and leaves this activity
                // running.
                Intent intent = new Intent(context, Activity_Subject_Inner_Search.class);
                startActivity(intent);
                break;
        }
    }
}

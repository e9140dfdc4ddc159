/*
 * Shows a paged list of records for the code passed in the arguments, ten per page. initData
 * builds the list, the footer and a progress view, then asks AchieveLibData for page 1. The reply
 * reaches handler as a string under the key "result", and parseData turns it into SearchResultBean
 * rows. Those rows either replace the list or, after the footer asks for the next page, are added
 * to its end. Tapping a row passes its id and type to CheckLiteratureType.checkType.
 */
package com.drarorel.android.cnkimoble.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.data.AchieveLibData;
import com.drarorel.android.cnkimoble.adapter.Adapter_CitedDetail;
import com.drarorel.android.cnkimoble.bean.JournalListBean;
import com.drarorel.android.cnkimoble.bean.SearchResultBean;
import com.drarorel.android.cnkimoble.util.CheckLiteratureType;
import com.drarorel.android.cnkimoble.util.GsonUtils;
import com.drarorel.android.cnkimoble.util.JsonParseSearchResult;
import com.drarorel.android.cnkimoble.view.ListView_FooterView;
import com.drarorel.android.cnkimoble.view.LoadDataProgress;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/** 影响分析_被引详情 */
public class AcademicInfluence_CitedDetailFragment extends BaseFragment {

    @ViewInject(R.id.frameLayout)
    private FrameLayout frameLayout;
    @ViewInject(R.id.lv_cited_detail)
    private ListView listView;
    private String code;
    private LoadDataProgress progress;
    private ListView_FooterView view_footer;
    private ArrayList list;//每条数据
    private Adapter_CitedDetail adapter;
    /**
     * One-based page number sent with each request; only the footer listener advances it.
     */
    private int currentPage = 1;
    /**
     * Page size used by the footer check and by parseData. With count 25, pages 1, 2 and 3 are
     * loaded, because 10 < 25 and 20 < 25, and then 30 >= 25 stops paging.
     */
    private int length = 10;
    /**
     * Total row count taken from the most recent reply's Count field.
     */
    private int count;
    /**
     * Set just before a next-page request so that parseData appends the rows instead of replacing
     * them; parseData clears it once rows arrive.
     */
    private boolean isLoadmore;
    

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, boolean attachToRoot) {
        return inflater.inflate(R.layout.fragment_citedtime, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(mActivity);
    }

    @Override
    public void setArguments(Bundle bundle) {
        super.setArguments(bundle);
        // The bundle must not be null. A missing key leaves code null.
        code = bundle.getString("code");
    }

    @Override
    protected void initData() {
        super.initData();
        // Fills the @ViewInject fields from rootView; listView and frameLayout are null until this
        // runs.
        ViewUtils.inject(this, rootView);
        listView.setOnItemClickListener(this::onItemClick);
        progress = new LoadDataProgress(mActivity);
        progress.setState(0);
        frameLayout.addView(progress);

        list = new ArrayList();
        adapter = new Adapter_CitedDetail(mActivity, list);
        listView.setAdapter(adapter);
        view_footer = new ListView_FooterView(mActivity);
        view_footer.setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
        view_footer.setOnFooterLoadingListener(new ListView_FooterView.OnFooterLoadingListener() {
            @Override
            public void onFooterLoading() {
                // Another page is requested only while the rows loaded so far, by page math, fall
                // short of count.
                if (currentPage * length < count) {
                    currentPage++;
                    isLoadmore = true;
                    getData();
                } else {
                    view_footer.setState(3);//没有更多数据
                }
            }
        });
        // The footer becomes the row at index list.size(), which onItemClick skips.
        listView.addFooterView(view_footer);
        // The first load runs with isLoadmore false, so its rows replace the list.
        getData();
    }

    private void getData() {
        try {
            AchieveLibData.getCitedDetails(handler, code, currentPage, 0);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * A no-argument Handler runs handleMessage on the Looper of the thread that created this
     * field. Every message is parsed, whatever its what value.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String result = msg.getData().getString("result");
            parseData(result);
        }
    };

    private void parseData(String result) {
        // Set before parsing so it also holds when the reply has rows; the empty cases below
        // switch it to 1.
        progress.setState(2);
        JournalListBean bean = GsonUtils.fromJson(result, JournalListBean.class);

        if (bean != null) {
            ArrayList<SearchResultBean> list_client = JsonParseSearchResult.parse2SearchResultList(bean.Rows);
            count = bean.Count;
            // Judged from the total alone: fewer than 10 rows in all means a single page, so state
            // 3 (no more data) is shown at once.
            if (count < length) {
                view_footer.setState(3);//没有更多数据
            } else {
                view_footer.setState(1);
            }
            if (list_client != null && list_client.size() > 0) {
                // A first load replaces the old rows; a next-page load appends them and clears the
                // flag.
                if (!isLoadmore) {
                    list.clear();
                } else {
                    isLoadmore = false;
                }
                list.addAll(list_client);
                adapter.notifyDataSetChanged();
                progress.setState(2);
            } else if (list.isEmpty()) {
                progress.setState(1);
                view_footer.setState(4);
            }
        } else {
            if (list.isEmpty()) {
                progress.setState(1);
                view_footer.setState(4);
            }
        }

    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Keeps taps on the footer row, whose position equals list.size(), from reaching list.get.
        if (position < list.size()) {
            SearchResultBean searchResultBean = (SearchResultBean) list.get(position);
            if (searchResultBean != null) {
                CheckLiteratureType.checkType(mActivity, searchResultBean.getId(), searchResultBean.getType());
            }
        }

    }
}

/*
 * Counts the records of the code from the arguments by year and shows one row per year. Pages of
 * 100 rows are requested one after another with the tag POST_INDEX. Each reply is tallied into
 * Person buckets keyed by the first four characters of the year field, so buckets keep the order
 * in which each year first appears. When no page is left, the largest bucket count goes to the
 * adapter, the total is written to tvCount, and the list is refreshed once.
 */
package com.drarorel.android.cnkimoble.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.data.AchieveLibData;
import com.drarorel.android.cnkimoble.adapter.Adapter_PostIndex;
import com.drarorel.android.cnkimoble.bean.JournalListBean;
import com.drarorel.android.cnkimoble.bean.SearchResultBean;
import com.drarorel.android.cnkimoble.util.GsonUtils;
import com.drarorel.android.cnkimoble.util.JsonParseSearchResult;
import com.drarorel.android.cnkimoble.view.LoadDataProgress;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/** 影响分析_发文统计 */
public class AcademicInfluence_PostIndexFragment extends BaseFragment {

    @ViewInject(R.id.frameLayout)
    private FrameLayout frameLayout;
    @ViewInject(R.id.lv_post_index)
    private ListView listView;
    @ViewInject(R.id.tv_post_count)
    private TextView tvCount;
    private String code;
    private int page = 1;
    private int length = 100;
    /**
     * Sent as the request tag; handleMessage ignores messages with any other what value.
     */
    private final int POST_INDEX = 1001;
    private LoadDataProgress progress;
    private ArrayList<Person> list;
    private Adapter_PostIndex adapter;
    /**
     * Total record count from the latest reply; it decides whether to page and is the number shown
     * in tvCount.
     */
    private int totalCount;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, boolean attachToRoot) {
        return inflater.inflate(R.layout.fragment_postindex, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(mActivity);
    }

    @Override
    public void setArguments(Bundle bundle) {
        super.setArguments(bundle);
        code = bundle.getString("code", "");
    }

    @Override
    protected void initData() {
        super.initData();
        ViewUtils.inject(this, rootView);
        progress = new LoadDataProgress(mActivity);
        progress.setState(0);
        frameLayout.addView(progress);

        list = new ArrayList<Person>();
        adapter = new Adapter_PostIndex(mActivity, list);
        listView.setAdapter(adapter);
        getData();

    }

    private void getData() {
        try {
            AchieveLibData.getAcadenicInfluenceStatistics(handler, code, page, length, POST_INDEX);

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == POST_INDEX) {
                String result = msg.getData().getString("result");
                parseData(result);
            }

        }
    };
    /**
     * Largest bucket count, given to the adapter as its scale; setMaxCount sets it.
     */
    private int maxCount;

    private void parseData(String result) {
        JournalListBean bean = GsonUtils.fromJson(result, JournalListBean.class);
        if (bean != null) {
            ArrayList<SearchResultBean> temp = JsonParseSearchResult.parse2SearchResultList(bean.Rows);
            totalCount = bean.Count;
            if (temp != null && temp.size() > 0) {
                for (int i = 0; i < temp.size(); i++) {
                    String year = temp.get(i).getYear();
                    String s = year;
                    // "2015-06" becomes "2015". A value shorter than four characters is kept
                    // whole, and an empty value is skipped by the next check.
                    if (!TextUtils.isEmpty(year) && year.length() >= 4) {
                        s = year.substring(0, 4);
                    }
                    if (!TextUtils.isEmpty(s)) {

                        int size = list.size();

                        // Linear search for a matching bucket. size is fixed before the loop, so a
                        // bucket added at j == size - 1 is not checked again. Example: with
                        // [2014:3], "2015" misses at j = 0, which is also the last index, so
                        // 2015:1 is added.
                        if (size != 0) {
                            for (int j = 0; j < size; j++) {
                                Person person = list.get(j);
                                String yearR = person.year;
                                if (s.equals(yearR)) {
                                    person.count += 1;
                                    break;//判断成功相同了 则找到count++ 找下一个
                                }
                                if (j == size - 1) {
                                    Person person1 = new Person(s, 1);
                                    list.add(person1);
                                }
                            }

                        } else {

                            Person person = new Person(s, 1);
                            list.add(person);
                        }
                    }
                }
                // With totalCount 250, pages 1 and 2 go on (100 and 200 are below 250), and page 3
                // finishes because 300 >= 250.
                if (totalCount > page * length) {
                    page += 1;
                    getData();
                } else {
                    // Runs only after the last page, so the scale and the displayed total cover
                    // every bucket.
                    setMaxCount();
                    adapter.setMaxCount(maxCount);
                    adapter.notifyDataSetChanged();
                    progress.setState(2);
                }

            } else {
                // An empty or unreadable page ends the request chain at state 1, and the adapter
                // is not refreshed.
                progress.setState(1);
            }

        } else {

            progress.setState(1);
        }

    }

    /**
     * With no buckets it returns early, leaving maxCount and tvCount unchanged. Otherwise it also
     * writes totalCount into tvCount.
     */
    private void setMaxCount() {
        if (list == null || list.size() <= 0) {
            return;
        }
        maxCount = list.get(0).count;
        for (int i = 0; i < list.size(); i++) {
            Person per = list.get(i);
            if (maxCount < per.count) {
                maxCount = per.count;
            }
        }
        tvCount.setText(totalCount + "");

    }

    /**
     * A mutable year bucket; parseData raises count in place as matching rows arrive.
     */
    public class Person {
        public Person(String year, int count) {
            this.year = year;
            this.count = count;
        }

        public String year;
        public int count;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops queued replies so that parseData does not run on this fragment after it is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
    }
}

/*
 * Builds a per-fund statistics list for the code from the arguments, using pages of 100 rows.
 * Every reply that handler receives goes to parseDataNew. It turns the rows into ScholarInfoBean,
 * keeps each fund name that is not made only of ASCII letters and digits, and stores it with its
 * parsed fundCount. Next pages are requested until totalCount <= page * length, and only then is
 * the adapter refreshed. parseData instead tallies names split from fundCode1 on ";" into Funds
 * buckets and sorts them by count, highest first. Both paths share list, maxCount and page.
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

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.data.AchieveLibData;
import com.drarorel.android.cnkimoble.adapter.Adapter_Statistics;
import com.drarorel.android.cnkimoble.bean.JournalListBean;
import com.drarorel.android.cnkimoble.bean.JsonParseAchieveLib;
import com.drarorel.android.cnkimoble.bean.ScholarInfoBean;
import com.drarorel.android.cnkimoble.util.GsonUtils;
import com.drarorel.android.cnkimoble.util.LogSuperUtil;
import com.drarorel.android.cnkimoble.view.LoadDataProgress;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/** 影响分析 基金统计 */
public class AcademicInfluence_StatisticsFragment extends BaseFragment {

    @ViewInject(R.id.frameLayout)
    private FrameLayout frameLayout;
    @ViewInject(R.id.lv_statistics)
    private ListView listView;
    private String code;
    private int page = 1;
    /**
     * Page size sent with each request, and the basis of the paging check.
     */
    private int length = 100;
    private LoadDataProgress progress;
    private ArrayList<Funds> list;
    private Adapter_Statistics adapter;
    private int totalCount;
    /**
     * Scale handed to Adapter_Statistics; getMaxCount sets it from the list.
     */
    private int maxCount;
    private String fundCode;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, boolean attachToRoot) {
        return inflater.inflate(R.layout.fragment_statistics, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(mActivity);
    }

    @Override
    public void setArguments(Bundle bundle) {
        super.setArguments(bundle);
        fundCode = bundle.getString("fundCode");
        code = bundle.getString("code");
    }

    @Override
    protected void initData() {
        super.initData();
        ViewUtils.inject(this, rootView);
        progress = new LoadDataProgress(mActivity);
        progress.setState(0);
        frameLayout.addView(progress);
        list = new ArrayList<Funds>();
        adapter = new Adapter_Statistics(mActivity, list);
        listView.setAdapter(adapter);
        getData();
    }


    private void getData() {
        try {
            AchieveLibData.getAcadenicInfluenceStatistics1(handler, code, page, length, 0);
           
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String result = msg.getData().getString("result");
            parseDataNew(result);
        }
    };

    /**
     * Starts from the first entry and scans the rest for a larger count. An empty list leaves the
     * previous value in place.
     */
    private void getMaxCount() {
        if (list != null && list.size() > 0) {
            maxCount = list.get(0).count;
            for (int i = 1; i < list.size(); i++) {
                if (maxCount < list.get(i).count) {
                    maxCount = list.get(i).count;
                }
            }
        }
    }

    private void parseData(String result) {
        JournalListBean bean = GsonUtils.fromJson(result, JournalListBean.class);
        if (bean != null) {
            ArrayList<ScholarInfoBean> temp = JsonParseAchieveLib.parseScholarInfoList(bean);
            totalCount = bean.Count;
            if (temp != null && temp.size() > 0) {
                for (int i = 0; i < temp.size(); i++) {
                    String fundCode1 = temp.get(i).fundCode1;
                    if (!TextUtils.isEmpty(fundCode1)) {
                        // Every ";\r\n" is deleted before the split on ";", so "A;B;\r\n" becomes
                        // "A;B" and yields A and B.
                        String replace = fundCode1.replace(";\r\n", "");
                        ArrayList<String> funds = new ArrayList<String>();
                        if (TextUtils.isEmpty(replace)) {
                            // Returns from parseData itself, so the later rows, the max count, the
                            // sort and any next-page request are skipped.
                            return;
                        }
                        String[] split = replace.split(";");
                        Collections.addAll(funds, split);
                        if (funds.size() > 0) {
                            for (int j = 0; j < funds.size(); j++) {
                                String name = funds.get(j);
                                if (!TextUtils.isEmpty(name)) {
                                    int size = list.size();

                                    if (size != 0) {
                                        // Same tally as a linear search. A name that matches
                                        // nothing by the last index gets a new bucket with count
                                        // 1.
                                        for (int j2 = 0; j2 < size; j2++) {
                                            Funds person = list.get(j2);
                                            String yearR = person.name;
                                            if (name.equals(yearR)) {
                                                person.count += 1;
                                                break;
                                            }
                                            if (j2 == size - 1) {
                                                Funds funds2 = new Funds(name, 1);
                                                list.add(funds2);
                                            }
                                        }
                                    } else {
                                        Funds funds2 = new Funds(name, 1);
                                        list.add(funds2);
                                    }
                                }
                            }
                        }
                    }

                }
                getMaxCount();
                // Sorting after the scale is computed does not change it, because the maximum does
                // not depend on order.
                sortList(list);
                adapter.setMaxCount(maxCount);
                // The adapter is refreshed only on the last page; earlier pages just request the
                // next one.
                if (totalCount <= page * length) {
                    progress.setState(2);
                    adapter.notifyDataSetChanged();

                } else if (totalCount > page * length) {
                    page += 1;
                    getData();
                }

            } else {
                progress.setState(1);
            }

        } else {
            progress.setState(1);
        }
    }

    private void parseDataNew(String result) {
        JournalListBean bean = GsonUtils.fromJson(result, JournalListBean.class);
        if (bean != null) {
            ArrayList<ScholarInfoBean> temp = JsonParseAchieveLib.parseScholarInfoList(bean);
            totalCount = bean.Count;
            if (temp != null && temp.size() > 0) {
                try {
                    for (int i = 0; i < temp.size(); i++) {
                        ScholarInfoBean bean2 = temp.get(i);
                        LogSuperUtil.i("scholar_home_page", "bean.fundName=" + bean2.fundName);
                        // A null name, or one like "ABC123" that is made only of ASCII letters and
                        // digits, is left out. Any name with another character, such as a space or
                        // a CJK character, is kept.
                        if (bean2.fundName != null && !bean2.fundName.matches("^[a-zA-Z0-9]+$")) {
                            // Integer.parseInt throws NumberFormatException on null or non-numeric
                            // text. The catch below then ends this page's loop, but rows added
                            // before it stay in the list.
                            Funds funds2 = new Funds(bean2.fundName, Integer.parseInt(bean2.fundCount));
                            list.add(funds2);
                        }
                    }
                    // The scale is the largest count among all rows kept so far. Each page
                    // overwrites it.
                    getMaxCount();
                    adapter.setMaxCount(maxCount);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                // The paging check sits outside the try, so a page whose parsing failed still
                // either finishes or requests the next page. Rows stay in server order here; no
                // sort is applied.
                if (totalCount <= page * length) {
                    progress.setState(2);
                    adapter.notifyDataSetChanged();

                } else if (totalCount > page * length) {
                    page += 1;
                    getData();
                }

            } else {
                progress.setState(1);
            }

        } else {
            progress.setState(1);
        }
    }


    /**
     * One fund row: the name as shown and the number of records counted for it.
     */
    public class Funds {
        public Funds(String name, int count) {
            this.name = name;
            this.count = count;
        }

        public String name;
        public int count;
    }

    /**
     * Sorts in place, highest count first. Collections.sort is stable, so equal counts keep their
     * order of insertion.
     */
    public void sortList(ArrayList<Funds> mlist) {
        Collections.sort(mlist, new Comparator<Funds>() {
            @Override
            public int compare(Funds fp1, Funds fp2) {
                return fp2.count - fp1.count;



               /* fp1--来源item
               
            fp2--参数item
            
            该方法需要一个返回值：
                   
            返回负数：此时排序在原来的位置之前
                   
            返回0：此事这个元素的位置是不需要排序
                   
            返回正数：此时排序在原来的位置之后*/
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes queued replies so that a late result does not touch the list or the views after
        // destruction.
        handler.removeCallbacksAndMessages(null);
    }
}

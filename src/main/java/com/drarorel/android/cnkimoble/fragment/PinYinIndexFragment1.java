/*
 * Shows an index of a collection as a grid, loading every page of entries from the server before
 * any are shown. setArguments stores the collection id, type, index type and whether the subject
 * index is the caller; initView creates the progress view and grid; initData builds the adapter
 * and sends the first request. Replies come back through handler into parseInfo, which appends
 * each page and keeps requesting while more remain, then sorts (subject mode only) and refreshes
 * the grid. Tapping a cell opens ReferBook_Pub_ListActivity with the collection id, type and a
 * filter taken from the tapped entry.
 */
package com.drarorel.android.cnkimoble.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.data.LiteratureDetailData;
import com.drarorel.android.cnkimoble.activity.ReferBook_Pub_ListActivity;
import com.drarorel.android.cnkimoble.adapter.Adapter_PinYinIndex;
import com.drarorel.android.cnkimoble.bean.JournalListBean;
import com.drarorel.android.cnkimoble.bean.ReferBook_Pub_DetailBean;
import com.drarorel.android.cnkimoble.util.GsonUtils;
import com.drarorel.android.cnkimoble.util.LogSuperUtil;
import com.drarorel.android.cnkimoble.util.PublicationParseUtil;
import com.drarorel.android.cnkimoble.view.CustomGridView;
import com.drarorel.android.cnkimoble.view.GeneralNoContentView;
import com.drarorel.android.cnkimoble.view.LoadProgress;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 * 拼音索引
 */

public class PinYinIndexFragment1 extends BaseFragment implements View.OnClickListener{
    public static final String TAG = "PinYinIndexFragment1";
    private FrameLayout mFrameLayout;
    private LoadProgress progress;
    private CustomGridView gridView;
    private Adapter_PinYinIndex adapter;
    private String id_2,type;
    /**
     * Rows requested per page; page is the 1-based number sent with the next request, and
     * parseInfo advances it.
     */
    private int length = 128;
    private int page = 1;
    // 索引类型： 1__物理馆藏  2__字顺馆藏
    private String indexType;
    // 专辑学科 调用此fragment
    private boolean fromSubject;
    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, boolean savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pinyinindex1,null);
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        // 馆藏id
        id_2 = args.getString("id");
        // 馆藏type
        type = args.getString("type");
        indexType = args.getString("indexType");
        // getBoolean gives false when the key is absent, so other callers get the plain pinyin
        // request and no sorting.
        fromSubject = args.getBoolean("SubjectClassifyIndexFragment");
    }

    @Override
    protected void initData() {
        super.initData();

        // gridView must already exist from initView; the adapter is created here because
        // fromSubject, set in setArguments, is passed into it.
        list = new ArrayList<>();
        adapter = new Adapter_PinYinIndex(mActivity,list,fromSubject);
        gridView.setAdapter(adapter);
        getData();
    }

    private ArrayList<ReferBook_Pub_DetailBean> list;

    private GeneralNoContentView mNoContentView;
    private void getData() {

        // Chooses the subject or plain request by fromSubject and hands over handler for the
        // reply; an encoding failure is only printed, so the progress view stays as initView left
        // it.
        try {
            if(fromSubject){
                LiteratureDetailData.getReferBookPinYin1(handler, id_2, type, page, length);
            }else {
                LiteratureDetailData.getReferBookPinYin(handler, id_2, type, page, length);
            }

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    private Handler handler = new Handler(){
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // The reply text arrives in the message's data Bundle under the key result.
            String result = msg.getData().getString("result");
            LogSuperUtil.v("result",result);
            parseInfo(result);
        };
    };

    private ArrayList<String> pyList = new ArrayList<>();
    private ArrayList<String> skList = new ArrayList<>();
    /**
     * 解析返回数据
     * @param result
     */
    private void parseInfo(String result) {
        JournalListBean bean = GsonUtils.fromJson(result, JournalListBean.class);
        // A null bean ends loading with the no-content view placed over the frame.
        if(bean == null || bean.equals("")){
            // 出错
            progress.setState(2);
            mNoContentView.showView(mFrameLayout, GeneralNoContentView.EMPTY_TYPE.GENERAL2);
            return;
        }
        // Each reply is appended to list, so pages pile up across the repeated requests.
        if(fromSubject){
            list.addAll(PublicationParseUtil.parseReferBookPubPYAndStroke(bean,pyList,skList));
        }else {
            list.addAll(PublicationParseUtil.parseReferBookPubInfo(bean));
        }
        if(list != null && list.size() > 0){
            // The total is read from the first parsed entry. Example with length 128 and count
            // 300: page 1 gives 128<300 and fetches page 2, 256<300 fetches page 3, 384>=300 stops
            // and shows all entries.
            int count = list.get(0).count;
            if(length * page < count){
                page++;
                getData();
            }else {
                // Only subject-mode entries are reordered, and only once, after the last page has
                // arrived.
                if (fromSubject){
                    // 排序
                    sort(list);
                }
                adapter.notifyDataSetChanged();
                // 成功
                progress.setState(2);
            }

        }else {
            // 成功但是解析数据为0
            progress.setState(2);
            mNoContentView.showView(mFrameLayout, GeneralNoContentView.EMPTY_TYPE.GENERAL2);
        }
    }
    /**
     * 排序
     */
    private void sort(ArrayList<ReferBook_Pub_DetailBean> list){
        // Bubble sort by the first character of firstLetter compared as char codes, so uppercase
        // comes before lowercase; swapping only when strictly greater keeps equal letters in
        // order. Example: B, a, A passes once to B, A, a and then to A, B, a.
        int length = list.size();

        for (int i = 0; i < length - 1; i++) {

            for (int j = 0; j < length - 1 - i; j++) {
                try {
                    // 当前条目
                    ReferBook_Pub_DetailBean individualBean = list.get(j);
                    String letter = individualBean.firstLetter;
                    char[] letterChars = letter.toCharArray();

                    // 下一条目
                    ReferBook_Pub_DetailBean nextIndividualBean = list.get(j + 1);
                    String nextLetter = nextIndividualBean.firstLetter;
                    char[] nextLetterChars = nextLetter.toCharArray();

                    if (letterChars[0] > nextLetterChars[0]) {
                        list.set(j, nextIndividualBean);
                        list.set(j + 1, individualBean);
                    }
                } catch (Exception e) {
                    // A null or empty firstLetter throws on that pair; the pair is left as it is
                    // and the sort carries on.
                    e.printStackTrace();
                }
            }
        }
    }
    @Override
    protected void initView() {
        super.initView();
        mFrameLayout = (FrameLayout) rootView.findViewById(R.id.frameLayout);
        progress = new LoadProgress(mActivity);
        mFrameLayout.addView(progress);
        // Progress starts in state 0, and parseInfo sets state 2 on each outcome it handles,
        // success or not.
        progress.setState(0);

        mNoContentView = new GeneralNoContentView();

        gridView = (CustomGridView) rootView.findViewById(R.id.gridview);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 跳转
                Intent intent = new Intent(mActivity, ReferBook_Pub_ListActivity.class);
                // The tapped position is used directly as an index into list.
                ReferBook_Pub_DetailBean referBook_pub_detailBean = list.get(position);

                // 馆藏code
                intent.putExtra("id",id_2);
                // 馆藏type
                intent.putExtra("type",type);

                // Subject mode filters by the entry's first letter; otherwise only index type 1
                // adds a filter, the entry title, and any other index type opens the list
                // unfiltered.
                if(fromSubject){
                    intent.putExtra("filter",referBook_pub_detailBean.firstLetter);
                } else {
                    // 索引类型： 1__物理馆藏  2__字顺馆藏
                    if(indexType.equals("1")){
                        intent.putExtra("filter", referBook_pub_detailBean.itemTitle);
                    }
                }

                intent.putExtra("TAG",TAG);

                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

}

/*
 * Loads a stroke index of entries for the item named by the id and type arguments, page by page,
 * into one list shown in a grid, and opens a list screen for a tapped entry. setArguments stores
 * the arguments, initView builds the grid and a loading indicator, and initData creates the list
 * and adapter and asks for the first page. Each response comes back through the handler to
 * parseInfo. parseInfo appends the rows and either requests the next page or, once all pages are
 * in, sorts when asked and refreshes the grid.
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
import com.drarorel.android.cnkimoble.adapter.Adapter_StrokeIndex;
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

public class StrokeIndexFragment extends BaseFragment implements View.OnClickListener {

    private GeneralNoContentView mNoContentView;
    private FrameLayout mFrameLayout;

    private LoadProgress progress;
    private String id;
    private String type;
    private String indexType;
    private ArrayList<ReferBook_Pub_DetailBean> list;
    private Adapter_StrokeIndex adapter;
    private CustomGridView gridView;
    /**
     * Rows requested per page; length times page is how many rows should be in hand after each
     * response.
     */
    private int length = 128;
    private int page = 1;

    public static final String TAG = "StrokeIndexFragment";

    /**
     * Created without a Looper, so it runs on the thread that builds the fragment; each message
     * carries the JSON response as the "result" string in its data bundle.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            String result = msg.getData().getString("result");
            LogSuperUtil.v("result", result);
            parseInfo(result);
        }

        ;

    };

    /**
     * Requests the current page; the response arrives later through handler. An encoding failure
     * is only logged.
     */
    private void getData() {
        try {
            LiteratureDetailData.getReferBookStroke(handler, id, type, page, length);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles one page: a response that doesn't parse, or no rows gathered so far, shows the empty
     * view and ends here.
     */
    private void parseInfo(String result) {
        JournalListBean biObject = GsonUtils.fromJson(result, JournalListBean.class);
        if (biObject == null || biObject.equals("")) {
            progress.setState(2);
            mNoContentView.showView(mFrameLayout, GeneralNoContentView.EMPTY_TYPE.GENERAL2);
            return;
        }
        list.addAll(PublicationParseUtil.parseReferBookPubInfo(biObject));

        if (list == null || list.size() <= 0) {
            progress.setState(2);
            mNoContentView.showView(mFrameLayout, GeneralNoContentView.EMPTY_TYPE.GENERAL2);
            return;
        }
        // The total is read from the first gathered row, which belongs to page 1, so every later
        // page is checked against that same count.
        int count = list.get(0).count;

        // With count 300, page 1 gives 128 < 300 and page 2 gives 256 < 300, so pages 2 and 3 are
        // fetched; after page 3, 384 >= 300 ends paging.
        if (length * page < count) {
            page++;
            getData();
            return;
        }

        // 排序
        if (indexType.equals("0"))
            sort(list);

        // The adapter holds this same list, so one refresh shows the rows of all pages at once.
        adapter.notifyDataSetChanged();
        progress.setState(2);
    }

    /**
     * Called only when indexType is "0". It is a bubble sort in place, ascending by firstStroke
     * read as an int. A pair swaps only when the first is strictly greater, so equal stroke counts
     * keep their order; strokes 3, 1, 2 become 1, 2, 3 after the first pass. A pair where either
     * value isn't a number is logged and left as is.
     */
    private void sort(ArrayList<ReferBook_Pub_DetailBean> list) {
        int size = list.size();
        for (int i = 0; i < size - 1; i++) {
            for (int j = 0; j < size - i - 1; j++) {
                ReferBook_Pub_DetailBean bean1 = list.get(j);
                ReferBook_Pub_DetailBean bean2 = list.get(j + 1);
                String fs1 = bean1.firstStroke;
                String fs2 = bean2.firstStroke;

                try {
                    if (Integer.parseInt(fs1) > Integer.parseInt(fs2)) {
                        list.set(j, bean2);
                        list.set(j + 1, bean1);
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    private ArrayList<String> pyList = new ArrayList<String>();
    private ArrayList<String> skList = new ArrayList<String>();

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container,
                              boolean attachToRoot) {
        return inflater.inflate(R.layout.fragment_strokeindex, null);
    }

    @Override
    protected void initData() {
        super.initData();
        // The list must exist before the adapter is built on it, since parseInfo fills it later;
        // gridView comes from initView, so initView must run first.
        list = new ArrayList<>();
        adapter = new Adapter_StrokeIndex(mActivity, list, indexType);
        gridView.setAdapter(adapter);
        getData();

    }

    @Override
    protected void initView() {
        super.initView();

        mFrameLayout = (FrameLayout) rootView.findViewById(R.id.frameLayout);
        progress = new LoadProgress(mActivity);
        mFrameLayout.addView(progress);
        // State 0 stays until parseInfo sets state 2 after the last page or an empty result.
        progress.setState(0);
        mNoContentView = new GeneralNoContentView();

        gridView = (CustomGridView) rootView.findViewById(R.id.gridview);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent(mActivity, ReferBook_Pub_ListActivity.class);
                // position indexes the shared list directly, so it matches the grid order after
                // any sort.
                ReferBook_Pub_DetailBean item = list.get(position);

                // StrokeIndexFragment.this.id is the fragment's argument, not the id parameter of
                // onItemClick, which shadows it.
                intent.putExtra("id", StrokeIndexFragment.this.id);
                intent.putExtra("type", StrokeIndexFragment.this.type);
                intent.putExtra("filter", item.itemTitle);
                intent.putExtra("TAG", TAG);
                intent.putExtra("itemColumnCode", item.itemColumnCode);
                intent.putExtra("catalogCode", item.catalogCode);
                startActivity(intent);
            }

        });
    }

    @Override
    public void setArguments(Bundle bundle) {
        super.setArguments(bundle);
        // These fields feed getData, the adapter and parseInfo. A null bundle fails at the first
        // getString, and indexType must be non-null before parseInfo compares it.
        this.id = bundle.getString("id");
        this.type = bundle.getString("type");
        this.indexType = bundle.getString("indexType");
    }

    @Override
    public void onClick(View v) {

    }

}

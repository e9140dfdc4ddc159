/*
 * Loads a subject classification for the item named by the id and type arguments, page by page,
 * and folds the flat rows into a three-level tree shown in a list. initData creates the flat list,
 * the tree list and its adapter, then requests page 1. Each response reaches parseInfo through the
 * handler, which appends rows and either asks for the next page or, when paging ends, builds the
 * tree and refreshes the adapter. An empty result shows the empty view and calls gotoFragment on
 * the hosting ReferBook_PubActivity with this fragment's TAG.
 */
package com.drarorel.android.cnkimoble.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.data.LiteratureDetailData;
import com.drarorel.android.cnkimoble.activity.ReferBook_PubActivity;
import com.drarorel.android.cnkimoble.adapter.Adapter_PinYinIndex;
import com.drarorel.android.cnkimoble.adapter.Adapter_SubjectClassifyIndex;
import com.drarorel.android.cnkimoble.bean.JournalListBean;
import com.drarorel.android.cnkimoble.bean.ReferBook_Pub_DetailBean;
import com.drarorel.android.cnkimoble.bean.SubjectBean;
import com.drarorel.android.cnkimoble.bean.SubjectClassifyIndexBean;
import com.drarorel.android.cnkimoble.util.GsonUtils;
import com.drarorel.android.cnkimoble.util.LogSuperUtil;
import com.drarorel.android.cnkimoble.util.PublicationParseUtil;
import com.drarorel.android.cnkimoble.view.CustomListView;
import com.drarorel.android.cnkimoble.view.GeneralNoContentView;
import com.drarorel.android.cnkimoble.view.LoadProgress;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class SubjectClassifyIndexFragment extends BaseFragment implements View.OnClickListener {


    private GeneralNoContentView mNoContentView;
    private FrameLayout mFrameLayout;

    private LoadProgress progress;
    private String id;
    private String type;
    /**
     * Flat rows from all pages, in server order; the tree in subList is built from it once, after
     * the last page.
     */
    private ArrayList<ReferBook_Pub_DetailBean> list;
    private Adapter_SubjectClassifyIndex adapter;
    private Adapter_PinYinIndex adapter1;

    /**
     * Level-1 nodes read by adapter; filled only after paging ends.
     */
    private ArrayList<SubjectClassifyIndexBean> subList;

    private CustomListView listViw;

    /**
     * Expected row total from the response; 0 means not yet known.
     */
    private int totalCount = 0;

    private int length = 128;
    private int page = 1;

    public static final String TAG = "SubjectClassifyIndexFragment";

    /**
     * Runs on the thread that builds the fragment and passes the "result" JSON string of each
     * message to parseInfo.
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

    private void getData() {
        try {
            LiteratureDetailData.getReferBookSubject(handler, id, type, page, length);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the fragment's id and type, plus the row's column code, title and catalog code, into
     * a new SubjectBean for one tree node.
     */
    private SubjectBean getSubjectBean(ReferBook_Pub_DetailBean data) {
        SubjectBean bean = new SubjectBean();
        bean.id = this.id;
        bean.type = this.type;
        bean.itemColumnCode = data.itemColumnCode;
        bean.itemTitle = data.itemTitle;
        bean.catalogCode = data.catalogCode;
        return bean;
    }

    /**
     * A null parse result shows the empty view at once. The cast requires ReferBook_PubActivity to
     * be the hosting activity.
     */
    private void parseInfo(String result) {
        JournalListBean biObject = GsonUtils.fromJson(result, JournalListBean.class);
        if (biObject == null) {
            progress.setState(2);
            mNoContentView.showView(mFrameLayout, GeneralNoContentView.EMPTY_TYPE.GENERAL2);
            ((ReferBook_PubActivity) mActivity).gotoFragment(TAG);
            return;
        }
        // Only a response seen while totalCount is 0 sets it; if that Count is 0, a later response
        // may set it.
        if (totalCount == 0) {
            totalCount = biObject.Count;
        }
        int before = list.size();
        list.addAll(PublicationParseUtil.parseReferBookPubInfo(biObject));
        int size = list.size();
        if (size > 0) {
            // Paging stops once the rows gathered reach totalCount, or a page adds no rows. With
            // Count 300, pages 1 to 3 are fetched (128, 256, then up to 300 rows).
            if (size < totalCount && size > before) {
                page++;
                getData();
            } else {

                // The first subBean and class3 are placeholders kept out of subList, so rows
                // before the first level-1 row are dropped. class3 collects the level-3 rows under
                // the current level-2 row. It is appended to subBean.class3 when the next level-2
                // or level-1 row starts, so class3 groups line up with class2 entries by index.
                SubjectClassifyIndexBean subBean = new SubjectClassifyIndexBean();
                ArrayList<SubjectBean> class3 = new ArrayList<SubjectBean>();
                // 按类别分类表
                for (ReferBook_Pub_DetailBean data : list) {
                    // Example: rows 1A, 2a, 3x, 3y, 2b, 3z give one node with class1 A, class2 [a,
                    // b] and class3 [[x, y], [z]]. Row 2a opens a group, 3x creates class3, 2b
                    // appends [x, y], and the append after the loop adds [z].
                    if ("1".equals(data.itemColumn)) {
                        // 实例化一级标题
                        if (subBean.class3 != null)
                            subBean.class3.add(class3);
                        subBean = new SubjectClassifyIndexBean();
                        subList.add(subBean);

                        subBean.class1 = getSubjectBean(data);

                    } else if ("2".equals(data.itemColumn)) {
                        // For rows 1A, 2a, 2b, 3z this check creates class3 at 2b and appends the
                        // empty group for a, giving class3 [[], [z]] to match class2 [a, b].
                        if (subBean.class3 == null && subBean.class2 != null)
                            subBean.class3 = new ArrayList<ArrayList<SubjectBean>>();
                        if (subBean.class3 != null)
                            subBean.class3.add(class3);
                        class3 = new ArrayList<SubjectBean>();

                        // 实例化二级标题
                        if (subBean.class2 == null)
                            subBean.class2 = new ArrayList<SubjectBean>();
                        subBean.class2.add(getSubjectBean(data));
                    } else if ("3".equals(data.itemColumn)) {
                        // class3 is created when a level-1 node gets its first level-3 row or its
                        // second level-2 row. Until then, pending groups are not appended.
                        if (subBean.class3 == null)
                            subBean.class3 = new ArrayList<ArrayList<SubjectBean>>();
                        // 实例化三级标题
                        class3.add(getSubjectBean(data));
                    }
                }
                // Closes the last open group; a last node with one level-2 row and no level-3 rows
                // keeps class3 null.
                if (subBean.class3 != null)
                    subBean.class3.add(class3);
                // adapter reads subList, not list, so the tree appears only now.
                adapter.notifyDataSetChanged();
                progress.setState(2);
            }
        } else {
            // Reached when no rows were gathered across all pages.
            progress.setState(2);
            mNoContentView.showView(mFrameLayout, GeneralNoContentView.EMPTY_TYPE.GENERAL2);
            ((ReferBook_PubActivity) mActivity).gotoFragment(TAG);
        }
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container,
                              boolean attachToRoot) {
        return inflater.inflate(R.layout.fragment_subjectclassifyindex, null);
    }

    @Override
    protected void initData() {
        super.initData();
        // Both lists must exist before getData, since parseInfo appends to them; listViw comes
        // from initView, which must run first.
        list = new ArrayList<>();
        subList = new ArrayList<SubjectClassifyIndexBean>();
        adapter = new Adapter_SubjectClassifyIndex(mActivity, subList);
        listViw.setAdapter(adapter);
        getData();

    }

    @Override
    protected void initView() {
        super.initView();

        mFrameLayout = (FrameLayout) rootView.findViewById(R.id.frameLayout);
        progress = new LoadProgress(mActivity);
        mFrameLayout.addView(progress);
        progress.setState(0);
        mNoContentView = new GeneralNoContentView();

        listViw = (CustomListView) rootView.findViewById(R.id.listView);
    }

    @Override
    public void setArguments(Bundle bundle) {
        super.setArguments(bundle);
        // A null bundle fails at the first getString.
        this.id = bundle.getString("id");
        this.type = bundle.getString("type");

    }

    @Override
    public void onClick(View v) {

    }

}

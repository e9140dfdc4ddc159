/*
 * Screen that lists items similar to one document, identified by the "id" and "type" intent
 * extras. The presenter from createPresent fetches pages, and public getters expose the id, type
 * and current page. Pull-to-refresh resets to page 1 and replaces the list. Pull-up loading moves
 * to the next page and appends. The first fetch in onCreate sets the list as given. The state
 * field records which of these was requested, so show knows how to merge the result and which
 * indicator to stop.
 */
package com.drarorel.android.cnkimobile.person.similar;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.library.interfaces.IView;
import com.drarorel.android.cnkimobile.library.re.Presenter;
import com.drarorel.android.cnkimoble.activity.BaseActivityEx;
import com.drarorel.android.cnkimoble.util.CheckLiteratureType;
import com.drarorel.android.cnkimoble.util.MyLog;
import com.drarorel.android.cnkimoble.view.GeneralNoContentView;
import com.calrilor.pullrefreshview.layout.BaseFooterView;
import com.calrilor.pullrefreshview.layout.BaseHeaderView;

import java.util.ArrayList;

public class GeneralSimilarActivity extends BaseActivityEx implements IView<ArrayList<SimilarInfo>, Object>, BaseHeaderView.OnRefreshListener, BaseFooterView.OnLoadListener,View.OnClickListener, AdapterView.OnItemClickListener {

    private static final int REFRESH = 1;
    private static final int LOADING = 2;
    private static final int NORMAL = 3;
    /**
     * Mode of the latest fetch. It is set before each fetch and read in show, and starts as NORMAL
     * for the first load.
     */
    private int state = NORMAL;

    private GeneralNoContentView mNoContent;
    private BaseHeaderView mHeaderView;
    private BaseFooterView mFooterView;

    private ListView mListView;
    private FrameLayout mSimilarContent;
    private View mBack;

    private AdapterSimilar mAdapter;
    private String mId;
    private String mType;
    /**
     * Page number starting at 1. It is reset to 1 on refresh and incremented on each load-more.
     */
    private int mPage = 1;

    @Override
    public Presenter createPresent() {
        return new GeneralSimilarPresent();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_general_similar);
        mId = getIntent().getStringExtra("id");
        mType = getIntent().getStringExtra("type");
        // This first fetch runs in NORMAL state, so its result replaces the adapter list directly.
        mPresent.fetch();
        initView();
    }

    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    public void clear() {

    }

    private void initView() {
        mNoContent = new GeneralNoContentView();
        mListView = (ListView) getViewbyId(R.id.similar_list);
        mSimilarContent = (FrameLayout) getViewbyId(R.id.similar_cotent);
        mHeaderView = (BaseHeaderView) getViewbyId(R.id.similar_header);
        mHeaderView.setOnRefreshListener(this);
        mFooterView = (BaseFooterView) getViewbyId(R.id.similar_footer);
        mFooterView.setOnLoadListener(this);
        mBack = getViewbyId(R.id.similar_top_bar_back);
        mBack.setOnClickListener(this);
        mAdapter = new AdapterSimilar(this);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
    }

    @Override
    public void onRefresh(BaseHeaderView headerView) {
        state = REFRESH;
        // Page 1 and REFRESH tell show to discard the old items and keep only this result.
        mPage = 1;
        mPresent.fetch();
    }

    @Override
    public void onLoad(BaseFooterView footerView) {
        state = LOADING;
        // The page is advanced before fetching so the next page is requested; for example, 1
        // becomes 2.
        mPage++;
        mPresent.fetch();
    }

    @Override
    public void show(ArrayList<SimilarInfo> data, Object o) {
        // Null or empty results show the placeholder, except after a load-more that leaves
        // earlier items in the list.
        if (data != null && data.size() > 0) {
            mNoContent.remove(mSimilarContent);
        } else if (state != LOADING || mAdapter.getData() == null || mAdapter.getData().isEmpty()) {
            mNoContent.showView(mSimilarContent, GeneralNoContentView.EMPTY_TYPE.GENERAL);
        }
        // Only the indicator matching the requested mode is stopped. For example, a refresh result
        // stops the header but never the footer.
        switch (state) {
            case REFRESH:
                mHeaderView.stopRefresh();
                // The old list is cleared in place before it is replaced, so any other holder of
                // that list also sees it empty. Null data becomes a new empty list.
                if (mAdapter.getData() != null) {
                    mAdapter.getData().clear();
                }
                mAdapter.setData(data != null ? data : new ArrayList<SimilarInfo>());
                MyLog.v(TAG,"refresh data size = "+mAdapter.getData().size());
                break;
            case LOADING:
                mFooterView.stopLoad();
                // Appends to the current list in place. A missing list is replaced with an empty
                // one, and null data is skipped.
                if (mAdapter.getData() == null) {
                    mAdapter.setData(new ArrayList<SimilarInfo>());
                }
                if (data != null) {
                    mAdapter.getData().addAll(data);
                }
                MyLog.v(TAG,"loading data size = "+mAdapter.getData().size());
                break;
            // The data is set as given, including null, which the adapter treats as an empty list.
            case NORMAL:
                mAdapter.setData(data);
                break;
        }
        // Called in every mode, since each branch changes the list contents or the list reference.
        mAdapter.notifyDataSetChanged();
    }


    public String getId() {
        return mId;
    }

    public String getType() {
        return mType;
    }

    public int getPage() {
        return mPage;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // An item with no type of its own takes the screen's type from the intent before its
        // detail is opened.
        SimilarInfo info = mAdapter.getItem(i);
        if (TextUtils.isEmpty(info.getType())) {
            info.setType(getType());
        }
        gotoDetail(info.getType(),info.getId());

    }

    private void gotoDetail(String type, String id) {
        try {
            // The detail opens only when both type and id are non-empty. Any exception thrown
            // while opening it is caught and printed.
            if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(id)) {
                CheckLiteratureType.checkType(this,id,type);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back button in the top bar closes this screen.
            case R.id.similar_top_bar_back:
                finish();
                break;
        }
    }
}

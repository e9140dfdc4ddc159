/*
 * Shows a paged list of bilingual abstracts for the "search" text passed in the Intent. onCreate
 * builds the list, its load-more footer and the overlays, then requests the first page through
 * GetTranAbstract. Each page arrives in the listener built by the constructor, which moves to the
 * UI thread, turns each row's CN/EN values into AbstractDetailCell entries and appends them to
 * AdapterAbstractDetail. Clicking the footer advances mStart by mLen and asks for the next page,
 * so mStart, mCount and the adapter's list together hold the paging state between the click
 * handler and the callback.
 */
package com.drarorel.android.cnkimobile.search.tranass.abstractpack;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.search.tranass.GetTranAbstract;
import com.drarorel.android.cnkimobile.search.tranass.TranassData;
import com.drarorel.android.cnkimoble.CnkiApplication;
import com.drarorel.android.cnkimoble.activity.BaseActivity;
import com.drarorel.android.cnkimoble.util.CommonUtils;
import com.drarorel.android.cnkimoble.view.GeneralNoContentView;
import com.drarorel.android.cnkimoble.view.LoadDataProgress;
import com.drarorel.android.server.BaseHelper;

import java.util.HashMap;
import java.util.List;

public class ActivityAbstractDetail extends BaseActivity implements
View.OnClickListener{
    private ListView mListView;
    private ImageView mBack;
    private AdapterAbstractDetail mAdapter;
    private GetTranAbstract.OnAbstractListener mOnAbsTractGetListener;
    private TranassData mAbstractDetailGet;
    private String mSearchText;
    private View mFootView;
    private TextView mLoadMoreText;
    /**
     * Page size passed as the length of every request; mStart always moves by this amount, so
     * offsets run 0, 10, 20 and so on.
     */
    private final int mLen = 10;
    //开始索引值
    private int mStart = 0;
    //总数据条数
    private int mCount = 0;
    /**
     * Container that hosts the loading overlay and, when nothing is found, the empty view.
     */
    private FrameLayout mFrameLayout;
    private LoadDataProgress mLoadDataProgress;
    private GeneralNoContentView mNoConentView;
    private ImageView mStableProgreBar;
    private ProgressBar mProgressBar;
    /**
     * Holds the footer's spinner and static image; setNoMore hides it once all rows have been
     * fetched.
     */
    private FrameLayout mLoadMoreFrameLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_abstract_detail);

        mBack = (ImageView)this.getViewbyId(R.id.common_toolbar_back);
        mBack.setOnClickListener(this);

        ((TextView)this.getViewbyId(R.id.common_view_toolbar_name)).setText(CnkiApplication.getInstance().
                getResources().getString(R.string.abstract_detail));
        mListView = (ListView)this.getViewbyId(R.id.layout_abstract_detail_list);

        // Footer inflated without a parent because the ListView attaches it as a footer row; its
        // children are looked up below.
        mFootView = LayoutInflater.from(this).inflate(R.layout.layout_tranass_detail_loadmore, null, false);
        mLoadMoreText = (TextView) mFootView.findViewById(R.id.tranass_detail_loadmore_txt);
        // Load-more handler. It creates the getter lazily with the same listener, does nothing
        // without search text, then swaps the footer image for the spinner and requests the next
        // page.
        mFootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAbstractDetailGet == null) {
                    mAbstractDetailGet = new GetTranAbstract(mOnAbsTractGetListener);
                }
                if (TextUtils.isEmpty(mSearchText))
                    return;
                showProgressBar();
                // Offset is advanced before the request. The callback undoes this if the page
                // comes back null while rows are already shown.
                mStart += mLen;
                mAbstractDetailGet.getTranassData(mSearchText, null, mStart, mLen);
            }
        });
        mListView.addFooterView(mFootView);
        mProgressBar = (ProgressBar)mFootView.findViewById(R.id.tranass_detail_loadmore_pbar);
        mStableProgreBar = (ImageView) mFootView.findViewById(R.id.tranass_detail_loadmore_img);
        mLoadMoreFrameLayout = (FrameLayout)mFootView.findViewById(R.id.tranass_detail_loadmore_framelayout);
        mFrameLayout = (FrameLayout)this.getViewbyId(R.id.layout_abstract_detail_framelayout);
        //自定义加载
        mLoadDataProgress = new LoadDataProgress(this);
        mFrameLayout.addView(mLoadDataProgress);
        //自定义空视图
        mNoConentView = new GeneralNoContentView();

        // Adapter is built before any request so the callback always has a list to append to.
        mAdapter = new AdapterAbstractDetail(this);
        mAdapter.getData().clear();
        mListView.setAdapter(mAdapter);

        // The query comes from the "search" extra; without it no request is made and the list
        // stays empty.
        mSearchText = this.getIntent().getStringExtra("search");
        if (TextUtils.isEmpty(mSearchText))
            return;

        if (mAbstractDetailGet == null) {
            mAbstractDetailGet = new GetTranAbstract(mOnAbsTractGetListener);
        }
        // First page: offset 0, length 10.
        mAbstractDetailGet.getTranassData(mSearchText, null, mStart, mLen);

        mLoadDataProgress.setState(0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Builds the listener in the constructor, so it already exists when onCreate hands it to
     * GetTranAbstract.
     */
    public ActivityAbstractDetail()
    {
        mOnAbsTractGetListener = new GetTranAbstract.OnAbstractListener() {
            @Override
            public void onGetAbstract(Object soucre, final Tranabstract abstruct) {
                // The callback body touches views and the adapter, so it is posted to the UI
                // thread with BaseHelper.runOnUiThread.
                BaseHelper.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Both the full-screen loading overlay and the footer spinner are cleared
                        // first, whatever the result.
                        mLoadDataProgress.setDismissState();
                        hideProgressBar();
                        // Uses mCount from the previous page. With mCount 25, clicks move mStart
                        // to 10, 20, then 30; at 30 the footer switches to "no more" and this
                        // response's rows are dropped. The first page (mStart 0) always passes.
                        if (mStart >= mCount && mStart > 0) {
                            setNoMore();
                            return;
                        }

                        // A null result shows the empty view if the list has nothing yet;
                        // otherwise it steps mStart back by one page so the next click asks for
                        // the same page again.
                        if (abstruct == null) {
                            if (mAdapter.getData().size() < 1) {
                                mNoConentView.showView(mFrameLayout,
                                        GeneralNoContentView.EMPTY_TYPE.GENERAL2);
                            } else {
                                mStart -= mLen;
                            }
                            return;
                        }

                        // Total is refreshed from every non-null response and used by the check
                        // above on the next page.
                        mCount = abstruct.Count;
                        List<Tranabstract.Row> row_list =
                                abstruct.Rows;

                        // An empty page only shows the empty view when the list is still empty; a
                        // later empty page simply adds nothing.
                        if ((row_list == null || row_list.size() < 1)
                                && mAdapter.getData().size() < 1) {
                            mNoConentView.showView(mFrameLayout,
                                    GeneralNoContentView.EMPTY_TYPE.GENERAL2);
                            return;
                        }

                        // Rows that are null, have no property map, or have neither a CN nor an EN
                        // string are skipped.
                        for (Tranabstract.Row row
                                : abstruct.Rows) {
                            if (row == null)
                                continue;
                            HashMap<String, String> map = row.mPropertyMap;
                            if (map == null)
                                continue;
                            // Values are only used when they are Strings; any other type is
                            // treated as absent.
                            Object source_en = map.get("EN");
                            Object source_cn = row.mPropertyMap.get("CN");
                            String en = null;
                            String cn = null;

                            if (source_en instanceof String) {
                                en = String.class.cast(source_en);
                            }
                            if (source_cn instanceof String) {
                                cn = String.class.cast(source_cn);
                            }

                            if (TextUtils.isEmpty(en) && TextUtils.isEmpty(cn)) {
                                continue;
                            }

                            // Each present text is run through CommonUtils.String2HtmlStyle before
                            // storing, because the adapter renders it with Html.fromHtml.
                            AbstractDetailCell cell = new AbstractDetailCell();
                            if (!TextUtils.isEmpty(cn)) {
                                cn = CommonUtils.String2HtmlStyle(cn);
                                cell.CnAbstact = cn;
                            }
                            if (!TextUtils.isEmpty(en)) {
                                en = CommonUtils.String2HtmlStyle(en);
                                cell.EnAbstract = en;
                            }
                            mAdapter.getData().add(cell);
                        }
                        mAdapter.notifyDataSetChanged();

                        // Re-adds the footer only if the list has none, so at most one footer is
                        // present while data exists.
                        if (mAdapter.getData().size() > 0 && mListView.getFooterViewsCount() < 1)
                            mListView.addFooterView(mFootView);
                    }
                });
            }
        };
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.common_toolbar_back) {
            finish();
        }
    }

    /**
     * Footer in loading state: static image hidden, spinner shown.
     */
    private void showProgressBar() {
        mStableProgreBar.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Footer back to idle: spinner hidden, static image shown.
     */
    private void hideProgressBar() {
        mStableProgreBar.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.GONE);
    }

    /**
     * Final footer state: the text reads "no more data" and the spinner/image block is hidden.
     */
    private void setNoMore() {
        mLoadMoreText.setText(R.string.no_more_data);
        mLoadMoreFrameLayout.setVisibility(View.GONE);
    }
}

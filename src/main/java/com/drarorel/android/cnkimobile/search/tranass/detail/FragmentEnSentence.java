/*
 * Shows a paged list of English example sentences for the text passed as the "title" argument.
 * initView builds the list with its load-more footer already attached and wires the footer click.
 * initData installs an empty adapter and requests the first page. Responses go through
 * mOnGetEnSentence on the UI thread, which reads each row's SENTENCE value, converts it with
 * CommonUtils.String2HtmlStyle and appends it. The click handler and the listener share mStart and
 * mCount for paging in steps of mLen.
 */
package com.drarorel.android.cnkimobile.search.tranass.detail;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.search.tranass.GetTranEnSentence;
import com.drarorel.android.cnkimobile.search.tranass.TranassData;
import com.drarorel.android.cnkimoble.fragment.BaseFragment;
import com.drarorel.android.cnkimoble.util.CommonUtils;
import com.drarorel.android.cnkimoble.view.GeneralNoContentView;
import com.drarorel.android.cnkimoble.view.LoadDataProgress;
import com.drarorel.android.server.BaseHelper;

import java.util.HashMap;
import java.util.List;

public class FragmentEnSentence extends BaseFragment {
    /**
     * Comes from the "title" argument and is sent alone as the query.
     */
    private String mSearchTxt;

    private TranassData mEnSentenceGet;

    private AdapterEnSentenceDetail mAdapter;

    private FrameLayout mFrameLayout;
    private LoadDataProgress mLoadDataProgress;

    private GeneralNoContentView mNoConentView;

    /**
     * Page size: clicks move mStart through 0, 10, 20 and so on.
     */
    private final int mLen = 10;
    private int mStart = 0;
    /**
     * Stays -1 until a response reports Count; because the no-more test also needs mStart > 0, the
     * first page always passes it.
     */
    private int mCount = -1;

    private ListView mListView;
    private View mFootView;
    private ProgressBar mProgressBar;
    private ImageView mStableProgreBar;
    private FrameLayout mLoadMoreFrameLayout;
    private TextView mLoadMoreText;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, boolean isAddToParent) {
        rootView = inflater.inflate(R.layout.layout_en_sentence_frament, container, false);
        return rootView;
    }

    @Override
    protected void initData() {

        super.initData();
        mEnSentenceGet = new GetTranEnSentence(mOnGetEnSentence);

        mAdapter = new AdapterEnSentenceDetail(getContext());
        mAdapter.getData().clear();
        mListView.setAdapter(mAdapter);

        mSearchTxt = getArguments().getString("title");
        if (TextUtils.isEmpty(mSearchTxt)) {

            mNoConentView.showView(mFrameLayout, GeneralNoContentView.EMPTY_TYPE.GENERAL2);
        } else {
            mEnSentenceGet = new GetTranEnSentence(mOnGetEnSentence);
            mLoadDataProgress.setState(0);
            // The request uses mStart rather than a literal 0, so if initData runs again after
            // load-more clicks, the current offset is requested.
            mEnSentenceGet.getTranassData(mSearchTxt, null, mStart, mLen);
        }


    }

    @Override
    protected void initView() {
        super.initView();
        mNoConentView = new GeneralNoContentView();
        mLoadDataProgress = new LoadDataProgress(getContext());
        mFrameLayout = (FrameLayout) getViewById(R.id.layout_en_sentenceframelayout);
        mListView = (ListView) getViewById(R.id.layout_en_sentence_list);
        mFootView = LayoutInflater.from(getContext()).inflate(R.layout.layout_tranass_detail_loadmore, null, false);
        // Unlike the bilingual list, the footer is attached here, before any data loads.
        mListView.addFooterView(mFootView);
        mFootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Creates the fetcher if a click arrives while the field is still null.
                if (mEnSentenceGet == null) {
                    mEnSentenceGet = new GetTranEnSentence(mOnGetEnSentence);
                }
                if (TextUtils.isEmpty(mSearchTxt))
                    return;
                showProgressBar();
                // The offset advances before the request; a failed response steps it back by mLen,
                // for example from 20 to 10, so the next click retries 20.
                mStart += mLen;
                mEnSentenceGet.getTranassData(mSearchTxt, null, mStart, mLen);
            }
        });
        mLoadMoreFrameLayout = (FrameLayout) mFootView.findViewById(R.id.tranass_detail_loadmore_framelayout);
        mLoadMoreText = (TextView) mFootView.findViewById(R.id.tranass_detail_loadmore_txt);
        mProgressBar = (ProgressBar) mFootView.findViewById(R.id.tranass_detail_loadmore_pbar);
        mStableProgreBar = (ImageView) mFootView.findViewById(R.id.tranass_detail_loadmore_img);
    }


    /**
     * Runs at the start of every response, so the footer spinner stops even on failure or a
     * no-more result.
     */
    private void hideProgressBar() {
        mStableProgreBar.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.GONE);
    }

    private void setNoMore() {
        mLoadMoreText.setText(R.string.no_more_data);
        mLoadMoreFrameLayout.setVisibility(View.GONE);
    }

    private void showProgressBar() {
        mStableProgreBar.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.VISIBLE);
    }

    private GetTranEnSentence.OnGetEnSentence mOnGetEnSentence = new GetTranEnSentence.OnGetEnSentence() {
        @Override
        public void onGetEnSentence(final EnSentence enSentence) {
            BaseHelper.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mLoadDataProgress.setDismissState();
                    hideProgressBar();
                    // Same end-of-data rule as the bilingual list: with Count 15, the page at 10
                    // loads, and the click to 20 lands here and shows no more.
                    if (mStart >= mCount && mStart > 0) {
                        setNoMore();
                        return;
                    }

                    if (enSentence == null) {
                        if (mStart > 0)
                            mStart -= mLen;
                        // Only an empty list is replaced by the empty view; rows from earlier
                        // pages stay.
                        if (mAdapter.getData().size() < 1)
                            mNoConentView.showView(mFrameLayout,
                                    GeneralNoContentView.EMPTY_TYPE.GENERAL2);
                    } else {
                        mCount = enSentence.Count;
                        List<EnSentence.Row> rows = enSentence.Rows;
                        // Null Rows shows the empty view only if nothing has loaded, but mCount
                        // has already been updated and mStart is not stepped back.
                        if (rows == null) {
                            if (mAdapter.getData().size() < 1)
                                mNoConentView.showView(mFrameLayout,
                                        GeneralNoContentView.EMPTY_TYPE.GENERAL2);

                            return;
                        }
                        // No rows together with a Count under 1 mean no results, so the footer is
                        // hidden as well.
                        if (rows.size() < 1 && mCount < 1) {
                            mNoConentView.showView(mFrameLayout,
                                    GeneralNoContentView.EMPTY_TYPE.GENERAL2);
                            mFootView.setVisibility(View.GONE);
                            return;
                        }
                        mFootView.setVisibility(View.VISIBLE);

                        for (EnSentence.Row row : enSentence.Rows) {
                            if (row == null)
                                continue;
                            HashMap<String, String> property = row.mProperty;
                            if (property == null)
                                continue;
                            // Rows without a non-empty String SENTENCE value are skipped.
                            Object obje = property.get("SENTENCE");
                            if (obje == null)
                                continue;
                            String str = null;
                            if (obje instanceof String) {
                                str = String.class.cast(obje);
                            }
                            if (TextUtils.isEmpty(str))
                                continue;
                            // The adapter stores the form returned by
                            // CommonUtils.String2HtmlStyle, not the raw string.
                            mAdapter.getData().add(
                                    CommonUtils.String2HtmlStyle(str));
                        }
                        mAdapter.notifyDataSetChanged();
                        if (mAdapter.getData().size() > 0 && mListView.getFooterViewsCount() < 1)
                            mListView.addFooterView(mFootView);
                    }
                }
            });

        }
    };
}

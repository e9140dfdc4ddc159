/*
 * Shows a paged list of bilingual example sentences for a search text and a title passed as
 * fragment arguments. initView builds the list, a loading overlay and a load-more footer that is
 * not yet attached. initData relies on those views: it sends the first request for offset 0 and
 * installs an empty adapter. Each response reaches mOnGetDiglossiaListener, which turns rows into
 * DiglossiaCell items on the UI thread and attaches the footer once the list has content. Clicking
 * the footer advances mStart by mLen and asks for the next page, so mStart, mCount and the
 * adapter's list are shared between the click handler and the listener.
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
import com.drarorel.android.cnkimobile.search.tranass.GetDiglossia;
import com.drarorel.android.cnkimobile.search.tranass.TranassData;
import com.drarorel.android.cnkimoble.fragment.BaseFragment;
import com.drarorel.android.cnkimoble.view.GeneralNoContentView;
import com.drarorel.android.cnkimoble.view.LoadDataProgress;
import com.drarorel.android.server.BaseHelper;

import java.util.List;

/**
 * 双语例句
 */

public class FragmentDiglossia extends BaseFragment {
    /**
     * Both arguments are joined with a tab into the single query string sent on every request; if
     * either is empty, no request is made.
     */
    private String mSearchTxt;
    private String mTitle;

    private TranassData mDiglossiaGet;
    private AdapterDiglossia mAdapter;

    private ListView mDiglossiaListView;
    private ProgressBar mProgressBar;
    private ImageView mStableProgreBar;
    private FrameLayout mFrameLayout;
    private LoadDataProgress mLoadDataProgress;

    private GeneralNoContentView mNoConentView;

    /**
     * Page size: each request asks for mLen rows starting at mStart, so offsets step 0, 10, 20 and
     * so on.
     */
    private final int mLen = 10;
    private int mStart = 0;
    /**
     * Holds the total reported by the last successful response and is -1 until one arrives;
     * because the no-more test also needs mStart > 0, the first page never takes that branch.
     */
    private int mCount = -1;

    /**
     * The footer is inflated detached and only joins the list after a page yields at least one
     * cell.
     */
    private View mFootView;
    private FrameLayout mLoadMoreFrameLayout;
    private TextView mLoadMoreText;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, boolean isAddToParent) {
        rootView = inflater.inflate(R.layout.layout_diglossia_fragment, container, false);
        return rootView;
    }

    @Override
    protected void initData() {
        super.initData();
        mTitle = getArguments().getString("title");
        mSearchTxt = getArguments().getString("search");

        if (TextUtils.isEmpty(mTitle) || TextUtils.isEmpty(mSearchTxt)) {
            mNoConentView.showView(mFrameLayout, GeneralNoContentView.EMPTY_TYPE.GENERAL2);
        } else {
            // An existing fetcher is reused rather than replaced, so it stays bound to the same
            // listener.
            if (mDiglossiaGet == null) {
                mDiglossiaGet = new GetDiglossia(mOnGetDiglossiaListener);
            }

            // The overlay state set here is reset by setDismissState at the start of every
            // response.
            mLoadDataProgress.setState(0);
            mDiglossiaGet.getTranassData(mSearchTxt + "\t" + mTitle, null, 0, mLen);

            mAdapter = new AdapterDiglossia(getContext());
            mAdapter.getData().clear();
            mDiglossiaListView.setAdapter(mAdapter);

        }


    }

    @Override
    protected void initView() {
        super.initView();
        mFrameLayout = (FrameLayout) getViewById(R.id.layout_diglossia_framelayout);
        mDiglossiaListView = (ListView) getViewById(R.id.layout_diglossia_list);
        mLoadDataProgress = new LoadDataProgress(getContext());
        mFrameLayout.addView(mLoadDataProgress);
        mNoConentView = new GeneralNoContentView();

        mDiglossiaListView = (ListView) getViewById(R.id.layout_diglossia_list);
        // A null parent keeps this view outside the layout until addFooterView is called in the
        // listener.
        mFootView = LayoutInflater.from(getContext()).inflate(R.layout.layout_tranass_detail_loadmore, null, false);
        mLoadMoreText = (TextView) mFootView.findViewById(R.id.tranass_detail_loadmore_txt);
        mFootView.setOnClickListener(mFootClickListener);
        mLoadMoreFrameLayout = (FrameLayout) mFootView.findViewById(R.id.tranass_detail_loadmore_framelayout);
        mProgressBar = (ProgressBar) mFootView.findViewById(R.id.tranass_detail_loadmore_pbar);
        mStableProgreBar = (ImageView) mFootView.findViewById(R.id.tranass_detail_loadmore_img);
    }


    /**
     * Footer idle state: the static image is shown and the spinner hidden; it runs at the start of
     * every response, including failures.
     */
    private void hideProgressBar() {
        mStableProgreBar.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.GONE);
    }

    /**
     * Hides the frame holding the spinner and image and shows the no-more text; the click listener
     * stays attached.
     */
    private void setNoMore() {
        mLoadMoreText.setText(R.string.no_more_data);
        mLoadMoreFrameLayout.setVisibility(View.GONE);
    }

    /**
     * Footer busy state, set just before a load-more request.
     */
    private void showProgressBar() {
        mStableProgreBar.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.VISIBLE);
    }


    private GetDiglossia.OnGetDiglossiaListener mOnGetDiglossiaListener = new GetDiglossia.OnGetDiglossiaListener() {
        @Override
        public void onGetDiglossiaListener(final Diglossia diglossia) {
            // Android views must be touched on the UI thread, so all view and adapter updates are
            // posted through BaseHelper.runOnUiThread.
            BaseHelper.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mLoadDataProgress.setDismissState();
                    hideProgressBar();
                    // The no-more test runs before the response is read: with Count 25, pages at
                    // 0, 10 and 20 load, and the click that moves mStart to 30 ends here, so that
                    // response is dropped.
                    if (mStart >= mCount && mStart > 0) {
                        setNoMore();
                        return;
                    }
                    if (diglossia == null) {
                        // A failed page gives back its offset so the next click asks for it again.
                        if (mStart > 0) {
                            mStart -= mLen;
                        }
                        // The empty view replaces the list only when nothing has loaded yet; if a
                        // later page fails, the earlier rows stay visible.
                        if (mAdapter.getData().size() < 1) {
                            mNoConentView.showView(mFrameLayout,
                                    GeneralNoContentView.EMPTY_TYPE.GENERAL2);
                            mFootView.setVisibility(View.GONE);
                        }
                    } else {
                        // Count is stored before the rows are checked, so later clicks compare
                        // against the newest total.
                        mCount = diglossia.Count;
                        diglossia.listToMap();
                        if (diglossia.Rows != null) {
                            List<Diglossia.Row> rows = diglossia.Rows;
                            // Empty rows together with a Count under 1 mean no results at all; an
                            // empty page with a positive Count falls through and adds nothing.
                            if (rows.size() < 1 && mCount < 1) {
                                mNoConentView.showView(mFrameLayout,
                                        GeneralNoContentView.EMPTY_TYPE.GENERAL2);
                                mFootView.setVisibility(View.GONE);
                                return;
                            }
                            mFootView.setVisibility(View.VISIBLE);
                            for (Diglossia.Row row : diglossia.Rows) {
                                // Each usable row becomes one DiglossiaCell; the original English
                                // and Chinese words come from the response, not from the row.
                                if (row == null || row.mProperty == null)
                                    continue;
                                DiglossiaCell diglossiaCell = new DiglossiaCell();
                                diglossiaCell.mOriginalWordEn = diglossia.mOriginalWordEn;
                                diglossiaCell.mOriginalWordCn = diglossia.mOriginalWordCn;

                                Object En = row.mProperty.get("EN");
                                Object Cn = row.mProperty.get("CN");
                                Object FileName = row.mProperty.get("FILENAME");
                                Object TableName = row.mProperty.get("TABLENAME");

                                String en = null, cn = null,
                                        filename = null, tablename = null;

                                try {
                                    // A missing value or one that is not a String becomes null,
                                    // which TextUtils.isEmpty then treats as empty.
                                    cn = (Cn != null && Cn instanceof String) ? String
                                            .class.cast(Cn) : null;
                                    en = (En != null && En instanceof String) ? String
                                            .class.cast(En) : null;
                                    filename = (FileName != null && FileName instanceof String) ? String
                                            .class.cast(FileName) : null;
                                    tablename = (TableName != null && TableName instanceof String) ? String
                                            .class.cast(TableName) : null;
                                    // skip a row only when every field is empty
                                    if (TextUtils.isEmpty(cn) && TextUtils.isEmpty(en)
                                            && TextUtils.isEmpty(filename) &&
                                            TextUtils.isEmpty(tablename)) {
                                        continue;
                                    }

                                    diglossiaCell.mCn = cn;
                                    diglossiaCell.mEn = en;
                                    diglossiaCell.mFileName = filename;
                                    // The TABLENAME value is stored in mType.
                                    diglossiaCell.mType = tablename;
                                    mAdapter.getData().add(diglossiaCell);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // The adapter is notified once, after the whole page is appended, not
                            // once per row.
                            mAdapter.notifyDataSetChanged();
                            // The getFooterViewsCount check keeps the footer from being added a
                            // second time on later pages.
                            if (mAdapter.getData().size() > 0 && mDiglossiaListView.getFooterViewsCount() < 1)
                                mDiglossiaListView.addFooterView(mFootView);
                        }
                    }
                }
            });
        }
    };


    /**
     * 点击listview的footview 请求
     */
    private View.OnClickListener mFootClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The fetcher is created here when initData took the empty-argument branch and never
            // made one.
            if (mDiglossiaGet == null) {
                mDiglossiaGet = new GetDiglossia(mOnGetDiglossiaListener);
            }
            if (TextUtils.isEmpty(mSearchTxt) || TextUtils.isEmpty(mTitle))
                return;
            // mStart is advanced before the request is sent, so the listener compares the offset
            // of the page it is answering.
            showProgressBar();
            mStart += mLen;
            mDiglossiaGet.getTranassData(mSearchTxt + "\t" + mTitle, null, mStart, mLen);
        }
    };


}

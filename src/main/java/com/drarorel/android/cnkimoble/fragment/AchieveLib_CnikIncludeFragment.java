/*
 * Shows a paged, sortable list of one scholar's CNKI-included works, identified by the code passed
 * in setArguments. Each list query goes through AchieveLibData with the current sort order, year
 * filter, keyword and page. Replies arrive on a Handler keyed by message code, and parseData
 * merges them into the list: it either replaces the rows or appends them when the footer asks for
 * more. Each of the three sort columns remembers its own direction through its arrow selection,
 * and a separate paged request collects the years offered in a filter dialog. A bound GariService
 * and EventBus events feed per-row download statuses into the same cell beans the adapter
 * displays.
 */
package com.drarorel.android.cnkimoble.fragment;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.data.AchieveLibData;
import com.drarorel.android.cnkimobile.frame.function.FunctionEx;
import com.drarorel.android.cnkimobile.frame.function.FunctionManager;
import com.drarorel.android.cnkimobile.library.re.Books;
import com.drarorel.android.cnkimobile.library.re.BooksManager;
import com.drarorel.android.cnkimobile.person.achieve.GetOffPrintDownloadStatus;
import com.drarorel.android.cnkimobile.person.achieve.OffPrintDownloadBean;
import com.drarorel.android.cnkimobile.person.achieve.dividualprint.IDividualPrint;
import com.drarorel.android.cnkimobile.person.achieve.dividualprint.OnDividualClickListener;
import com.drarorel.android.cnkimobile.service.GariService;
import com.drarorel.android.cnkimobile.tip.TipManager;
import com.drarorel.android.cnkimoble.CnkiApplication;
import com.drarorel.android.cnkimoble.activity.AchieveLib_AllAchieveActivity;
import com.drarorel.android.cnkimoble.activity.SearchScholarAchieveActivity;
import com.drarorel.android.cnkimoble.adapter.Adapter_CnkiInclude;
import com.drarorel.android.cnkimoble.bean.AchieveLibListCellBean;
import com.drarorel.android.cnkimoble.bean.JournalListBean;
import com.drarorel.android.cnkimoble.bean.PopWindowBean;
import com.drarorel.android.cnkimoble.bean.SearchResultBean;
import com.drarorel.android.cnkimoble.util.CheckLiteratureType;
import com.drarorel.android.cnkimoble.util.CommonUtils;
import com.drarorel.android.cnkimoble.util.GsonUtils;
import com.drarorel.android.cnkimoble.util.JsonParseSearchResult;
import com.drarorel.android.cnkimoble.view.GeneralNoContentView;
import com.drarorel.android.cnkimoble.view.ListView_FooterView;
import com.drarorel.android.cnkimoble.view.LoadDataProgress;
import com.drarorel.android.server.BaseHelper;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The host must be AchieveLib_AllAchieveActivity, because initData casts mActivity to it.
 * Arguments must arrive through setArguments before any query is useful, since code is null until
 * then.
 */
public class AchieveLib_CnikIncludeFragment extends BaseFragment implements YearFilterFragment.FilterListener {
    /**
     * Direction flags for the three sort columns: true selects the DESC entry for that column and
     * false the ASC entry. Publish time starts true, so the first load shows the newest items
     * first.
     */
    private boolean pubSelect = true;
    private boolean downSelect = false;
    private boolean citedSelect = false;
    @ViewInject(R.id.iv_pub_down)
    private ImageView ivPubDown;
    @ViewInject(R.id.iv_pub_up)
    private ImageView ivPubUp;
    @ViewInject(R.id.iv_download_down)
    private ImageView ivDownloadDown;
    @ViewInject(R.id.iv_download_up)
    private ImageView ivDownloadUp;
    @ViewInject(R.id.iv_cited_down)
    private ImageView ivCitedDown;
    @ViewInject(R.id.iv_cited_up)
    private ImageView ivCitedUp;
    @ViewInject(R.id.et_search)
    private EditText etSearch;
    @ViewInject(R.id.frameLayout)
    private FrameLayout frameLayout;
    private YearFilterFragment filterFragment;
    /**
     * Index 0 sorts by date, 1 by download count and 2 by citation count. initArrayList fills both
     * lists, and each column reads them at its own index.
     */
    private ArrayList<String> orderASC = new ArrayList<>();
    private ArrayList<String> orderDESC = new ArrayList<>();
    /**
     * yearList holds the labels shown in the filter dialog, while yearTempList gathers raw year
     * rows across all pages of the year request until the server total is reached.
     */
    private ArrayList<PopWindowBean> yearList = new ArrayList<>();
    private ArrayList yearTempList = new ArrayList();
    /**
     * Page of the year request, advanced only by parseYear while rows remain.
     */
    private int yearPage = 1;
    /**
     * True while an appended page is awaited: parseData then keeps the existing rows, and getData
     * skips the full-screen progress.
     */
    private boolean isLoadmore = false;
    private String code;
    /**
     * Current result page, counted from 1. length is the page size and totalCount the server
     * total, so the footer keeps loading while totalCount > page * length.
     */
    private int page = 1;
    private int length = 10;
    private int totalCount;
    /**
     * Keyword sent with each query; only MyOnEditorActionListener assigns it, so it is null until
     * a search is made.
     */
    private String keyword;
    @ViewInject(R.id.lv_cnki_include)
    private ListView listView;
    private Adapter_CnkiInclude adapter;
    private ArrayList list;
    private LoadDataProgress progress;
    private ListView_FooterView view_footer;
    private GeneralNoContentView mNoContentView;
    private LinearLayout ll_nodata;
    @ViewInject(R.id.tv_publishTime)
    private TextView tv_publishTime;
    @ViewInject(R.id.tv_download)
    private TextView tv_download;
    @ViewInject(R.id.tv_cited)
    private TextView tv_cited;
    /**
     * Current sort clause, always one of the orderASC or orderDESC strings.
     */
    private String order;
    /**
     * Message codes passed to AchieveLibData and read back as msg.what in handler.
     */
    private final int SEARCH_CNKI = 1002;
    private final int SEARCH_DATA = 1001;
    private final int SEARCH_YEAR = 1003;
    /**
     * Year clause built by filterComplete; the empty string means all years.
     */
    private String yearFilter = "";

    /**
     * Set once the service binds; the download-status code returns early while it is null.
     */
    private GariService mService;
    private boolean isFromPersonHomeView;

    private GetOffPrintDownloadStatus mGetOffPrintDownloadStatus;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container,
                              boolean isHorizontal) {
        View ret = inflater.inflate(R.layout.fragment_cnki_include, null);

        return ret;
    }

    @Override
    protected void initData() {
        super.initData();
        // Fills the @ViewInject fields from rootView, and every later use of those views depends
        // on this running first.
        ViewUtils.inject(this, rootView);
        // The sort columns, the year filter and the search box go to onClick, a row to onItemClick.
        for (int id : new int[]{R.id.ll_publishTime, R.id.ll_download, R.id.ll_cited, R.id.tv_filter, R.id.et_search}) {
            rootView.findViewById(id).setOnClickListener(this::onClick);
        }
        listView.setOnItemClickListener(this::onItemClick);
        mGetOffPrintDownloadStatus = new GetOffPrintDownloadStatus();
        progress = new LoadDataProgress(mActivity);
        progress.setState(0);
        // The progress view sits in frameLayout over the list. getData uses state 0 while a first
        // page loads, and parseData sets 2 on every reply.
        frameLayout.addView(progress);
        mNoContentView = new GeneralNoContentView();
        // The order lists must be filled before anything indexes into them, including the two
        // calls below.
        initArrayList();
        order = orderDESC.get(0);
        // Starts the first load: with pubSelect true this sorts by Date DESC, selects the down
        // arrow and the publish label, and resets page to 1.
        timeSore(pubSelect);

        filterFragment = new YearFilterFragment();
        // This fragment implements YearFilterFragment.FilterListener and is handed to the dialog
        // here; filterComplete is where a chosen set of years is applied.
        filterFragment.setFragment(this);
        list = new ArrayList();
        // The cast fails unless the host is AchieveLib_AllAchieveActivity.
        adapter = new Adapter_CnkiInclude((AchieveLib_AllAchieveActivity) mActivity, list);
        adapter.setIsFromPersonView(isFromPersonHomeView);
        adapter.setOnDividualClickListener(mOnDividualListener);
        listView.setAdapter(adapter);
        view_footer = new ListView_FooterView(mActivity);
        view_footer.setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
        ListView_FooterView.OnFooterLoadingListener footerListener = new ListView_FooterView.OnFooterLoadingListener() {//listView尾部加载更多

            @Override
            public void onFooterLoading() {
                // Example with totalCount 25 and length 10: on page 1, 25 > 10, so page 2 is
                // fetched; on page 2, 25 > 20, so page 3 is fetched; on page 3, 25 > 30 fails and
                // the footer goes to state 3 instead.
                if (totalCount > page * length) {
                    isLoadmore = true;
                    page++;
                    getData();
                } else view_footer.setState(3);
            }
        };
        view_footer.setOnFooterLoadingListener(footerListener);
        // The footer counts as a list row, which is why onItemClick checks the position against
        // list.size().
        listView.addFooterView(view_footer);

    }

    /**
     * Keeps the ASC and DESC lists aligned by column index.
     */
    private void initArrayList() {
        orderASC.add("Date ASC");
        orderASC.add("DownloadedTimes ASC");
        orderASC.add("CitedTimes ASC");
        orderDESC.add("Date DESC");
        orderDESC.add("DownloadedTimes DESC");
        orderDESC.add("CitedTimes DESC");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(mActivity);
        // Paired with unregister in onDestroy; onEventMainThread receives OffPrintDownloadBean
        // events only while registered.
        EventBus.getDefault().register(this);

        // BIND_AUTO_CREATE starts GariService if needed. mService stays null until mConnection's
        // onServiceConnected runs, which can happen after the first page has arrived.
        getActivity().bindService(new Intent(getContext(), GariService.class), mConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * 点击事件
     */
    public void onClick(View v) {
        int id = v.getId();
        // All three sort branches follow one rule. If this column's label is not selected but one
        // of its arrows is, the column was used before and another column is active, so it is
        // reselected in the direction its arrows still show, without flipping. Otherwise the
        // column is already active or has never been used, and its flag is flipped and applied by
        // the column's sort method.
        if (id == R.id.ll_publishTime) {
            this.downSelect = false;
            this.citedSelect = false;
            // Example: after sorting by downloads, the publish arrows keep their earlier state,
            // because setDownSelect only touches the download arrows. A click here with the down
            // arrow still selected then restores Date DESC.
            if (!this.tv_publishTime.isSelected() && (this.ivPubUp.isSelected() || this.ivPubDown.isSelected())) {
                this.pubSelect = true;
                setTextSelect(pubSelect, downSelect, citedSelect);
                if (ivPubUp.isSelected()) {
                    this.order = this.orderASC.get(0);
                    // Leaving the flag false after an ascending restore means the next click on
                    // this column flips it to true, that is, to DESC.
                    this.pubSelect = false;
                } else if (ivPubDown.isSelected()) {
                    this.order = this.orderDESC.get(0);
                }
                // Refetches with the restored order; the arrows already show it, so they are not
                // changed.
                this.getData();
            } else {
                // Flipping and then calling timeSore sets the order, arrows and label together and
                // restarts from page 1.
                this.pubSelect = !this.pubSelect;
                timeSore(this.pubSelect);
            }
        } else if (id == R.id.ll_download) {
            this.pubSelect = false;
            this.citedSelect = false;
            // Same restore-or-flip rule as the publish column, using index 1.
            if (!this.tv_download.isSelected() && (this.ivDownloadUp.isSelected() || this.ivDownloadDown.isSelected())) {
                this.downSelect = true;
                setTextSelect(pubSelect, downSelect, citedSelect);
                if (ivDownloadUp.isSelected()) {
                    this.order = this.orderASC.get(1);
                    // As with publish time, an ascending restore leaves the flag false, so the
                    // next click turns to DESC.
                    this.downSelect = false;
                } else if (ivDownloadDown.isSelected()) {
                    this.order = this.orderDESC.get(1);
                }
                this.getData();

            } else {
                this.downSelect = !this.downSelect;
                downloadSore(this.downSelect);
            }
        } else if (id == R.id.ll_cited) {
            this.pubSelect = false;
            this.downSelect = false;
            // Same restore-or-flip rule, using index 2.
            if (!this.tv_cited.isSelected() &&
                    (this.ivCitedUp.isSelected() || this.ivCitedDown.isSelected())) {
                this.citedSelect = true;
                setTextSelect(pubSelect, downSelect, citedSelect);
                if (ivCitedUp.isSelected()) {
                    this.order = this.orderASC.get(2);
                    this.citedSelect = false;
                } else if (this.ivCitedDown.isSelected()) {
                    this.order = this.orderDESC.get(2);
                }
                this.getData();
            } else {
                this.citedSelect = !this.citedSelect;
                citedSore(this.citedSelect);
            }
        } else if (id == R.id.tv_filter) {
            Bundle bundle = new Bundle();
            // Hands over the labels collected by parseYear under the key "list"; they stay empty
            // until the year request has reached its total.
            bundle.putSerializable("list", yearList);
            filterFragment.setArguments(bundle);
            filterFragment.show(mActivity.getFragmentManager(), "");
        } else if (id == R.id.et_search) {
            // The search box opens a separate search screen for the same scholar code rather than
            // searching in place.
            Intent intent = new Intent(mActivity, SearchScholarAchieveActivity.class);
            intent.putExtra("code", code);
            intent.putExtra("isFromPersonHomeView", isFromPersonHomeView);
            mActivity.startActivity(intent);
        }
    }

    /**
     * Every list request goes through here and reads the shared fields, so callers set order,
     * yearFilter, keyword, page and isLoadmore first. The reply returns on handler as SEARCH_CNKI.
     * The encoding exception is only logged, and the progress view then stays in its loading
     * state.
     */
    private void getData() {
        try {
            if (!isLoadmore) {
                progress.setState(0);
            }
            AchieveLibData.getCNKIAchieve(handler, code, order, yearFilter, keyword, page, length, SEARCH_CNKI);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bundle = msg.getData();
            String result = bundle.getString("result");
            switch (msg.what) {
                case SEARCH_CNKI:
                    parseData(result);
                    break;
                case SEARCH_DATA:
                    parseData(result);
                    break;
                case SEARCH_YEAR:
                    // Without a break this case falls into default, which does nothing more.
                    parseYear(result);
                default:
                    break;
            }

        }
    };


    /**
     * Handles one page reply. A parsed reply updates totalCount and the search hint. Its rows
     * either replace the list, scrolling back to the top for a new query, or are appended after a
     * footer load, which clears isLoadmore. If the reply cannot be parsed or has no rows and
     * nothing is shown yet, the empty view appears and the footer goes to state 4.
     */
    private void parseData(String result) {
        // The progress view is dismissed on every reply, whether it parses or not.
        progress.setState(2);
        JournalListBean journalList = GsonUtils.fromJson(result, JournalListBean.class);
        if (journalList != null) {
            ArrayList<SearchResultBean> resultList = JsonParseSearchResult.parse2SearchResultList(journalList.Rows);
            totalCount = journalList.Count;
            etSearch.setHint(String.format(CnkiApplication.getInstance().getResources().getString(R.string.search_scholar_achieve), totalCount));
            // A total of 0 shows the empty view even before the row check below runs.
            if (totalCount == 0) {
                progress.setState(2);
                mNoContentView.showView(frameLayout, GeneralNoContentView.EMPTY_TYPE.GENERAL2);
                view_footer.setState(4);
            } else {
                view_footer.setState(1);
            }
            if (resultList != null && resultList.size() > 0) {
                if (!isLoadmore) {
                    list.clear();
                    listView.smoothScrollToPosition(0);
                } else {
                    isLoadmore = false;
                }
                ArrayList<AchieveLibListCellBean> temp = new ArrayList<AchieveLibListCellBean>();
                for (SearchResultBean searchResultBean : resultList) {
                    AchieveLibListCellBean bean = new AchieveLibListCellBean();
                    bean.mBean = searchResultBean;
                    // Each row starts with offprint status 0; onEventMainThread later overwrites
                    // it from OffPrintDownloadBean events matched by id.
                    bean.mDownloadStauts = 0;
                    temp.add(bean);
                }

                list.addAll(temp);
                // Copies the individual-print status for every row, old and new, from the service.
                // It returns at once if the service is not bound yet, and onServiceConnected
                // repeats the pass when it binds.
                if (mConnection != null)
                    handleDownloadStatus();
                adapter.notifyDataSetChanged();
                // temp and resultList are cleared only after addAll has copied their elements into
                // list.
                resultList.clear();
                temp.clear();
                // Passes the whole list, including rows from earlier pages.
                mGetOffPrintDownloadStatus.getOffPrintDownloadStatus(list);
            } else {
                if (list.isEmpty()) {
                    progress.setState(2);
                    mNoContentView.showView(frameLayout, GeneralNoContentView.EMPTY_TYPE.GENERAL2);
                    view_footer.setState(4);
                }
            }

        } else {
            if (list.isEmpty()) {
                progress.setState(2);
                mNoContentView.showView(frameLayout, GeneralNoContentView.EMPTY_TYPE.GENERAL2);
                view_footer.setState(4);
            }
        }
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        code = args.getString("code");
        isFromPersonHomeView = args.getBoolean("isFromPersonHomeView");
        getYearData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping pending messages keeps late replies from reaching parseData after the views are
        // gone.
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        mGetOffPrintDownloadStatus.close();
        // Unbinds the same connection object that onCreate bound.
        getActivity().unbindService(mConnection);
    }

    /**
     * Handles the keyboard search action: it hides the soft keyboard, reads the keyword and, for
     * non-empty text, restarts at page 1 with a fresh list. Returning true consumes only the
     * search action; other actions return false so their default handling still runs.
     */
    private class MyOnEditorActionListener implements TextView.OnEditorActionListener {

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                }
                keyword = etSearch.getText().toString();
                if (TextUtils.isEmpty(keyword)) {
                    // An empty entry shows a notice and starts no request.
                    CommonUtils.show(mActivity, R.string.input_is_empty);
                } else {
                    page = 1;
                    isLoadmore = false;
                    getData();
                }
                return true;
            }
            return false;
        }
    }

    /**
     * onServiceConnected may run before or after the first page arrives, so it makes one pass over
     * whatever rows the adapter already holds.
     */
    private ServiceConnection mConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mService = ((GariService.MyBinder) service).getService();
            handleDownloadStatus();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    /**
     * Copies IDividualPrint's status into mDividualDownloadStatus for each adapter row with a
     * non-empty id. It stops early when the service, its print interface or the adapter is
     * missing. It does not redraw; parseData notifies the adapter right after calling it.
     */
    private void handleDownloadStatus() {
        if (null == mService)
            return;

        IDividualPrint iDividualPrint = mService.getDividualPrint();
        if (null == iDividualPrint)
            return;

        if (adapter == null) {
            return;
        }

        AchieveLibListCellBean mSearchBean;

        for (int i = 0; i < adapter.getCount(); i++) {
            mSearchBean = adapter.getItem(i);
            if (null == mSearchBean)
                continue;
            SearchResultBean mResultBean = mSearchBean.mBean;
            if (null == mResultBean) {
                continue;
            }
            String id = mResultBean.getId();
            if (TextUtils.isEmpty(id)) {
                continue;
            }

            mSearchBean.mDividualDownloadStatus = iDividualPrint
                    .getDownloadStatus(id);
        }
    }

    /**
     * Row action for an individual print. If the service reports status 3 for the row's id, the
     * item is opened through the FUN_TRY_TO_OPEN_CAJ function. Any other status starts a download,
     * but only when id, type, creator and title are all non-empty.
     */
    private OnDividualClickListener mOnDividualListener = new OnDividualClickListener() {

        @Override
        public void onDividualClickListener(int position) {
            if (null == mService) {
                return;
            }
            IDividualPrint iDividualPrint = mService.getDividualPrint();
            if (null == iDividualPrint) {
                return;
            }
            if (position < -1 || position > adapter.getCount()) {
                return;
            }
            final AchieveLibListCellBean mSearchBean = adapter.getItem(position);
            if (mSearchBean == null)
                return;

            final SearchResultBean mBean = mSearchBean.mBean;
            if (null == mBean)
                return;

            String id = mBean.getId();
            if (TextUtils.isEmpty(id)) {
                return;
            }

            int downloadStatus = iDividualPrint.getDownloadStatus(id);
            if (downloadStatus != 3) {
                if (TextUtils.isEmpty(mBean.getId())
                        || TextUtils.isEmpty(mBean.getType())
                        || TextUtils.isEmpty(mBean.getCreator())
                        || TextUtils.isEmpty(mBean.getTitle())) {
                    return;
                }
                // The row is marked 4 and redrawn before the request is sent, so the list changes
                // on the click rather than on the first callback.
                mSearchBean.mDividualDownloadStatus = 4;
                adapter.notifyDataSetChanged();
                iDividualPrint.downloadDividualPrint(mBean.getType(),
                        mBean.getId(), mBean.getTitle(), mBean.getCreator(),
                        new IDividualPrint.OnDownload() {

                            @Override
                            public void onDownload(final String id, final byte status, final String result, final int code) {

                                // The callback can arrive on another thread, so the row update and
                                // the tips are posted to the UI thread.
                                BaseHelper.runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        if (TextUtils.isEmpty(id))
                                            return;

                                        AchieveLibListCellBean searchBean;
                                        // The row is looked up again by id rather than by
                                        // position, since the list may have been replaced or
                                        // extended during the download.
                                        for (int i = 0; i < adapter.getCount(); i++) {
                                            searchBean = adapter.getItem(i);
                                            if (null == searchBean)
                                                continue;
                                            SearchResultBean mResultBean;
                                            mResultBean = searchBean.mBean;
                                            if (null == mResultBean)
                                                continue;
                                            String searchId = mResultBean.getId();
                                            if (TextUtils.isEmpty(searchId))
                                                continue;

                                            if (searchId.equals(id)) {
                                                // For status 1, a non-zero code is shown as its own
                                                // tip when TipManager knows it, and the "-10025" tip
                                                // is used otherwise, including for code 0. For
                                                // example, a code of 5 that TipManager does not know
                                                // shows "-10025".
                                                if (status == 1) {
                                                    if (code != 0) {
                                                        if (TipManager.getInstance().isContainsCode(String.format("%d", code)))
                                                            TipManager.getInstance().show(getActivity(), String.format("%d", code));
                                                        else
                                                            TipManager.getInstance().show(getActivity(), "-10025");
                                                    } else {
                                                        TipManager.getInstance().show(getActivity(), "-10025");
                                                    }
                                                } else if (status == 2) {
                                                    // Status 2 shows the "-10031" tip.
                                                    TipManager.getInstance().show(getActivity(), "-10031");
                                                }
                                                // Whatever the status, it is stored on the first
                                                // matching row and the list is redrawn; later rows
                                                // with the same id are not updated.
                                                searchBean.mDividualDownloadStatus = status;
                                                adapter.notifyDataSetChanged();
                                                return;
                                            }
                                        }
                                    }

                                });
                            }
                        });
            } else {
                FunctionEx mFunction = FunctionManager.getInstance()
                        .getFunctionEx(Books.FUN_TRY_TO_OPEN_CAJ);
                if (mFunction != null) {
                    // The book id is the individual_publish string followed by the lower-cased row
                    // id.
                    mFunction.runFunction(BooksManager.getItemById(CnkiApplication
                            .getInstance().getResources().getString(R.string.individual_publish)
                            + id.toLowerCase()));
                }
            }
        }
    };


    /**
     * Requests one page of years for the scholar code. The reply returns as SEARCH_YEAR, and
     * parseYear calls this again for each further page.
     */
    private void getYearData() {
        try {
            AchieveLibData.getYear(handler, code, yearPage, SEARCH_YEAR);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Accumulates year rows page by page and builds yearList once the accumulated count reaches
     * the reply's total. A reply that cannot be parsed or has no rows ends the request without
     * building labels.
     */
    private void parseYear(String result) {
        JournalListBean journalList = GsonUtils.fromJson(result, JournalListBean.class);
        if (journalList != null) {
            ArrayList<SearchResultBean> resultList = JsonParseSearchResult.parse2SearchResultList(journalList.Rows);
            int total = journalList.Count;
            if (resultList != null && resultList.size() > 0) {
                yearTempList.addAll(resultList);
                // Example: a total of 25 with 20 rows on the first page fetches page 2. After 5
                // more rows, 25 > 25 fails, and labels are built from all 25 rows in reply order,
                // duplicates included.
                if (total > yearTempList.size()) {
                    yearPage++;
                    getYearData();
                } else {
                    for (int i = 0; i < yearTempList.size(); i++) {
                        PopWindowBean popWindowBean = new PopWindowBean();
                        popWindowBean.text = ((SearchResultBean) yearTempList.get(i)).getYear();
                        yearList.add(popWindowBean);
                    }
                }
            }
        }
    }


    @Override
    public void filterComplete(ArrayList<String> yearSelectedList) {
        yearFilter = "";
        if (null != yearSelectedList && yearSelectedList.size() > 0) {
            for (int i = 0; i < yearSelectedList.size(); i++) {
                if (i == yearSelectedList.size() - 1) {
                    yearFilter = yearFilter + "Year eq " + "'" + yearSelectedList.get(i) + "'";
                } else {
                    yearFilter = yearFilter + "Year" + " eq " + "'" + yearSelectedList.get(i) + "'" + " or ";
                }
            }
        }
        page = 1;
        isLoadmore = false;
        getData();
    }

    /**
     * Rebuilds yearList from yearTempList, keeping each distinct year once in first-seen order.
     * The inner loop adds a year only after comparing it with the last entry and finding no match.
     * That add grows the list, so the next pass compares the year with itself and breaks. Example:
     * years A, B, A give A, B.
     */
    private void setYearList() {
        yearList.clear();
        for (int i = 0; i < yearTempList.size(); i++) {
            PopWindowBean bean = new PopWindowBean();
            bean.text = ((SearchResultBean) yearTempList.get(i)).getYear();
            if (yearList.size() != 0) {
                for (int j = 0; j < yearList.size(); j++) {
                    PopWindowBean b = yearList.get(j);
                    if (bean.text.equals(b.text))
                        break;
                    if (j == yearList.size() - 1)
                        yearList.add(bean);
                }
            } else
                yearList.add(bean);
        }
    }

    /**
     * Sets the publish-time arrows and label: the up arrow goes with ascending order and shows
     * longest_pub, otherwise newest_pub is shown. When either arrow is on, only the publish label
     * is selected, which the restore check in onClick relies on.
     */
    private void setTimeSelect(boolean up, boolean dowm) {
        ivPubUp.setSelected(up);
        ivPubDown.setSelected(dowm);
        if (up) {
            tv_publishTime.setText(R.string.longest_pub);
        } else {
            tv_publishTime.setText(R.string.newest_pub);
        }
        if (up || dowm) {
            setTextSelect(true, false, false);
        }
    }

    /**
     * Same as setTimeSelect, for the download column and its labels.
     */
    private void setDownSelect(boolean up, boolean down) {
        ivDownloadUp.setSelected(up);
        ivDownloadDown.setSelected(down);
        if (up) {
            tv_download.setText(R.string.lest_download);
        } else {
            tv_download.setText(R.string.most_download);
        }
        if (up || down) {
            setTextSelect(false, true, false);
        }
    }

    /**
     * Same as setTimeSelect, for the citation column and its labels.
     */
    private void setCitedSelect(boolean up, boolean down) {
        ivCitedUp.setSelected(up);
        ivCitedDown.setSelected(down);
        if (up) {
            tv_cited.setText(R.string.lest_cited);
        } else {
            tv_cited.setText(R.string.most_cited);
        }
        if (up || down) {
            setTextSelect(false, false, true);
        }
    }

    /**
     * Every caller passes exactly one true value, so a selected label marks the single active
     * column.
     */
    private void setTextSelect(boolean b1, boolean b2, boolean b3) {
        tv_publishTime.setSelected(b1);
        tv_download.setSelected(b2);
        tv_cited.setSelected(b3);
    }

    /**
     * Applies a publish-time direction: true sorts by Date DESC with the down arrow, false by Date
     * ASC with the up arrow. It then restarts the list from page 1 as a new query.
     */
    private void timeSore(boolean b) {
        if (b) {
            this.order = orderDESC.get(0);
        } else {
            this.order = orderASC.get(0);
        }
        setTimeSelect(!b, b);
        page = 1;
        isLoadmore = false;
        getData();
    }

    /**
     * Same as timeSore for download counts, using index 1 of the order lists.
     */
    private void downloadSore(boolean b) {
        if (b) {
            this.order = orderDESC.get(1);
        } else {
            this.order = orderASC.get(1);
        }
        setDownSelect(!b, b);
        page = 1;
        isLoadmore = false;
        getData();
    }

    /**
     * Same as timeSore for citation counts, using index 2 of the order lists.
     */
    private void citedSore(boolean b) {
        if (b) {
            this.order = orderDESC.get(2);
        } else {
            this.order = orderASC.get(2);
        }
        setCitedSelect(!b, b);
        page = 1;
        isLoadmore = false;
        getData();
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OffPrintDownloadBean event) {
        if (event == null) {
            return;
        }
        AchieveLibListCellBean mBean;
        for (int i = 0; i < adapter.getCount(); i++) {
            mBean = adapter.getItem(i);
            if (mBean == null) {
                continue;
            }
            String id = mBean.mBean.getId();
            if (!TextUtils.isEmpty(id) && (id.equalsIgnoreCase(event.mId) || ("offprint" + id).equalsIgnoreCase(event.mId))) {
                mBean.mDownloadStauts = event.mStatus;
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions at or past list.size() belong to the footer row and are ignored; any other row
        // opens through CheckLiteratureType with its id and type.
        if (position < this.list.size()) {
            AchieveLibListCellBean bean = (AchieveLibListCellBean) this.list.get(position);
            if (bean != null && bean.mBean != null) {
                CheckLiteratureType.checkType(mActivity, bean.mBean.getId(), bean.mBean.getType());
            }
        }
    }

}

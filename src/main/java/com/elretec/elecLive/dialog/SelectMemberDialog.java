/*
 * Shows a full-screen user search whose chosen user is handed to an OnAddSuccess callback before
 * the dialog closes. The search button, the Enter key and pull-to-refresh all restart at page 1 in
 * replace mode (flag 0), while load-more advances currentPage in append mode (flag 1). Each of
 * these paths calls initListData, which posts the keyword and page, and its callbacks read the
 * shared fields flag, isHasMore and isFirstLoad to decide whether to replace or append rows. The
 * first load starts from initView, which begins a refresh with the empty query.
 */
package com.elretec.elecLive.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGARefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;

import com.elretec.elecLive.adapter.UserListAdapter;
import com.elretec.electricAndorid.R;
import com.elretec.talk.entity.ExportUserListEntity;
import com.elretec.util.CUrl;
import com.loadview.LoadViewHelper;
import com.loadview.LoadViewListener;

import core.activity.BaseDialog;
import core.listener.RecyclerItemClickListener;
import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.HttpUtil;
import core.view.SearchEdt;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectMemberDialog extends BaseDialog implements BGARefreshLayout.BGARefreshLayoutDelegate {
    private ImageView head_goback;
    private ImageView head_operate;
    private TextView head_title;
    private BGARefreshLayout refreshLayout;
    private RecyclerView listView;
    private UserListAdapter adapter;
    private LoadViewHelper helper;
    /**
     * One-based page number sent with every request; load-more raises it before asking, and a
     * failed load-more lowers it again.
     */
    private int currentPage = 1;
    /**
     * Mode read by the response callbacks: 0 replaces the adapter contents, 1 appends to them.
     * Each caller sets it before calling initListData.
     */
    private int flag = 0;
    /**
     * Returned to the refresh layout from load-more; cleared by server code -3 or an empty
     * appended page, and set again by every refresh or new search.
     */
    private boolean isHasMore = true;
    /**
     * While true, the request shows the loading overlay; a successful response clears it, so later
     * pages load without the overlay.
     */
    private boolean isFirstLoad = true;
    private InputMethodManager inputMethodManager;
    /**
     * Trimmed search text kept so refresh and load-more repeat the last search; empty until the
     * user searches.
     */
    private String query = "";
    private OnAddSuccess linstener;
    SearchEdt mEtSearch;

    public interface OnAddSuccess {
        public void succress(ExportUserListEntity root);
    }

    public SelectMemberDialog(Context context, OnAddSuccess linstener) {
        super(context, 1.0D, 1.0D);
        this.linstener = linstener;
    }

    /**
     * Returns early when nothing has focus, so the search box keeps focus in that case; 2 is
     * InputMethodManager.HIDE_NOT_ALWAYS.
     */
    private void hideSoftInput() {
        if (inputMethodManager != null) {
            View currentFocus = getWindow().getCurrentFocus();
            if (currentFocus == null) {
                return;
            }
            inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 2);
            mEtSearch.clearFocus();
        }
    }

    private void initView() {
        this.head_goback = ((ImageView) findViewById(R.id.head_goback));
        this.head_title = ((TextView) findViewById(R.id.head_title));
        this.head_operate = ((ImageView) findViewById(R.id.head_operate));
        this.refreshLayout = ((BGARefreshLayout) findViewById(R.id.refreshLayout));
        this.listView = ((RecyclerView) findViewById(R.id.listView));
        this.mEtSearch = ((SearchEdt) findViewById(R.id.mEtSearch));
        this.inputMethodManager = ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE));
        this.head_goback.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dismiss();

            }
        });
        // A new search resets paging and the overlay flag and empties the list at once, so old
        // rows never mix with the new results.
        this.head_operate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                hideSoftInput();
                currentPage = 1;
                flag = 0;
                isFirstLoad = true;
                isHasMore = true;
                adapter.clear();
                query = mEtSearch.getText().toString().trim();
                initListData(query);
            }
        });
        this.listView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        this.adapter = new UserListAdapter(getContext());
        this.listView.setAdapter(this.adapter);
        intRefreshLayOut(this.refreshLayout);
        this.refreshLayout.setDelegate(this);
        this.helper = new LoadViewHelper(this.refreshLayout, new LoadViewListener() {
        });
        // Tapping a row passes it to the callback and closes the dialog; if getItem returns null
        // or no callback was given, the dialog stays open.
        this.listView.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), this.listView, new RecyclerItemClickListener.OnItemClickListener() {
            public void onItemClick(View view, int position) {
                ExportUserListEntity item = adapter.getItem(position);
                if (item != null && linstener != null) {
                    linstener.succress(item);
                    dismiss();
                }
            }

            public void onItemLongClick(View view, int position) {
            }
        }));
        this.mEtSearch.getEt_search().setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                // Returning true consumes the Enter key so the search box does not also handle it.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    hideSoftInput();
                    currentPage = 1;
                    flag = 0;
                    isFirstLoad = true;
                    isHasMore = true;
                    adapter.clear();
                    query = mEtSearch.getText().toString().trim();
                    initListData(query);
                    return true;
                }
                return false;
            }
        });
        // Starting the refresh calls onBGARefreshLayoutBeginRefreshing, which performs the first
        // request with the empty query.
        this.refreshLayout.beginRefreshing();
    }

    protected int getContentViewId() {
        return R.layout.eleclive_add_eleclive_manager_dialog;
    }

    protected void initListData(String keyWord) {
        String url = CUrl.getSearchUserList;
        Map map = new HashMap();
        map.put("keyWord", "" + keyWord);
        map.put("currentPage", "" + this.currentPage);
        if (isFirstLoad)
            this.helper.showLoading("正在加载");
        HttpUtil.post(map, url, new BaseParser<ExportUserListEntity>() {
            // Stops both the refresh and load-more indicators, because either kind of request can
            // end here. With flag 0 the list is replaced even by an empty page. With flag 1 an
            // empty page only marks the end; for example, an empty page 3 sets isHasMore to false
            // and keeps the rows already shown.
            public void pareserAll(CoreDomain coreDomain, List<ExportUserListEntity> list) {
                helper.restore();
                isFirstLoad = false;
                if (coreDomain.getCode().longValue() == -3L)
                    isHasMore = false;
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
                if (flag == 0) {
                    adapter.clear();
                    adapter.addAll(list);
                    return;
                }
                if (list.size() <= 0) {
                    isHasMore = false;
                    return;
                }
                adapter.addAll(list);
            }

            // A failed load-more lowers the page again, so a failure on page 2 leaves currentPage
            // at 1 and the next load-more asks for page 2 again. The overlay is restored only when
            // coreDomain is non-null, but both indicators are always stopped.
            public void pareserError(CoreDomain coreDomain, String s) {
                if (flag == 1)
                    currentPage -= 1;
                if (coreDomain != null) {
                    if (coreDomain.getCode().longValue() == -3L) {
                        if (adapter.getItemCount() > 0) {
                            isHasMore = false;
                            helper.restore();
                        }
                        else helper.restore();
                    }
                    helper.restore();
                }
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }
        });
    }

    protected void intRefreshLayOut(BGARefreshLayout bgaRefreshLayout) {
        BGARefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(getContext(), true);
        bgaRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        refreshViewHolder.setLoadingMoreText("\ufffd\ufffd\ufffd\u0638\ufffd\ufffd");
    }

    /**
     * The next page is requested before returning, so the request has already been sent even when
     * isHasMore is false.
     */
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout layout) {
        currentPage+=1;
        flag = 1;
        initListData(query);
        return isHasMore;
    }

    /**
     * Unlike the search paths, this does not clear the adapter or set isFirstLoad, so the old rows
     * stay visible and no overlay is shown until the response replaces them.
     */
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout layout) {
        currentPage = 1;
        flag = 0;
        isHasMore = true;
        initListData(query);
    }

    /**
     * initView runs after super.onCreate, and the refresh it starts at its end is the dialog's
     * first load.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }


}

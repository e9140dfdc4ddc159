/*
 * Shows a pull-to-refresh list of PlanInfo rows through PlanAdapter, with a load-more footer.
 * initVIew wires the refresh listener, the layout manager and the adapter. It fills the list with
 * ten empty PlanInfo objects so rows appear without any request, and builds the adapter with the
 * fixed value 1 as its third argument. hideLoading ends both loading indicators.
 */
package com.galmetra.android.defaults.activity.cultivateaide.home.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.BaseMVPFragment;
import com.galmetra.android.defaults.activity.cultivateaide.home.adapter.PlanAdapter;
import com.galmetra.android.defaults.activity.cultivateaide.home.bean.PlanInfo;
import com.galmetra.android.defaults.activity.cultivateaide.home.presenter.HistoryPresenter;
import com.galmetra.android.defaults.activity.cultivateaide.home.view.HistoryView;

import java.util.ArrayList;
import java.util.List;

public class HistoryFragment extends BaseMVPFragment<HistoryPresenter> implements HistoryView, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    private View mfragmentView;
    private Context mContext;

    private RecyclerView rvContent;
    private SwipeRefreshLayout swRefresh;

    private TextView tvEmpty;
    private ImageView imgEmpty;

    private List<PlanInfo> datas;
    private PlanAdapter adapter;

    /**
     * Takes no arguments, so onCreate has nothing to restore.
     */
    public static HistoryFragment getInstance() {
        return new HistoryFragment();
    }

    @Override
    protected HistoryPresenter initPresenter() {
        return new HistoryPresenter(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mfragmentView = inflater.inflate(R.layout.cultivate_aide_fragment_history, container, false);
        mContext = mfragmentView.getContext();
        initVIew();
        return mfragmentView;
    }

    private void initVIew() {
        swRefresh = mfragmentView.findViewById(R.id.swRefresh);
        // Pull gestures on the layout reach this fragment through onRefresh.
        swRefresh.setOnRefreshListener(this);

        rvContent = mfragmentView.findViewById(R.id.rvContent);
        tvEmpty = mfragmentView.findViewById(R.id.tvEmpty);
        imgEmpty = mfragmentView.findViewById(R.id.imgEmpty);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        rvContent.setLayoutManager(linearLayoutManager);
        datas = new ArrayList<>();
        // placeholder entries
        for (int i = 0; i < 10; i++) {
            PlanInfo planInfo = new PlanInfo();
            datas.add(planInfo);
        }
        adapter = new PlanAdapter(R.layout.cultivate_aide_item_plan, datas, 1);
        // Registering with rvContent makes the adapter call onLoadMoreRequested when the list is
        // scrolled to its end.
        adapter.setOnLoadMoreListener(this, rvContent);
        rvContent.setAdapter(adapter);

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMoreRequested() {

    }

    @Override
    public void hideLoading() {
        // The spinner is stopped only when it is showing; setRefreshing(false) is posted to the
        // view's queue so it runs after the current UI work rather than in the middle of it.
        if (swRefresh.isRefreshing()) {
            swRefresh.post(new Runnable() {
                @Override
                public void run() {
                    swRefresh.setRefreshing(false);
                }
            });
        }
        // This always runs, so a load-more footer left in its loading state goes back to idle even
        // when no pull refresh was active.
        adapter.loadMoreComplete();
    }
}

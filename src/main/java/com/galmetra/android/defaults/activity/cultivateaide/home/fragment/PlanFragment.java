/*
 * Shows a paged list of PlanInfo rows for one type value, fetched for the current user, with
 * pull-to-refresh and load-more, and opens ClassActivity for a tapped row. The type given to
 * getInstance is kept in the arguments, read back in onCreate, and passed to the adapter and to
 * every request. pageNum and isLoading decide whether getCtsableSuccess replaces or appends rows.
 * hideLoading and showErrorMessage stop the spinner and settle the load-more footer.
 */
package com.galmetra.android.defaults.activity.cultivateaide.home.fragment;

import android.content.Context;
import android.content.Intent;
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
import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.BaseMVPFragment;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.cultivateaide.home.ClassActivity;
import com.galmetra.android.defaults.activity.cultivateaide.home.adapter.PlanAdapter;
import com.galmetra.android.defaults.activity.cultivateaide.home.bean.PlanInfo;
import com.galmetra.android.defaults.activity.cultivateaide.home.presenter.PlanPresenter;
import com.galmetra.android.defaults.activity.cultivateaide.home.view.PlanView;

import java.util.ArrayList;
import java.util.List;

public class PlanFragment extends BaseMVPFragment<PlanPresenter> implements PlanView, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    private View mfragmentView;
    private Context mContext;

    private RecyclerView rvContent;
    private SwipeRefreshLayout swRefresh;

    private TextView tvEmpty;
    private ImageView imgEmpty;

    private List<PlanInfo> datas;
    private PlanAdapter adapter;
    private int pageNum = 1;
    private int type;
    private boolean isLoading = false;

    /**
     * The field is set for this fresh instance, and the Bundle keeps type for a recreated one.
     */
    public static PlanFragment getInstance(int type) {
        PlanFragment planFragment = new PlanFragment();
        planFragment.type = type;
        Bundle args = new Bundle();
        args.putInt("type", type);
        planFragment.setArguments(args);
        return planFragment;
    }

    @Override
    protected PlanPresenter initPresenter() {
        return new PlanPresenter(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The current field value is the fallback, which is 0 for a recreated fragment whose
            // arguments lack the key.
            type = getArguments().getInt("type", type);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mfragmentView = inflater.inflate(R.layout.cultivate_aide_fragment_plan, container, false);
        mContext = mfragmentView.getContext();
        initVIew();
        getData();
        return mfragmentView;
    }

    private void getData() {
        // The user id is read from MainApplication.getUserId_2() on every call and sent with the
        // page number and type.
        mPresenter.getCtsable(pageNum, type, MainApplication.getUserId_2());
    }

    private void initVIew() {
        swRefresh = mfragmentView.findViewById(R.id.swRefresh);
        swRefresh.setOnRefreshListener(this);

        rvContent = mfragmentView.findViewById(R.id.rvContent);
        tvEmpty = mfragmentView.findViewById(R.id.tvEmpty);
        imgEmpty = mfragmentView.findViewById(R.id.imgEmpty);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        rvContent.setLayoutManager(linearLayoutManager);
        datas = new ArrayList<>();
        // The adapter is built after onCreate, so it receives the type read from the arguments.
        adapter = new PlanAdapter(R.layout.cultivate_aide_item_plan, datas, type);
        adapter.setOnLoadMoreListener(this, rvContent);
        rvContent.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getActivity(), ClassActivity.class);
                intent.putExtra("classId", datas.get(position).classId);
                intent.putExtra("className", datas.get(position).className);
                // Only for type 3 does the intent carry a type extra, set to 10; every tap also
                // sends from as 0, along with the row's class id and name.
                if (type == 3) {
                    intent.putExtra("type", 10);
                }
                intent.putExtra("from", 0);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public void getCtsableSuccess(List<PlanInfo> list, int count) {
        // An empty answer shows the empty views and returns before pageNum or datas change.
        if (count == 0 && list.size() == 0) {
            rvContent.setVisibility(View.GONE);
            tvEmpty.setVisibility(View.VISIBLE);
            imgEmpty.setVisibility(View.VISIBLE);
            return;
        }
        rvContent.setVisibility(View.VISIBLE);
        tvEmpty.setVisibility(View.GONE);
        imgEmpty.setVisibility(View.GONE);
        pageNum++;

        // A refresh or the first load clears the list; a load-more, with isLoading set, appends to
        // it.
        if (!isLoading){
            datas.clear();
        }
        datas.addAll(list);

        // For example, with count 12 and pages of 10, load-more stays on after the first page (12
        // > 10) and is turned off with the end state after the second (12 is not greater than 12).
        if (count > datas.size()) {
            adapter.setEnableLoadMore(true);
        } else {
            adapter.setEnableLoadMore(false);
            adapter.loadMoreEnd(false);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
        // Resetting isLoading and pageNum makes the next answer replace the list with page 1.
        isLoading = false;
        pageNum = 1;
        getData();
    }

    @Override
    public void onLoadMoreRequested() {
        isLoading = true;
        getData();
    }

    @Override
    public void hideLoading() {
        if (swRefresh.isRefreshing()) {
            swRefresh.post(new Runnable() {
                @Override
                public void run() {
                    swRefresh.setRefreshing(false);
                }
            });
        }
        // This runs whether or not the spinner was showing, and returns the footer from loading to
        // idle.
        adapter.loadMoreComplete();
    }

    @Override
    public void showErrorMessage(AppErrorInfo errorInfo) {
        super.showErrorMessage(errorInfo);
        if (swRefresh.isRefreshing()) {
            swRefresh.post(new Runnable() {
                @Override
                public void run() {
                    swRefresh.setRefreshing(false);
                }
            });
        }
        // The footer is left in its failed state; pageNum is unchanged, so asking again requests
        // the same page.
        adapter.loadMoreFail();
    }
}

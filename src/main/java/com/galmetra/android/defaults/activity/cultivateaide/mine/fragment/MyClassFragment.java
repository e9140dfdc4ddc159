/*
 * Shows one paged list of the user's classes for a single type, with pull-to-refresh and
 * load-more. getData sends type, pageNum and the user id to the presenter; getMyClassListSuccess
 * replaces or appends rows depending on isLoading, advances pageNum and switches load-more by
 * comparing the server total with the rows held. Row taps open the class detail; a cancel tap asks
 * the presenter to cancel sign-up and drops the row on success. hideLoading and showErrorMessage
 * stop the refresh spinner and settle the load-more footer.
 */
package com.galmetra.android.defaults.activity.cultivateaide.mine.fragment;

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
import com.galmetra.android.defaults.activity.cultivateaide.mine.adapter.MyClassAdapter;
import com.galmetra.android.defaults.activity.cultivateaide.mine.bean.MyClassInfo;
import com.galmetra.android.defaults.activity.cultivateaide.mine.presenter.MyClassPresenter;
import com.galmetra.android.defaults.activity.cultivateaide.mine.view.MyClassView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的班级列表fragment
 * use：1 正在招募 2 进行中 3 已结束
 */

public class MyClassFragment extends BaseMVPFragment<MyClassPresenter> implements SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener, MyClassView {

    private View mfragmentView;
    private Context mContext;

    private SwipeRefreshLayout swRefresh;
    private RecyclerView rvContent;

    private MyClassAdapter adapter;
    private List<MyClassInfo> datas;
    private TextView tvEmpty;
    private ImageView imgEmpty;
    /**
     * List kind sent to the adapter and to the server; only type 1 rows show a cancel button.
     */
    private int type;

    /**
     * Next page to request, starting at 1 and raised by each success that is not shown as empty.
     */
    private int pageNum = 1;
    /**
     * True while a load-more request is pending, telling the success callback to append instead of
     * replace.
     */
    private boolean isLoading = false;
    /**
     * Index of the row whose cancel was last tapped, read back by canalSignSuccess.
     */
    private int position;

    private void getData() {
        mPresenter.getMyClassList(type, pageNum, MainApplication.getUserId_2());
    }


    public static MyClassFragment getInstance(int type) {
        MyClassFragment fragment = new MyClassFragment();
        // Type is set directly and also stored in the arguments, so onCreate can restore it when
        // the system recreates the fragment through its empty constructor.
        fragment.type = type;
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    private void initVIew() {
        swRefresh = (SwipeRefreshLayout) mfragmentView.findViewById(R.id.swRefresh);  //刷新
        swRefresh.setOnRefreshListener(this);

        tvEmpty = (TextView) mfragmentView.findViewById(R.id.tvEmpty); //为空样式
        imgEmpty = (ImageView) mfragmentView.findViewById(R.id.imgEmpty);
        rvContent = (RecyclerView) mfragmentView.findViewById(R.id.rvContent);

        datas = new ArrayList<>();
        adapter = new MyClassAdapter(R.layout.cultivate_aide_item_plan, datas, type);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        rvContent.setLayoutManager(manager);
        adapter.setOnLoadMoreListener(this, rvContent);
        rvContent.setAdapter(adapter);

        //Fragment中使用 getActivity() 代替 Context 上下文
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                // The adapter registers only llPlanItem and, for type 1, tvApply as child clicks,
                // so the else branch is reached only from the cancel button.
                if (view.getId() == R.id.llPlanItem) {  //跳转至详情
                    Intent intent = new Intent(getActivity(), ClassActivity.class);
                    intent.putExtra("classId", datas.get(position).classId);
                    intent.putExtra("className", datas.get(position).className);
                    intent.putExtra("from", 1);
                    intent.putExtra("status", type);//1 正在招募 2 进行中 3 已结束
                    // Comparing from the literal side gives false rather than an exception when
                    // roleType is null.
                    intent.putExtra("isTeacher", "teacher".equals(datas.get(position).roleType));
                    mContext.startActivity(intent);
                } else {   //取消报名
                    // The index is saved because the success callback takes no arguments and must
                    // know which row to remove.
                    MyClassFragment.this.position = position;
                    mPresenter.canalSign(datas.get(position).classId);
                }
            }
        });
    }

    /**
     * 取消报名成功
     */
    @Override
    public void canalSignSuccess() {
        datas.remove(position);
        adapter.notifyDataSetChanged();
    }

    /**
     * 获取列表成功
     *
     * @param datalist
     */
    @Override
    public void getMyClassListSuccess(List<MyClassInfo> datalist, int total) {


        // The empty view shows when the server reports no items and nothing is kept from before.
        if (total == 0 && (datas.size() == 0 || !isLoading)) {
            // For example, a refresh reporting total 0 hides the list even if rows from before are
            // held, while a load-more reporting 0 with rows present falls to the else branch and
            // keeps them.
            rvContent.setVisibility(View.GONE);
            tvEmpty.setVisibility(View.VISIBLE);
            imgEmpty.setVisibility(View.VISIBLE);
        } else {
            rvContent.setVisibility(View.VISIBLE);
            tvEmpty.setVisibility(View.GONE);
            imgEmpty.setVisibility(View.GONE);

            pageNum++;
            if (!isLoading) {
                datas.clear();
            }
            datas.addAll(datalist);
            // With a total of 25 and pages of 10, datas holds 10 and then 20, keeping load-more
            // on, and 25 after the third page, which turns it off and marks the end.
            if (total > datas.size()) {
                adapter.setEnableLoadMore(true);
            } else {
                adapter.setEnableLoadMore(false);
                adapter.loadMoreEnd(false);
            }
            adapter.notifyDataSetChanged();
        }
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
        // Resets the load-more footer after every response so the next scroll to the bottom can
        // start another request.
        adapter.loadMoreComplete();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            type = getArguments().getInt("type", type);
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mfragmentView = inflater.inflate(R.layout.cultivate_aide_fragment_my_class, container, false);
        mContext = mfragmentView.getContext();
        initVIew();
        // Each new view starts again from page 1 in replace mode, so a recreated view reloads
        // rather than appending.
        pageNum = 1;
        isLoading = false;
        getData();
        return mfragmentView;
    }

    @Override
    protected MyClassPresenter initPresenter() {
        return new MyClassPresenter(this);
    }

    @Override
    public void onLoadMoreRequested() {
        isLoading = true;
        getData();
    }

    @Override
    public void onRefresh() {
        isLoading = false;
        pageNum = 1;
        getData();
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
        // Marks the pending load-more as failed in the adapter.
        adapter.loadMoreFail();
    }

}

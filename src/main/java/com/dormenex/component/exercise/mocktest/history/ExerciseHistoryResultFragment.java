/*
 * Shows the mock test history for one exam id and lets the user delete records. A refresh calls
 * fetchData, which asks the presenter for the list, and showContent receives the result and
 * replaces the adapter's rows. A delete tap sends only the record id to the presenter, and
 * showDeleteSuccess later removes the matching row. The list uses its own swipe adapter rather
 * than the base class's, and an empty view shows whenever no rows remain.
 */
package com.dormenex.component.exercise.mocktest.history;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dormenex.lib.entity.exercise.ExerciseMockTestRecordBean;
import com.dormenex.pxb.component.BaseListFragment;
import com.dormenex.pxb.component.R;
import com.dormenex.pxb.lib.recyclerview.LinearLayoutColorDivider;
import com.dormenex.pxb.lib.recyclerview.adapter.CommonAdapter;
import com.dormenex.pxb.lib.util.DensityUtils;
import com.dormenex.pxb.lib.util.Utils;

import java.util.List;

public class ExerciseHistoryResultFragment extends BaseListFragment<ExerciseHistoryContract.Presenter, ExerciseMockTestRecordBean> implements ExerciseHistoryContract.View {
    private View mEmptyView;
    /**
     * Set in initialize from the arguments that newInstance stores under the activity's key.
     */
    private String examId;
    private ExerciseHistoryAdapter mListAdapter;

    public static ExerciseHistoryResultFragment newInstance(String id) {
        ExerciseHistoryResultFragment fragment = new ExerciseHistoryResultFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ExerciseHistoryResultActivity.INTENT_KEY_EXAM_ID, id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void setUpView(@NonNull View rootView, @Nullable Bundle savedInstanceState) {

    }

    @Override
    protected void fetchData() {
        mPresenter.fetchMockTestHistoryList(examId);
    }

    @Override
    public void getData(@Nullable Bundle savedInstanceState) {
        // The refresh layout's delegate (onBGARefreshLayoutBeginRefreshing) calls fetchData once.
        mRefreshLayout.beginRefreshing();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pxb_empty_pull_refresh_view;
    }

    @Override
    protected void initRecyclerView(View rootView) {
        // mListAdapter is created in initialize, so initialize has to run before this method for
        // the list to get an adapter.
        mRecyclerView = rootView.findViewById(R.id.pxb_recycler_view);
        RecyclerView.ItemDecoration divider = new LinearLayoutColorDivider(getContext(), 0,
                DensityUtils.getDimensionPixelSize(getContext(), R.dimen.dp_9),
                Utils.getColor(getContext(), R.color.pxb_color_f8f8f8));

        mRecyclerView.addItemDecoration(divider);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(mListAdapter);
    }

    @Override
    protected boolean isLoadingMoreEnable() {
        return false;
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        mEmptyView = rootView.findViewById(R.id.ll_empty_view);
    }

    @Override
    protected CommonAdapter createAdapter() {
        // No base-class adapter is used; rows go through mListAdapter instead.
        return null;
    }
    @Override
    public void initialize() {
        super.initialize();
        examId = getArguments().getString(ExerciseHistoryResultActivity.INTENT_KEY_EXAM_ID);
        setPresenter(new ExerciseHistoryPresenter(this));
        mListAdapter = new ExerciseHistoryAdapter();
        // The position is not used: the row stays until the server confirms, and showDeleteSuccess
        // then finds it again by id.
        mListAdapter.setOnDeleteClickListener((position, id) -> {
            mPresenter.deleteMockTestHistoryById(id);
        });
    }

    @Override
    public void showContent(List<ExerciseMockTestRecordBean> list) {
        // Replaces every row rather than appending, and the empty view follows the new count.
        mListAdapter.addAll(list);
        mEmptyView.setVisibility(mListAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showDeleteSuccess(String id) {
        // The row is found by its id: an earlier delete or a refresh may have moved or dropped it.
        int position = mListAdapter.indexOf(id);
        // With rows [a, b, c] and a confirmed delete of b, indexOf gives 1, so row 1 goes and c
        // moves up; if a refresh already dropped b, -1 skips removal and only the empty view is
        // updated.
        if (position != -1) {
            mListAdapter.remove(position);
            mListAdapter.notifyItemRemoved(position);
        }
        mEmptyView.setVisibility(mListAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

}

/*
 * One tab of the exam list: a lazily loaded fragment whose list type, read from the arguments,
 * picks which presenter call fills it and how ExamListAdapter draws its rows. Row clicks go from
 * the adapter's listener to the presenter's question fetch. The result returns through showContent
 * with a mode, which either refuses with a toast or posts the exam detail as a sticky EventBus
 * event and opens ExamPaperActivity. The list loads on fetchData and again on each resume once the
 * RecyclerView exists.
 */
package com.dormenex.component.exam.list;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.dormenex.component.ExamMessageEvent;
import com.dormenex.component.exam.detail.ExamPaperActivity;
import com.dormenex.lib.entity.exam.ExamBean;
import com.dormenex.lib.entity.exam.ExamDetailBean;
import com.dormenex.pxb.component.BaseLazyFragment;
import com.dormenex.pxb.component.R;
import com.dormenex.pxb.lib.recyclerview.DividerItemDecoration;
import com.dormenex.pxb.lib.recyclerview.adapter.CommonAdapter;
import com.dormenex.pxb.lib.util.DensityUtils;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Objects;

public class ExamListFragment extends BaseLazyFragment<ExamListContract.Presenter, ExamBean> implements ExamListContract.View {

    private int listType;
    private ExamListAdapter mListAdapter;
    private View mEmptyView;

    public static Fragment newInstance(int type) {
        Fragment fragment = new ExamListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("list_type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void fetchData() {
        loadData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pxb_empty_pull_refresh_view;
    }

    @Override
    protected void initRecyclerView(View view) {
        // The RecyclerView is backed by mListAdapter from initialize, not by createAdapter, so
        // initialize must have run first.
        mRecyclerView = (RecyclerView) view.findViewById(R.id.pxb_recycler_view);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(
                DensityUtils.getDimensionPixelSize(getContext().getApplicationContext(), R.dimen.dp_16)));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(mListAdapter);
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        mEmptyView = view.findViewById(R.id.ll_empty_view);
    }

    @Override
    public void initialize() {
        super.initialize();
        listType = getArguments().getInt("list_type");
        setPresenter(new ExamListPresenter(this));
        // The adapter and its listener are built after the presenter because the listener calls
        // mPresenter. requireNonNull throws if the presenter is unset when a row is clicked.
        mListAdapter = new ExamListAdapter(listType);
        mListAdapter.setEnterExamListener((examId, mode) ->
                Objects.requireNonNull(mPresenter).fetchQuestionListByExamId(examId, mode));
    }

    @Override
    protected boolean isLoadingMoreEnable() {
        return false;
    }

    @Override
    public void loadData() {
        // Type 1 loads completed exams and type 0 uncompleted ones; any other type loads nothing.
        if (listType == 1) {
            mPresenter.fetchCompletedExamList();
        }
        if (listType == 0) {
            mPresenter.fetchUnCompleteExamList();
        }
    }

    @Override
    protected CommonAdapter createAdapter() {
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skips the reload until initRecyclerView has assigned the view. Later resumes refresh the
        // list.
        if (mRecyclerView != null) {
            loadData();
        }
    }

    @Override
    public void setUpView(@NonNull android.view.View rootView, @Nullable Bundle savedInstanceState) {
    }

    @Override
    public void showContent(List<ExamBean> vo) {
        mListAdapter.addAll(vo);
        // The empty view shows exactly when the adapter holds no items after the replace,
        // including after a null response.
        mEmptyView.setVisibility(mListAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showContent(int mode, String examId, ExamDetailBean data) {
        // Mode 8 is what the enter button sends. When the duration is zero or less, a toast
        // appears and the exam is not opened.
        if (mode == 8 && data.getDuration() <= 0) {
            Toast.makeText(getContext(), R.string.exam_paper_force_finish, Toast.LENGTH_SHORT).show();
            return;
        }
        // Posted sticky before the activity starts, so a subscriber that registers later still
        // receives the detail.
        EventBus.getDefault().postSticky(new ExamMessageEvent(data));
        ExamPaperActivity.startActivity(this, examId, mode);
    }
}

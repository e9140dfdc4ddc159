/*
 * Lists one day's study records under the calendar and shows an empty-state view when that day has
 * none. The base fetchData hook is left empty, so records load only through getData: the Bundle
 * overload loads today and the String overload loads whatever day the activity passes in. Its
 * presenter is built with this fragment as the record list view, so only fetchStudyRecordList can
 * be used on it. Pull-down refresh and load-more are both turned off.
 */
package com.dormenex.pxb.component.user.study;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.prolificinteractive.materialcalendarview.CalendarDay;

import org.threeten.bp.LocalDate;
import com.dormenex.lib.entity.study.StudyRecordBean;
import com.dormenex.pxb.component.BaseListFragment;
import com.dormenex.pxb.component.R;
import com.dormenex.pxb.lib.recyclerview.DividerItemDecoration;
import com.dormenex.pxb.lib.recyclerview.adapter.CommonAdapter;
import com.dormenex.pxb.lib.util.DensityUtils;

import java.util.List;
import java.util.Objects;

import org.threeten.bp.format.DateTimeFormatter;

public class LearnTimelineFragment
        extends BaseListFragment<LearnTimelineContract.Presenter, StudyRecordBean>
        implements LearnTimelineContract.StudyRecordListView {

    private View mEmptyView;

    public static Fragment newInstance() {
        return new LearnTimelineFragment();
    }

    @Override
    protected CommonAdapter createAdapter() {
        return new CommonAdapter<>(getContext(), LearnTimelineViewHolder.class);
    }

    @Override
    protected void fetchData() {
    }

    /**
     * The activity calls this with a yyyy-MM-dd day each time a date is selected.
     */
    public void getData(String dateText) {
        Objects.requireNonNull(mPresenter).fetchStudyRecordList(dateText);
    }

    @Override
    public void getData(@Nullable Bundle savedInstanceState) {
        CalendarDay today = CalendarDay.today();
        // CalendarDay months start at 0, so 1 is added for LocalDate; for example, month index 2
        // becomes "03" in the text.
        String text = LocalDate.of(today.getYear(), today.getMonth() + 1, today.getDay()).format(DateTimeFormatter.ofPattern("yyyy-MM-dd"));
        Objects.requireNonNull(mPresenter).fetchStudyRecordList(text);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pxb_empty_pull_refresh_view;
    }

    @Override
    protected void initRecyclerView(View parentView) {
        // The list is refreshed only by selecting a date, never by pulling down.
        mRefreshLayout.setPullDownRefreshEnable(false);
        mRecyclerView = parentView.findViewById(R.id.pxb_recycler_view);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(
                DensityUtils.getDimensionPixelSize(getContext().getApplicationContext(), R.dimen.dp_18));
        mRecyclerView.addItemDecoration(itemDecoration);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void initView(View parentView) {
        super.initView(parentView);
        mEmptyView = parentView.findViewById(R.id.ll_empty_view);
    }

    @Override
    public void initialize() {
        super.initialize();
        setPresenter(new LearnTimelinePresenter(this));
    }

    @Override
    protected boolean isLoadingMoreEnable() {
        return false;
    }

    @Override
    public void setUpView(@NonNull View parentView, @Nullable Bundle savedInstanceState) {
    }

    @Override
    public void showContent(List<StudyRecordBean> studyRecordList) {
        super.showContent(studyRecordList);
        // The adapter is checked after the base class has applied the list, so a day with no
        // records shows the empty view and any records hide it.
        mEmptyView.setVisibility(mAdapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
    }
}

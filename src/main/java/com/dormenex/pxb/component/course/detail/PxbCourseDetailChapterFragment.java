/*
 * Chapter tab: a list of chapter rows, each rendered by ChapterHolder with its own nested section
 * list. updateUI replaces the chapters, and for every bound row the bind listener hands the holder
 * the host activity's current course and that chapter's sections.
 */
package com.dormenex.pxb.component.course.detail;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dormenex.lib.entity.course.ChapterBean;
import com.dormenex.pxb.component.R;
import com.dormenex.pxb.lib.base.BaseFragment;
import com.dormenex.pxb.lib.recyclerview.adapter.CommonAdapter;

import java.util.List;

public class PxbCourseDetailChapterFragment extends BaseFragment {

    private RecyclerView mRecyclerView;
    private CommonAdapter<ChapterBean, PxbChapterSectionModel.ChapterHolder> mAdapter;

    public static PxbCourseDetailChapterFragment newInstance() {
        return new PxbCourseDetailChapterFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pxb_fragment_course_detail_chapter;
    }

    @Override
    public void getData(@Nullable Bundle savedInstanceState) {

    }

    @Override
    public void initView(View view) {
        mRecyclerView = view.findViewById(R.id.pxb_recycler_view);
    }

    @Override
    public void initialize() {
        super.initialize();
        // setUpView and updateUI both use mAdapter, so it must exist before either runs.
        mAdapter = new CommonAdapter<>(getContext(), PxbChapterSectionModel.ChapterHolder.class);

    }

    @Override
    public void setUpView(@NonNull View view, @Nullable Bundle savedInstanceState) {
        mAdapter.setOnBindListener((position, data, holder) -> {
            try {
                // Relies on the host being PxbCourseDetailActivity. A different host, or a failure
                // inside update, is only printed, and that row's sections are not filled.
                holder.update(((PxbCourseDetailActivity) getActivity()).getCourseDetailBean(), data.getSectionList());
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Clears, then adds all chapters and redraws; for a VIDEO course this is the single title-only
     * chapter built by the presenter.
     */
    public void updateUI(List<ChapterBean> chapterBeanList) {
        mAdapter.clear();
        mAdapter.addAll(chapterBeanList);
        mAdapter.notifyDataSetChanged();
    }
}

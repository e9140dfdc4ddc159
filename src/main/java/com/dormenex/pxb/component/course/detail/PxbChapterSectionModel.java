/*
 * Holders for the chapter tab's two-level list: ChapterHolder shows a chapter name and owns a
 * nested RecyclerView whose rows are SectionHolder items. bindData builds a fresh section adapter
 * each time a chapter row is bound. update, called afterwards by the chapter fragment's bind
 * listener, fills that adapter with the chapter's sections and stores the current course. Tapping
 * a section opens the player for that section with the course's ids, record ids, live flag and the
 * section's saved position.
 */
package com.dormenex.pxb.component.course.detail;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dormenex.lib.entity.course.ChapterBean;
import com.dormenex.lib.entity.course.CourseDetailBean;
import com.dormenex.lib.entity.course.SectionBean;
import com.dormenex.pxb.component.HelpUtils;
import com.dormenex.pxb.component.R;
import com.dormenex.pxb.lib.recyclerview.adapter.CommonAdapter;
import com.dormenex.pxb.lib.recyclerview.holder.CommonHolder;
import com.dormenex.pxb.lib.util.Utils;

import java.util.List;

public class PxbChapterSectionModel {
    public static class SectionHolder extends CommonHolder<SectionBean> {

        private TextView mSection;

        @Override
        public int getLayoutId() {
            return R.layout.pxb_course_detail_section;
        }

        @Override
        public void initView() {
            mSection = getItemView().findViewById(R.id.tv_section);
        }

        @Override
        public void bindData(SectionBean sectionBean) {
            mSection.setText(sectionBean.getName());
        }
    }

    public static class ChapterHolder extends CommonHolder<ChapterBean> {

        private TextView mChapter;
        private RecyclerView mRecyclerView;
        CommonAdapter<SectionBean, SectionHolder> mAdapter;
        /**
         * Course set by update and read when a section is tapped; it stays null until update has
         * run for this holder.
         */
        private CourseDetailBean sCourseDetailBean;

        @Override
        public int getLayoutId() {
            return R.layout.pxb_course_detail_chapter;
        }

        @Override
        public void initView() {
            View itemView = getItemView();
            mChapter = itemView.findViewById(R.id.tv_chapter);
            mRecyclerView = itemView.findViewById(R.id.pxb_rv_sections);
        }

        /**
         * Needs bindData to have run first, because mAdapter is created there; replaces the nested
         * list's contents with list and redraws it.
         */
        public void update(CourseDetailBean courseDetailBean, List<SectionBean> list) {
            sCourseDetailBean = courseDetailBean;
            mAdapter.clear();
            mAdapter.addAll(list);
            mAdapter.notifyDataSetChanged();
        }

        @Override
        public void bindData(ChapterBean chapterBean) {
            Context context = getItemView().getContext();
            mChapter.setText(chapterBean.getName());
            // A new adapter replaces any previous one on each bind, and update supplies its items.
            mAdapter = new CommonAdapter<>(context, SectionHolder.class);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
            // Nested scrolling is off so the inner list moves with the outer chapter list instead
            // of scrolling on its own.
            mRecyclerView.setNestedScrollingEnabled(false);
            mRecyclerView.setAdapter(mAdapter);

            mAdapter.setOnItemClickListener((position, sectionBean) -> {
                List<ChapterBean> chapterList = sCourseDetailBean.getChapterList();
                // Returns early unless the course has a first chapter that exists and has at least
                // one section; the section actually opened is the tapped one, not that first
                // section.
                if (Utils.isEmpty(chapterList)) {
                    return;
                }
                ChapterBean singleChapter = chapterList.get(0);
                if (singleChapter == null) {
                    return;
                }
                List<SectionBean> sectionList = singleChapter.getSectionList();

                if (Utils.isEmpty(sectionList)) {
                    return;
                }

                // The context is cast to Activity, so the row's views must come from an Activity
                // context.
                HelpUtils.startActivity((Activity) context, sectionBean.getName(), sectionBean.getUrl(), sCourseDetailBean.getId(), sCourseDetailBean.getCourseRecordId(), sectionBean.getId(), sectionBean.getSectionRecordId(), sCourseDetailBean.isLiveMode(), sectionBean.getPosition());
            });
        }
    }
}

/*
 * Supplies the two row holders used by the category screens. The outer holder shows a group title
 * above a three-column grid. The inner holder shows one category name and opens that category's
 * sub-category screen when tapped. The outer holder builds a fresh inner adapter on every bindData
 * and expects update to be called afterwards with the group's child list. The inner holder is also
 * reused directly by the sub-category screen's menu grid.
 */
package com.dormenex.pxb.component.course.category;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dormenex.lib.entity.course.CourseCategoriesBean;
import com.dormenex.lib.entity.course.CourseCategoryBean;
import com.dormenex.pxb.component.R;
import com.dormenex.pxb.component.course.category.sub.CourseSubCategoryActivity;
import com.dormenex.pxb.lib.recyclerview.GridSpaceItemDecoration;
import com.dormenex.pxb.lib.recyclerview.adapter.CommonAdapter;
import com.dormenex.pxb.lib.recyclerview.holder.CommonHolder;
import com.dormenex.pxb.lib.util.DensityUtils;
import com.dormenex.pxb.lib.util.Utils;

import java.util.List;

public class CourseCategoryModel {
    public static class ServiceBlockHolder extends CommonHolder<CourseCategoriesBean> {

        TextView mTvHeader;
        RecyclerView mRvServiceItems;
        /**
         * This adapter is created anew in bindData, so it is null until the first bind, and update
         * must not be called before that.
         */
        CommonAdapter<CourseCategoryBean,ActionViewHolder> adapter;
        @Override
        public int getLayoutId() {
            return R.layout.pxb_course_item_list_category;
        }

        @Override
        public void initView() {
            View itemView = getItemView();

            mTvHeader = itemView.findViewById(R.id.pxb_tv_header);
            mRvServiceItems = itemView.findViewById(R.id.pxb_rv_category_items);
            int spaceSize = DensityUtils.getDimensionPixelSize(itemView.getContext(), R.dimen.pxb_course_grid_item_space);
            // The decoration is added once in initView rather than in bindData, so recycled
            // holders do not stack extra spacing decorations.
            mRvServiceItems.addItemDecoration(new GridSpaceItemDecoration(3, spaceSize,spaceSize));
        }

        public void update(List<CourseCategoryBean> data){
            // Clearing first means that an empty or null list leaves the grid empty instead of
            // showing the previous group's items.
            adapter.clear();
            if(!Utils.isEmpty(data)){
                adapter.addAll(data);
                adapter.notifyDataSetChanged();
            }
        }
        @Override
        public void bindData(CourseCategoriesBean info) {
            Context context = getItemView().getContext();

            mTvHeader.setText(info.getCategoryName());
            mRvServiceItems.setLayoutManager(new GridLayoutManager(context, 3));
            // Nested scrolling is turned off so that the inner grid does not scroll on its own
            // inside the outer list.
            mRvServiceItems.setNestedScrollingEnabled(false);
            // A new inner adapter on each bind discards whatever this recycled holder showed
            // before, and the layout manager is likewise replaced on each bind.
            adapter = new CommonAdapter<>(context, CourseCategoryModel.ActionViewHolder.class);
            mRvServiceItems.setAdapter(adapter);
        }
    }

    public static class ActionViewHolder extends CommonHolder<CourseCategoryBean> {
        private TextView mTvName;
        @Override
        public int getLayoutId() {
            return R.layout.pxb_course_item_category_text;
        }

        @Override
        public void initView() {
            mTvName = getItemView().findViewById(R.id.pxb_tv_name);
        }

        @Override
        public void bindData(CourseCategoryBean info) {
            View itemView = getItemView();

            mTvName.setText(info.getCategoryName());
            // The listener captures this bind's info, so a recycled holder opens the category it
            // currently shows. The id and name are passed on as intent extras.
            itemView.setOnClickListener(v->{
                CourseSubCategoryActivity.startActivity(itemView.getContext(), info.getId(),info.getCategoryName());
            });
        }


    }


}

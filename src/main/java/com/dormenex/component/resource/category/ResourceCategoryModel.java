/*
 * Holds the two view holders for the category screen. A ServiceBlockHolder shows one group: its
 * name, a "more" link, and a three-column grid of its categories, each drawn by an
 * ActionViewHolder. The "more" link and each grid cell both open the resource list filtered by
 * category. They pass a null search key together with the chosen id and name.
 */
package com.dormenex.component.resource.category;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dormenex.component.resource.list.ResourceListActivity;
import com.dormenex.lib.entity.resource.ResourceCategoriesBean;
import com.dormenex.lib.entity.resource.ResourceCategoryBean;
import com.dormenex.pxb.component.R;
import com.dormenex.pxb.lib.recyclerview.GridSpaceItemDecoration;
import com.dormenex.pxb.lib.recyclerview.adapter.CommonAdapter;
import com.dormenex.pxb.lib.recyclerview.holder.CommonHolder;
import com.dormenex.pxb.lib.util.DensityUtils;
import com.dormenex.pxb.lib.util.Utils;

import java.util.List;

public class ResourceCategoryModel {

    public static class ServiceBlockHolder extends CommonHolder<ResourceCategoriesBean> {

        TextView mTvHeader;
        TextView mMore;
        RecyclerView mRvServiceItems;
        /**
         * Created anew in bindData, so it is null until the holder's first bind.
         */
        CommonAdapter<ResourceCategoryBean, ResourceCategoryModel.ActionViewHolder> adapter;

        @Override
        public int getLayoutId() {
            return R.layout.res_item_list_category;
        }

        @Override
        public void initView() {
            View itemView = getItemView();
            mTvHeader = itemView.findViewById(R.id.res_tv_header);
            mMore = itemView.findViewById(R.id.res_tv_more);
            mRvServiceItems = itemView.findViewById(R.id.res_rv_category_items);
            int spacePx = DensityUtils.getDimensionPixelSize(itemView.getContext(), R.dimen.pxb_course_grid_item_space);//列表中子项间距
            // Added once in initView rather than in bindData, so rebinding a recycled holder does
            // not stack spacing decorations; the 3 matches the grid's column count.
            mRvServiceItems.addItemDecoration(new GridSpaceItemDecoration(3, spacePx, spacePx));
        }

        /**
         * Needs bindData to have run first, because it fills the adapter made there; a null or
         * empty list only clears it.
         */
        public void update(List<ResourceCategoryBean> data) {
            adapter.clear();
            if (!Utils.isEmpty(data)) {
                adapter.addAll(data);
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void bindData(ResourceCategoriesBean bean) {
            final Context context = getItemView().getContext();
            mTvHeader.setText(bean.getCategoryName());
            mRvServiceItems.setLayoutManager(new GridLayoutManager(context, 3));
            // Nested scrolling is off so the inner grid does not scroll on its own inside the
            // outer list.
            mRvServiceItems.setNestedScrollingEnabled(false);
            // A fresh adapter on every bind means a recycled holder never keeps the previous
            // group's items.
            adapter = new CommonAdapter<>(context, ActionViewHolder.class);
            mRvServiceItems.setAdapter(adapter);

            mMore.setOnClickListener(v -> {
                ResourceListActivity.startActivity(context, null, bean.getId(), bean.getCategoryName());
            });
        }
    }

    public static class ActionViewHolder extends CommonHolder<ResourceCategoryBean> {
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
        public void bindData(ResourceCategoryBean data) {
            final View itemView = getItemView();
            mTvName.setText(data.getCategoryName());
            itemView.setOnClickListener((v) -> ResourceListActivity.startActivity(itemView.getContext(), null, data.getId(), data.getCategoryName()));
        }
    }
}

/*
 * Backs a category list for the discovery page. Each row is built from a category's name, and the
 * row whose category id equals the id given at construction is marked as selected.
 */
package com.galmetra.android.defaults.activity.qtk.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.qtk.domain.DeveloperCollectedCategories;

import java.util.List;

/**
 * 发现页面-分类列表适配器
 *
 */
public class QtkCategoryAdapter extends BaseAdapter {

    private List<DeveloperCollectedCategories.Categories> data;
    /**
     * Holds the category id, not the position, of the highlighted row. It is set only in the
     * constructor, so showing a different selection needs a new adapter.
     */
    private int selectedItemId;
    private Activity mActivity;

    public QtkCategoryAdapter(List<DeveloperCollectedCategories.Categories> data, int selectedItemId, Activity activity) {
        this.data = data;
        this.selectedItemId = selectedItemId;
        this.mActivity =activity;
    }

    @Override
    public int getCount() {
        return data != null ? data.size() : 0 ;
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so an item's id changes when the list order changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is not reused, so no state carries
        // over between rows.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.qtk_category_item, parent, false);
        TextView  categoryNameTextView = (TextView) view.findViewById(R.id.qtk_category_item_category_name);
        ImageView categoryIconImageView = (ImageView) view.findViewById(R.id.qtk_category_item_category_icon);
        ImageView itemSelectedShape = (ImageView)view.findViewById(R.id.qtk_category_selected_shape);
        ImageView itemSelectedFlag = (ImageView)view.findViewById(R.id.qtk_category_selected_flag);
        DeveloperCollectedCategories.Categories categories = data.get(position);
        // The background shape and the flag both follow the same id match. Every other row hides
        // both.
        if (categories.getId() == selectedItemId){
        	itemSelectedShape.setVisibility(View.VISIBLE);
        	itemSelectedFlag.setVisibility(View.VISIBLE);
        }else{
        	itemSelectedShape.setVisibility(View.GONE);
        	itemSelectedFlag.setVisibility(View.GONE);
        }
        // 分类名
        categoryNameTextView.setText(categories.getName());
        return view;
    }

}

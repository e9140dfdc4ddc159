/*
 * Backs a grid of dimension values. Each cell shows the value's text, and the cell whose text
 * equals the selected string given at construction is highlighted.
 */
package com.galmetra.android.defaults.activity.qtk.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.qtk.domain.CategoryDimensionContent;

import java.util.List;

public class QtkCategoryGridViewAdapter extends BaseAdapter {

    private List<CategoryDimensionContent> data;
    /**
     * Matched by text equality rather than by id or position. A null value matches no cell, since
     * equals with null yields false.
     */
    private String selectedItemId;

    public QtkCategoryGridViewAdapter(List<CategoryDimensionContent> data, String selectedItemId) {
        this.data = data;
        this.selectedItemId = selectedItemId;
    }

    @Override
    public int getCount() {
        return data != null ? data.size() :0;
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each call inflates a new cell and ignores convertView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.qtk_category_gridview_item, parent, false);
        TextView categoryNameTextView = (TextView) view.findViewById(R.id.qtk_category_gridview_item_category_name);
        CategoryDimensionContent content = data.get(position);
        // 分类名
        categoryNameTextView.setText(content.getDimensionContent());
        ImageView itemSelectedShape = (ImageView)view.findViewById(R.id.qtk_category_gridview_item_selected_shape);
        ImageView itemSelectedFlag = (ImageView)view.findViewById(R.id.qtk_category_gridview_item_selected_flag);
        // equals is called on the cell's own text, so that text must not be null. If a cell's text
        // is A and the selection is A, both markers show; for any other text both are hidden.
        if (content.getDimensionContent().equals(selectedItemId)){
        	itemSelectedShape.setVisibility(View.VISIBLE);
        	itemSelectedFlag.setVisibility(View.VISIBLE);
        }else{
        	itemSelectedShape.setVisibility(View.GONE);
        	itemSelectedFlag.setVisibility(View.GONE);
        } 
        return view;
    }
}

/*
 * Shows a grid of strings, painting each cell's background with the theme color if its text
 * appears in the selected list and with the divider color otherwise.
 */
package com.galmetra.android.defaults.activity.qtk.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.utils.ResourcesUtils;

import java.util.List;

public class QtkIndexGridViewAdapter extends BaseAdapter {
    private List<String> mData;
    private Activity mActivity;
    /**
     * Stays null until setSelectedList is called; while it is null, no cell is highlighted.
     */
    private List<String> selectedList;

    public QtkIndexGridViewAdapter(List<String> mData, Activity mActivity) {
        this.mData = mData;
        this.mActivity = mActivity;
    }

    @Override
    public int getCount() {
        return mData != null ? mData.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is inflated on every call and convertView is ignored, so each cell's
        // background is set from scratch.
        View view = LayoutInflater.from(mActivity).inflate(R.layout.qtk_index_grid_view_item, parent, false);
        final String data = mData.get(position);
        TextView textView = (TextView) view.findViewById(R.id.qtk_index_grid_view_item_content);
        // Matching uses `String.equals`, so any cell whose text equals a selected entry is
        // highlighted, including duplicate texts.
        if (selectedList != null && selectedList.contains(data)) {
            textView.setBackgroundColor(ResourcesUtils.getColor(R.color.themeColor));
        } else {
            textView.setBackgroundColor(ResourcesUtils.getColor(R.color.app_dialog_divider_color));
        }
        textView.setText(data);
        return view;
    }

    /**
     * Only stores the reference; the grid repaints after the caller calls notifyDataSetChanged.
     */
    public void setSelectedList(List<String> selectedList) {
        this.selectedList = selectedList;
    }
}

/*
 * Shows each entry of a list of string pairs as a fixed-size, centered TextView, using only the
 * pair's first string as the text. The index in mOption marks the chosen entry, which is drawn in
 * blue while the others use the normal text color. setOption only stores a new index and does not
 * notify the list, so the new highlight appears when getView next runs.
 */
package com.drarorel.android.cnkimoble.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimoble.view.ViewUtils;

import java.util.ArrayList;

/**
 * 选项ListView的适配器
 */

public class OptionAdapter extends BaseAdapter {
    /**
     * Position of the highlighted entry. A value outside 0 to getCount()-1 leaves every row in the
     * normal color.
     */
    private int mOption;
    private Context mContext;
    private ArrayList<Pair<String, String>> mData;
    public OptionAdapter(Context context, ArrayList<Pair<String, String>> data, int id) {
        this.mContext = context;
        this.mData = data;
        this.mOption = id;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused as it is. Styling and size are applied only when a new
        // TextView is built, so per-row state has to be set after this block.
        TextView tv = (TextView) convertView;
        if (convertView == null) {
            tv = new TextView(mContext);
            tv.setTextColor(mContext.getResources().getColor(R.color.text_normal_light));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen.font_titlemiddle));
            tv.setGravity(Gravity.CENTER);
            tv.setFocusable(false);
            // Blocks focus for the parent's children, so focus and key handling stay with the list
            // itself rather than its rows.
            parent.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            tv.setBackground(mContext.getResources().getDrawable(R.color.common_gray2));

            int width = ViewUtils.dip2px(mContext, 130);
            int height = ViewUtils.dip2px(mContext, 28);
            tv.setLayoutParams(new AbsListView.LayoutParams(width, height));
        }

        // Both branches are needed because a recycled view may still carry the blue color from the
        // position it showed before.
        if (mOption == position) {
            tv.setTextColor(mContext.getResources().getColor(R.color.common_blue));
        } else {
            tv.setTextColor(mContext.getResources().getColor(R.color.text_normal_light));
        }
        tv.setText(mData.get(position).first);
        return tv;
    }

    public void setOption(int option) {
        this.mOption = option;
    }
}

/*
 * Shows a caller-supplied list of string resource ids, one plain text row each. A null list shows
 * no rows.
 */
package com.drarorel.android.cnkimobile.library.re.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 图书馆侧滑更多菜单适配器: each row is a string resource id (delete, print...), shown as its text;
 * getItem gives the id back.
 */
public class LibraryPopSwipeAdapter extends BaseAdapter {
    private Context mContext;

    private ArrayList<Integer> mData;

    private LayoutInflater mInflater;

    public LibraryPopSwipeAdapter(Context context, ArrayList<Integer> data) {
        mContext = context;
        // Keeps the caller's list itself, so later changes to it appear once the list is notified.
        mData = data;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        if (mData != null)
            return mData.size();
        return 0;
    }

    @Override
    public Integer getItem(int position) {
        if (mData != null)
            return mData.get(position);
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The ids are positions, so they change if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The row text is set from an Integer, which unboxes to setText(int). Each value must
        // therefore be a valid string resource id, or the lookup throws.
        View tempView = convertView;
        if (tempView == null) {
            tempView = mInflater.inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) tempView.findViewById(android.R.id.text1)).setText(mData.get(position));
        return tempView;
    }
}

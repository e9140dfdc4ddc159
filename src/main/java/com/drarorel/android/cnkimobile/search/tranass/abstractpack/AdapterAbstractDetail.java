/*
 * Backs the abstract detail list with a lazily created list of AbstractDetailCell entries that the
 * activity fills through getData() and then refreshes with notifyDataSetChanged. Each row shows
 * the Chinese and English abstracts as HTML and hides whichever side is empty.
 */
package com.drarorel.android.cnkimobile.search.tranass.abstractpack;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;

import java.util.ArrayList;
import java.util.List;

public class AdapterAbstractDetail extends BaseAdapter{
    private Context mContext;
    /**
     * Created on first getData() call; getCount and getItem treat null as an empty list.
     */
    private List<AbstractDetailCell> mData;
    public AdapterAbstractDetail(Context context){
        mContext = context;
    }
    @Override
    public int getCount() {
        if (mData == null) {
            return 0;
        }
        return mData.size();
    }

    /**
     * Callers add to and clear the returned list directly, so the adapter and its owner share one
     * instance.
     */
    public List<AbstractDetailCell> getData(){
        if (mData == null) {
            mData = new ArrayList<AbstractDetailCell>();
        }
        return mData;
    }

    @Override
    public Object getItem(int i) {
        if (mData == null) {
            return null;
        }
        return mData.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // Recycled rows keep their ViewHolder in the view tag, so findViewById runs once per
        // inflated row.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_abstract_detail_cell, viewGroup, false);
            holder = new ViewHolder();
            holder.mEn = (TextView)convertView.findViewById(R.id.layout_abstract_detail_en);
            holder.mCn = (TextView)convertView.findViewById(R.id.layout_abstract_detail_cn);
            holder.mDivider = convertView.findViewById(R.id.layout_abstract_detail_split);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        // The Chinese block sets the divider first and the English block sets it again, so the
        // divider ends up visible exactly when the English text is non-empty.
        if (TextUtils.isEmpty(mData.get(i).CnAbstact)) {
            holder.mCn.setVisibility(View.GONE);
            holder.mDivider.setVisibility(View.GONE);
        } else {
            holder.mCn.setText(Html.fromHtml(mData.get(i).CnAbstact));
            holder.mCn.setVisibility(View.VISIBLE);
            holder.mDivider.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(mData.get(i).EnAbstract)) {
            holder.mEn.setVisibility(View.GONE);
            holder.mDivider.setVisibility(View.GONE);
        } else {
            holder.mEn.setText(Html.fromHtml(mData.get(i).EnAbstract));
            holder.mEn.setVisibility(View.VISIBLE);
            holder.mDivider.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    private class ViewHolder {
        TextView mEn;
        TextView mCn;
        View mDivider;
    }
}

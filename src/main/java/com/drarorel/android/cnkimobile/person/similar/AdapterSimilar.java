/*
 * List adapter that shows SimilarInfo items as rows of title, author, source and date. Row views
 * are recycled through a ViewHolder kept in each view's tag. The list is stored and returned by
 * reference, so callers can change it in place and then call notifyDataSetChanged. A null list
 * counts as empty.
 */
package com.drarorel.android.cnkimobile.person.similar;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;

import java.util.List;

public class AdapterSimilar extends BaseAdapter {

    private List<SimilarInfo> mData;
    private Context mContext;

    public AdapterSimilar(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list view asks for no rows before setData is
        // called.
        return mData != null ? mData.size() : 0;
    }

    public List<SimilarInfo> getData() {
        return mData;
    }

    @Override
    public SimilarInfo getItem(int i) {
        // Returns null while no list is set. Otherwise an index outside the list throws from
        // List.get.
        return mData == null ? null : mData.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        // A row is inflated and its four TextViews cached in the tag only when no recycled view is
        // given. Otherwise the cached holder is reused, which avoids repeated findViewById calls.
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.adapter_boshi_similar, null);
            vh.title = (TextView) convertView.findViewById(R.id.title);
            vh.creator = (TextView) convertView.findViewById(R.id.creator);
            vh.source = (TextView) convertView.findViewById(R.id.source);
            vh.issue = (TextView) convertView.findViewById(R.id.issue);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        SimilarInfo info = mData.get(i);
        vh.title.setText(info.getTitle());
        vh.creator.setText(info.getAuthor());
        vh.source.setText(info.getSource());
        vh.issue.setText(info.getDate());
        return convertView;
    }

    public void setData(List<SimilarInfo> data) {
        mData = data;
    }

    class ViewHolder {
        TextView title;
        TextView creator;
        TextView source;
        TextView issue;
    }
}

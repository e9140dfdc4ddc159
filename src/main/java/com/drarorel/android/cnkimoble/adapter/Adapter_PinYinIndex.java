/*
 * Shows one text row per ReferBook_Pub_DetailBean. The constructor flag picks which field is
 * displayed: the first letter for topic lists, or the item title otherwise. Each row is freshly
 * inflated, and the chosen text is set only when it is non-empty.
 */
package com.drarorel.android.cnkimoble.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimoble.bean.ReferBook_Pub_DetailBean;

import java.util.ArrayList;

/**
 * 拼音索引
 */
public class Adapter_PinYinIndex extends BaseAdapter {

    private Context context;
    private ArrayList<ReferBook_Pub_DetailBean> list;

    // 为真时显示首字母,否则显示条目标题
    private boolean isFromTopicRefer = false;

    public Adapter_PinYinIndex(
            Context context,
            ArrayList<ReferBook_Pub_DetailBean> list,
            boolean isTopic) {
        this.context = context;
        this.list = list;
        // Fixed at construction, with no setter, so every row in one adapter shows the same kind
        // of text.
        this.isFromTopicRefer = isTopic;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public ReferBook_Pub_DetailBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new view is inflated per call, so an empty value below leaves the layout's default
        // text rather than another item's text.
        View view = View.inflate(context, R.layout.adapter_strokeindex, null);
        TextView stroke_index = (TextView) view.findViewById(R.id.tv_text);

        String letter = null;

        // With the flag true the row shows firstLetter; otherwise it shows itemTitle.
        if (isFromTopicRefer)
            letter = getItem(position).firstLetter;
        else
            letter = getItem(position).itemTitle;

        // If the text is null or empty, setText is skipped.
        if (!TextUtils.isEmpty(letter)) {
            stroke_index.setText(letter);
        }

        return view;
    }
}

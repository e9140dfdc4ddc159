/*
 * Builds label views directly instead of through a list adapter. Each refresh empties the
 * FlowLayout and inflates one TextView per CreatorBean, in list order. The list is held by
 * reference, so callers change it and then call notifyDataSetChanged.
 */
package com.drarorel.android.cnkimoble.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimoble.bean.CreatorBean;
import com.drarorel.android.customview.FlowLayout;

import java.util.ArrayList;

/**
 * Fills a FlowLayout with one name label per scholar of the list; notifyDataSetChanged rebuilds
 * the labels from the list as it stands, and a click reports the label's position.
 */
public class Adapter_Search_FlowLayout {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private FlowLayout layout;
    private ArrayList<CreatorBean> list;
    private Context context;
    private OnItemClickListener listener;

    public Adapter_Search_FlowLayout(FlowLayout layout, ArrayList<CreatorBean> list, Context context) {
        this.layout = layout;
        this.list = list;
        this.context = context;
        // Fills the layout as soon as the adapter is built, so no separate first refresh is
        // needed.
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void notifyDataSetChanged() {
        // Without this, each refresh would append a second set of labels after the old ones.
        layout.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            // Each anonymous listener captures its own final copy of the index, so label i reports
            // i.
            final int position = i;
            TextView tv = (TextView) View.inflate(context, R.layout.adapter_search_flowlayout, null);
            tv.setText(list.get(i).getName());
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener field is read at click time, so it can be set after the labels
                    // exist; clicks before that do nothing.
                    if (listener != null) {
                        listener.onItemClick(position);
                    }
                }
            });
            layout.addView(tv);
        }
    }
}

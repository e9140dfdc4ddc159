/*
 * Shows related-search words as tappable blue chips in a FlowLayout and reports taps by list
 * index. Callers fill the list from getList and then call notifyDataSetChanged to rebuild the
 * chips. At most the first MAX_COUNT entries are considered, and entries whose word is empty get
 * no chip.
 */
package com.drarorel.android.cnkimobile.search.tranass;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.search.tranass.word.WordInfo;
import com.drarorel.android.cnkimoble.view.ViewUtils;
import com.drarorel.android.customview.FlowLayout;

import java.util.ArrayList;
import java.util.List;

public class AdapterRelateSearchFlowLayout {
    private List<WordInfo.RelWord> mList;

    private Context mContext;

    private FlowLayout mFlowLayout;

    private OnItemClickListener mListener;

    /**
     * Caps how many list entries are examined, so with 20 related words only the first 12 can
     * become chips.
     */
    private final int MAX_COUNT = 12;

    public AdapterRelateSearchFlowLayout(Context context, FlowLayout flowLayout) {
        mContext = context;

        mFlowLayout = flowLayout;

        resetDataSet();
    }

    private void resetDataSet() {
        mFlowLayout.removeAllViews();
        if (mList == null) {
            return;
        }
        // The cap is applied before empty words are skipped, so with 12 or more entries of which 3
        // are empty, only 9 chips appear.
        int count = Math.min(MAX_COUNT, mList.size());

        for (int i = 0; i < count; i++) {
            // Empty words are skipped without shifting indices, so a chip's reported position is
            // always its index in the full list.
            if (TextUtils.isEmpty(mList.get(i).mRelWord)) {
                continue;
            }
            TextView view = new TextView(mContext);
            view.setText(mList.get(i).mRelWord);
            view.setTextSize(16);
            view.setTextColor(0xff1c7fee);
            view.setBackgroundColor(Color.WHITE);
            // The tag holds the original list index, which the click handler passes to the
            // listener.
            view.setTag(i);
            int padding = ViewUtils.dip2px(mContext, 8);
            view.setPadding(padding, padding, padding, padding);
            view.setGravity(Gravity.CENTER);

            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    int position = (Integer) v.getTag();
                    if (mListener != null) {
                        mListener.onItemClick(position);
                    }
                }
            });

            int margin = ViewUtils.dip2px(mContext, 16);
            int marginTop = ViewUtils.dip2px(mContext, 24);

            ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(
                    ViewGroup.MarginLayoutParams.WRAP_CONTENT,
                    ViewGroup.MarginLayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = margin;
            layoutParams.rightMargin = margin;
            layoutParams.topMargin = 0;
            layoutParams.bottomMargin = marginTop;
            mFlowLayout.addView(view, layoutParams);
        }
        mFlowLayout.invalidate();
    }

    /**
     * Returns the live list created on first use; edits become visible only after
     * notifyDataSetChanged.
     */
    public List<WordInfo.RelWord> getList() {
        if (mList == null) {
            mList = new ArrayList<WordInfo.RelWord>();
        }
        return mList;
    }

    /**
     * Rebuilds every chip from the current list, applying the cap and the empty-word filter again.
     */
    public void notifyDataSetChanged() {
        resetDataSet();
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }
}

/*
 * Shows a list of strings as tappable text chips in a FlowLayout and reports taps by list index.
 * Callers fill the list returned by getList and then call notifyDataSetChanged, which rebuilds
 * every chip from the list. Until that call, changes to the list do not appear on screen.
 */
package com.drarorel.android.cnkimobile.search.tranass;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarorel.android.cnkimoble.view.ViewUtils;
import com.drarorel.android.customview.FlowLayout;

import java.util.ArrayList;
import java.util.List;

public class AdapterMoreTranWordFowLayout {

    /**
     * Created lazily by getList; while it is null, a rebuild only clears the layout.
     */
    private List<String> mList;

    private Context mContext;

    private FlowLayout mFlowLayout;

    private OnItemClickListener mListener;

    public AdapterMoreTranWordFowLayout(Context context, FlowLayout flowLayout){
        mContext = context;

        mFlowLayout = flowLayout;

        resetDataSet();
    }

    /**
     * Removes every existing child before adding new ones, so repeated calls never stack duplicate
     * chips.
     */
    private void resetDataSet() {
        mFlowLayout.removeAllViews();
        if(mList == null){
            return;
        }
        int count = mList.size();

        for (int i = 0; i < count; i++) {

            TextView view = new TextView(mContext);
            view.setText(mList.get(i));
            view.setTextSize(16);
            view.setTextColor(0xff1a1a1a);
            view.setBackgroundColor(0xfff0f1f5);
            // The tag holds the list index, which the click handler reads back to report which
            // chip was tapped.
            view.setTag(i);
            int padding = ViewUtils.dip2px(mContext, 8);
            view.setPadding(padding, padding, padding, padding);
            view.setGravity(Gravity.CENTER);

            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Reading the listener at click time means a listener set after the chips were
                    // built still receives clicks.
                    int position = (Integer) v.getTag();
                    if (mListener != null) {
                        mListener.onItemClick(position);
                    }
                }
            });

            // Margins are converted from dp to pixels so the spacing stays the same across screen
            // densities; each chip has no top margin and a larger bottom margin that separates
            // rows.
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
     * Returns the live backing list, so callers edit the adapter's data directly and then call
     * notifyDataSetChanged.
     */
    public List<String> getList() {
        if(mList == null){
            mList = new ArrayList<String>();
        }
        return mList;
    }

    /**
     * Must be called after the list changes; it rebuilds all chips rather than updating only the
     * changed ones.
     */
    public void notifyDataSetChanged(){
       resetDataSet();
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        mListener = listener;
    }
}

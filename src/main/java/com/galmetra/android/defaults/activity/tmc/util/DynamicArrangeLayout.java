/*
 * Lays out a list of tag strings as clickable text views wrapped into horizontal rows inside the
 * bar. A new row starts whenever the estimated width would overflow, and a tapped tag's text is
 * reported to the listener.
 */
package com.galmetra.android.defaults.activity.tmc.util;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * 搜索页的标签（热门、历史）：按宽度一行行排开，点一个标签回调它的文字
 */
public class DynamicArrangeLayout {

    public final int HOT_TAGS = 0;
    public final int HISTORY_TAG = 1;

    public interface OnClickTabListener {
        void onClickText(String name);
    }

    private final Context mContext;
    private final OnClickTabListener mListener;

    /**
     * The bound forces one object, such as an activity that implements OnClickTabListener, to be
     * both the Context and the listener.
     */
    public <T extends Context & OnClickTabListener> DynamicArrangeLayout(T context) {
        mContext = context;
        mListener = context;
    }

    /**
     * 清空 bar，再把 tags 按 bar（或屏幕）的宽度排成若干行
     */
    public void arrangeL(int type, List<String> tags, LinearLayout bar) {
        bar.removeAllViews();
        if (tags == null) {
            return;
        }
        int padding = dp(8);
        int margin = dp(6);
        // Before the bar has been laid out its width is 0, so the screen width minus 24dp is used
        // instead.
        int maxWidth = bar.getWidth() > 0 ? bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()
                : mContext.getResources().getDisplayMetrics().widthPixels - dp(24);
        LinearLayout row = null;
        int rowWidth = 0;
        for (final String tag : tags) {
            TextView tv = new TextView(mContext);
            tv.setText(tag);
            tv.setSingleLine(true);
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(padding, padding / 2, padding, padding / 2);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onClickText(tag);
                }
            });
            // The estimated slot width is the text width plus both side paddings plus the right
            // margin. For example, at 2x density padding is 16 and margin is 12, so a 100px text
            // takes 144px and a 600px bar fits four such tags (576) before the fifth opens a new
            // row.
            int width = (int) tv.getPaint().measureText(tag) + padding * 2 + margin;
            if (row == null || rowWidth + width > maxWidth) {
                row = new LinearLayout(mContext);
                row.setOrientation(LinearLayout.HORIZONTAL);
                bar.addView(row);
                rowWidth = 0;
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, margin / 2, margin, margin / 2);
            row.addView(tv, params);
            rowWidth += width;
        }
    }

    /**
     * Converts dp to pixels for the current density, dropping the fraction.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                mContext.getResources().getDisplayMetrics());
    }
}

/*
 * Draws one tab of the horizontal bar: a title and a bottom split line inflated from a layout,
 * with a checked flag that sets their look. setChecked turns the title the theme colour when
 * checked and black when not. The split line is shown only when the tab is checked and split
 * display is on, and is hidden whenever the tab is unchecked.
 */
package com.galmetra.android.defaults.race.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Checkable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;

/**
 * des:水平滚动导航控件itemView
 */
public class HorizontalItemView extends LinearLayout implements Checkable {

    /**
     * 渲染的tab
     */
    private TextView mChannelTitle;

    /**
     * 底部的分割条
     */
    private View mChannelSplit;

    private View mItemView;

    private boolean isChecked;
    private boolean isChannelSplit;

    public HorizontalItemView(Context context) {
        super(context);
        initView();
    }

    public HorizontalItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {

        // Inflating with this view as root puts the layout's children directly inside this
        // LinearLayout.
        mItemView = LayoutInflater.from(getContext()).inflate(R.layout.horizontal_item_view, this);

        mChannelTitle = (TextView) mItemView.findViewById(R.id.horizontal_item_view_title);

        mChannelSplit = mItemView.findViewById(R.id.horizontal_item_view_split);
    }

    /**
     * description:设置标题
     */
    public void setChannelTitle(String channelTitle) {
        mChannelTitle.setText(channelTitle);
    }

    /**
     * description:设置是否显示
     */
    public void setChannelSplit(boolean channelSplit) {
        // Only stored here; it takes effect on the next setChecked call.
        isChannelSplit = channelSplit;
    }

    /**
     * description:设置选择
     */
    public void setChecked(boolean checked) {
        isChecked = checked;
        //========== 分割线状态处理 ==========
        if (isChecked) {
            // When the tab is checked but split display is off, the split line's visibility is
            // left as it was.
            if (isChannelSplit)
                mChannelSplit.setVisibility(VISIBLE);
            mChannelTitle.setTextColor(ResourcesUtils.getColor(R.color.themeColor));
        } else {
            mChannelTitle.setTextColor(Color.BLACK);
            mChannelSplit.setVisibility(INVISIBLE);
        }

    }

    public boolean isChecked() {
        return isChecked;
    }

    public void toggle() {
        // Goes through setChecked so the colours and split line change along with the flag.
        setChecked(!isChecked);
    }
}

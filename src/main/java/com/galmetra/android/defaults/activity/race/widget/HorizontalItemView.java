/*
 * Checkable row item that inflates its own layout holding a title and a split marker. setChecked
 * switches the title between the theme colour and black, and shows the split only when checked and
 * isChannelSplit is true, so setChannelSplit must be called before setChecked to take effect.
 * toggle flips the state through setChecked.
 */
package com.galmetra.android.defaults.activity.race.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Checkable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.utils.ResourcesUtils;

public class HorizontalItemView extends LinearLayout implements Checkable{

    private View mItemView;
    private TextView mChannelTitle;
    private View mChannelSplit;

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
        // Inflating with this view as root attaches the layout's children directly to this
        // LinearLayout, so mItemView is this view itself.
        mItemView = LayoutInflater.from(getContext()).inflate(R.layout.horizontal_item_view, this);
        mChannelTitle = (TextView) mItemView.findViewById(R.id.horizontal_item_view_title);
        mChannelSplit = mItemView.findViewById(R.id.horizontal_item_view_split);
    }

    @Override
    public boolean isChecked() {
        return isChecked;
    }

    public void setChannelSplit(boolean isChannelSplit) {
        this.isChannelSplit = isChannelSplit;
    }

    public void setChannelTitle(String title) {
        mChannelTitle.setText(title);
    }

    @Override
    public void setChecked(boolean checked) {
        isChecked = checked;
        if(checked) {
            // When the split flag is false, the split's visibility is left as it was rather than
            // being hidden.
            if(isChannelSplit) {
                mChannelSplit.setVisibility(View.VISIBLE);
            }
            mChannelTitle.setTextColor(ResourcesUtils.getColor(R.color.themeColor));
        }else {
            mChannelTitle.setTextColor(Color.BLACK);
            mChannelSplit.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void toggle() {
        setChecked(!isChecked);
    }
}

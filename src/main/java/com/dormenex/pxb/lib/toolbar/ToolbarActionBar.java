/*
 * Toolbar layout that finds its title, back, right-side and divider child views after XML
 * inflation, then applies a ToolbarConfig to them. onFinishInflate must run before setUpView,
 * because setUpView writes to the child references it looks up. Click handlers are attached once
 * and forward to listener fields, and each setUpView call replaces those fields. Settings only
 * change views when the config holds a non-zero or non-empty value; otherwise the previous state
 * is kept.
 */
package com.dormenex.pxb.lib.toolbar;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dormenex.pxb.lib.R;

public class ToolbarActionBar extends RelativeLayout {

    private TextView mToolbarTitle;
    private ImageView mImageTitle;
    private ImageButton mBackButton;
    private TextView mRightTextButton;
    private ImageButton mRightImageButton;
    private View mHorizontalDivider;


    private OnClickListener mRightClickListener;
    private OnClickListener mBackClickListener;

    public ToolbarActionBar(Context context) {
        super(context);
    }

    public ToolbarActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ToolbarActionBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Always overwrites the back listener, so a config without one leaves the back button visible
     * but doing nothing.
     */
    private void setUpLeftButton(ToolbarConfig config){
        mBackButton.setVisibility(config.isHideBackButton?View.GONE : View.VISIBLE);
        if(config.backResId != 0){
            mBackButton.setImageResource(config.backResId);
        }

        mBackClickListener = config.backClickListener;
    }

    private void setUpRightButton(ToolbarConfig config) {
        // A null right listener keeps whatever listener an earlier setUpView call installed.
        if (config.rightClickListener != null) {
            mRightClickListener = config.rightClickListener;
        }

        // The image button is shown only when the config carries a drawable; otherwise it is
        // removed from layout.
        mRightImageButton.setVisibility(config.rightResId != 0 ? View.VISIBLE : View.GONE);

        if (config.rightResId != 0) {
            mRightImageButton.setImageResource(config.rightResId);
        }
        // The resource text is set first and literal text second, so when both are given the
        // literal string wins.
        if(config.rightTxtResId != 0){
            mRightTextButton.setText(config.rightTxtResId);
        }

        if(!TextUtils.isEmpty(config.rightText)){
            mRightTextButton.setText(config.rightText);
        }
        // Visibility depends on the view's current text, not the config, so text set by an earlier
        // call keeps the button visible.
        mRightTextButton.setVisibility(TextUtils.isEmpty(mRightTextButton.getText()) ? View.GONE : View.VISIBLE);
    }

    /**
     * As with the right text, the title string is applied after the resource, so it overrides the
     * resource when both are set.
     */
    private void setUpTitle(ToolbarConfig config) {
        if (config.titleResId > 0) {
            mToolbarTitle.setText(config.titleResId);
        }

        if(!TextUtils.isEmpty(config.titleStr)){
            mToolbarTitle.setText(config.titleStr);
        }

        if(config.titleDrawableId != 0){
            mImageTitle.setImageResource(config.titleDrawableId);
        }

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mToolbarTitle = (TextView) findViewById(R.id.tv_toolbar_title);
        mImageTitle = (ImageView)findViewById(R.id.iv_toolbar_title);
        mBackButton = (ImageButton) findViewById(R.id.ibt_toolbar_back);
        mRightImageButton = (ImageButton) findViewById(R.id.ibt_toolbar_right);
        mRightTextButton = (TextView)findViewById(R.id.tv_toolbar_right);
        mHorizontalDivider = findViewById(R.id.view_toolbar_divider);

        // The click goes through a field read at click time, so later setUpView calls can swap the
        // listener without re-registering it.
        mBackButton.setOnClickListener(v -> {
            if(mBackClickListener != null){
                mBackClickListener.onClick(v);
            }
        });
        // The image and text buttons share one listener field, so both trigger the same action.
        mRightImageButton.setOnClickListener(v -> {
            if(mRightClickListener != null){
                mRightClickListener.onClick(v);
            }
        });
        mRightTextButton.setOnClickListener(v -> {
            if(mRightClickListener != null){
                mRightClickListener.onClick(v);
            }
        });
    }

    /**
     * Call this after inflation. It can be called again, but hidden views are never shown again
     * and unset values keep their old state.
     */
    public void setUpView(ToolbarConfig config) {
        setUpLeftButton(config);
        setUpTitle(config);
        setUpRightButton(config);

        // Only hides the divider; a later config without the flag does not restore it.
        if (config.isHildeHorizontalDivider) {
            mHorizontalDivider.setVisibility(View.GONE);
        }

        // Resolves the color resource to an ARGB value, because setBackgroundColor expects a
        // color, not a resource id.
        if(config.bgColorResId > 0){
            setBackgroundColor(getResources().getColor(config.bgColorResId));
        }

    }

}

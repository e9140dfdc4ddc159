/*
 * A RelativeLayout that inflates view_online and loads two image URLs from shared preferences,
 * stored under online_service_half and online_service_full. Tapping the half image hides it and
 * shows the full image. Tapping the full image calls the IOnLine listener if one was set through
 * setOnLine. Every constructor chains to the three-argument one, so the layout is inflated exactly
 * once.
 */
package com.galmetra.android.defaults.activity.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galmetra.android.defaults.R;
import com.galmetra.android.mc.storage.TbcSharedpreferences;

/**
 *在线一派控件
 *
 */

public class OnLineView extends RelativeLayout implements View.OnClickListener {
    /**
     * Null until setOnLine is called; while it is null, taps on the full image do nothing.
     */
    private IOnLine mIOnLine;
    public interface IOnLine{
        void jump2OnLine();
    }
    private Context mContext = null;
    private SimpleDraweeView mSdvOlHalf;
    private SimpleDraweeView mSdvOlFull;
    public OnLineView(Context context) {
        this(context, null);
    }

    public OnLineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OnLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // mContext must be set before this point, because initViews inflates the layout with it.
        initData();
        initViews();
    }

    private void initData() {
    }
    private void initViews() {
        // Passing this as the root attaches the inflated views directly to this layout.
        View v = LayoutInflater.from(mContext).inflate(R.layout.view_online, this);
        String halfUrl=TbcSharedpreferences.get("online_service_half","");
        mSdvOlHalf= (SimpleDraweeView) v.findViewById(R.id.sdv_online_half);
        // An empty or missing stored URL leaves the image as the layout defines it.
        if (!TextUtils.isEmpty(halfUrl)) {
            mSdvOlHalf.setImageURI(halfUrl);
        }
        mSdvOlHalf.setOnClickListener(this);

        String fullUrl=TbcSharedpreferences.get("online_service_full","");
        mSdvOlFull = (SimpleDraweeView) v.findViewById(R.id.sdv_online_full);
        if (!TextUtils.isEmpty(fullUrl)) {
            mSdvOlFull.setImageURI(fullUrl);
        }
        mSdvOlFull.setOnClickListener(this);
    }

    public void setOnLine(IOnLine iOnLine) {
        this.mIOnLine = iOnLine;
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.sdv_online_half:
                // Swaps the two images so that the full one takes the half image's place.
                mSdvOlHalf.setVisibility(GONE);
                mSdvOlFull.setVisibility(VISIBLE);
                break;
            case R.id.sdv_online_full:
                if (mIOnLine != null) {
                    mIOnLine.jump2OnLine();
                }
                break;
        }

    }
}

/*
 * Shows a list of BannerImage entries as a sliding BGABanner of stretched image views and reports
 * taps on a slide to one registered listener. setData builds one image view per entry and starts
 * every image load. It hands the whole set of views to the banner once the load of the first
 * entry's URL ends, whether that load completed, failed or was cancelled. The click listener is
 * read at tap time, so it can be set before or after setData.
 */
package com.elretec.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.elretec.electricAndorid.R;
import com.elretec.entity.BannerImage;
import com.nostra13.universalimageloader.core.assist.FailReason;

import core.util.CommonUtil;
import core.windget.AutoLoadImageView;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class CBannerView extends LinearLayout {
    /**
     * Null until setOnImageClickListener is called; taps on slides do nothing while it is null.
     */
    OnImageClickListener onImageClickListener;

    //控件的定义
    BGABanner mBGABanner;

    public CBannerView(Context context) {
        super(context);
        this.inflate(context, R.layout.c_view_banner, this);
        mBGABanner = (BGABanner) findViewById(R.id.banner_main_default);
    }

    /**
     * Returns one unloaded image view per entry, in list order. Each click handler captures its
     * own index, so tapping the third slide reports bannerInfos.get(2). FIT_XY stretches each
     * image to fill the slide and ignores its aspect ratio.
     */
    private List<View> getViews(final List<BannerImage> bannerInfos) {
        List<View> views = new ArrayList<View>();
        for (int i = 0; i < bannerInfos.size(); i++) {
            AutoLoadImageView iconImageView = new AutoLoadImageView(getContext());
            iconImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            final int postion = i;
            iconImageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {

                    BannerImage image = bannerInfos.get(postion);
                    if (onImageClickListener != null) {
                        onImageClickListener.onClick(image);
                    }
                }
            });
            views.add(iconImageView);
        }
        return views;
    }

    public void setData(final List<BannerImage> bannerInfos) {
        // The view is shown before any image arrives. With an empty list no load starts, so the
        // banner is given no views at once (the slides it had go).
        this.setVisibility(VISIBLE);
        final List<View> views = getViews(bannerInfos);
        if (views.isEmpty()) {
            mBGABanner.setData(views);
        }
        // Every slide starts loading, but only a callback whose URL equals the first entry's URL
        // fills the banner. The banner therefore appears as soon as the first slide can be shown,
        // and the other images keep loading into views it already holds.
        for (int i = 0, len = views.size(); i < len; i++) {
            ((AutoLoadImageView) views.get(i)).load(bannerInfos.get(i).imageUrl, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingCancelled(String s, View view) {
                    if (s.equals(bannerInfos.get(0).imageUrl)) {
                        mBGABanner.setData(views);
                    }
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    if (s.equals(bannerInfos.get(0).imageUrl)) {
                        mBGABanner.setData(views);
                    }
                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                    if (s.equals(bannerInfos.get(0).imageUrl)) {
                        mBGABanner.setData(views);
                    }
                }
            });
        }
    }

    public void setOnImageClickListener(OnImageClickListener onImageClickListener) {
        this.onImageClickListener = onImageClickListener;
    }

    public interface OnImageClickListener {
        void onClick(BannerImage bannerImage);
    }

    public CBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.inflate(context, R.layout.c_view_banner, this);
        mBGABanner = (BGABanner) findViewById(R.id.banner_main_default);
        // Only this XML constructor sets a 100dp minimum height; the view built from code has
        // none.
        setMinimumHeight(CommonUtil.dip2px(getContext(), 100.0F));
    }
}

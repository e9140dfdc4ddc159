/*
 * Serves a fixed list of ready-made views as pages. instantiateItem adds the view at that position
 * to the container, loads the picture at the same index into its image view, and sets the click
 * handler. destroyItem removes the view again, and the returned view itself is the key that
 * isViewFromObject compares.
 */
package com.drarorel.android.cnkimoble.view.bannerViewPager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimoble.util.ImageLoad;

import java.util.List;

/**
 * One page per view, each showing the picture at the same position of the path list; a tap
 * reports the position when a listener is given.
 */
public class ViewPagerAdapter extends PagerAdapter {
    private Context mContext;
    private List<View> mViews;
    private List<String> mPaths;
    private OnPageClickListener mListener;

    public ViewPagerAdapter(Context context, List<View> views, List<String> paths, OnPageClickListener listener) {
        mContext = context;
        mViews = views;
        mPaths = paths;
        mListener = listener;
    }

    @Override
    public int getCount() {
        return mViews.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = mViews.get(position);
        ImageView image = (ImageView) view.findViewById(R.id.iv_item_viewpager_leader_manager);
        // Views without that image id, and positions beyond the path list, are shown without
        // loading a picture; paths beyond the view list are never used.
        if (image != null && position < mPaths.size()) {
            ImageLoad.newInstance(mContext).displayImage(mPaths.get(position), image);
        }
        // position is captured as final, so each page reports the index it was instantiated for.
        if (mListener != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onPageClick(v, position);
                }
            });
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}

/*
 * Pages come from the caller as views that are already built; instantiateItem pairs view i with
 * theme i. It sets the click callback, loads the theme's image and sets its title each time the
 * page is created. The page count is the shorter of the two lists, so extra items in the longer
 * one are never shown: five views and three themes give three pages.
 */
package com.drarorel.android.cnkimoble.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarorel.android.cnkimoble.bean.ThemeRecommendBean;
import com.drarorel.android.cnkimoble.util.ImageLoadUtils;
import com.drarorel.android.cnkimoble.view.bannerViewPager.BaseLoopPagerAdapter;
import com.drarorel.android.cnkimoble.view.bannerViewPager.OnPageClickListener;

import com.drarorel.android.cnkimobile.R;

import java.util.List;

/**
 * Recommended themes on the home page: each page shows a theme's picture and title; a tap reports
 * the page's position. The home page fills the views and the themes, copies included.
 */
public class HomeThemePagerAdapter extends BaseLoopPagerAdapter {
    private Context mContext;
    private List<View> mViewList;
    private List<ThemeRecommendBean> mDataList;
    private OnPageClickListener mOnPageClickListener;

    public HomeThemePagerAdapter(Context context, List<View> viewList, List<ThemeRecommendBean> dataList,
                                 OnPageClickListener listener) {
        mContext = context;
        mViewList = viewList;
        mDataList = dataList;
        mOnPageClickListener = listener;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // The given view is reused, not inflated, so the same view object is bound again every
        // time its page is recreated.
        View view = mViewList.get(position);
        // Without a listener no click handler is set; the position captured here is the one passed
        // to this call.
        if (mOnPageClickListener != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnPageClickListener.onPageClick(v, position);
                }
            });
        }
        ThemeRecommendBean bean = mDataList.get(position);
        ImageView image = (ImageView) view.findViewById(R.id.iv_item_viewpager_theme_home);
        // Loads the picture from bimageid through the shared ImageLoadUtils instance into the
        // page's image view.
        ImageLoadUtils.getInstance().glideLoad(mContext, bean.bimageid, image);
        ((TextView) view.findViewById(R.id.tv_item_viewpager_theme_home)).setText(bean.title);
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

    @Override
    public int getCount() {
        // Guards both get calls in instantiateItem: for example, with 4 views and 6 themes
        // positions stay in 0 to 3.
        return Math.min(mViewList.size(), mDataList.size());
    }
}

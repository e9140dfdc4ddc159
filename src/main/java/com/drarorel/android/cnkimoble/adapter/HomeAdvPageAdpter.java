/*
 * Supplies pages for a home advertising pager from views the caller builds. instantiateItem takes
 * the prebuilt view at a position and, when a listener exists, attaches a click handler that
 * reports that position. It then loads the bean's bimageid into the page's image view and adds the
 * page to the container, and destroyItem removes it again.
 */
package com.drarorel.android.cnkimoble.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimoble.bean.HomeAdvBean;
import com.drarorel.android.cnkimoble.util.ImageLoadUtils;
import com.drarorel.android.cnkimoble.util.LogSuperUtil;
import com.drarorel.android.cnkimoble.view.bannerViewPager.BaseLoopPagerAdapter;
import com.drarorel.android.cnkimoble.view.bannerViewPager.OnPageClickListener;

import java.util.List;

public class HomeAdvPageAdpter extends BaseLoopPagerAdapter{
    private Context mContext;
    /**
     * Must run parallel to mViewList, so that index i of each describes the same page; getCount
     * uses this list's size.
     */
    private List<HomeAdvBean>   mDataList;
    private OnPageClickListener mOnPageClickListener;
    private List<View>			mViewList;

    public HomeAdvPageAdpter(Context context, List<HomeAdvBean> dataList, List<View> viewList, OnPageClickListener listener){
        this.mContext                   = context;
        this.mDataList                  = dataList;
        this.mViewList                  = viewList;
        this.mOnPageClickListener       = listener;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Views are not inflated here, so the view list must hold at least getCount entries;
        // addView rejects a view that already has a parent, so each page view can be in the
        // container only once at a time.
        View   view = mViewList.get(position);
			if (mOnPageClickListener != null){
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
						LogSuperUtil.i("advertise", "点击");
                        mOnPageClickListener.onPageClick(v, position);
                    }
                });
            }


        HomeAdvBean  homeAdvBean     = mDataList.get(position);

		LogSuperUtil.i("advertise", "homeAdvBean=" + homeAdvBean.toString());

        ImageView   iv_item = (ImageView) view.findViewById(R.id.iv_item_viewpager_adv_home);
		// The image is fetched through ImageLoadUtils each time the page is instantiated.
		ImageLoadUtils.getInstance().glideLoad(mContext, homeAdvBean.bimageid, iv_item);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity works because instantiateItem returns the page view itself as its key.
        return view == object;
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

}

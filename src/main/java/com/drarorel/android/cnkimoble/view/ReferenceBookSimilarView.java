/*
 * Shows groups of similar reference-book entries as swipeable pages, with a current/total counter
 * beside them. Data arrives through startGetData, which copies it into the list the pager adapter
 * reads, rebuilds every page and resets to the first one. Each page is a LinkedHashMap whose entry
 * list is looked up under the page's own position as a string. Each entry becomes a tappable row
 * that opens the item through CheckLiteratureType. initView must run before initData, which uses
 * the views it looks up, and touches anywhere on this view are forwarded to the pager.
 */
package com.drarorel.android.cnkimoble.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimoble.bean.OtherReferbookBean;
import com.drarorel.android.cnkimoble.controllerview.BaseControllerView;
import com.drarorel.android.cnkimoble.util.CheckLiteratureType;
import com.drarorel.android.cnkimoble.util.LogSuperUtil;
import com.drarorel.android.cnkimoble.util.ScreenInfomationLoader;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ReferenceBookSimilarView extends BaseControllerView implements View.OnClickListener {

    private TextView mTvMoreAttention;
    private CustomViewPager mViewPager;
    private FastNewsViewAdapter mAdapter;
    /**
     * The same list instance is handed to the adapter in initData, so edits here are what the
     * pager shows after notifyDataSetChanged.
     */
    private List<LinkedHashMap<String, List<OtherReferbookBean>>> similarGroups;
    private ResponseCallBack mResponseCallback;
    /**
     * Last positionOffsetPixels seen; the difference from the next value tells the drag direction.
     */
    private int mPositionOffsetPixels;
    private float mDensity;
    private TextView tv_fastnews;
    private int mMargin;
    private LinearLayout.LayoutParams mLayoutParams;
    private LinearLayout ll_similar;

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_literasireferbook;
    }

    @Override
    protected void initData() {
        // Dereferences mTvMoreAttention and mViewPager, so initView must have run first. The
        // counter shows -- until data arrives.
        mTvMoreAttention.setText("--");
        mDensity = ScreenInfomationLoader.getInstance().getDensity();
        similarGroups = new ArrayList<>();
        mAdapter = new FastNewsViewAdapter(mContext, similarGroups);
        mViewPager.setAdapter(mAdapter);
    }

    @Override
    protected void initListener() {
        mTvMoreAttention.setOnClickListener(this);
        // Forwards every touch on this view to the pager, so swipes on the surrounding area also
        // turn pages. The pager's result decides whether the event is consumed.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mViewPager.dispatchTouchEvent(event);
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                //当前滑动距离减去上次滑动距离
                int offsetPixelsOffset = positionOffsetPixels - mPositionOffsetPixels;
                //赋值为当前滑动距离
                mPositionOffsetPixels = positionOffsetPixels;
                // The counter changes only once a drag passes halfway. With 5 groups, dragging
                // from page 0 past 0.5 toward page 1 shows 2/5, and moving back while still past
                // halfway shows 1/5. Below 0.5, or with no pixel change, the text is left as it
                // is.
                if (positionOffset > 0.5) {//向左滑动
                    if (offsetPixelsOffset > 0) {
                        mTvMoreAttention.setText((position + 2) + "/" + similarGroups.size());
                    } else if (offsetPixelsOffset < 0) {//向右滑动
                        mTvMoreAttention.setText((position + 1) + "/" + similarGroups.size());
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    protected void initView() {
        mTvMoreAttention = (TextView) mControllerview.findViewById(R.id.tv_more_attention_home);
        tv_fastnews = (TextView)mControllerview.findViewById(R.id.tv_fastnews);
        mViewPager = (CustomViewPager) mControllerview.findViewById(R.id.vp);
        ll_similar = (LinearLayout)mControllerview.findViewById(R.id.ll_similar);
        mLayoutParams = (LinearLayout.LayoutParams) mViewPager.getLayoutParams();
        // The pager's own layout params are edited in place to give it side margins of the dp10
        // dimension, with half of that as the gap between pages.
        mMargin = getResources().getDimensionPixelOffset(R.dimen.dp10);
        mViewPager.setPageMargin(mMargin / 2);
        mLayoutParams.leftMargin = mLayoutParams.rightMargin = mMargin;
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }

    public ReferenceBookSimilarView(Context context) {
        super(context);
    }

    public ReferenceBookSimilarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ReferenceBookSimilarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void startGetData(Context context, List<LinkedHashMap<String, List<OtherReferbookBean>>> data) {
        // Null or empty data is ignored, keeping the pages already shown.
        if(data != null && data.size() > 0){
            similarGroups.clear();
            similarGroups.addAll(data);
            LogSuperUtil.i("Tag","lllllsize="+ similarGroups.size());
            // Together with POSITION_NONE in the adapter, this recreates all pages instead of
            // reusing the old ones.
            mAdapter.notifyDataSetChanged();
            // Jumps to the first page without animation so it matches the 1/N counter set next.
            mViewPager.setCurrentItem(0, false);
            initPercentView();
        }
    }

    private void initPercentView(){
        // Shows 1/N for N groups, or -- when there are none.
        if(similarGroups.size() != 0){
            mTvMoreAttention.setText("1/" + similarGroups.size());
        }else{
            mTvMoreAttention.setText("--");
        }
    }

    private class FastNewsViewAdapter extends PagerAdapter {

        private Context mContext;
        private List<LinkedHashMap<String, List<OtherReferbookBean>>> list;
        private float mDensity;
        private int mapSize;

        public FastNewsViewAdapter(Context context, List<LinkedHashMap<String, List<OtherReferbookBean>>> list) {
            this.mContext = context;
            this.list = list;
            mDensity = ScreenInfomationLoader.getInstance().getDensity();
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are identified by their root view, since instantiateItem returns the view
            // itself.
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // Treats every existing page as gone, so notifyDataSetChanged destroys and recreates
            // them all.
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View childView = View.inflate(mContext, R.layout.item_viewpager_litersimilar, null);
            RelativeLayout rl = (RelativeLayout) childView.findViewById(R.id.rl);
            LinearLayout lin = (LinearLayout) childView.findViewById(R.id.child_listitem);
            rl.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            //添加
            refresh(lin, position);
            // The page's rows are filled by refresh before the view is attached to the pager.
            container.addView(childView);
            return childView;
        }

        private void refresh(final LinearLayout linearLayout, int pos){
            LinkedHashMap<String,List<OtherReferbookBean>> maps = list.get(pos);
            for(Map.Entry<String,List<OtherReferbookBean>> entry : maps.entrySet()){
                LogSuperUtil.i("Tag","值"+entry.getKey()+":"+entry.getValue());
            }
            LogSuperUtil.i("Tag","pos="+pos);
            // Entries are keyed by page position as text, so page 2 reads the list under key "2".
            // A missing or empty list hides the page's whole list area.
            List<OtherReferbookBean> lists = maps.get(pos+"");
            if(lists == null || lists.size() == 0){
                linearLayout.setVisibility(View.GONE);
                LogSuperUtil.i("Tag","没走1111=");
                return ;
            }
            // Clears any rows before adding new ones.
            linearLayout.removeAllViews();
            for (int i = 0; i < lists.size(); i++) {
                //add Item
                View itemView = LayoutInflater.from(mContext).inflate(R.layout.adapter_rebookvp_similaritem, null, false);
                TextView tv_tittle = (TextView) itemView.findViewById(R.id.tv_title_item_fastnews_home);
                TextView tv1 = (TextView) itemView.findViewById(R.id.tv1);
                TextView tv2 = (TextView) itemView.findViewById(R.id.tv2);
                final OtherReferbookBean bean = lists.get(i);
                // A null entry still gets a row, with its texts left as inflated and a click that
                // does nothing.
                if(bean != null){
                    tv_tittle.setText(bean.FullTextSnapshot);
                    // The word-count line is hidden when ItemWordNumber is null or empty.
                    if(!TextUtils.isEmpty(bean.ItemWordNumber)){
                        tv1.setText(mContext.getString(R.string.number)+": "+bean.ItemWordNumber);
                    }else{
                        tv1.setVisibility(View.GONE);
                    }
                    tv2.setText(bean.BookTitle);
                }
                itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (bean != null) {
                            CheckLiteratureType.checkType(mContext, bean.Id, bean.Type);
                        }
                    }
                });
                // Each row is 110 dp tall, converted with the screen density; at density 3.0 that
                // is 330 px.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.round(110F * mDensity));
                linearLayout.addView(itemView, params);
                // A 2 px divider follows only the first and second rows.
                if (i == 0 || i == 1) {
                    View view = new View(mContext);
                    view.setBackgroundColor(mContext.getResources().getColor(R.color.gray_f2));
                    linearLayout.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2));
                }

            }
            // Pages with only one or two entries get a footer row of the same 110 dp height after
            // them.
            if (lists.size() == 1 || lists.size() == 2) {
                View itemView = View.inflate(mContext,R.layout.layout_no_more_similaritem,null);
                linearLayout.addView(itemView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.round(110F * mDensity)));
            }
        }
    }

    public interface ResponseCallBack {
        public void onResult();
    }
}

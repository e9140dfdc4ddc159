/*
 * Shows groups of similar patent literature as swipeable pages, with a "current/total" counter in
 * a text view. startGetData copies new groups into the list that FastNewsViewAdapter already holds
 * and then notifies it, so this view and the adapter share one list. instantiateItem builds each
 * page and refresh fills it with one row per bean. Tapping a row records a browse entry and then
 * opens the item. Page scroll callbacks keep the counter current, and touches anywhere on the
 * controller view are forwarded to the pager. initData and initListener use the views found in
 * initView, so initView must run first.
 */
package com.drarorel.android.cnkimoble.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.Spanned;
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
import com.drarorel.android.cnkimobile.person.net.PersonNetImp;
import com.drarorel.android.cnkimobile.person.net.ScanrecordNetImp;
import com.drarorel.android.cnkimoble.bean.LiteratureSimilarBean;
import com.drarorel.android.cnkimoble.controllerview.BaseControllerView;
import com.drarorel.android.cnkimoble.util.CheckLiteratureType;
import com.drarorel.android.cnkimoble.util.LogSuperUtil;
import com.drarorel.android.cnkimoble.util.ScreenInfomationLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * @Description 其他专利
 */

public class OtherPatentView extends BaseControllerView implements View.OnClickListener {

    /**
     * Counter text: "--" until data arrives, then "page/total".
     */
    private TextView mTvMoreAttention;
    private CustomViewPager mViewPager;

    /**
     * Layout params of the pager itself; initView casts them to LinearLayout params, so the
     * pager's parent must be a LinearLayout.
     */
    private LinearLayout.LayoutParams mLayoutParams;
    private int mMargin;

    private FastNewsViewAdapter mAdapter;
    private float mDensity;//独立像素密度
    /**
     * Each map is one page, and refresh reads the list stored under that page's index as a string
     * key. This same list instance is held by mAdapter, so it must be changed in place, never
     * replaced.
     */
    private List<LinkedHashMap<String, List<LiteratureSimilarBean>>> similarLiteratureGroups;//相似文献数据
    private LinearLayout ll_similar;
    private ResponseCallBack mResponseCallback;

    public OtherPatentView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_otherpatentview;
    }

    @Override
    protected void initView() {
        mTvMoreAttention = (TextView) mControllerview.findViewById(R.id.tv_more_attention_home);//百分比
        mViewPager = (CustomViewPager) mControllerview.findViewById(R.id.vp);
        ll_similar = (LinearLayout) mControllerview.findViewById(R.id.ll_similar);
        // The pager gets the full dp10 offset as its left and right margins and half of it as the
        // gap between pages; if dp10 resolves to 30px, the side margins are 30px and the page gap
        // is 15px.
        mLayoutParams = (LinearLayout.LayoutParams) mViewPager.getLayoutParams();
        mMargin = getResources().getDimensionPixelOffset(R.dimen.dp10);
        mViewPager.setPageMargin(mMargin / 2);
        mLayoutParams.leftMargin = mMargin;
        mLayoutParams.rightMargin = mMargin;
    }

    @Override
    protected void initData() {
        // "--" stays until startGetData delivers a non-empty list.
        mTvMoreAttention.setText("--");
        mDensity = ScreenInfomationLoader.getInstance().getDensity();

        // Starts empty and is filled later by startGetData; the adapter below keeps this exact
        // reference.
        similarLiteratureGroups = new ArrayList<>();

        //相似文献适配器
        mAdapter = new FastNewsViewAdapter(mContext, similarLiteratureGroups);
        mViewPager.setAdapter(mAdapter);

    }

    @Override
    protected void initListener() {
        mTvMoreAttention.setOnClickListener(this);

        //整个controllerview的触摸事件交给ViewPager处理
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                return mViewPager.dispatchTouchEvent(event);
            }
        });

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The sign of the pixel change since the previous callback gives the drag
                // direction, which positionOffset alone does not.
                int offset = positionOffsetPixels - mPositionOffsetPixels;
                mPositionOffsetPixels = positionOffsetPixels;
                // The counter only changes once the drag passes halfway. On page 1 of 5 (position
                // 0), dragging forward to offset 0.6 with growing pixels shows "2/5"; dragging
                // back while position is still 0 shows "1/5".
                if (positionOffset > 0.5f) {
                    if (offset > 0) {
                        mTvMoreAttention.setText(position + 2 + "/" + similarLiteratureGroups.size());
                    } else if (offset < 0) {
                        mTvMoreAttention.setText(position + 1 + "/" + similarLiteratureGroups.size());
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


    /**
     * Last positionOffsetPixels seen, compared against the next callback's value to get the drag
     * direction.
     */
    private int mPositionOffsetPixels;//当前滑动时像素

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_more_attention_home:

                break;
        }
    }


    public interface ResponseCallBack {
        void onResult();
    }

    /**
     * 相似文献适配器
     */
    private class FastNewsViewAdapter extends PagerAdapter {
        private Context mContext;
        private float mDensity;
        private int mapSize;
        private List<LinkedHashMap<String, List<LiteratureSimilarBean>>> list;

        /**
         * Keeps the caller's list by reference, so groups added through startGetData appear after
         * notifyDataSetChanged.
         */
        public FastNewsViewAdapter(Context context,
                                   List<LinkedHashMap<String, List<LiteratureSimilarBean>>> list) {
            this.mContext = context;
            this.list = list;
            this.mDensity = ScreenInfomationLoader.getInstance().getDensity();
        }

        // 更新数据
        private void refresh(LinearLayout container,
                             int position) {
            // Fills one page container from the group at this position, looking up the bean list
            // under the position as a string; for page 2 it reads map.get("2").
            LinkedHashMap<String, List<LiteratureSimilarBean>> map = list
                    .get(position);
            Set<Map.Entry<String, List<LiteratureSimilarBean>>> eSet = map
                    .entrySet();
            // Logs every key and list of the page map for debugging.
            for (Map.Entry<String, List<LiteratureSimilarBean>> entry : eSet) {
                LogSuperUtil.i("Tag", "值" + entry.getKey() + ":" + entry.getValue());
            }
            LogSuperUtil.i("Tag", "pos=" + position);
            final List<LiteratureSimilarBean> similars = map.get(position + "");
            // With no list under the key, or an empty one, the container is hidden and the page
            // shows blank.
            if (similars == null || similars.size() == 0) {
                container.setVisibility(View.GONE);
                LogSuperUtil.i("Tag", "没走1111=");
            } else {
                // Clears earlier rows first so repeated calls on the same container don't
                // duplicate them.
                container.removeAllViews();
                for (int i = 0; i < similars.size(); i++) {
                    View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_viewapger_similaritem, null, false);
                    TextView tv_title_item_fastnews_home = (TextView) view.findViewById(R.id.tv_title_item_fastnews_home);
                    final LiteratureSimilarBean bean = similars.get(i);
                    if (bean != null) {
                        // Title followed by gray "【P】.creator.source.number.date"; string
                        // concatenation turns any null field into the text "null".
                        Spanned spanned = Html.fromHtml(bean.Title + "<font color=\"" + "#999999\"> 【P】." + bean.Creator + "." + bean.Source + "."
                                + bean.PublicationNumber + "." + bean.PublicationDate + "</font>");
                        tv_title_item_fastnews_home.setText(spanned);
                    }
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //埋点
                            ScanrecordNetImp perNetData = (ScanrecordNetImp) PersonNetImp.getInstance()
                                    .getPerNetData(2);
                            // Browse-record parameters: fileid prefers FileName and falls back to
                            // Id when FileName is null or empty. The record is initialised, then
                            // queued with add(), before the detail screen opens.
                            Map<String, String> parmas = new HashMap<>();

                            if (!TextUtils.isEmpty(bean.FileName))
                                parmas.put("fileid", bean.FileName);
                            else
                                parmas.put("fileid", bean.Id);

                            parmas.put("odatatype", bean.Type);
                            parmas.put("title", bean.Title);
                            parmas.put("flag", Integer.valueOf(10).toString());
                            parmas.put("scholar", bean.Creator);

                            perNetData.init(parmas);
                            PersonNetImp.getInstance().add();

                            //启动
                            CheckLiteratureType.checkType(mContext, bean.Id, bean.Type);
                        }
                    });
                    // Row height is 110dp converted with the screen density; a density of 3 gives
                    // 330px.
                    container.addView(view, new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            Math.round(mDensity * 110)));

                    // A 2px divider follows only the first and second rows, so a third row gets
                    // none.
                    if (i == 0 || i == 1) {
                        View line_item = new View(mContext);
                        line_item.setBackgroundColor(mContext.getResources().getColor(R.color.gray_f2));
                        container.addView(line_item, new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                2));
                    }
                }

                //如果只有1条或2条末尾提示至没有更多
                if (similars.size() == 1 || similars.size() == 2) {
                    // With one or two rows, a "no more" footer of row height is appended; three or
                    // more rows get no footer.
                    View view = View.inflate(mContext, R.layout.layout_no_more_similaritem, null);
                    container.addView(view, new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT,
                            Math.round(mDensity * 110)));
                }
            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager discard and rebuild every page on
            // notifyDataSetChanged, so new groups show instead of cached pages.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page is inflated, filled by refresh and added to the container; the page view
            // itself is returned as the key object that isViewFromObject matches and destroyItem
            // removes.
            View view = View.inflate(mContext, R.layout.item_viewpager_litersimilar, null);
            RelativeLayout rl = (RelativeLayout) view.findViewById(R.id.rl);
            LinearLayout child_listitem = (LinearLayout) view.findViewById(R.id.child_listitem);
            // Setting any listener, even an empty one, makes rl clickable, so taps on it are
            // consumed there.
            rl.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
            refresh(child_listitem, position);
            container.addView(view);
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * Null or empty input is ignored and the old pages stay. Otherwise the groups replace the
     * content in place, the pages rebuild, the pager jumps to page 1 without animation and the
     * counter resets. The list is filled before notifyDataSetChanged so that getCount sees the new
     * size.
     */
    public void startGetData(Context mContext, List<LinkedHashMap<String, List<LiteratureSimilarBean>>> similarLiteratureGroups) {
        if (similarLiteratureGroups != null && similarLiteratureGroups.size() > 0) {
            this.similarLiteratureGroups.clear();
            this.similarLiteratureGroups.addAll(similarLiteratureGroups);
            LogSuperUtil.i("Tag", "lllllsize=" + this.similarLiteratureGroups.size());
            mAdapter.notifyDataSetChanged();
            mViewPager.setCurrentItem(0, false);
            initPercentView();
        }
    }

    private void initPercentView() {
        // With 4 groups this shows "1/4"; with none it shows "--".
        if (similarLiteratureGroups.size() != 0)
            mTvMoreAttention.setText("1" + "/" + similarLiteratureGroups.size());
        else
            mTvMoreAttention.setText("--");
    }


    public OtherPatentView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public OtherPatentView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


}

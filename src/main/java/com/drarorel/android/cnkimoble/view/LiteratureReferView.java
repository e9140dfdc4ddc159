/*
 * Shows groups of similar literature as horizontally swiped pages with a "current/total"
 * indicator. The base controller view supplies the layout through getLayoutResId. initView,
 * initData and initListener wire up the widgets, the shared list and the scroll listener, and
 * initData needs the views found in initView. startGetData replaces the shared list, rebuilds
 * every page and resets the indicator to the first page. The inner adapter builds each page from
 * one group's beans as tappable rows with HTML titles. A tap fills a parameter map for a network
 * helper and passes the bean's id and type to CheckLiteratureType.
 */
package com.drarorel.android.cnkimoble.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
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

public class LiteratureReferView extends BaseControllerView implements View.OnClickListener {
    private ResponseCallBack mResponseCallback;
    private TextView mTvMoreAttention;
    private CustomViewPager mViewPager;
    private FastNewsViewAdapter mAdapter;
    private LinearLayout.LayoutParams mLayoutParams;
    private int mMargin;
    /**
     * Last pixel offset reported by onPageScrolled; comparing the new offset against it tells
     * whether the drag is moving forward or back.
     */
    private int mPositionOffsetPixels;
    private float mDensity;
    /**
     * The same list object is handed to the adapter in initData, so changes made here are what the
     * pager shows after notifyDataSetChanged.
     */
    private List<LinkedHashMap<String, List<LiteratureSimilarBean>>> similarGroups;
    private LinearLayout ll_similar;

    public LiteratureReferView(Context context) {
        super(context);
    }

    public LiteratureReferView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LiteratureReferView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 显示当前页码/总页数
     */
    private void initPercentView() {
        // Shows page one because startGetData moves the pager to item 0 just before calling this;
        // an empty list shows "--".
        if (similarGroups.size() != 0) {
            mTvMoreAttention.setText(1 + "/" + similarGroups.size());
            return;
        }
        mTvMoreAttention.setText("--");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_literaturereferview;
    }

    @Override
    protected void initData() {
        // Relies on initView having already set mTvMoreAttention and mViewPager.
        mTvMoreAttention.setText("--");
        mDensity = ScreenInfomationLoader.getInstance().getDensity();
        similarGroups = new ArrayList<>();
        mAdapter = new FastNewsViewAdapter(mContext, similarGroups);
        mViewPager.setAdapter(mAdapter);
    }

    @Override
    protected void initListener() {
        mTvMoreAttention.setOnClickListener(this);
        // Touches anywhere on this view are forwarded to the pager, so swipes in the side margins
        // outside the pager's bounds still turn pages; the pager's return value decides whether
        // the touch is consumed.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mViewPager.dispatchTouchEvent(event);
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                //little+
                //big-
                int dif = positionOffsetPixels - mPositionOffsetPixels;
                mPositionOffsetPixels = positionOffsetPixels;
                // A positive dif means the offset grew, that is, the scroll is moving toward the
                // next page. The label changes only past halfway: at position 0 with 3 groups,
                // offset 0.6 and growing shows 2/3, while offset 0.6 and shrinking shows 1/3. At
                // 0.5 or less the label is left as is.
                if (positionOffset > 0.5) {
                    if (dif > 0)
                        mTvMoreAttention.setText((position + 2) + "/" + similarGroups.size());
                    else if (dif < 0)
                        mTvMoreAttention.setText((position + 1) + "/" + similarGroups.size());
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
        mViewPager = (CustomViewPager) mControllerview.findViewById(R.id.vp);
        ll_similar = (LinearLayout) mControllerview.findViewById(R.id.ll_similar);
        mLayoutParams = (LinearLayout.LayoutParams) mViewPager.getLayoutParams();
        // The pager is inset by dp10 on each side, and pages are separated by half of that; for
        // example, a 20 px margin gives a 10 px gap.
        mMargin = getResources().getDimensionPixelOffset(R.dimen.dp10);
        mViewPager.setPageMargin(mMargin / 2);
        mLayoutParams.leftMargin = mMargin;
        mLayoutParams.rightMargin = mMargin;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    /**
     * 设置数据
     */
    public void startGetData(Context mContext, List<LinkedHashMap<String, List<LiteratureSimilarBean>>> groups) {
        // Null or empty input leaves the previous pages and indicator untouched.
        if (groups != null && groups.size() > 0) {
            similarGroups.clear();
            similarGroups.addAll(groups);
            LogSuperUtil.i("Tag", "lllllsize=" + similarGroups.size());
            // Because getItemPosition returns POSITION_NONE, this makes the pager drop and rebuild
            // every page, so the new content replaces the old views.
            mAdapter.notifyDataSetChanged();
            // false jumps to the first page without animation.
            mViewPager.setCurrentItem(0, false);
            initPercentView();
        }
    }

    /**
     * 处理 Horizontal ViewPager 适配器
     */
    private class FastNewsViewAdapter extends PagerAdapter {
        /**
         * Screen density used to turn the 110 dp row height into pixels; for example, density 2
         * gives 220 px rows.
         */
        private float mDensity;
        private Context mContext;
        private int mapSize;

        public FastNewsViewAdapter(Context context, List<LinkedHashMap<String, List<LiteratureSimilarBean>>> groups) {
            this.mContext = context;
            // Keeps the caller's list reference, so getCount follows every change made to
            // similarGroups.
            this.groups = groups;
            mDensity = ScreenInfomationLoader.getInstance().getDensity();
        }

        private List<LinkedHashMap<String, List<LiteratureSimilarBean>>> groups;

        @Override
        public int getCount() {
            return groups.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // Reports every page as gone, so notifyDataSetChanged recreates all pages instead of
            // keeping old ones.
            return POSITION_NONE;
        }

        private void refresh(final LinearLayout ll, final int pos) {
            LinkedHashMap<String, List<LiteratureSimilarBean>> linkedHashMaphasMap = groups.get(pos);
            Set<Map.Entry<String, List<LiteratureSimilarBean>>> entries = linkedHashMaphasMap.entrySet();
            for (Map.Entry<String, List<LiteratureSimilarBean>> entry : entries) {
                LogSuperUtil.i("Tag", "值" + entry.getKey() + ":" + entry.getValue());
                new LinkedHashMap<>();
            }
            LogSuperUtil.i("Tag", "pos=" + pos);
            // Each group map is read with the page index as a string key, so page 2 reads the list
            // stored under "2"; a group without that key gets its list container hidden.
            List<LiteratureSimilarBean> posList = linkedHashMaphasMap.get(pos + "");//这里以页码为id
            if (posList != null && posList.size() != 0) {
                // Removes whatever the page layout put in the container before the rows are added.
                ll.removeAllViews();
                for (int i = 0; i < posList.size(); i++) {
                    View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_viewapger_similaritem, null, false);
                    TextView tv_title_item_fastnews_home = (TextView) view.findViewById(R.id.tv_title_item_fastnews_home);
                    final LiteratureSimilarBean bean = posList.get(i);
                    LogSuperUtil.i("Tag", "posbean=" + bean);
                    if (bean != null) {
                        String title = null;
                        // The title is HTML: the plain title followed by a grey #999999 suffix.
                        // For CJFD and CAPJ the suffix reads 【J】.Creator.Source.Year(Issue). CDFD
                        // and CMFD use 【D】, CPFD uses 【C】 and CCND uses 【N】, all without the
                        // issue. CRLDENG and CBBD grey the whole line and drop the source. Any
                        // other type shows only creator and year in grey.
                        if (bean.Type.equals("CJFD") || bean.Type.equals("CAPJ")) {
                            title = bean.Title + "<font color=\"#999999\"> 【J】." + bean.Creator + "." + bean.Source + "." + bean.Year + "(" + bean.Issue + ")</font>";
                        } else if (bean.Type.equals("CDFD") || bean.Type.equals("CMFD")) {
                            title = bean.Title + "<font color=\"#999999\"> 【D】." + bean.Creator + "." + bean.Source + "." + bean.Year + "</font>";
                        } else if (bean.Type.equals("CPFD")) {
                            title = bean.Title + "<font color=\"#999999\"> 【C】." + bean.Creator + "." + bean.Source + "." + bean.Year + "</font>";
                        } else if (bean.Type.equals("CCND")) {
                            title = bean.Title + "<font color=\"#999999\"> 【N】." + bean.Creator + "." + bean.Source + "." + bean.Year + "</font>";
                        } else if (bean.Type.equals("CRLDENG")) {
                            title = "<font color=\"#999999\">" + bean.Title + ". " + bean.Creator + "." + bean.Year + "</font>";
                        } else if (bean.Type.equals("CBBD")) {
                            title = "<font color=\"#999999\">" + bean.Title + ". " + bean.Creator + "." + bean.Year + "</font>";
                        } else {
                            title = bean.Title + "<font color=\"#999999\">. " + bean.Creator + "." + bean.Year + "</font>";
                        }
                        tv_title_item_fastnews_home.setText(Html.fromHtml(title));
                    }
                    view.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Rows whose bean is null still get this listener but ignore taps.
                            if (bean == null) {
                                return;
                            }
                            ScanrecordNetImp perNetData = (ScanrecordNetImp) PersonNetImp.getInstance().getPerNetData(2);
                            Map<String, String> map = new HashMap<>();
                            // FileName is preferred as the file id, and an empty or null FileName
                            // falls back to Id. The map goes to the helper returned for index 2
                            // before add() is called. checkType then receives Id and Type, not
                            // FileName.
                            if (!TextUtils.isEmpty(bean.FileName)) {
                                map.put("fileid", bean.FileName);
                            } else {
                                map.put("fileid", bean.Id);
                            }
                            map.put("odatatype", bean.Type);//数据类型
                            map.put("title", bean.Title);
                            // Stored as the string "10".
                            map.put("flag", Integer.valueOf(10).toString());
                            map.put("scholar", bean.Creator);
                            perNetData.init(map);
                            PersonNetImp.getInstance().add();
                            CheckLiteratureType.checkType(mContext, bean.Id, bean.Type);
                        }
                    });

                    // -1 is MATCH_PARENT width; every row gets the same fixed 110 dp height.
                    ll.addView(view, new LinearLayout.LayoutParams(-1, Math.round(110 * mDensity)));
                    // Only the first two rows get a 2 px separator below them; later rows get
                    // none.
                    if (i == 0 || i == 1)//线1
                    {
                        //head line
                        View line1 = new View(mContext);
                        line1.setBackgroundColor(mContext.getResources().getColor(R.color.gray_f2));
                        ll.addView(line1, new LinearLayout.LayoutParams(-1, 2));
                    }
                }
                // A list with one or two items gets an extra no-more row of the same 110 dp height
                // after its rows; lists of three or more get none.
                if (posList.size() == 1 || posList.size() == 2) {
                    View view = View.inflate(mContext, R.layout.layout_no_more_similaritem, null);
                    ll.addView(view, new RelativeLayout.LayoutParams(-1, Math.round(110 * mDensity)));
                }
            } else {
                // With no list for this page, the whole list container is hidden and the page
                // shows only the rest of its layout.
                ll.setVisibility(View.GONE);
                LogSuperUtil.i("Tag", "没走1111=" );
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View inflate = View.inflate(mContext, R.layout.item_viewpager_litersimilar, null);
            RelativeLayout rl = (RelativeLayout) inflate.findViewById(R.id.rl);
            final LinearLayout child_listitem = (LinearLayout) inflate.findViewById(R.id.child_listitem);
            // The empty listener makes rl clickable, so taps on it are consumed and do nothing.
            rl.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            // Fills the page before it is attached; the returned root view is the key that
            // isViewFromObject and destroyItem work with.
            refresh(child_listitem, position);
            container.addView(inflate);
            return inflate;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object here is the root view returned by instantiateItem, so it can be removed
            // directly.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    public interface ResponseCallBack {
        void onResult();
    }

}

/*
 * Shows a horizontally paged list of similar literature. startGetData copies a list of pages into
 * similarPages, which FastNewsViewAdapter holds by reference, then notifies the adapter and
 * refreshes the "current/total" counter. Each page is a map whose rows for that page sit under the
 * page index written as a string. The adapter turns each row into an HTML line chosen by its Type
 * code, and some codes also change the shared header. Tapping a row records a scan record and
 * opens its detail screen, and scrolling updates the counter once the next page is past the
 * midpoint. initView must run before initData, because initData writes to views that initView
 * looks up.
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
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 相似文献View
 */
public class LiteratureSimilarView extends BaseControllerView implements View.OnClickListener {

    /**
     * Horizontal pager that shows one page of rows for each element of similarPages.
     */
    private CustomViewPager mViewPager;
    private FastNewsViewAdapter mAdapter;
    /**
     * Backing data for the pager; the adapter holds this same list object, so it has to be changed
     * in place rather than replaced, or the adapter would keep reading the old list.
     */
    private List<LinkedHashMap<String, List<LiteratureSimilarBean>>> similarPages;
    private float mDensity;
    /**
     * Pixel offset seen on the previous onPageScrolled call, compared with the new offset to tell
     * which way the pages are moving.
     */
    private int mPositionOffsetPixels;
    /**
     * Counter label showing "current/total", or "--" when there are no pages.
     */
    private TextView mTvMoreAttention;
    /**
     * The pager's own layout params, edited directly to set its side margins.
     */
    private LinearLayout.LayoutParams mLayoutParams;

    private ResponseCallBack mResponseCallback;//相似文献数据加载回调
    private int mMargin;
    private TextView tv_fastnews;
    private LinearLayout ll_similar;
    /**
     * Header text taken from the layout, restored on each data load because some row types
     * overwrite the header while their page is built.
     */
    private CharSequence mDefaultTitle;

    public LiteratureSimilarView(Context context) {
        super(context);
    }

    public LiteratureSimilarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LiteratureSimilarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

    }

    /**
     * 显示当前页/总页数,没有数据时显示"--"
     */
    private void initPercentView() {
        // Reports the pager's current page as current; it is only called right after new pages
        // are loaded.
        if (similarPages.size() != 0) {
            // The pager index is zero-based, so 1 is added: on the first of 4 pages this shows
            // "1/4".
            mTvMoreAttention.setText((mViewPager.getCurrentItem() + 1) + "/" + similarPages.size());

        } else {
            mTvMoreAttention.setText("--");

        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_literaturesimilarview;
    }

    @Override
    protected void initData() {
        // Uses mTvMoreAttention, which initView assigns, so initView must already have run.
        mTvMoreAttention.setText("--");
        mDensity = ScreenInfomationLoader.getInstance().getDensity();
        similarPages = new ArrayList<>();
        // The adapter receives similarPages itself, so later in-place changes to the list reach
        // it.
        mAdapter = new FastNewsViewAdapter(mContext, similarPages);
        mViewPager.setAdapter(mAdapter);

    }

    @Override
    protected void initListener() {
        mTvMoreAttention.setOnClickListener(this);

        //进行事件拦截操作,
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //将事件分发给ViewPager
                return mViewPager.dispatchTouchEvent(event);
            }
        });

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int mPositionOffsetPixels) {
                // The parameter shadows the field, so the field is reached through
                // LiteratureSimilarView.this; the difference is positive while the offset grows
                // toward the next page and negative while it shrinks.
                int offsetPixels = mPositionOffsetPixels - LiteratureSimilarView.this.mPositionOffsetPixels;
                LiteratureSimilarView.this.mPositionOffsetPixels = mPositionOffsetPixels;

                // The counter changes only past the halfway point. For example, with 5 pages,
                // position 1 and an offset of 0.7, a growing offset shows "3/5" (position + 2) and
                // a shrinking one shows "2/5" (position + 1); a zero difference leaves the text as
                // it is.
                if (positionOffset > 0.5) {
                    if (offsetPixels > 0) {
                        mTvMoreAttention.setText((position + 2) + "/" + similarPages.size());
                    } else if (offsetPixels < 0) {
                        mTvMoreAttention.setText((position + 1) + "/" + similarPages.size());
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
        tv_fastnews = (TextView) mControllerview.findViewById(R.id.tv_fastnews);
        mDefaultTitle = tv_fastnews.getText();
        mViewPager = (CustomViewPager) mControllerview.findViewById(R.id.vp);
        ll_similar = (LinearLayout) mControllerview.findViewById(R.id.ll_similar);

        // The gap between pages is half the side margin: if mMargin resolves to 30 px, pages sit
        // 15 px apart and the pager is inset 30 px on each side.
        mLayoutParams = (LinearLayout.LayoutParams) mViewPager.getLayoutParams();
        mMargin = getResources().getDimensionPixelOffset(R.dimen.dp10);
        mViewPager.setPageMargin(mMargin / 2);
        mLayoutParams.leftMargin = mLayoutParams.rightMargin = mMargin;
    }

    /**
     * 获取数据
     *
     * @param context
     * @param maps
     */
    public void startGetData(Context context, List<LinkedHashMap<String, List<LiteratureSimilarBean>>> maps) {
        // Null or empty input is ignored, which leaves the current pages, header and counter
        // unchanged.
        if (maps != null && maps.size() > 0) {
            // Cleared and refilled in place because the adapter shares this list.
            similarPages.clear();
            similarPages.addAll(maps);
            // Set before the adapter is notified, so a page rebuilt with a type-specific header
            // can still replace this text afterwards.
            tv_fastnews.setText(mDefaultTitle);

            //可滑动次数
            LogSuperUtil.i("Tag", "lllllsize=" + similarPages.size());
            // Must come after the list is refilled, since getCount reads the list size directly.
            mAdapter.notifyDataSetChanged();
            initPercentView();
        }


    }

    /**
     * 相似文献分页适配器
     */
    private class FastNewsViewAdapter extends PagerAdapter {
        private Context mContext;
        private int mapSize;
        private List<LinkedHashMap<String, List<LiteratureSimilarBean>>> list;
        /**
         * Screen density, multiplied by 110 to get each row's height in pixels.
         */
        private float mDensity;

        /**
         * Keeps a reference to the caller's list, so getCount always follows its current size.
         * getItemPosition returns POSITION_NONE, so pages that already exist are rebuilt on
         * notifyDataSetChanged.
         */
        public FastNewsViewAdapter(Context context, List<LinkedHashMap<String, List<LiteratureSimilarBean>>> list) {

            this.mContext = context;
            this.list = list;
            this.mDensity = ScreenInfomationLoader.getInstance().getDensity();

        }

        //刷新数据
        private void refresh(LinearLayout childLists, int pos) {
            /**
             * 遍历map,打印键值对;
             * 取出当前页的数据,没有数据时进行隐藏操作;
             */

            LinkedHashMap<String, List<LiteratureSimilarBean>> map = list.get(pos);
            // This loop only logs the entries; the rows that are shown come from the single lookup
            // below.
            Set<Map.Entry<String, List<LiteratureSimilarBean>>> entries = map.entrySet(); //所有keyset和Valueset的集合
            Iterator<Map.Entry<String, List<LiteratureSimilarBean>>> it = entries.iterator();
            while (it.hasNext()) {
                //循环打印 相似文献返回的 key -  value 键值对
                Map.Entry<String, List<LiteratureSimilarBean>> entry = it.next();
                LogSuperUtil.i("Tag", "值" + entry.getKey() + ":" + entry.getValue());

            }

            int key = pos;
            LogSuperUtil.i("Tag", "pos=" + pos);
            // A page's rows are stored under its own index as a string, so page 0 reads key "0"
            // and page 3 reads key "3"; entries under any other key are never shown.
            final List<LiteratureSimilarBean> childList = map.get("" + key);
            // A missing or empty list hides the page's row container, and no rows are drawn.
            if (childList == null || childList.size() == 0) {
                childLists.setVisibility(View.GONE);
                LogSuperUtil.i("Tag", "没走1111=");
            } else {
                // Removes any children already in the container before rows are added.
                childLists.removeAllViews();
                for (int i = 0; i < childList.size(); i++) {

                    // Each entry gets a newly inflated row; a null bean still gets a row and a
                    // click listener but keeps the layout's default text.
                    final View item = LayoutInflater.from(mContext).inflate(R.layout.adapter_viewapger_similaritem, null, false);
                    TextView tvTitle = (TextView) item.findViewById(R.id.tv_title_item_fastnews_home);
                    final LiteratureSimilarBean bean = childList.get(i);
                    if (bean != null) {
                        String text = "";
                        // The Type code picks the citation letter and the fields shown, and the
                        // grey font markup is rendered by Html.fromHtml below. Journal, thesis,
                        // conference, newspaper, yearbook and patent codes ignore case, standard
                        // codes must match case exactly, and achievements match three spellings.
                        if (bean.Type.equalsIgnoreCase("CJFD") ||
                                bean.Type.equalsIgnoreCase("CAPJ")) {  //【期刊】

                            text = bean.Title + "<font color=\"#999999\"> 【J】." +
                                    bean.Creator + "." + bean.Source + "." + bean.Year + "(" + bean.Issue + ")</font>";

                        } else if (bean.Type.equalsIgnoreCase("CDFD") ||
                                bean.Type.equalsIgnoreCase("CMFD")) {    //【硕博】

                            text = bean.Title + "<font color=\"#999999\"> 【D】." +
                                    bean.Creator + "." + bean.Source + "." + bean.Year + "</font>";

                        } else if (bean.Type.equalsIgnoreCase("CPFD")) {  //【会议】

                            text = bean.Title + "<font color=\"#999999\"> 【C】." +
                                    bean.Creator + "." + bean.Source + "." + bean.Year + "</font>";

                        } else if (bean.Type.equalsIgnoreCase("CCND")) {  //【报纸】


                            text = bean.Title + "<font color=\"#999999\"> 【N】." +
                                    bean.Creator + "." + bean.Source + "." + bean.Year + "</font>";


                        } else if (bean.Type.equalsIgnoreCase("CYFD")) {   //【年鉴】
                            // Yearbook, patent, standard and achievement rows also set the shared
                            // header, so the header shows the label of whichever such row was
                            // built last on any page the pager creates.
                            tv_fastnews.setText("相似年鉴");
                            if (TextUtils.isEmpty(bean.Creator)) {
                                // With no creator, the yearbook line leaves out that field and its
                                // separating dot.
                                text = bean.Title + "<font color=\"#999999\"> 【Z】." +
                                        bean.Source + "." + bean.Year + "</font>";
                            } else {
                                text = bean.Title + "<font color=\"#999999\"> 【Z】." +
                                        bean.Creator + "." + bean.Source + "." + bean.Year + "</font>";
                            }
                        } else if (bean.Type.equalsIgnoreCase("SCPD")) {   //【专利】
                            tv_fastnews.setText("相似专利");
                            text = bean.Title + "<font color=\"#999999\"> 【P】." +
                                    bean.Creator + "." + bean.Source + "." + bean.PublicationNumber + "." +
                                    bean.PublicationDate + "</font>";


                        } else if (bean.Type.equals("SCSD") || bean.Type.equals("SOSD") || bean.Type.equals("SCHF")) {
                            tv_fastnews.setText("相关标准");
                            // Standard and achievement lines have no grey part, and the standard
                            // number comes before the title.
                            text = bean.StandardNo + "." + bean.Title + " 【S】.";

                        } else if (bean.Type.equals("Achievement") || bean.Type.equals("ACHIEVEMENT") || bean.Type.equals("achievement")) {
                            tv_fastnews.setText("相似成果");
                            text = bean.Title + " 【Z】.国家科技成果.";

                        } else {
                            // Any other type code falls back to title, creator and year.
                            text = bean.Title + "<font color=\"#999999\"> " +
                                    bean.Creator + "." + bean.Year + "</font>";

                        }
                        tvTitle.setText(Html.fromHtml(text));

                    }

                    item.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // A row without a bean does nothing when tapped.
                            if (bean == null) {
                                return;
                            }
                            //扫阅记录
                            ScanrecordNetImp scanrecordNetData = (ScanrecordNetImp) PersonNetImp.getInstance().getPerNetData(2);
                            Map<String, String> map = new HashMap<>();
                            // fileid uses FileName and falls back to Id when FileName is null or
                            // empty.
                            if (!TextUtils.isEmpty(bean.FileName)) {
                                map.put("fileid", bean.FileName);
                            } else {
                                map.put("fileid", bean.Id);
                            }

                            map.put("odatatype", bean.Type);
                            map.put("title", bean.Title);
                            map.put("flag", Integer.valueOf(10).toString());
                            map.put("scholar", bean.Creator);
                            scanrecordNetData.init(map);
                            PersonNetImp.getInstance().add();

                            /**
                             * 跳转到详情界面
                             */
                            CheckLiteratureType.checkType(mContext, bean.Id, bean.Type);

                        }
                    });
                    // Each row is 110 dp high, converted with the density: at density 3.0 that is
                    // Math.round(330.0) = 330 px.
                    childLists.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.round(mDensity * 110)));
                    // A 2 px divider follows only the first two rows, so the third and later rows
                    // get none.
                    if (i == 0 || i == 1) {
                        View view = new View(mContext);
                        view.setBackgroundColor(mContext.getResources().getColor(R.color.gray_f2));
                        childLists.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2));

                    }

                }


                // With one or two rows, a "no more" placeholder of the same row height is added;
                // pages with three or more rows get none.
                if (childList.size() == 1 || childList.size() == 2) {       //只有1-2条时，追加“无更多相似文献”提示
                    View childView = View.inflate(mContext, R.layout.layout_no_more_similaritem, null);
                    childLists.addView(childView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.round(mDensity * 110)));
                }
            }


        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page view that instantiateItem returned as its key object.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page view itself is the key object, so identity comparison is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Every position gets a newly inflated page; no page views are reused.
            View view = View.inflate(mContext, R.layout.item_viewpager_litersimilar, null);
            RelativeLayout child = (RelativeLayout) view.findViewById(R.id.rl);
            LinearLayout childLists = (LinearLayout) view.findViewById(R.id.child_listitem);
            // Setting a listener makes the layout clickable, so taps on the page background are
            // consumed and do nothing.
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            // Rows are built before the page is attached to the container.
            refresh(childLists, position);
            container.addView(view);

            return view;
        }


    }


    /**
     * 回调接口
     */
    public interface ResponseCallBack {
        void onResult();
    }


}

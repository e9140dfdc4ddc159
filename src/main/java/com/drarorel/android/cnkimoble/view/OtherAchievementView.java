/*
 * Shows similar literature as swipeable pages with an "n/total" page label. initView finds the
 * label and the CustomViewPager, initData builds a private PagerAdapter over a list it shares with
 * this view, and initListener wires touch and paging. startGetData copies groups into that shared
 * list and rebuilds the pages. Each page renders the list stored in its group map under its own
 * position as a string key. Tapping an entry passes its fields to ScanrecordNetImp, calls
 * PersonNetImp.add(), and opens it through CheckLiteratureType.checkType.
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

public class OtherAchievementView extends BaseControllerView implements View.OnClickListener{
    /**
     * This holds the last pixel offset reported by onPageScrolled; comparing the next report
     * against it gives the drag direction.
     */
    private int mPositionOffsetPixels;
    private TextView mTvMoreAttention;
    private CustomViewPager mViewPager;
    private FastNewsViewAdapter mAdapter;
    private LinearLayout.LayoutParams mLayoutParams;
    private int mMargin;
    private float mDensity;
    /**
     * This is the same list object the adapter holds. It must be changed in place (clear and
     * addAll), not reassigned, for the adapter to see new data.
     */
    private List<LinkedHashMap<String, List<LiteratureSimilarBean>>> similarGroups;
    private ResponseCallBack mResponseCallback;
    private LinearLayout ll_similar;


    public OtherAchievementView(Context context) {
        super(context);
    }

    public OtherAchievementView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public OtherAchievementView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 显示当前页码
     */
    private void initPercentView() {
        // Only called right after new data is set; the counter shows the pager's current page.
        // An empty list shows "--".
        if (similarGroups.size() != 0)
            mTvMoreAttention.setText((mViewPager.getCurrentItem() + 1) + "/" + similarGroups.size());
        else{
            mTvMoreAttention.setText("--");
        }
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.layout_otherachieveview;
    }

    @Override
    protected void initData() {
        // This reads views found in initView, so it must run after initView.
        mTvMoreAttention.setText("--");

        mDensity = ScreenInfomationLoader.getInstance().getDensity();
        similarGroups = new ArrayList<>();
        mAdapter = new FastNewsViewAdapter(mContext, similarGroups);
        mViewPager.setAdapter(mAdapter);
    }

    @Override
    protected void initListener() {
        mTvMoreAttention.setOnClickListener(this);

        // Touches anywhere on this view are forwarded to the pager, so swipes on the margins
        // around it still turn pages.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mViewPager.dispatchTouchEvent(event);
            }
        });


        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // A positive difference means the offset grew, so the drag is moving toward the
                // next page. Past the halfway point, the label shows the page being entered: at
                // position 0 with 3 groups, moving forward shows 2/3 and moving back shows 1/3.
                // Below half, or with no movement, the label is left as it is.
                int scrollState = positionOffsetPixels - mPositionOffsetPixels;
                mPositionOffsetPixels = positionOffsetPixels;

                if (positionOffset > .5f){
                    if (scrollState > 0){
                        mTvMoreAttention.setText((position + 2) + "/" + similarGroups.size());
                    }else if (scrollState < 0){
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
        mViewPager = (CustomViewPager) mControllerview.findViewById(R.id.vp);
        ll_similar= (LinearLayout) mControllerview.findViewById(R.id.ll_similar);
        // The cast requires the pager's parent in the layout to be a LinearLayout.
        mLayoutParams = (LinearLayout.LayoutParams) mViewPager.getLayoutParams();

        // The pager keeps dp10 of space on both sides, and neighbouring pages are separated by
        // half of that.
        mMargin = getResources().getDimensionPixelOffset(R.dimen.dp10);
        mViewPager.setPageMargin(mMargin / 2);

        mLayoutParams.leftMargin = mLayoutParams.rightMargin = mMargin;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            default:
                break;
        }

    }


    /**
     * Pages are built from the shared group list. Each page's view serves as its own key object
     * and is matched by identity in isViewFromObject.
     */
    private class FastNewsViewAdapter extends PagerAdapter{
        private Context mContext;
        private List<LinkedHashMap<String, List<LiteratureSimilarBean>>> list;
        private int mapSize;
        private float mDensity;

        public FastNewsViewAdapter(Context context, List<LinkedHashMap<String, List<LiteratureSimilarBean>>> list) {
            mContext = context;
            this.list = list;
            mDensity = ScreenInfomationLoader.getInstance().getDensity();
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = View.inflate(mContext, R.layout.item_viewpager_litersimilar, null);
            RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.rl);
            LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.child_listitem);
            relativeLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            refresh(linearLayout,position);
            container.addView(view);
            return view;
        }

        private void refresh(LinearLayout linearLayout, int pos) {


            // A group map is looked up by the page index as a string. For example, the list for
            // page 2 must sit under key "2" in the third map; other keys are only logged.
            LinkedHashMap<String, List<LiteratureSimilarBean>> itemMap = list.get(pos);
            for (Map.Entry<String, List<LiteratureSimilarBean>> entry : itemMap.entrySet()) {
                LogSuperUtil.i("Tag","值"+entry.getKey() + ":" + entry.getValue());
            }
            LogSuperUtil.i("Tag","pos="+pos);
            final List<LiteratureSimilarBean> itemList = itemMap.get(""+pos);
            // A missing or empty list hides the whole item container and adds no rows.
            if (itemList == null || itemList.size() == 0){
                linearLayout.setVisibility(View.GONE);
                LogSuperUtil.i("Tag","没走1111=");
                return;
            }
            //1.清除所有子view
            linearLayout.removeAllViews();
            //2.添加子view
            for (int i = 0; i < itemList.size() ; i++) {
                // Each entry row gets a fixed height of 110 dp rounded to pixels, e.g. 330 px at
                // density 3.0. A null bean still gets a row, with the layout's own title text left
                // untouched.
                View itemView = LayoutInflater.from(mContext).inflate(R.layout.adapter_viewapger_similaritem, null, false);
                TextView tvTitle = (TextView) itemView.findViewById(R.id.tv_title_item_fastnews_home);
                final LiteratureSimilarBean bean = itemList.get(i);
                if (bean != null){
                    // The title passes through Html.fromHtml, so markup in bean.Title is rendered,
                    // and a fixed suffix is appended after it.
                    String titleStr = bean.Title + " 【Z】.国家科技成果";
                    tvTitle.setText(Html.fromHtml(titleStr));
                }
                itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //添加到历史记录
                        ScanrecordNetImp scinitImp = (ScanrecordNetImp) PersonNetImp.getInstance().getPerNetData(2);
                        Map<String, String> param0 = new HashMap();
                        // fileid is FileName when it has text; otherwise it is Id. A null or an
                        // empty FileName both fall back to Id.
                        if(!TextUtils.isEmpty(bean.FileName)){
                            param0.put("fileid", bean.FileName);
                        }else{
                            param0.put("fileid", bean.Id);
                        }
                        param0.put("odatatype", bean.Type);
                        param0.put("title", bean.Title);
                        param0.put("flag", Integer.valueOf(10).toString());
                        param0.put("scholar", bean.Creator);
                        scinitImp.init(param0);
                        PersonNetImp.getInstance().add();
                        CheckLiteratureType.checkType(mContext, bean.Id, bean.Type);



                    }
                });

                LinearLayout.LayoutParams itemLayoutParam = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, Math.round(mDensity * 110));
                linearLayout.addView(itemView, itemLayoutParam);

                // A 2 px gray divider follows only the first two entries, so three entries lay out
                // as item, divider, item, divider, item.
                if (i == 0 || i == 1) {
                    View line = new View(mContext);
                    line.setBackgroundColor(mContext.getResources().getColor(R.color.gray_f2));
                    linearLayout.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2));
                }
            }
            // Lists of one or two entries get a closing placeholder of the same 110 dp height. Two
            // entries therefore give item, divider, item, divider, placeholder.
            if (itemList.size() == 1 || itemList.size() == 2){
                View view = View.inflate(mContext, R.layout.layout_no_more_similaritem, null);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math
                        .round(mDensity * 110));
                linearLayout.addView(view, layoutParams);
            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // This pairs with addView in instantiateItem, so the container holds only pages the
            // pager still tracks.
            container.removeView((View) object);
        }
    }

    public interface ResponseCallBack{
        void onResult();
    }


    /**
     * 对外提供接口设置数据
     */
    public void startGetData(Context mContext, List<LinkedHashMap<String, List<LiteratureSimilarBean>>> data) {
        // Null or empty data is ignored, so the previous pages and label stay. Otherwise the pages
        // rebuild and the label is recomputed from the pager's current item.
        if(data!=null&&data.size()>0){
            similarGroups.clear();
            similarGroups.addAll(data);
            LogSuperUtil.i("Tag","lllllsize="+similarGroups.size());
            mAdapter.notifyDataSetChanged();
            initPercentView();
        }

    }

}

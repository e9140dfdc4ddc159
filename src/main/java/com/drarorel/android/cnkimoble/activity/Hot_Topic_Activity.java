/*
 * Drives a three-level topic browser on top of SubscribeParentActivity. The first column lists
 * grade-1 subjects from AttentionDBUtils, the second lists the children of the selected
 * first-level code, and the third is a RecyclerView of hot topics fetched from HotTopicManager for
 * the selected second-level code. Picking a first-level item rebuilds the second column and
 * requests topics for its first child, while picking a second-level item requests topics directly.
 * The parsed response is held in mData and handed to ThirdAdapter. A logged-in account gets
 * subscription state from per-item server checks and toggles on the server; otherwise state comes
 * from the local hotspot cache mirrored in mSpoidList.
 */
package com.drarorel.android.cnkimoble.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.event.HotTopicAttentionEvent;
import com.drarorel.android.cnkimobile.hot.HotTopicManager;
import com.drarorel.android.cnkimobile.tip.TipManager;
import com.drarorel.android.cnkimoble.CnkiApplication;
import com.drarorel.android.cnkimoble.bean.DataBean;
import com.drarorel.android.cnkimoble.bean.HotTopic;
import com.drarorel.android.cnkimoble.manager.MyLibraryCacheDataManager;
import com.drarorel.android.cnkimoble.util.AttentionDBUtils;
import com.drarorel.android.cnkimoble.util.LogSuperUtil;
import com.drarorel.android.cnkimoble.view.ViewUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class Hot_Topic_Activity extends SubscribeParentActivity{
    /**
     * Grade-1 subjects read in initFirstData; when the database lookup returns null it stays null,
     * and initSecondData then does nothing.
     */
    private ArrayList<DataBean> mFirstSubjectDataList;
    private String mStrFirstSubName;    // 第一级主题名字
    /**
     * Children of the currently selected first-level subject, replaced by resetSecondSubject; the
     * second column's click handler indexes into it by position, so it must stay in the same order
     * as mSecondeData.
     */
    private ArrayList<DataBean> mSecondSubjectDataList;
    private String mStrSecondSubName = ""; //第二级层主题名字
    private ThirdAdapter mThirdAdapter;   //第三级适配器
    /**
     * Latest parsed hot-topic response. ThirdAdapter keeps its own reference, so both are set
     * together in parseHotspotData and cleared together in the click handlers; attentionHopTopic
     * and the JSON parsers read and update subscription state through this one.
     */
    private HotTopicData mData; //网络请求返回的数据
    /**
     * Set in initThirdSubject; row clicks in ThirdAdapter are ignored while it is null.
     */
    private OnHotClickListener mHotClickListener;
    /**
     * Spot ids currently in the local hotspot cache, rebuilt by refreshSpoidList; rows use it to
     * derive their subscribe state when no account is logged in.
     */
    private List<String> mSpoidList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mIvSearch.setVisibility(View.GONE);
    }

    @Override
    protected void initFirstData(List<Pair<DataBean, Boolean>> datas) {
        //设置第一级
        mStrFirstSubName = getResources().getString(R.string.natural_society);
        // Loads subjects whose grade is "1"; on null it returns before clearing datas, so the
        // caller's list stays as it was and no click listener is installed.
        mFirstSubjectDataList = AttentionDBUtils.getSubjectsByGrade(this, "1");
        if (mFirstSubjectDataList == null) {
            return;
        }

        datas.clear();

        // Only index 0 is marked selected, so three subjects become (s0,true), (s1,false),
        // (s2,false).
        for(int i=0; i<mFirstSubjectDataList.size(); i++)
        {
            if(i == 0) {
                Pair<DataBean, Boolean> pair1 = new Pair<DataBean, Boolean>(mFirstSubjectDataList.get(i), true);
                datas.add(pair1);
            }else {
                Pair<DataBean, Boolean> pair1 = new Pair<DataBean, Boolean>(mFirstSubjectDataList.get(i), false);
                datas.add(pair1);
            }
        }
        setFirstOnItemClickListener(new OnFisrtItemClickListener());
    }

    @Override
    protected void initSecondData(List<Pair<DataBean, Boolean>> datas) {

        //同步显示第二级布局
        if(mFirstSubjectDataList == null ||  mFirstSubjectDataList.size() < 1)
            return;

        // Shows the children of the first first-level subject, matching the item marked selected
        // in initFirstData, which also starts the topic request for the first child; it relies on
        // initFirstData having filled mFirstSubjectDataList first.
        resetSecondSubject(mFirstSubjectDataList.get(0).getCode());
        setSecondOnItemClickListener(new OnSecondItemClickListener());

    }
   
    @Override
    protected void initThirdSubject(final RecyclerView recyclerView) {
        super.initThirdSubject(recyclerView);

        mThirdAdapter = new ThirdAdapter(this);
        recyclerView.setAdapter(mThirdAdapter);

        //分割线
        ColorDrawable drawable = new ColorDrawable(getResources().getColor(R.color.common_line1));
        // Draws a 1dp line under each row and reserves that height through item offsets.
        recyclerView.addItemDecoration(new ThirdDivider(this,drawable));

        //顶部留白
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                // Runs on a later pass of the UI thread's message queue, giving the list 12dp of
                // top padding.
                recyclerView.setPadding(0, ViewUtils.dip2px(Hot_Topic_Activity.this,12),0,0);
            }
        });

        // Created only here, so ThirdAdapter rows react to clicks once this method has run.
        mHotClickListener = new OnThirdItemClickListener();
    }

    /**
     * Handles taps on the first column: records the chosen name, rebuilds the second column for
     * its code, clears the topic list, and shows the progress indicator only when the new second
     * column has entries, because an empty one starts no request that would hide it again.
     */
    private class OnFisrtItemClickListener implements OnItemClickListener{
        @Override
        public void onItemClickListener(List<Pair<DataBean, Boolean>> datas,int position) {

            DataBean dataBean = datas.get(position).first;
            mStrFirstSubName = dataBean.getName();
            LogSuperUtil.i("hot_topic","dataBean="+dataBean);
            resetSecondSubject(dataBean.getCode());

            // Guarded so the adapter is notified only when topics were actually on screen.
            if(mData != null) {
                mData = null;
                mThirdAdapter.setData(mData);
                notifyDataChanged();
            }

            ((SubscribeParentActivity)Hot_Topic_Activity.this).showProgress(mSecondSubjectDataList != null && !mSecondSubjectDataList.isEmpty());
        }
    }

    /**
     * Handles taps on the second column; it reads mSecondSubjectDataList by position instead of
     * the passed datas list, relying on both having the order built by resetSecondSubject.
     */
    private class OnSecondItemClickListener implements OnItemClickListener{

        @Override
        public void onItemClickListener(List<Pair<DataBean, Boolean>> datas,int pos) {

            DataBean dataBean = mSecondSubjectDataList.get(pos);
            LogSuperUtil.i("hot_topic","dataBean=" + dataBean.toString());
            mStrSecondSubName = dataBean.getName();

            // The request starts before the old topics are cleared; its success callback in
            // getHotTopicItemData fills mData again through parseHotspotData.
            getHotTopicItemData(dataBean.getCode());

            if(mData != null) {
                mData = null;
                mThirdAdapter.setData(mData);
                notifyDataChanged();
            }

            Hot_Topic_Activity.this.showProgress(true);
        }
    }

    /**
     * Holds the rank icon, title text and subscribe button of one topic row.
     */
    class ThirdViewHolder extends RecyclerView.ViewHolder{
        public View view;
        public ImageView hot_icon;
        public TextView content;
        public ImageView subscribe;

        public ThirdViewHolder(View itemView) {
            super(itemView);

            view = itemView;
            hot_icon = (ImageView)view.findViewById(R.id.hot_subscribe_ico);
            content = (TextView)view.findViewById(R.id.hot_subscribe_content);
            subscribe = (ImageView)view.findViewById(R.id.hot_subscribe_btn);
        }
    }

    /**
     * Renders the topic rows; its own mData hides the activity field of the same name and changes
     * only through setData.
     */
    public class ThirdAdapter extends RecyclerView.Adapter<ThirdViewHolder>{

        private Context mContext;
        private HotTopicData mData;
        public ThirdAdapter(Context context) {
            mContext = context;
        }

        @Override
        public int getItemCount() {
            if(mData == null || mData.data == null)
                return 0;
            // Shows at most count rows: count 10 with 15 entries shows 10 rows, count 20 with 15
            // entries shows 15.
            return Math.min(mData.count, mData.data.size());
        }

        public void setData(HotTopicData data){
            mData = data;
            // Reloads the cached spot ids so logged-out rows bind against the current cache.
            refreshSpoidList();
        }

        @Override
        public ThirdViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View itemView = LayoutInflater.from(mContext).inflate(R.layout.subscribe_hot_third_cell,parent,false);
            return new ThirdViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(ThirdViewHolder holder, final int pos) {

            final HotTopicInner inner = mData.data.get(pos);
            // Positions 0 to 2 show the hot icon; later rows use INVISIBLE rather than GONE so the
            // text stays aligned.
            if(pos < 3) {
                holder.hot_icon.setVisibility(View.VISIBLE);
            }else {
                holder.hot_icon.setVisibility(View.INVISIBLE);
            }
            String title = mData.data.get(pos).title;
            // Appends the subscriber count only when it is at least 1. Example: title "ABC" and
            // count "5" give "ABC", two spaces, "5" and the subscribe label; span 0 to 3 gets the
            // big style and 3 to the end the small one.
            if(mData.data.get(pos).subscribecount != null && Integer.parseInt(mData.data.get(pos).subscribecount) >= 1) {
                String subscribecount = "  " + mData.data.get(pos).subscribecount + getResources().getString(R.string.subscribe);
                int start1 = 0;
                int end1 = title.length();
                int start2 = end1;
                int end2 = start2 + subscribecount.length();
                SpannableString ss = new SpannableString(title + subscribecount);
                TextAppearanceSpan tpsBig = new TextAppearanceSpan(Hot_Topic_Activity.this, R.style.subscribe_content_big);
                ss.setSpan(tpsBig, start1, end1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                TextAppearanceSpan tpsSmall = new TextAppearanceSpan(Hot_Topic_Activity.this, R.style.subscribe_content_small);
                ss.setSpan(tpsSmall, start2, end2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.content.setText(ss, TextView.BufferType.SPANNABLE);
            }else {
                holder.content.setText(mData.data.get(pos).title);
            }

            final String spotid = inner.spotid;
            // Logged in, the button follows the stored subscribe value, where only 1 selects it,
            // so 0 and the unknown -1 both show unselected. Logged out, the value is recomputed
            // from mSpoidList on every bind.
            if(MainActivity.getMyCnkiAccount().isLogin()) {
                if (1 == mData.data.get(pos).subscribe) {
                    holder.subscribe.setSelected(true);
                } else {
                    holder.subscribe.setSelected(false);
                }
            }else {
                inner.subscribe = mSpoidList.contains(spotid) ? 1 : 0;
                holder.subscribe.setSelected(inner.subscribe == 1);
            }

            holder.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row passes isJump true to open a search, the button below passes false
                    // to toggle subscription; both use the position captured when the row was
                    // bound.
                    if(mHotClickListener != null)
                        mHotClickListener.onHotClickListener(true,pos);
                }
            });

            holder.view.findViewById(R.id.hot_subscribe_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if(mHotClickListener != null)
                        mHotClickListener.onHotClickListener(false,pos);
                }
            });

        }
    }

    /**
     * Row callback from ThirdAdapter: isJump chooses navigation or a subscription toggle, and pos
     * indexes mData.data.
     */
    public interface OnHotClickListener{
        public void onHotClickListener(boolean isJump,int pos);
    }

    private class OnThirdItemClickListener implements OnHotClickListener{
        @Override
        public void onHotClickListener(boolean isJump,int pos) {
            attentionHopTopic(isJump,pos);
        }
    }

    /**
     * Jumps search with the row's seaformal. A logged-in toggle goes to the server, and on success
     * parserSubscribeHot finds the row whose spotid equals the returned tips and stores the new
     * state, then a broadcast is sent. A logged-out toggle edits the local cache, refreshes the
     * list and posts an attention event.
     */
    private void attentionHopTopic(boolean isJump, int pos){
        if(mData == null)
            return;

        HotTopicInner inner = mData.data.get(pos);
        if(isJump) {  //跳转页面
            String search = mData.data.get(pos).seaformal;

            HotTopicManager.getInstance().gotoSearch(search,this,pos);
        }else{  //订阅相关内容
            if(MainActivity.getMyCnkiAccount().isLogin()) {
                final String spotid = inner.spotid;
                // Only exactly 1 counts as subscribed, so 0 and -1 both lead to a subscribe
                // request.
                if (1 == inner.subscribe) {   //取消订阅
                    HotTopicManager.getInstance().cancelHot(spotid, new HotTopicManager.HotSpotCallback() {
                        @Override
                        public void onSucc(String json, String tips) {
                            parserSubscribeHot(json, 0, tips);
                            notifyDataSetChange();
                        }

                        @Override
                        public void onFail(String error) {

                        }

                    });
                } else {
                    HotTopicManager.getInstance().subscribeHot(spotid, new HotTopicManager.HotSpotCallback() {
                        @Override
                        public void onSucc(String json, String tips) {
                            parserSubscribeHot(json, 1, tips);
                            notifyDataSetChange();
                        }

                        @Override
                        public void onFail(String error) {

                        }
                    });
                }
            }else {
                // Cancelling stores -1, but the next bind recomputes 0 or 1 from mSpoidList
                // anyway.
                if(inner.subscribe == 1) { //取消
                    inner.subscribe = -1;
                    MyLibraryCacheDataManager.delItemHotspot(inner.spotid);
                }else { //添加
                    inner.subscribe = 1;
                    HotTopic hot = new HotTopic();
                    hot.spotid = inner.spotid;
                    hot.title = inner.title;
                    hot.expression = inner.expression;
                    hot.seaformal = inner.seaformal;
                    // The cached entry records the second-level code that parseHotspotData stored
                    // in mData.code.
                    hot.sortcode = mData.code;
                    MyLibraryCacheDataManager.addHotspot2Cache(hot);
                }
                // Rebuilds mSpoidList after the cache change so the rebind shows the new state.
                refreshSpoidList();
                notifyDataChanged();

                // After the toggle subscribe is 1 only for an add, so the event reports an add or
                // a removal.
                triggerAttentionEvent(inner.subscribe == 1);
            }
        }
    }

    private class HotTopicCount{
        public Map<String,String> mMap;
        public boolean result;

    }

    /**
     * Copies the spot ids of the cached hotspots into mSpoidList in cache order; clear and addAll
     * keep the same list instance that rows read.
     */
    private void refreshSpoidList(){
        List<String> list = new ArrayList<>();
        List<HotTopic> topicList = MyLibraryCacheDataManager.getHotspotCacheDataList();
        for(int i=0;i<topicList.size();i++)
            list.add(topicList.get(i).spotid);

        mSpoidList.clear();
        mSpoidList.addAll(list);
    }

    /**
     * Rebuilds the second column for a first-level code: fills mSecondeData with its children,
     * selecting index 0, and requests topics for the first child. A null lookup returns without
     * touching mSecondeData; an empty list only notifies the adapter, so no request starts.
     */
    private void resetSecondSubject(String code){

        mSecondSubjectDataList = AttentionDBUtils.getData(this, code);
        if (mSecondSubjectDataList == null) {
            return;
        }

        mSecondeData.clear();

        for(int i=0; i<mSecondSubjectDataList.size(); i++)
        {
            if(i == 0) {
                Pair<DataBean, Boolean> pair1 = new Pair<DataBean, Boolean>(mSecondSubjectDataList.get(i), true);
                mSecondeData.add(pair1);
            }else {
                Pair<DataBean, Boolean> pair1 = new Pair<DataBean, Boolean>(mSecondSubjectDataList.get(i), false);
                mSecondeData.add(pair1);
            }
        }

        if (mSecondSubjectDataList.isEmpty()) {
            if(mSecondAdapter != null)
                mSecondAdapter.notifyDataSetChanged();
            return;
        }

        DataBean dataBean = mSecondSubjectDataList.get(0);
        LogSuperUtil.i("hot_topic","dataBean="+dataBean);
        mStrSecondSubName = dataBean.getName();
        //请求热点数据
        getHotTopicItemData(dataBean.getCode());

        if(mSecondAdapter != null)
            mSecondAdapter.notifyDataSetChanged();
    }

    /**
     * Requests topics for a second-level code; success and failure both hide the progress
     * indicator, and on success the tips value is passed on as the data's code.
     */
    private void getHotTopicItemData(String subjectCode){
        HotTopicManager.getInstance().getHotspotData(subjectCode, new HotTopicManager.HotSpotCallback() {
            @Override
            public void onSucc(String json, String tips) {

                Hot_Topic_Activity.this.showProgress(false);
                LogSuperUtil.i("hot_topic","热点数据="+json+",code="+tips);
                parseHotspotData(json,tips);
            }

            @Override
            public void onFail(String error) {

                Hot_Topic_Activity.this.showProgress(false);
            }
        });
    }

    /**
     * Parses the response with Gson into a new HotTopicData, tags it with tips as its code, shows
     * it, then starts the per-item subscription checks; an exception on the way is printed and the
     * progress indicator hidden.
     */
    private void parseHotspotData(String json,String tips){
        showProgress(false);

        Gson gson = new Gson();
        try {
            mData = gson.fromJson(json,HotTopicData.class);
            mData.code = tips;
            mThirdAdapter.setData(mData);
            notifyDataChanged();

            //获取订阅状态
            getSubscribeItem();
        }catch(Exception e){
            Hot_Topic_Activity.this.showProgress(false);
            e.printStackTrace();
        }
    }

    private void notifyDataChanged(){
        mThirdAdapter.notifyDataSetChanged();
    }

    /**
     * When logged in, starts one server check per topic, and each response updates one row through
     * parserItemCheck. Logged out, no requests are made because rows read the local cache; with no
     * data it only hides the progress indicator.
     */
    public void getSubscribeItem(){
        if(mData == null || mData.data == null) {
            Hot_Topic_Activity.this.showProgress(false);
            return;
        }

        if(MainActivity.getMyCnkiAccount().isLogin()) {
            for (HotTopicInner inner : mData.data) {
                checkSubscribedItem(inner.spotid);
            }
        }
    }

    /**
     * The response's tips value, not sportId, is used as the spot id when the result is matched to
     * a row.
     */
    private void checkSubscribedItem(String sportId){
        HotTopicManager.getInstance().checkSubscribedItem(sportId, new HotTopicManager.HotSpotCallback() {
            @Override
            public void onSucc(String json, String tips) {

                parserItemCheck(json,tips);

                Hot_Topic_Activity.this.showProgress(false);
            }

            @Override
            public void onFail(String error) {

                Hot_Topic_Activity.this.showProgress(false);
            }
        });
    }


    //------------------------------------json数据解析类-----------------------------------

    public static class HotTopicData{
        /**
         * Server-side count; getItemCount shows min(count, data.size()) rows.
         */
        public int count;
        public List<HotTopicInner> data;
        public String result;
        /**
         * Overwritten with the tips value after parsing and later copied into cached HotTopic
         * entries as sortcode.
         */
        public String code;
    }

    public static class HotTopicInner {
        public String spotid;
        public String title;
        public String seaformal;
        public String expression;
        public String subscribecount;
        /**
         * 1 means subscribed, 0 not subscribed, -1 unknown or cancelled locally; only 1 counts as
         * subscribed everywhere it is read.
         */
        public int subscribe = -1; //-1表示未知
    }

    /**
     * Applies a successful subscribe (type 1) or cancel (type 0) to the first row whose spotid
     * equals tips, refreshes that row and shows one of two tip codes chosen by type. A false
     * result, a non-object response or any exception leaves the rows as they were.
     */
    private void parserSubscribeHot(String json,final int type,String tips){
        JSONTokener token = new JSONTokener(json);
        try {
            Object objTemp = token.nextValue();
            if (objTemp != null && (objTemp instanceof JSONObject)) {
                JSONObject jObj = (JSONObject) objTemp;

                boolean result = jObj.getBoolean("result");
                if(!result)
                    return ;

                if(mData.data == null)
                    return;
                for(int i=0;i<mData.data.size();i++)
                {
                    if(tips.equals(mData.data.get(i).spotid)) {
                        mData.data.get(i).subscribe = type;
                        mThirdAdapter.notifyItemChanged(i);

                        String parm;
                        if(type == 1)
                            parm = "-10059";
                        else
                            parm = "-10060";
                        TipManager.getInstance().show(Hot_Topic_Activity.this,parm);
                        break;
                    }
                }
            }
        }catch(Exception e){
            return;
        }
    }

    /**
     * Reads result and status from a check response and copies status into the subscribe field of
     * the first row whose spotid matches, refreshing only that row; a missing key throws
     * JSONException, which is printed.
     */
    private void parserItemCheck(String json,String sportId){
        JSONTokener token = new JSONTokener(json);
        try {
            Object objTemp = token.nextValue();
            if (objTemp != null && (objTemp instanceof JSONObject)) {
                JSONObject jObj = (JSONObject) objTemp;

                boolean result = jObj.getBoolean("result");
                if(!result)
                    return;

                int status = jObj.getInt("status");

                if(mData == null || mData.data == null)
                    return;

                for(int i=0;i<mData.data.size();i++)
                {
                    if(sportId.equals(mData.data.get(i).spotid)) {
                        mData.data.get(i).subscribe = status;
                        mThirdAdapter.notifyItemChanged(i);
                        break;
                    }
                }
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    /**
     * Posts on the default EventBus so subscribers elsewhere can react to the add or removal.
     */
    private void triggerAttentionEvent(boolean isAdd) {
        EventBus.getDefault().post(new HotTopicAttentionEvent(isAdd));
    }

    /**
     * Sends an app-wide broadcast with the hot-topic action after a server-side toggle; the intent
     * carries no extras.
     */
    private void notifyDataSetChange(){
        Intent intent = new Intent();
        intent.setAction("com.drarorel.android.cnkimobile.hot.HotTopicManager.HOTTOPIC");
        CnkiApplication.getInstance().sendBroadcast(intent);
    }

    //--------------------------------内部类----------------------------------------

    private static class  ThirdDivider extends RecyclerView.ItemDecoration
    {
        /**
         * Drawn in onDrawOver, so it is painted after the rows.
         */
        private Drawable mDivider;
        /**
         * Replaced in the constructor by 1dp converted to pixels.
         */
        private int mDividerHeight = 1;
        private Context mContext;

        /**
         * A null drawable fails construction with RuntimeException rather than later during
         * drawing.
         */
        public ThirdDivider(Context context,Drawable divider) {
            if (divider == null) {
                throw new RuntimeException("drawable is null");
            }
            mDivider = divider;
            mDividerHeight = ViewUtils.dip2px(context,1);
            mContext = context;
        }

        @Override
        public void onDrawOver(Canvas c, RecyclerView parent) {
            super.onDrawOver(c, parent);
            drawDivider(c,parent);
        }

        private void drawBottomLine(Canvas c, RecyclerView parent, RecyclerView.LayoutParams params, View view, int index) {
            // The line is inset 8dp from each padded edge and begins just below the child's bottom
            // margin, inside the gap from getItemOffsets; with width 1080px, no padding and 8dp =
            // 24px, it spans 24 to 1056.
            int left = parent.getPaddingLeft() + ViewUtils.dip2px(mContext,8);
            int right = parent.getWidth() - parent.getPaddingRight() - ViewUtils.dip2px(mContext,8);
            int top = view.getBottom() + params.bottomMargin;
            int buttom = top + mDividerHeight;

            // A list narrower than the two insets gets no line.
            if(left > right)
                return;

            mDivider.setBounds(left, top, right, buttom);
            mDivider.draw(c);
        }

        public void drawDivider(Canvas c, RecyclerView parent){
            int count = parent.getChildCount();

            // Visits only attached children, so rows off screen get no line.
            for (int i = 0; i < count; i++) {
                View view = parent.getChildAt(i);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
                drawBottomLine(c, parent, params, view, i);
            }
        }

        @Override
        public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
            // Reserves mDividerHeight below every item, the last one included.
            outRect.set(0,0,0,mDividerHeight);
        }
    }
}

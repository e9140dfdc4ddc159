/*
 * Shows up to three latest journals on the home screen, each with a cover image, title and
 * year-issue label, and opens a journal's detail screen when its item is tapped. Construction
 * inflates the layout, looks up the views, groups them into parallel per-slot lists and registers
 * a layout listener that derives the item width. getLatestJournal only sends a request once that
 * width is known; otherwise it sets a flag, and the layout listener repeats the call with the
 * saved login state and callback. Each request is tagged with a timestamp string so that only the
 * newest result updates the views, and after onDestroy results are ignored.
 */
package com.drarorel.android.cnkimoble.controllerview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.data.LatestJournalHandler;
import com.drarorel.android.cnkimobile.event.MainTabSelectEvent;
import com.drarorel.android.cnkimobile.journalinfo.JournalImageUtil;
import com.drarorel.android.cnkimoble.activity.MainActivity;
import com.drarorel.android.cnkimoble.activity.SourceJournalDetailActivity;
import com.drarorel.android.cnkimoble.bean.LatestJournalBean;
import com.drarorel.android.cnkimoble.util.CommonUtils;
import com.drarorel.android.cnkimoble.util.DateUtil;
import com.drarorel.android.cnkimoble.util.ImageLoadUtils;
import com.drarorel.android.cnkimoble.util.LanguageTextUtil;
import com.drarorel.android.cnkimoble.util.LogSuperUtil;
import com.drarorel.android.customview.RoundRectImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 最新期刊控件
 */

public class LatestJournalView extends RelativeLayout implements View.OnClickListener {
    private LinearLayout mLinLatestJournal, mLinItem1LatestJournal, mLinItem2LatestJournal, mLinItem3LatestJournal;
    private RoundRectImageView mIvLatestJournal1, mIvLatestJournal2, mIvLatestJournal3;
    private TextView mTvLatestJournalTitle1, mTvLatestJournalTitle2, mTvLatestJournalTitle3;
    private TextView mTvLatestJournalYearIssue1, mTvLatestJournalYearIssue2, mTvLatestJournalYearIssue3;
    private TextView mTvViewAllLatestJournal;

    /**
     * Holds the most recently accepted result; its indexes match the slot lists and the click
     * positions 0 to 2.
     */
    private List<LatestJournalBean> mLatestJournalBeanList;
    private List<RoundRectImageView> mIvList;
    private List<TextView> mTvTitleList;
    private List<TextView> mTvYearIssueList;
    private Context mContext;

    private View view;

    /**
     * Zero until the first layout pass; getLatestJournal treats any value not above zero as not
     * yet measured.
     */
    private int mLatestJournalWidth;

    //最后一个回传的编码
    private String mBackString;
    //最新期刊Item宽度占布局宽度的百分比
    private static final float LATEST_JOURNAL_ITEM_WIDTH_PERCENT = 26f;

    /**
     * Set when a request was deferred for lack of width, so the next layout change retries it;
     * cleared when a request is actually sent.
     */
    private boolean mIsCNKIFirstPubRequestRefuse = false;

    private LatestJournalResponseCallBack mResponseCallback;
    private boolean mIsLogin = false;

    /**
     * Set by onDestroy and checked in the result callback, so results arriving afterwards change
     * no views and fire no onResponse.
     */
    private boolean mIsDestroy = false;

    public LatestJournalView(Context context) {
        super(context);
        init(context);
    }

    public LatestJournalView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LatestJournalView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;
        view = View.inflate(context, R.layout.layout_latest_journal_home, null);
        addView(view);
        // initView must run before initData and initListener, since both dereference the views it
        // looks up.
        initView();
        initData();
        initListener();
    }

    private void initData() {
        mLatestJournalBeanList = new ArrayList<>();
        mIvList = new ArrayList<>();
        mTvTitleList = new ArrayList<>();
        mTvYearIssueList = new ArrayList<>();

        // Slots 1, 2 and 3 are added in order so that bean index 0, 1 and 2 in the result loop
        // lands on them.
        mIvList.add(mIvLatestJournal1);
        mIvList.add(mIvLatestJournal2);
        mIvList.add(mIvLatestJournal3);

        mTvTitleList.add(mTvLatestJournalTitle1);
        mTvTitleList.add(mTvLatestJournalTitle2);
        mTvTitleList.add(mTvLatestJournalTitle3);

        mTvYearIssueList.add(mTvLatestJournalYearIssue1);
        mTvYearIssueList.add(mTvLatestJournalYearIssue2);
        mTvYearIssueList.add(mTvLatestJournalYearIssue3);

        //布局完成，计算最新期刊图片的宽度
        mLinLatestJournal.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                LogSuperUtil.i("latest_jounal", "布局完成了，left=" + left + ",oldLeft=" + oldLeft + ",right=" + right +
                        ",oldRight=" + oldRight);
                // Takes 26 percent of the container's width, e.g. a 1000 px container gives
                // Math.round(260.0) = 260; it runs on every layout change, so the value follows
                // resizes.
                mLatestJournalWidth = Math.round((right - left) * LATEST_JOURNAL_ITEM_WIDTH_PERCENT / 100);

                //如果之前因为宽度未获取到而没有请求，重新请求最新期刊数据
                if(mIsCNKIFirstPubRequestRefuse){
                    LogSuperUtil.i("latest_jounal", "get");
                    // Reuses the login flag and callback saved by the deferred call; if the width
                    // is still zero, the call just defers again.
                    getLatestJournal(mIsLogin, mResponseCallback);
                }

            }
        });
    }

    private void initListener() {
        mTvViewAllLatestJournal.setOnClickListener(this);
        mLinItem1LatestJournal.setOnClickListener(this);
        mLinItem2LatestJournal.setOnClickListener(this);
        mLinItem3LatestJournal.setOnClickListener(this);
    }

    private void initView() {
        mIvLatestJournal1 = (RoundRectImageView) view.findViewById(R.id.iv1_item_latest_journal_home);
        mIvLatestJournal2 = (RoundRectImageView) view.findViewById(R.id.iv2_item_latest_journal_home);
        mIvLatestJournal3 = (RoundRectImageView) view.findViewById(R.id.iv3_item_latest_journal_home);

        mTvLatestJournalTitle1 = (TextView) view.findViewById(R.id.tv1_title_item_latest_journal_home);
        mTvLatestJournalTitle2 = (TextView) view.findViewById(R.id.tv2_title_item_latest_journal_home);
        mTvLatestJournalTitle3 = (TextView) view.findViewById(R.id.tv3_title_item_latest_journal_home);

        mTvLatestJournalYearIssue1 = (TextView) view.findViewById(R.id.tv1_year_issue_item_latest_journal_home);
        mTvLatestJournalYearIssue2 = (TextView) view.findViewById(R.id.tv2_year_issue_item_latest_journal_home);
        mTvLatestJournalYearIssue3 = (TextView) view.findViewById(R.id.tv3_year_issue_item_latest_journal_home);

        mLinLatestJournal = (LinearLayout) view.findViewById(R.id.lin_latest_journal_home);
        mTvViewAllLatestJournal = (TextView) view.findViewById(R.id.tv_view_all_latest_journal_home);

        mLinItem1LatestJournal = (LinearLayout) view.findViewById(R.id.lin_item1_latest_journal_home);
        mLinItem2LatestJournal = (LinearLayout) view.findViewById(R.id.lin_item2_latest_journal_home);
        mLinItem3LatestJournal = (LinearLayout) view.findViewById(R.id.lin_item3_latest_journal_home);
    }

    private void setIsLogin(boolean isLogin) {
        mIsLogin = isLogin;
    }

    private void toJouranlDetail(int position) {
        // Any position beyond the loaded list, including every position while nothing has loaded
        // yet, shows a loading message instead of navigating.
        if(position> mLatestJournalBeanList.size()-1){
            CommonUtils.show(mContext,R.string.loading);
            return;
        }
        LatestJournalBean latestJournalBean = mLatestJournalBeanList.get(position);
        Intent intent = new Intent(mContext, SourceJournalDetailActivity.class);
        Bundle bundle = new Bundle();
        // The detail screen receives the journal id under "id" and its database type under "type".
        bundle.putString("id", latestJournalBean.Id);
        bundle.putString("type", latestJournalBean.dbType);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    /**
     * 获取最新期刊
     * @param isLogin 是否登录
     * @param callBack 请求回调
     */
    public void getLatestJournal(boolean isLogin, LatestJournalResponseCallBack callBack) {
        //保存回调，宽度未获取到时，布局完成后会用它重新请求最新期刊的数据
        mResponseCallback = callBack;
        setIsLogin(isLogin);

        LogSuperUtil.i("latest_jounal", "mLatestJournalWidth=" + mLatestJournalWidth);
        //如果获取不到宽度，停止运行方法
        if (mLatestJournalWidth <= 0) {
            // Returns before onRequest, so a deferred request reports neither start nor response
            // until the retry.
            mIsCNKIFirstPubRequestRefuse = true;
            return;
        }

        LogSuperUtil.i("response_result", "开始请求最新期刊数据");
        if(callBack!=null){
            callBack.onRequest();
        }
        mIsCNKIFirstPubRequestRefuse = false;
        // The current system time as a string becomes this request's tag; a newer call replaces
        // it, so results of earlier calls fail the equality check below.
        mBackString = "" + DateUtil.getCurrentTimeBySystem();
        LatestJournalHandler handler = new LatestJournalHandler(mContext, isLogin, mBackString, new LatestJournalHandler.LatestJournalCallBack() {
            @Override
            public void onResult(String backString, List<LatestJournalBean> latestJournalBeanList) {

                if(mIsDestroy){
                    return;
                }

                // A stale result still fires onResponse but leaves the views and the stored list
                // unchanged.
                if (!backString.equals(mBackString)) {
                    LogSuperUtil.e("latest_jounal", "data invalid for UI, backString=" + backString + ",mBackString=" + mBackString);
                    if(mResponseCallback!=null){
                        mResponseCallback.onResponse();
                    }
                    return;
                }

                // The list is replaced in place, so click positions refer to the latest accepted
                // result.
                mLatestJournalBeanList.clear();
                mLatestJournalBeanList.addAll(latestJournalBeanList);

                if (mLatestJournalBeanList.size() == 0) {
                    // An empty result hides the whole control; a later non-empty result makes it
                    // visible again at the end of the else branch.
                    setVisibility(GONE);
                } else {
                    //把最新期刊的数据设置到各个控件
                    //设置三个图片的宽高
                    int width = mIvList.get(0).getWidth();


                    // Every image slot is sized from the measured width of the first image, not
                    // from mLatestJournalWidth; each bean index needs a matching entry in the
                    // three-slot lists.
                    for (int i = 0; i < mLatestJournalBeanList.size(); i++) {
                        LatestJournalBean latestJournalBean = mLatestJournalBeanList.get(i);

                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mIvList.get(i).getLayoutParams();
                        LogSuperUtil.i("latest_jounal","width="+width+",i="+i+",roundpx="+mIvList.get(i).getRound());

                        // Covers use a 3:4 width-to-height ratio, e.g. width 240 gives
                        // Math.round(320.0) = 320.
                        int height = Math.round(width * 4f / 3f);
                        params.width = width;
                        params.height = height;
                        if(mIsDestroy){
                            // Skips the rest of the update, including onResponse, once onDestroy
                            // has been called.
                            return;
                        }
                        ImageLoadUtils.getInstance().glideLoad(mContext,JournalImageUtil.getJournalImageUrl(latestJournalBean.Id), (ImageView) mIvList.get(i));
                        mTvTitleList.get(i).setText(latestJournalBean.Title);
                        mTvYearIssueList.get(i).setText(LanguageTextUtil.getYearIssueDesc(mContext, latestJournalBean.Year, latestJournalBean.Issue));
                    }

                    // Items 2 and 3 start INVISIBLE, which keeps their space in the row, and the
                    // count then reveals as many as were filled; item 1 is never hidden here.
                    mLinItem2LatestJournal.setVisibility(INVISIBLE);
                    mLinItem3LatestJournal.setVisibility(INVISIBLE);

                    if (mLatestJournalBeanList.size() == 3) {
                        mLinItem2LatestJournal.setVisibility(VISIBLE);
                        mLinItem3LatestJournal.setVisibility(VISIBLE);
                    } else if (mLatestJournalBeanList.size() == 2) {
                        mLinItem2LatestJournal.setVisibility(VISIBLE);
                    }

                    setVisibility(VISIBLE);
                }

                if (mResponseCallback != null) {
                    mResponseCallback.onResponse();
                }
            }
        });
        // Starts the load; results come back through onResult above.
        handler.startGetData();
    }

    /**
     * 最新期刊数据请求回调
     */
    public interface LatestJournalResponseCallBack {
        /**
         * Called only when a request is actually sent, not when it is deferred.
         */
        void onRequest();
        /**
         * Called after a current result is applied or a stale one is dropped, but not once
         * onDestroy has been called.
         */
        void onResponse();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.lin_item1_latest_journal_home) {
            toJouranlDetail(0);

        } else if (id == R.id.lin_item2_latest_journal_home) {
            toJouranlDetail(1);

        } else if (id == R.id.lin_item3_latest_journal_home) {
            toJouranlDetail(2);

        } else if (id == R.id.tv_view_all_latest_journal_home) {
            LogSuperUtil.i("latest_jounal", "发送切换Fragment事件");
            // Sets the target view index on the main activity before the tab event is posted.
            MainActivity.getInstance().setTargetViewIndex(5);
            EventBus.getDefault().post(new MainTabSelectEvent(1));
            LogSuperUtil.i("latest_jounal", "发送item事件");
        }
    }

    public void onDestroy(){
        // Only sets the flag; a request already in flight still completes, but its result is then
        // discarded.
        mIsDestroy = true;
    }
}

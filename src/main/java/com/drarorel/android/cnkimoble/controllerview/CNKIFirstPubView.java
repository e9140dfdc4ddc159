/*
 * Shows up to three journal covers, each with its title and a year/issue label, in a home-screen
 * panel, and opens detail or list screens when tapped. getCNKIFirstPub stores the login flag and
 * the callback. If the container has no width yet, it only sets a deferred flag, and the
 * container's layout listener repeats the call later. Each real request stops the previous
 * CNKIFirstPubLoopHandler and tags itself with the current time as a string. A result whose tag
 * differs from the newest one is dropped, so only the latest request fills mCNKIFirstPubBeanList,
 * which the click handlers read by slot index.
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
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.data.CNKIFirstPubLoopHandler;
import com.drarorel.android.cnkimobile.journalinfo.JournalImageUtil;
import com.drarorel.android.cnkimoble.activity.Publication_Activity;
import com.drarorel.android.cnkimoble.activity.SourceJournalDetailActivity;
import com.drarorel.android.cnkimoble.bean.CNKIFirstPubJournalBean;
import com.drarorel.android.cnkimoble.util.CommonUtils;
import com.drarorel.android.cnkimoble.util.DateUtil;
import com.drarorel.android.cnkimoble.util.ImageLoadUtils;
import com.drarorel.android.cnkimoble.util.LogSuperUtil;
import com.drarorel.android.customview.RoundRectImageView;

import java.util.ArrayList;
import java.util.List;

public class CNKIFirstPubView extends BaseControllerView implements View.OnClickListener {

    private LinearLayout mLinCNKIFirstPub, mLinItem1CNKIFirstPub, mLinItem2CNKIFirstPub, mLinItem3CNKIFirstPub;
    private TextView mTvViewAllCNKIFirstPub;
    private RoundRectImageView mIvCNKIFirstPub1, mIvCNKIFirstPub2, mIvCNKIFirstPub3;
    private TextView mTvCNKIFirstPubTitle1, mTvCNKIFirstPubTitle2, mTvCNKIFirstPubTitle3;
    private TextView mTvCNKIFirstPubYearIssue1, mTvCNKIFirstPubYearIssue2, mTvCNKIFirstPubYearIssue3;
    /**
     * 26% of the container's laid-out width, set in the container's layout listener. It stays 0
     * until the first layout, and getCNKIFirstPub treats 0 or less as "not laid out yet".
     */
    private int mCNKIFirstPubWidth;
    /**
     * Laid-out width of the background row, refreshed on each of its layout changes.
     */
    private int mBgWidth;
    private List<CNKIFirstPubJournalBean> mCNKIFirstPubBeanList;
    private LinearLayout mLinBgIv;
    /**
     * mIsCNKIFirstPubRequestRefuse is set when a request arrives before layout. The container's
     * layout listener then replays the request with the saved mIsLogin and mDataStateCallback.
     */
    private boolean mIsLogin = false, mIsCNKIFirstPubRequestRefuse = false;
    /**
     * Loader for the current request; it is stopped before a new one replaces it.
     */
    private CNKIFirstPubLoopHandler mLoopHandler;
    /**
     * Tag of the newest request. Results carrying any other tag are treated as stale.
     */
    private String mBackString;
    private CommonControllerViewDataCallBack mDataStateCallback;

    /**
     * 图片的list
     */
    private List<RoundRectImageView> mIvList;
    /**
     * 标题的list
     */
    private List<TextView> mTvTitleList;
    /**
     * 年期的list
     */
    private List<TextView> mTvYearIssueList;

    public CNKIFirstPubView(Context context) {
        super(context);
    }

    public CNKIFirstPubView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CNKIFirstPubView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_cnki_first_pub_home;
    }

    @Override
    protected void initView() {
        mIvCNKIFirstPub1 = (RoundRectImageView) mControllerview.findViewById(R.id.iv1_item_cnki_first_pub_home);
        mIvCNKIFirstPub2 = (RoundRectImageView) mControllerview.findViewById(R.id.iv2_item_cnki_first_pub_home);
        mIvCNKIFirstPub3 = (RoundRectImageView) mControllerview.findViewById(R.id.iv3_item_cnki_first_pub_home);
        mTvCNKIFirstPubTitle1 = (TextView) mControllerview.findViewById(R.id.tv1_title_item_cnki_first_pub_home);
        mTvCNKIFirstPubTitle2 = (TextView) mControllerview.findViewById(R.id.tv2_title_item_cnki_first_pub_home);
        mTvCNKIFirstPubTitle3 = (TextView) mControllerview.findViewById(R.id.tv3_title_item_cnki_first_pub_home);
        mTvCNKIFirstPubYearIssue1 = (TextView) mControllerview.findViewById(R.id.tv1_year_issue_item_cnki_first_pub_home);
        mTvCNKIFirstPubYearIssue2 = (TextView) mControllerview.findViewById(R.id.tv2_year_issue_item_cnki_first_pub_home);
        mTvCNKIFirstPubYearIssue3 = (TextView) mControllerview.findViewById(R.id.tv3_year_issue_item_cnki_first_pub_home);
        mLinCNKIFirstPub = (LinearLayout) mControllerview.findViewById(R.id.lin_cnki_first_pub_home);
        mTvViewAllCNKIFirstPub = (TextView) mControllerview.findViewById(R.id.tv_view_all_cnki_first_pub_home);
        mLinItem1CNKIFirstPub = (LinearLayout) mControllerview.findViewById(R.id.lin_item1_cnki_first_pub_home);
        mLinItem2CNKIFirstPub = (LinearLayout) mControllerview.findViewById(R.id.lin_item2_cnki_first_pub_home);
        mLinItem3CNKIFirstPub = (LinearLayout) mControllerview.findViewById(R.id.lin_item3_cnki_first_pub_home);
        mLinBgIv = (LinearLayout) mControllerview.findViewById(R.id.lin_bg_iv_cnki_first_pub_home);
    }

    @Override
    protected void initData() {
        // The three lists are filled in slot order, so index i in each list belongs to item i + 1.
        // This relies on initView having already assigned every view.
        mCNKIFirstPubBeanList = new ArrayList<>();
        mIvList = new ArrayList<>();
        mTvTitleList = new ArrayList<>();
        mTvYearIssueList = new ArrayList<>();
        //图片的list
        mIvList.add(mIvCNKIFirstPub1);
        mIvList.add(mIvCNKIFirstPub2);
        mIvList.add(mIvCNKIFirstPub3);
        //标题的list
        mTvTitleList.add(mTvCNKIFirstPubTitle1);
        mTvTitleList.add(mTvCNKIFirstPubTitle2);
        mTvTitleList.add(mTvCNKIFirstPubTitle3);
        //年期的list
        mTvYearIssueList.add(mTvCNKIFirstPubYearIssue1);
        mTvYearIssueList.add(mTvCNKIFirstPubYearIssue2);
        mTvYearIssueList.add(mTvCNKIFirstPubYearIssue3);
    }

    @Override
    protected void initListener() {
        // All four clickable views share onClick, which tells them apart by view id.
        mTvViewAllCNKIFirstPub.setOnClickListener(this);
        mLinItem1CNKIFirstPub.setOnClickListener(this);
        mLinItem2CNKIFirstPub.setOnClickListener(this);
        mLinItem3CNKIFirstPub.setOnClickListener(this);
        mLinCNKIFirstPub.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                LogSuperUtil.i("cnki_first_pub", "布局完成？left=" + left + ",oldLeft=" + oldLeft + ",right=" + right
                        + ",oldRight=" + oldRight);
                // For example, a container width of 1000 px gives round(1000 * 26 / 100) = 260 px
                // per slot.
                mCNKIFirstPubWidth = Math.round((right - left) * 26F / 100);
                // This runs on every layout change, but it only re-requests while the flag is set.
                // getCNKIFirstPub clears the flag once the width check passes, so a deferred
                // request is replayed once.
                if (mIsCNKIFirstPubRequestRefuse) {
                    LogSuperUtil.d("cnki_first_pub", "布局完成后被动请求数据");
                    getCNKIFirstPub(mIsLogin, mDataStateCallback);
                } else {
                    LogSuperUtil.e("cnki_first_pub", "不需要请求数据");
                }
            }
        });
        mLinBgIv.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                mBgWidth = right - left;
                LogSuperUtil.i("cnki_first_pub", "mBgWidth=" + mBgWidth);
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Item slots map to list positions 0, 1 and 2.
        if (id == R.id.lin_item1_cnki_first_pub_home) {//去期刊详情
            toJouranlDetail(0);
        } else if (id == R.id.lin_item2_cnki_first_pub_home) {//去期刊详情
            toJouranlDetail(1);
        } else if (id == R.id.lin_item3_cnki_first_pub_home) {//去期刊详情
            toJouranlDetail(2);
        } else if (id == R.id.tv_view_all_cnki_first_pub_home) {
            // Opens the full publication list with two fixed extras that Publication_Activity
            // reads.
            Intent cnki_frist_pub = new Intent(mContext, Publication_Activity.class);
            cnki_frist_pub.putExtra("key_index_type", 0);
            cnki_frist_pub.putExtra("key_index_letter", 1);
            mContext.startActivity(cnki_frist_pub);
        }
    }

    /**
     * 前往期刊详情
     */
    private void toJouranlDetail(int pos) {
        // The tapped slot has no data yet, or the result had fewer than three entries, so a
        // loading toast is shown instead of navigating. For example, with 2 results, tapping slot
        // 3 gives pos 2 >= 2.
        if (pos >= mCNKIFirstPubBeanList.size()) {
            CommonUtils.show(mContext, R.string.loading);
            return;
        }
        CNKIFirstPubJournalBean mCNKIFirstPubJournalBean = mCNKIFirstPubBeanList.get(pos);
        Intent intent = new Intent(mContext, SourceJournalDetailActivity.class);
        Bundle bundle = new Bundle();
        // The detail screen receives the journal's Id under "id" and its dbType under "type".
        bundle.putString("id", mCNKIFirstPubJournalBean.Id);
        bundle.putString("type", mCNKIFirstPubJournalBean.dbType);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    public void getCNKIFirstPub(boolean isLogin, CommonControllerViewDataCallBack
            dataStateCallback) {
        mDataStateCallback = dataStateCallback;
        mIsLogin = isLogin;
        LogSuperUtil.i("cnki_first_pub", "isLogin=" + isLogin + ",mCNKIFirstPubWidth=" + mCNKIFirstPubWidth);
        // A width of 0 or less means the container has not been laid out. The request is deferred,
        // and onRequest is not fired for it.
        if (mCNKIFirstPubWidth <= 0) {//布局还未完成
            mIsCNKIFirstPubRequestRefuse = true;
            LogSuperUtil.e("cnki_first_pub", "布局还未完成，由布局完成的动作被动请求数据");
            return;
        }
        if (mDataStateCallback != null) {
            mDataStateCallback.onRequest();
        }
        mIsCNKIFirstPubRequestRefuse = false;
        // Each call overwrites the tag, so results from any earlier handler become stale.
        mBackString = "" + DateUtil.getCurrentTimeBySystem();
        LogSuperUtil.i("cnki_first_pub", "请求数据，mBackString=" + mBackString);
        // The previous loader is stopped so that only one keeps fetching.
        if (mLoopHandler != null) {
            mLoopHandler.stopLoop();
        }
        mLoopHandler = new CNKIFirstPubLoopHandler(mContext, isLogin, mBackString,
                new CNKIFirstPubLoopHandler.CNKIFirstPubCallBack() {
                    @Override
                    public void onResult(String backString, List<CNKIFirstPubJournalBean> list) {
                        // A stale result still triggers onResponse, which keeps the caller's
                        // onRequest/onResponse calls paired. Nothing in the UI is changed.
                        if (!mBackString.equals(backString)) {
                            if (mDataStateCallback != null) {
                                mDataStateCallback.onResponse();
                            }
                            LogSuperUtil.e("cnki_first_pub", "data invalid for UI,backString=" +
                                    DateUtil.getStrAsFormat1(Long.parseLong(backString)) + "(" + backString + "),mBackString=" +
                                    DateUtil.getStrAsFormat1(Long.parseLong(mBackString)) + "(" + mBackString + ")");
                            return;
                        }
                        // The same list instance is refilled, so later clicks in toJouranlDetail
                        // follow the newest data.
                        mCNKIFirstPubBeanList.clear();
                        mCNKIFirstPubBeanList.addAll(list);
                        try {
                            String year = getResources().getString(R.string.year);
                            String qi = getResources().getString(R.string.qi);
                            StringBuilder sb = new StringBuilder();
                            int w, h, marginLeft, measuredWidth, round;
                            // The first cover's current width is used for every slot.
                            w = mIvList.get(0).getWidth();
                            // The loop runs over the result size, but the view lists hold only
                            // three slots. A fourth result would throw here, and the catch below
                            // would then hide the panel.
                            for (int i = 0; i < mCNKIFirstPubBeanList.size(); i++) {
                                sb.delete(0, sb.length());
                                CNKIFirstPubJournalBean ciborb = mCNKIFirstPubBeanList.get(i);
                                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mIvList.get(i).getLayoutParams();
                                measuredWidth = mIvList.get(i).getMeasuredWidth();
                                // The height keeps a 3:4 cover ratio. For example, w = 240 gives
                                // round(320.0) = 320.
                                round = Math.round(w * 4F / 3);
                                h = round;
                                lp.width = w;
                                lp.height = h;
                                // This centres the cover inside a slot. For example, (260 - 240) /
                                // 2 = 10.
                                marginLeft = (mCNKIFirstPubWidth - w) / 2;
                                LogSuperUtil.i("cnki_first_pub", "mCNKIFirstPubWidth=" + mCNKIFirstPubWidth + ",width=" + w +
                                        ",height=" + round + ",marginLeft=" + marginLeft + ",measuredWidth=" + measuredWidth +
                                        ",i=" + i + ",round=" + mIvList.get(i).getRound());
                                String journalImageUrl = JournalImageUtil.getJournalImageUrl(ciborb.Id);
                                // The cover is loaded through Glide from a URL built from the
                                // journal Id.
                                ImageLoadUtils.getInstance().glideLoad(
                                        mContext,
                                        journalImageUrl,
                                        (ImageView) mIvList.get(i));
                                mTvTitleList.get(i).setText(ciborb.Title);
                                // The label is built as the year, the localized year word, the
                                // issue, then the localized issue word.
                                sb.append(ciborb.year).append(year).append(ciborb.issue).append(qi);
                                mTvYearIssueList.get(i).setText(sb.toString());
                            }
                            LinearLayout[] items = {mLinItem1CNKIFirstPub, mLinItem2CNKIFirstPub, mLinItem3CNKIFirstPub};
                            for (int i = 0; i < items.length; i++) {
                                // Empty slots become INVISIBLE rather than GONE, so filled slots
                                // keep their row positions. With 2 results, slots 1 and 2 show and
                                // slot 3 is blank.
                                items[i].setVisibility(i < mCNKIFirstPubBeanList.size() ? View.VISIBLE : View.INVISIBLE);
                            }
                            // An empty result hides the whole panel. Otherwise it is shown again,
                            // which also undoes an earlier hide.
                            if (mCNKIFirstPubBeanList.size() == 0) {
                                CNKIFirstPubView.this.setVisibility(View.GONE);
                            } else {
                                CNKIFirstPubView.this.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {
                            // Any failure while filling the views hides the panel and still
                            // reports onResponse.
                            CNKIFirstPubView.this.setVisibility(View.GONE);
                            LogSuperUtil.i("cnki_first_pub", "e=" + e);
                            if (mDataStateCallback != null) {
                                mDataStateCallback.onResponse();
                            }
                            return;
                        }
                        if (mDataStateCallback != null) {
                            mDataStateCallback.onResponse();
                        }
                    }
                });
        // Fetching starts here, and results return through onResult above.
        mLoopHandler.startGetData();
    }
}

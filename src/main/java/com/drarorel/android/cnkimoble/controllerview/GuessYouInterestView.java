/*
 * Shows three recommended literature items at a time from up to 50 fetched results, and cycles
 * through them with a change button. startGetData picks the source. When logged out, it requests
 * literature with an empty query list. When logged in, it first fetches header entries and uses
 * their "query" values for the literature request. mIndex is the state shared between filling and
 * clicking: slot k shows mDataList[(mIndex + k) % size], so the item tapped is the item shown. The
 * view stays hidden until a non-empty result arrives. It reports start and end to an optional
 * CommonControllerViewDataCallBack, and every completed request path calls onResponse.
 */
package com.drarorel.android.cnkimoble.controllerview;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.attention.MyLibraryAttentionRequestUtil;
import com.drarorel.android.cnkimobile.data.BaseODataUtil;
import com.drarorel.android.cnkimobile.data.HomeODataUtil;
import com.drarorel.android.cnkimoble.bean.GuessYouInterestedBean;
import com.drarorel.android.cnkimoble.util.CheckLiteratureType;
import com.drarorel.android.cnkimoble.util.LogSuperUtil;
import com.drarorel.android.cnkimoble.util.ODataParseUtil;
import com.drarorel.android.cnkimoble.util.TextColorUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 猜你感兴趣
 */
public class GuessYouInterestView extends BaseControllerView implements View.OnClickListener {

    /**
     * Three parallel sets of fields, one set per visible slot, each filled through
     * fillItemViewData.
     */
    private TextView mTvTitle1, mTvAuthor1, mTvSource1, mTvYearIssue1, mTvPubDate1, mTvSubClassify1;
    private TextView mTvTitle2, mTvAuthor2, mTvSource2, mTvYearIssue2, mTvPubDate2, mTvSubClassify2;
    private TextView mTvTitle3, mTvAuthor3, mTvSource3, mTvYearIssue3, mTvPubDate3, mTvSubClassify3;

    private LinearLayout mLinChange, mLinItem1, mLinItem2, mLinItem3;

    private ImageView mIvGetChanged;

    /**
     * Start offset of the three visible items. It is -1 until the first successful load sets it to
     * 0, and each change tap adds 3.
     */
    private int mIndex = -1;

    private List<String> mAttentionCodeList;
    private List<String> mQueryList;

    private List<GuessYouInterestedBean> mDataList;

    private CommonControllerViewDataCallBack mResponseCallback;

    public GuessYouInterestView(Context context) {
        super(context);
    }

    public GuessYouInterestView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GuessYouInterestView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_guess_you_interested_home;
    }

    @Override
    protected void initData() {
        mAttentionCodeList = new ArrayList<>();
        mQueryList = new ArrayList<>();
        mDataList = new ArrayList<>();
    }

    @Override
    protected void initView() {
        // Hidden from the start. Only getLiteraData makes the view visible, and only when it
        // receives at least one item.
        setVisibility(GONE);

        mTvTitle1 = (TextView) findViewById(R.id.tv_title_item1_guess_you_interested_home);
        mTvAuthor1 = (TextView) findViewById(R.id.tv_author_item1_guess_you_interested_home);
        mTvSource1 = (TextView) findViewById(R.id.tv_source_item1_guess_you_interested_home);
        mTvYearIssue1 = (TextView) findViewById(R.id.tv_year_issue_item1_guess_you_interested_home);
        mTvPubDate1 = (TextView) findViewById(R.id.tv_pub_date_item1_guess_you_interested_home);
        mTvSubClassify1 = (TextView) findViewById(R.id.tv_sub_classify_item1_guess_you_interested_home);

        mTvTitle2 = (TextView) findViewById(R.id.tv_title_item2_guess_you_interested_home);
        mTvAuthor2 = (TextView) findViewById(R.id.tv_author_item2_guess_you_interested_home);
        mTvSource2 = (TextView) findViewById(R.id.tv_source_item2_guess_you_interested_home);
        mTvYearIssue2 = (TextView) findViewById(R.id.tv_year_issue_item2_guess_you_interested_home);
        mTvPubDate2 = (TextView) findViewById(R.id.tv_pub_date_item2_guess_you_interested_home);
        mTvSubClassify2 = (TextView) findViewById(R.id.tv_sub_classify_item2_guess_you_interested_home);

        mTvTitle3 = (TextView) findViewById(R.id.tv_title_item3_guess_you_interested_home);
        mTvAuthor3 = (TextView) findViewById(R.id.tv_author_item3_guess_you_interested_home);
        mTvSource3 = (TextView) findViewById(R.id.tv_source_item3_guess_you_interested_home);
        mTvYearIssue3 = (TextView) findViewById(R.id.tv_year_issue_item3_guess_you_interested_home);
        mTvPubDate3 = (TextView) findViewById(R.id.tv_pub_date_item3_guess_you_interested_home);
        mTvSubClassify3 = (TextView) findViewById(R.id.tv_sub_classify_item3_guess_you_interested_home);

        mLinChange = (LinearLayout) findViewById(R.id.lin_get_changed_guess_you_interested_home);
        mLinItem1 = (LinearLayout) findViewById(R.id.lin_item1_guess_you_interested_home);
        mLinItem2 = (LinearLayout) findViewById(R.id.lin_item2_guess_you_interested_home);
        mLinItem3 = (LinearLayout) findViewById(R.id.lin_item3_guess_you_interested_home);

        mIvGetChanged = (ImageView) findViewById(R.id.iv_get_changed_guess_you_interested_home);
    }

    @Override
    protected void initListener() {
        mLinChange.setOnClickListener(this);

        mLinItem1.setOnClickListener(this);
        mLinItem2.setOnClickListener(this);
        mLinItem3.setOnClickListener(this);
    }

    /**
     * Each item tap goes through getItemIndex with the same slot offset that fillViewData uses, so
     * it opens the item currently shown in that slot.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lin_get_changed_guess_you_interested_home:
                getChangedData();
                break;
            case R.id.lin_item1_guess_you_interested_home:
                goToItemDetail(getItemIndex(0));
                break;
            case R.id.lin_item2_guess_you_interested_home:
                goToItemDetail(getItemIndex(1));
                break;
            case R.id.lin_item3_guess_you_interested_home:
                goToItemDetail(getItemIndex(2));
                break;
        }
    }

    /**
     * The year/issue row appears only when both Year and Issue are non-empty. The subject row
     * appears only when the classification text derived from IndustryCatagoryCode is non-empty,
     * and it is then shown as highlighted text in blue.
     */
    private void fillItemViewData(GuessYouInterestedBean itemBean,
                                  TextView tvTitle, TextView tvAuthor, TextView tvSource,
                                  TextView tvYearIssue, TextView tvPubDate, TextView tvSubClassify) {
        tvTitle.setText(ignoreEmpty(itemBean.Title));
        tvAuthor.setText(getAuthorDesc(ignoreEmpty(itemBean.Creator)));
        tvSource.setText("" + ignoreEmpty(itemBean.Source));

        if (!TextUtils.isEmpty(itemBean.Year) && !TextUtils.isEmpty(itemBean.Issue)) {
            tvYearIssue.setVisibility(View.VISIBLE);
            tvYearIssue.setText(getYearIssueString(itemBean.Year, itemBean.Issue));
        } else {
            tvYearIssue.setVisibility(View.GONE);
        }

        tvPubDate.setText(getString(R.string.publication_date_home_) + ignoreEmpty(itemBean.Date));

        String strSubClassify = getSubClassify(ignoreEmpty(itemBean.IndustryCatagoryCode));

        if (TextUtils.isEmpty(strSubClassify)) {
            tvSubClassify.setVisibility(View.GONE);
        } else {
            tvSubClassify.setVisibility(View.VISIBLE);
            tvSubClassify.setText(TextColorUtil.createHighlightText(getResources()
                            .getString(R.string.from_subject_),
                    strSubClassify, "", Color.parseColor("#4A90E2")));
        }
    }

    private void fillViewData() {
        int index = getItemIndex(0);

        // With a non-empty list the modulo in getItemIndex always keeps the index below size. With
        // an empty list the index is 0 and the check fails, so nothing is filled. Slots 2 and 3
        // wrap when there are fewer than three items: with 2 items and mIndex 0, the slots show
        // items 0, 1 and 0.
        if (index < mDataList.size()) {
            GuessYouInterestedBean bean = mDataList.get(index);

            LogSuperUtil.i("guess_you_interested", "bean1=" + bean.Title);

            fillItemViewData(bean,
                    mTvTitle1, mTvAuthor1, mTvSource1, mTvYearIssue1, mTvPubDate1, mTvSubClassify1);

            int index2 = getItemIndex(1);

            GuessYouInterestedBean bean2 = mDataList.get(index2);

            LogSuperUtil.i("guess_you_interested", "bean2=" + bean2.Title);

            fillItemViewData(bean2,
                    mTvTitle2, mTvAuthor2, mTvSource2, mTvYearIssue2, mTvPubDate2, mTvSubClassify2);


            int index3 = getItemIndex(2);

            GuessYouInterestedBean bean3 = mDataList.get(index3);

            LogSuperUtil.i("guess_you_interested", "bean3=" + bean3.Title);

            fillItemViewData(bean3,
                    mTvTitle3, mTvAuthor3, mTvSource3, mTvYearIssue3, mTvPubDate3, mTvSubClassify3);
        }
    }

    private void getChangedData() {
        RotateAnimation animation = new RotateAnimation(0, 360,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);

        animation.setDuration(800);

        // Keeps the end state of the spin. A full 360° turn looks the same as the start, so the
        // icon ends upright.
        animation.setFillAfter(true);

        mIvGetChanged.startAnimation(animation);

        // Moves to the next three items. For example, with 50 items and mIndex 48, the slots show
        // 48, 49 and 0, and the next tap sets mIndex to 51, which shows 1, 2 and 3.
        mIndex += 3;

        fillViewData();
    }

    private int getItemIndex(int itemIndex) {
        // Returns 0 for an empty list, because an int modulo by zero throws ArithmeticException.
        if (mDataList.size() == 0) {
            return 0;
        }
        LogSuperUtil.i("guess_you_interested", "position=" + itemIndex + ",index=" + (mIndex + itemIndex) % mDataList.size());
        return (mIndex + itemIndex) % mDataList.size();
    }

    /**
     * onRequest fires before any network call. onResponse is sent from getLiteraData's
     * callbacks. The login-header failure paths below hide the view and also send it.
     */
    public void startGetData(boolean isLogin, CommonControllerViewDataCallBack callBack) {
        mResponseCallback = callBack;

        if (mResponseCallback != null) {
            mResponseCallback.onRequest();
        }

        // Cleared so that a new logged-in header response replaces the earlier queries. The
        // logged-out path therefore requests literature with an empty query list.
        mAttentionCodeList.clear();
        mQueryList.clear();

        LogSuperUtil.i("guess_you_interested", "isLogin=" + isLogin);

        if (!isLogin) {
            getLiteraData();
        } else {
            MyLibraryAttentionRequestUtil.getLoginGuessYouInterestedHeaderData(new MyLibraryAttentionRequestUtil.XCommonCallback() {
                @Override
                public void onFail(String msg) {
                    LogSuperUtil.i("guess_you_interested", "msg=" + msg);

                    GuessYouInterestView.this.setVisibility(GONE);
                    if (mResponseCallback != null) {
                        mResponseCallback.onResponse();
                    }
                }

                @Override
                public void onSucc(String msg) {
                    LogSuperUtil.i("guess_you_interested", "猜你感兴趣头数据" + msg);
                    try {
                        JSONArray jsonArray = new JSONArray(msg);

                        // An empty header array hides the view and ends the request without asking
                        // for any literature.
                        if (jsonArray.length() > 0) {

                            for (int i = 0; i < jsonArray.length(); i++) {
                                // The cast throws if an element is not an object, and getString
                                // throws if "query" or "code" is missing. The catch hides the view
                                // and reports the end. Entries added before the failure stay in
                                // the lists, but no literature request is sent.
                                JSONObject itemObj = (JSONObject) jsonArray.get(i);

                                String query = itemObj.getString("query");
                                String code = itemObj.getString("code");

                                mAttentionCodeList.add(code);
                                mQueryList.add(query);
                            }

                            getLiteraData();
                        } else {
                            GuessYouInterestView.this.setVisibility(GONE);
                            if (mResponseCallback != null) {
                                mResponseCallback.onResponse();
                            }
                        }
                    } catch (Exception e) {
                        LogSuperUtil.i("guess_you_interested", "e=" + e);
                        GuessYouInterestView.this.setVisibility(GONE);
                        if (mResponseCallback != null) {
                            mResponseCallback.onResponse();
                        }
                    }
                }
            });
        }
    }

    private void getLiteraData() {
        // Asks for at most 50 items matching mQueryList. Results arrive through the callback, not
        // as a return value.
        HomeODataUtil.getGuessYouInterested(50, mQueryList, new BaseODataUtil.ODataCallback() {
            @Override
            public void onFail(String msg) {
                // A failure only reports the end. Visibility and the items already shown stay as
                // they were.
                if (mResponseCallback != null) {
                    mResponseCallback.onResponse();
                }

                LogSuperUtil.i("guess_you_interested", "msg=" + msg);
            }

            @Override
            public void onSucc(String result) {
                // Each success replaces the list, so items from a previous load are not kept.
                mDataList.clear();

                LogSuperUtil.i("guess_you_interested", "result=" + result);

                mDataList.addAll(ODataParseUtil.parse2List(result, GuessYouInterestedBean.class));

                if (mDataList.size() > 0) {
                    setVisibility(VISIBLE);

                    // A fresh load always starts at the first three items, whatever the change
                    // button had reached.
                    mIndex = 0;
                    fillViewData();
                } else {
                    setVisibility(GONE);
                }

                if (mResponseCallback != null) {
                    mResponseCallback.onResponse();
                }
            }
        });
    }

    private void goToItemDetail(int itemIndex) {
        // Slots can only be tapped while the view is visible, and getLiteraData makes it visible
        // only with a non-empty list.
        GuessYouInterestedBean bean = mDataList.get(itemIndex);

        LogSuperUtil.i("guess_you_interested", "bean=" + bean);

        String odataType = bean.TableName;

        // Only the first four characters of TableName are used as the type. For example, "ABCDEFG"
        // becomes "ABCD", while names of four characters or fewer, and null, are passed unchanged.
        if (odataType != null && odataType.length() > 4) {
            odataType = odataType.substring(0, 4);
        }

        String fileID = bean.Id;
        String fileTitle = bean.Title;
        String fileCreator = bean.Creator;

        CheckLiteratureType.toLiteraDetailWithTrack(mContext, fileID, odataType, fileTitle, fileCreator);
    }
}

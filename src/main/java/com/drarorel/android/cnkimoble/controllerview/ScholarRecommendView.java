/*
 * Shows a home-page card of three recommended scholars. The scholars are drawn at random from a
 * fetched expert list, and the card has a button that reshuffles them and rows that open a
 * scholar's home page. startGetData hides the card and, for a logged-in user, first loads the
 * attended subject codes. getZtdmCodeData then maps those codes to research-field codes and
 * requests experts ordered by "HIndex desc". Two tokens, mLookupToken for the subject lookup and
 * mBackString for the expert request, let callbacks from superseded calls be dropped. fillViewData
 * picks three indices through getDataRandomIndex, and the two share mUnSelectedIndexList so
 * successive picks avoid repeats until the pool runs out.
 */
package com.drarorel.android.cnkimoble.controllerview;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.attention.MyLibraryAttentionRequestUtil;
import com.drarorel.android.cnkimoble.activity.ScholarHomePageActivity;
import com.drarorel.android.cnkimoble.bean.JournalListBean;
import com.drarorel.android.cnkimoble.bean.ScholarRecommendBean;
import com.drarorel.android.cnkimoble.net.OkHttpUtil;
import com.drarorel.android.cnkimoble.request.AchieveLibRequestUtil;
import com.drarorel.android.cnkimoble.util.AttentionDBUtils;
import com.drarorel.android.cnkimoble.util.DateUtil;
import com.drarorel.android.cnkimoble.util.GsonUtils;
import com.drarorel.android.cnkimoble.util.LogSuperUtil;
import com.drarorel.android.customview.RoundImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 首页-学者推荐视图
 */

public class ScholarRecommendView extends BaseControllerView implements View.OnClickListener {
    private TextView mTvTitle;
    private RelativeLayout mRlItem1, mRlItem2, mRlItem3;
    private RoundImageView mIvAvatar1, mIvAvatar2, mIvAvatar3;
    private TextView mTvName1, mTvName2, mTvName3;
    private TextView mTvContributor1, mTvContributor2, mTvContributor3;
    private TextView mTvLiteratureNum1, mTvLiteratureNum2, mTvLiteratureNum3;
    private TextView mTvCitiedTimes1, mTvCitiedTimes2, mTvCitiedTimes3;
    private LinearLayout mLinChange;
    private ImageView mIvGetChanged;

    /**
     * Indices into mDataList of the scholars shown in rows one to three. They stay -1 until the
     * first fillViewData and are what the row clicks pass to goToDetail.
     */
    private int mFirstIndex = -1;//index始终小于mDataList.size()才为合理值
    private int mSecondIndex = -1;//index始终小于mDataList.size()才为合理值
    private int mThirdIndex = -1;//index始终小于mDataList.size()才为合理值

    /**
     * Filled with 0..n-1 when a response is accepted and refilled inside getDataRandomIndex once
     * it is empty.
     */
    private List<Integer> mUnSelectedIndexList;//未选中的index值的List，每选择一次，都会让选中的值对应的Index从中移除

    /**
     * Third-level subject codes taken from the user's attended subjects. Cleared on each
     * startGetData and left empty for visitors, so the lookups in getZtdmCodeData then start from
     * an empty list.
     */
    private List<String> mSubjectThirdCodeList;

    /**
     * Scholars parsed from the latest accepted response. Rebuilt only on that response's success
     * path, so a failed request leaves the previous list in place.
     */
    private List<ScholarRecommendBean> mDataList;

    private String mBackString;//最新请求的标识，用于丢弃过期的响应

    private int mLookupToken;//最新一次关注学科查询的标识，用于丢弃过期的查询结果

    /**
     * Listener given to startGetData. It is told onRequest when loading starts, and onResponse
     * when the subject lookup fails or the latest expert request succeeds or fails.
     */
    private CommonControllerViewDataCallBack mResponseCallback;

    public ScholarRecommendView(Context context) {
        super(context);
    }

    public ScholarRecommendView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ScholarRecommendView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_scholar_recommend_home;
    }

    /**
     * The three lists are created here and afterwards only cleared and refilled, never replaced.
     */
    @Override
    protected void initData() {
        mSubjectThirdCodeList = new ArrayList<>();
        mDataList = new ArrayList<>();
        mUnSelectedIndexList = new ArrayList<>();
    }

    /**
     * The refresh row reshuffles the card, and each item row opens the scholar currently shown in
     * it.
     */
    @Override
    protected void initListener() {
        mLinChange.setOnClickListener(this);
        mRlItem1.setOnClickListener(this);
        mRlItem2.setOnClickListener(this);
        mRlItem3.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        mIvAvatar1 = (RoundImageView) findViewById(R.id.iv_avatar_item1_scholar_recommend_home);
        mTvName1 = (TextView) findViewById(R.id.tv_name_item1_scholar_recommend_home);
        mTvContributor1 = (TextView) findViewById(R.id.tv_contributor_item1_scholar_recommend_home);
        mTvLiteratureNum1 = (TextView) findViewById(R.id.tv_literature_number_item1_scholar_recommend_home);
        mTvCitiedTimes1 = (TextView) findViewById(R.id.tv_citied_times_item1_scholar_recommend_home);

        mIvAvatar2 = (RoundImageView) findViewById(R.id.iv_avatar_item2_scholar_recommend_home);
        mTvName2 = (TextView) findViewById(R.id.tv_name_item2_scholar_recommend_home);
        mTvContributor2 = (TextView) findViewById(R.id.tv_contributor_item2_scholar_recommend_home);
        mTvLiteratureNum2 = (TextView) findViewById(R.id.tv_literature_number_item2_scholar_recommend_home);
        mTvCitiedTimes2 = (TextView) findViewById(R.id.tv_citied_times_item2_scholar_recommend_home);

        mIvAvatar3 = (RoundImageView) findViewById(R.id.iv_avatar_item3_scholar_recommend_home);
        mTvName3 = (TextView) findViewById(R.id.tv_name_item3_scholar_recommend_home);
        mTvContributor3 = (TextView) findViewById(R.id.tv_contributor_item3_scholar_recommend_home);
        mTvLiteratureNum3 = (TextView) findViewById(R.id.tv_literature_number_item3_scholar_recommend_home);
        mTvCitiedTimes3 = (TextView) findViewById(R.id.tv_citied_times_item3_scholar_recommend_home);

        mTvTitle = (TextView) findViewById(R.id.tv_title_scholar_recommend_home);
        mLinChange = (LinearLayout) findViewById(R.id.lin_get_changed_scholar_recommend_home);
        mRlItem1 = (RelativeLayout) findViewById(R.id.rl_item1_scholar_recommend_home);
        mRlItem2 = (RelativeLayout) findViewById(R.id.rl_item2_scholar_recommend_home);
        mRlItem3 = (RelativeLayout) findViewById(R.id.rl_item3_scholar_recommend_home);
        mIvGetChanged = (ImageView) findViewById(R.id.iv_get_changed_scholar_home);
    }

    /**
     * Maps the clicked view's id to an action. The item rows pass whichever index fillViewData
     * last stored for that row.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.lin_get_changed_scholar_recommend_home) {
            getChangedData();
        } else if (id == R.id.rl_item1_scholar_recommend_home) {
            goToDetail(mFirstIndex);
        } else if (id == R.id.rl_item2_scholar_recommend_home) {
            goToDetail(mSecondIndex);
        } else if (id == R.id.rl_item3_scholar_recommend_home) {
            goToDetail(mThirdIndex);
        }
    }

    /**
     * 获得变化的数据
     */
    private void getChangedData() {
        // Spins the change icon one full turn around its own centre over 800 ms and keeps the end
        // state. The listener does nothing, and fillViewData runs straight away rather than after
        // the animation ends.
        RotateAnimation rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(800);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mIvGetChanged.startAnimation(rotateAnimation);
        fillViewData();
    }

    /**
     * 获得不重复的随机数（较随机）
     */
    private int getDataRandomIndex(int time) {
        // Returns one entry of mUnSelectedIndexList picked uniformly, without removing it, so the
        // caller must remove it. time is the row being filled (0, 1 or 2); an empty pool is
        // refilled with every index minus those used by earlier rows in this round. Example with
        // three scholars, first row already took 2 and the pool is empty at time 1: the pool is
        // refilled to [0,1,2], 2 is dropped, and the pick comes from [0,1].
        if (mUnSelectedIndexList.size() == 0) {//未选列表已取完，重新填充，并排除本轮已选的索引
            for (int i = 0; i < mDataList.size(); i++) {
                mUnSelectedIndexList.add(i);
            }
            if (time == 1) {
                mUnSelectedIndexList.remove(new Integer(mFirstIndex));
            } else if (time == 2) {
                mUnSelectedIndexList.remove(new Integer(mFirstIndex));
                mUnSelectedIndexList.remove(new Integer(mSecondIndex));
            }
            if (mUnSelectedIndexList.size() == 0) {//数据不足三条时允许重复
                for (int i = 0; i < mDataList.size(); i++) {
                    mUnSelectedIndexList.add(i);
                }
            }
        }

        Random random = new Random();
        int index = random.nextInt(mUnSelectedIndexList.size());
        int randomIndex = mUnSelectedIndexList.get(index);
        LogSuperUtil.i("scholar_recommend", "index=" + randomIndex + "(random=" + index + ")");
        return randomIndex;
    }

    /**
     * 开始获取一组数据
     */
    public void startGetData(boolean isLogin, CommonControllerViewDataCallBack callBack) {
        // Starts a fresh load: notifies the callback, hides the card until data arrives, and bumps
        // mLookupToken so an earlier subject lookup that returns later is ignored. Visitors go
        // straight to the expert request with no subject codes, while logged-in users first load
        // their attended subjects.
        mResponseCallback = callBack;
        if (mResponseCallback != null) {
            mResponseCallback.onRequest();
        }
        mSubjectThirdCodeList.clear();
        final int lookupToken = ++mLookupToken;
        this.setVisibility(View.GONE);
        if (!isLogin) {
            getZtdmCodeData();
        } else {
            MyLibraryAttentionRequestUtil.listSubjectAttentioned(new MyLibraryAttentionRequestUtil.XCommonCallback() {
                @Override
                public void onFail(String msg) {
                    if (lookupToken != mLookupToken) {
                        return;
                    }
                    LogSuperUtil.i("scholar_recommend", "msg=" + msg);
                    onFailResult();
                }

                @Override
                public void onSucc(String result) {
                    if (lookupToken != mLookupToken) {
                        return;
                    }
                    LogSuperUtil.i("scholar_recommend", "response=" + result);
                    // Collects every "sortcode" from the returned array and skips objects without
                    // one. A result that is not a JSON array, or any exception here, ends in
                    // onFailResult with the card left hidden.
                    try {
                        JSONArray jsonArray = new JSONArray(result);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            if (jsonObject.has("sortcode")) {
                                String code = jsonObject.getString("sortcode");
                                mSubjectThirdCodeList.add(code);
                            }
                        }
                        getZtdmCodeData();
                    } catch (Exception e) {
                        LogSuperUtil.i("scholar_recommend", "e=" + e);
                        onFailResult();
                    }
                }
            });
        }
    }

    /**
     * 获得ZTDM类型的数据
     */
    private void getZtdmCodeData() {
        if (mSubjectThirdCodeList.size() > 0) {
            mTvTitle.setText(R.string.popular_scholar);
        } else {
            mTvTitle.setText(R.string.popular_scholar);
        }
        // Third-level codes are mapped to second-level codes, then to research-field codes,
        // through AttentionDBUtils using the view's context.
        List<String> codeList = new ArrayList<>();
        List<String> secondList = AttentionDBUtils.getSubjectSecondCode(mContext, mSubjectThirdCodeList);
        LogSuperUtil.i("scholar_recommend", "startTime=" + DateUtil.getCurrDayAsFormat1());
        StringBuilder codes = new StringBuilder();
        List<String> ztdmCodeList = AttentionDBUtils.getSubjectZtdmCodeList(mContext, secondList);
        for (int i = 0; i < ztdmCodeList.size(); i++) {
            String ztdmCode = ztdmCodeList.get(i);
            LogSuperUtil.d("scholar_recommend", "ztdmCode=" + ztdmCode);
            codes.append(ztdmCode + ";");
        }
        // Joining with ";" and splitting again flattens the codes, and then only the first
        // occurrence of each is kept, in order. Example: returned codes A, B, A give "A;B;A;",
        // which splits to [A, B, A] and yields codeList [A, B]. When no codes come back this step
        // is skipped and codeList stays empty.
        String code = codes.toString();
        LogSuperUtil.i("scholar_recommend", "codes=" + code);
        if (codes.length() > 0) {
            String[] listCodes = code.split(";");
            for (int i = 0; i < listCodes.length; i++) {
                if (!codeList.contains(listCodes[i])) {
                    codeList.add(listCodes[i]);
                    LogSuperUtil.d("scholar_recommend", "i=" + i + ",ztdmCode=" + listCodes[i] + "-");
                }
            }
        }
        LogSuperUtil.i("scholar_recommend", "endTime=" + DateUtil.getCurrDayAsFormat1());
        // Tags this request with the code count and the current time. Both callbacks compare the
        // tag they carry with this field, so only the most recent request's response is handled.
        mBackString = codeList.size() + "codes-" + DateUtil.getCurrentTimeBySystem();

        // For codes A and B the filter reads "RESEARCHFIELD168CODE eq 'A' or RESEARCHFIELD168CODE
        // eq 'B'", and with no codes it is an empty string. realCodeBuilder only feeds the log
        // line.
        StringBuilder queryBuilder = new StringBuilder();
        StringBuilder realCodeBuilder = new StringBuilder();
        for (int i = 0; i < codeList.size(); i++) {
            queryBuilder.append("RESEARCHFIELD168CODE eq '" + codeList.get(i) + "'");
            if (i < codeList.size() - 1) {
                queryBuilder.append(" or ");
            }
            realCodeBuilder.append(codeList.get(i) + ";");
        }
        LogSuperUtil.i("scholar_recommend", "过滤后的codes=" + realCodeBuilder.toString());
        String query = queryBuilder.toString();
        LogSuperUtil.i("scholar_recommend", "开始请求学者数据，mBackString=" + mBackString);
        // Requests the listed expert columns filtered by that query and ordered by "HIndex desc".
        // It passes mBackString so that both callbacks receive it back as backString.
        AchieveLibRequestUtil.getExpertInfos(
                "EXPERTCODE," +
                        "ARTICLECNT," +
                        "UNITLEVEL1," +
                        "DOWNLOADCNT," +
                        "EXPERTNAME," +
                        "CITEDCNT," +
                        "RESEARCHFIELD168"
                , query, "HIndex desc", "", 0, 50, mBackString, new OkHttpUtil.MyOkHttpCallBackV2() {
                    @Override
                    public void onFail(String backString, String msg) {
                        if (!mBackString.equals(backString)) {//两个标识不一致情况下，视为数据无效
                            LogSuperUtil.e("scholar_recommend", "数据已过期，不处理,当前请求的标识=" + backString + ",最新请求的标识=" + mBackString);
                            return;
                        }
                        // A failed current request keeps the card hidden and still ends the load
                        // for the caller.
                        setVisibility(GONE);
                        if (mResponseCallback != null) {
                            mResponseCallback.onResponse();
                        }
                        LogSuperUtil.i("scholar_recommend", "msg=" + msg);
                    }

                    @Override
                    public void onSucc(String backString, String data) {
                        if (!mBackString.equals(backString)) {//两个标识不一致情况下，视为数据无效
                            LogSuperUtil.e("scholar_recommend", "数据已过期，不处理");
                            return;
                        }
                        LogSuperUtil.i("scholar_recommend", "data=" + data);
                        // Replaces the previous list and pool with the new rows, where row i gets
                        // index i, and hides the card. The card is shown again only if at least
                        // one scholar was parsed, and the callback hears onResponse either way.
                        mDataList.clear();
                        mUnSelectedIndexList.clear();
                        setVisibility(GONE);
                        JournalListBean expertListBean = GsonUtils.fromJson(data, JournalListBean.class);
                        if (expertListBean != null) {
                            if (expertListBean.Rows != null) {
                                for (int i = 0; i < expertListBean.Rows.size(); i++) {
                                    JournalListBean.JournalBean journalBean = expertListBean.Rows.get(i);
                                    // Each row's Cells are parsed into one scholar bean, and its
                                    // position in Rows becomes its index in both lists.
                                    ScholarRecommendBean expertBean = GsonUtils.parse2Class(journalBean.Cells, ScholarRecommendBean.class);
                                    mDataList.add(expertBean);
                                    mUnSelectedIndexList.add(i);
                                }
                                if (mDataList.size() > 0) {
                                    fillViewData();
                                    setVisibility(VISIBLE);
                                }
                            }
                        }
                        if (mResponseCallback != null) {
                            mResponseCallback.onResponse();
                        }
                    }
                });
    }

    /**
     * Ends a failed or unparsable subject lookup by notifying onResponse; the card stays hidden as
     * startGetData left it.
     */
    private void onFailResult() {
        if (mResponseCallback != null) {
            mResponseCallback.onResponse();
        }
    }

    /**
     * 填充界面数据
     */
    private void fillViewData() {
        //保证每次结果都不同，此处处理相邻的两次值不同--->保证所有的相邻的点击事件触发产生的值都不同(有时第三个数据的值有可能相等)
        if (mDataList.size() == 0) {
            setVisibility(GONE);
        } else {
            // Fills the three rows in order and removes each pick from the pool before the next
            // draw, so the rows differ whenever the pool still holds enough indices. Example with
            // five scholars: the first fill leaves two in the pool. The next click takes its first
            // and second picks from those two, then refills the empty pool with the other three
            // for the third row.
            mFirstIndex = getDataRandomIndex(0);
            if (mFirstIndex < mDataList.size()) {
                // Passing an Integer object selects List.remove(Object), which removes that value;
                // remove(int) would instead drop the element at that position.
                mUnSelectedIndexList.remove(new Integer(mFirstIndex));
                LogSuperUtil.i("scholar_recommend", "要取索引为" + mFirstIndex + "的数据，" +
                        "同时将此索引本身" + mFirstIndex + "在未选列表中移除\n，移除后" + mUnSelectedIndexList);

                // Each row shows name, unit, article count and citation count, and the two counts
                // are prefixed with their label strings and a space.
                ScholarRecommendBean journalBean = mDataList.get(mFirstIndex);
                mTvName1.setText(ignoreEmpty(journalBean.EXPERTNAME));
                mTvContributor1.setText(ignoreEmpty(journalBean.UNITLEVEL1));
                mTvLiteratureNum1.setText(getString(R.string.literature_number) + " " + ignoreEmpty(journalBean.ARTICLECNT));
                mTvCitiedTimes1.setText(getString(R.string.citied_times) + " " + ignoreEmpty(journalBean.CITEDCNT));

                mSecondIndex = getDataRandomIndex(1);
                mUnSelectedIndexList.remove(new Integer(mSecondIndex));
                LogSuperUtil.i("scholar_recommend", "要取索引为" + mSecondIndex + "的数据，" +
                        "同时将此索引本身" + mSecondIndex + "在未选列表中移除\n，移除后" + mUnSelectedIndexList);

                ScholarRecommendBean journalBean2 = mDataList.get(mSecondIndex);
                mTvName2.setText(ignoreEmpty(journalBean2.EXPERTNAME));
                mTvContributor2.setText(ignoreEmpty(journalBean2.UNITLEVEL1));
                mTvLiteratureNum2.setText(getString(R.string.literature_number) + " " + ignoreEmpty(journalBean2.ARTICLECNT));
                mTvCitiedTimes2.setText(getString(R.string.citied_times) + " " + ignoreEmpty(journalBean2.CITEDCNT));

                mThirdIndex = getDataRandomIndex(2);
                mUnSelectedIndexList.remove(new Integer(mThirdIndex));
                LogSuperUtil.i("scholar_recommend", "要取索引为" + mThirdIndex + "的数据，" +
                        "同时将此索引本身" + mThirdIndex + "在未选列表中移除\n，移除后" + mUnSelectedIndexList);

                ScholarRecommendBean journalBean3 = mDataList.get(mThirdIndex);
                mTvName3.setText(ignoreEmpty(journalBean3.EXPERTNAME));
                mTvContributor3.setText(ignoreEmpty(journalBean3.UNITLEVEL1));
                mTvLiteratureNum3.setText(getString(R.string.literature_number) + " " + ignoreEmpty(journalBean3.ARTICLECNT));
                mTvCitiedTimes3.setText(getString(R.string.citied_times) + " " + ignoreEmpty(journalBean3.CITEDCNT));
            }
        }
    }

    /**
     * 学者主页界面
     */
    private void goToDetail(int position) {
        // Opens the scholar home page with the bean's EXPERTCODE as the "code" extra. position is
        // the index stored for the clicked row.
        ScholarRecommendBean expertBean = mDataList.get(position);
        Intent intent = new Intent(mContext, ScholarHomePageActivity.class);
        intent.putExtra("code", expertBean.EXPERTCODE);
        mContext.startActivity(intent);
    }

}

/*
 * Home-screen card that fetches hot literature and shows three entries at a time, moving through
 * the list in steps of three when the change row is tapped. startGetData first gathers subject
 * codes, either from the local subject cache for visitors or from the attention request for
 * logged-in users, and then posts a message to mHandler. The handler sends the hot-literature
 * request with those codes, and its response fills mDataList, resets mIndex to 0 and calls
 * fillViewData. fillViewData maps the three slots to list positions through getItemIndex. The card
 * stays hidden until a non-empty list arrives, and the caller's callback gets onRequest at the
 * start and onResponse when the request ends.
 */
package com.drarorel.android.cnkimoble.controllerview;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.attention.MyLibraryAttentionRequestUtil;
import com.drarorel.android.cnkimoble.bean.HotLiteratureBean;
import com.drarorel.android.cnkimoble.bean.SubjectDataBean;
import com.drarorel.android.cnkimoble.manager.MyLibraryCacheDataManager;
import com.drarorel.android.cnkimoble.net.OkHttpUtil;
import com.drarorel.android.cnkimoble.request.HomeRequestUtil;
import com.drarorel.android.cnkimoble.util.CheckLiteratureType;
import com.drarorel.android.cnkimoble.util.CommonUtils;
import com.drarorel.android.cnkimoble.util.GsonUtils;
import com.drarorel.android.cnkimoble.util.LogSuperUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HotLiteratureView extends BaseControllerView implements View.OnClickListener {

    /**
     * Items from the last hot-literature response; cleared at the start of each successful
     * response, so a false result or an unparseable body leaves it empty.
     */
    private List<HotLiteratureBean> mDataList;
    /**
     * Subject codes sent with the hot-literature request; rebuilt by each startGetData call before
     * the message is posted.
     */
    private List<String> mAttentionCodeList;

    private TextView mTvTitle1, mTvAuthor1, mTvSource1, mTvYearIssue1, mTvPubDate1, mTvSubClassify1;
    private TextView mTvTitle2, mTvAuthor2, mTvSource2, mTvYearIssue2, mTvPubDate2, mTvSubClassify2;
    private TextView mTvTitle3, mTvAuthor3, mTvSource3, mTvYearIssue3, mTvPubDate3, mTvSubClassify3;

    private LinearLayout mLinChange;
    private LinearLayout mLinItem1, mLinItem2, mLinItem3;
    private ImageView mIvGetChanged;

    private CommonControllerViewDataCallBack mResponseCallback;

    /**
     * handleMessage ignores the message contents, so each message sent here issues one
     * hot-literature request with the current codes. The request starts on the thread whose looper
     * this Handler was bound to when the view was created.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            HomeRequestUtil.getHotLiterature(mAttentionCodeList, new OkHttpUtil.MyOkHttpCallBack() {
                @Override
                public void onFail(String msg) {
                    // Failure still reports onResponse so the caller's onRequest/onResponse pair
                    // completes, and the card is hidden.
                    if (mResponseCallback != null) {
                        mResponseCallback.onResponse();
                    }
                    setVisibility(GONE);
                    LogSuperUtil.i("hot_literature", "msg=" + msg);
                }

                @Override
                public void onSucc(String result) {
                    // Cleared before parsing so that a failed or false result hides the card
                    // rather than leaving stale items behind the change and item clicks.
                    mDataList.clear();
                    LogSuperUtil.i("hot_literature", "result=" + result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // The card is shown only when the body has a true "result" and a non-empty
                        // "data" array. A missing key, a false result, an empty array or a parse
                        // exception all hide it.
                        if (jsonObject.has("result")) {
                            boolean jsonResult = jsonObject.getBoolean("result");
                            if (jsonResult) {
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObjectBean = jsonArray.getJSONObject(i);
                                    HotLiteratureBean hotLiteratureBean = GsonUtils.parse2Class(jsonObjectBean, HotLiteratureBean.class);
                                    mDataList.add(hotLiteratureBean);
                                }
                                if (mDataList.size() == 0) {
                                    setVisibility(GONE);
                                } else {
                                    // Restarts the rotation so the slots show items 0, 1 and 2,
                                    // wrapping when fewer than three exist.
                                    mIndex = 0;
                                    fillViewData();
                                    setVisibility(VISIBLE);
                                }
                            } else {
                                setVisibility(GONE);
                            }
                        } else {
                            setVisibility(GONE);
                        }
                    } catch (Exception e) {
                        setVisibility(GONE);
                        LogSuperUtil.i("hot_literature", "e=" + e);
                    }
                    // Reached on every outcome of this success callback, parse errors included, so
                    // the caller gets onResponse for the request.
                    if (mResponseCallback != null) {
                        mResponseCallback.onResponse();
                    }
                }
            });
        }
    };

    public HotLiteratureView(Context context) {
        super(context);
    }

    public HotLiteratureView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HotLiteratureView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_hot_literature_home;
    }

    @Override
    protected void initData() {
        mAttentionCodeList = new ArrayList<>();
        mDataList = new ArrayList<>();
    }

    /**
     * Start of the current group of three within mDataList. It is -1 until the first successful
     * load sets it to 0, then grows by 3 per change tap. It is reduced modulo the list size only
     * inside getItemIndex.
     */
    private int mIndex = -1;

    @Override
    protected void initView() {
        // Hidden until a response with at least one item arrives.
        setVisibility(View.GONE);
        mTvTitle1 = (TextView) mControllerview.findViewById(R.id.tv_title_item1_hot_literature_home);
        mTvAuthor1 = (TextView) mControllerview.findViewById(R.id.tv_author_item1_hot_literature_home);
        mTvSource1 = (TextView) mControllerview.findViewById(R.id.tv_source_item1_hot_literature_home);
        mTvYearIssue1 = (TextView) mControllerview.findViewById(R.id.tv_year_issue_item1_hot_literature_home);
        mTvPubDate1 = (TextView) mControllerview.findViewById(R.id.tv_pub_date_item1_hot_literature_home);
        mTvSubClassify1 = (TextView) mControllerview.findViewById(R.id.tv_sub_classify_item1_hot_literature_home);

        mTvTitle2 = (TextView) mControllerview.findViewById(R.id.tv_title_item2_hot_literature_home);
        mTvAuthor2 = (TextView) mControllerview.findViewById(R.id.tv_author_item2_hot_literature_home);
        mTvSource2 = (TextView) mControllerview.findViewById(R.id.tv_source_item2_hot_literature_home);
        mTvYearIssue2 = (TextView) mControllerview.findViewById(R.id.tv_year_issue_item2_hot_literature_home);
        mTvPubDate2 = (TextView) mControllerview.findViewById(R.id.tv_pub_date_item2_hot_literature_home);
        mTvSubClassify2 = (TextView) mControllerview.findViewById(R.id.tv_sub_classify_item2_hot_literature_home);

        mTvTitle3 = (TextView) mControllerview.findViewById(R.id.tv_title_item3_hot_literature_home);
        mTvAuthor3 = (TextView) mControllerview.findViewById(R.id.tv_author_item3_hot_literature_home);
        mTvSource3 = (TextView) mControllerview.findViewById(R.id.tv_source_item3_hot_literature_home);
        mTvYearIssue3 = (TextView) mControllerview.findViewById(R.id.tv_year_issue_item3_hot_literature_home);
        mTvPubDate3 = (TextView) mControllerview.findViewById(R.id.tv_pub_date_item3_hot_literature_home);
        mTvSubClassify3 = (TextView) mControllerview.findViewById(R.id.tv_sub_classify_item3_hot_literature_home);

        mLinChange = (LinearLayout) mControllerview.findViewById(R.id.lin_get_changed_hot_literature_home);
        mLinItem1 = (LinearLayout) mControllerview.findViewById(R.id.lin_item1_hot_literature_home);
        mLinItem2 = (LinearLayout) mControllerview.findViewById(R.id.lin_item2_hot_literature_home);
        mLinItem3 = (LinearLayout) mControllerview.findViewById(R.id.lin_item3_hot_literature_home);

        mIvGetChanged = (ImageView) mControllerview.findViewById(R.id.iv_get_changed_hot_literature_home);
    }

    @Override
    protected void initListener() {
        mLinChange.setOnClickListener(this);
        mLinItem1.setOnClickListener(this);
        mLinItem2.setOnClickListener(this);
        mLinItem3.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.lin_get_changed_hot_literature_home) {
            getChangedData();
        } else if (id == R.id.lin_item1_hot_literature_home) {
            // Item slots resolve to list positions through the same offset used when filling, so a
            // tap opens the entry currently shown in that slot.
            goToItemDetail(getItemIndex(0));
        } else if (id == R.id.lin_item2_hot_literature_home) {
            goToItemDetail(getItemIndex(1));
        } else if (id == R.id.lin_item3_hot_literature_home) {
            goToItemDetail(getItemIndex(2));
        }
    }

    /**
     * The callback is stored so the handler's request can report onResponse later, and onRequest
     * fires immediately. isLogin picks where the subject codes come from.
     */
    public void startGetData(boolean isLogin, CommonControllerViewDataCallBack mResponseCallback) {
        this.mResponseCallback = mResponseCallback;
        if (this.mResponseCallback != null) {
            this.mResponseCallback.onRequest();
        }
        // Cleared before either branch so codes from an earlier call are never resent; a failed
        // attention request therefore sends an empty code list.
        mAttentionCodeList.clear();
        LogSuperUtil.i("hot_literature", "isLogin=" + isLogin);
        // Visitors use the cached subject list, and each cached subject contributes its code in
        // cache order.
        if (!isLogin) {
            List<SubjectDataBean> data = MyLibraryCacheDataManager.getSubjectCacheData();
            List<String> codeList = new ArrayList<>();
            for (int i = 0; i < data.size(); i++) {
                codeList.add(data.get(i).getCode());
            }
            mAttentionCodeList.addAll(codeList);
            mHandler.sendEmptyMessage(11);
            return;
        }
        // Logged-in users get their attended subjects from the server. Success, failure and parse
        // errors each still post the message, so the hot-literature request is made in every case.
        MyLibraryAttentionRequestUtil.listSubjectAttentioned(new MyLibraryAttentionRequestUtil.XCommonCallback() {
            @Override
            public void onFail(String msg) {
                LogSuperUtil.i("hot_literature", "msg=" + msg);
                mHandler.sendEmptyMessage(11);
            }

            @Override
            public void onSucc(String response) {
                LogSuperUtil.i("hot_literature", "response=" + response);
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    // Cleared again so only codes from this response are sent. If an element lacks
                    // "sortcode", the codes parsed before it are kept and the catch still posts
                    // the message.
                    mAttentionCodeList.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject json = (JSONObject) jsonArray.get(i);
                        String sortcode = json.getString("sortcode");
                        mAttentionCodeList.add(sortcode);
                    }
                    mHandler.sendEmptyMessage(11);
                } catch (Exception e) {
                    LogSuperUtil.i("hot_literature", "e=" + e);
                    mHandler.sendEmptyMessage(11);
                }
            }
        });
    }

    /**
     * Fills the three slots from list positions getItemIndex(0), (1) and (2). Because getItemIndex
     * wraps modulo the size, the check below fails only on an empty list, and short lists repeat
     * entries: with two items and mIndex 0 the slots show items 0, 1 and 0.
     */
    private void fillViewData() {
        int index = getItemIndex(0);
        if (index < mDataList.size()) {
            HotLiteratureBean bean = mDataList.get(index);
            LogSuperUtil.i("hot_literature", "bean1=" + bean.filename);

            mTvTitle1.setText(ignoreEmpty(bean.filename));
            mTvAuthor1.setText(getAuthorDesc(ignoreEmpty(bean.author)));
            mTvSource1.setText(ignoreEmpty(bean.sourcech) + "");
            mTvYearIssue1.setText(getYearIssueString(ignoreEmpty(bean.year), ignoreEmpty(bean.issue)));
            mTvPubDate1.setText(getString(R.string.publication_date_home_) + ignoreEmpty(bean.date));
            mTvSubClassify1.setText(getSubClassify(ignoreEmpty(bean.code)));

            // Slots 2 and 3 need no bounds check, since getItemIndex already wraps into range.
            index = getItemIndex(1);
            HotLiteratureBean bean2 = mDataList.get(index);
            LogSuperUtil.i("hot_literature", "bean2=" + bean2.filename);

            mTvTitle2.setText(ignoreEmpty(bean2.filename));
            mTvAuthor2.setText(getAuthorDesc(ignoreEmpty(bean2.author)));
            mTvSource2.setText(ignoreEmpty(bean2.sourcech) + "");
            mTvYearIssue2.setText(getYearIssueString(ignoreEmpty(bean2.year), ignoreEmpty(bean2.issue)));
            mTvPubDate2.setText(getString(R.string.publication_date_home_) + ignoreEmpty(bean2.date));
            mTvSubClassify2.setText(getSubClassify(ignoreEmpty(bean2.code)));

            index = getItemIndex(2);
            HotLiteratureBean bean3 = mDataList.get(index);
            LogSuperUtil.i("hot_literature", "bean3=" + bean3.filename);

            mTvTitle3.setText(ignoreEmpty(bean3.filename));
            mTvAuthor3.setText(getAuthorDesc(ignoreEmpty(bean3.author)));
            mTvSource3.setText(ignoreEmpty(bean3.sourcech) + "");
            mTvYearIssue3.setText(getYearIssueString(ignoreEmpty(bean3.year), ignoreEmpty(bean3.issue)));
            mTvPubDate3.setText(getString(R.string.publication_date_home_) + ignoreEmpty(bean3.date));
            mTvSubClassify3.setText(getSubClassify(ignoreEmpty(bean3.code)));
        }
    }

    /**
     * Maps a slot (0 to 2) to a list position as (mIndex + position) % size. Example: with 7 items
     * and mIndex 6 after two change taps, the slots map to 6, 0 and 1. An empty list returns 0,
     * which callers treat as out of range.
     */
    private int getItemIndex(int position) {
        if (mDataList.size() == 0) {
            return 0;
        }
        LogSuperUtil.i("hot_literature", "position=" + position + ",index=" + (mIndex + position) % mDataList.size());

        return (mIndex + position) % mDataList.size();
    }

    private void goToItemDetail(int index) {
        // True only while the list is empty, for example before the first response or after a
        // failed one; a loading message is shown instead of opening a detail page.
        if (index >= mDataList.size()) {
            CommonUtils.show(mContext, R.string.loading);
            return;
        }
        HotLiteratureBean bean = mDataList.get(index);
        String fileType = bean.typeid;
        String fileCode = bean.fileid;
        String title = bean.filename;
        String author = bean.author;

        // Passes the item's fileid, typeid, filename and author to the detail navigation.
        CheckLiteratureType.toLiteraDetailWithTrack(mContext, fileCode, fileType, title, author);
    }

    private void getChangedData() {
        // Spins the change icon once around its centre over 800 ms. setFillAfter keeps the final
        // rotation, which is the same as the start position.
        RotateAnimation rotateAnim = new RotateAnimation(0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnim.setDuration(800);
        rotateAnim.setFillAfter(true);
        mIvGetChanged.startAnimation(rotateAnim);

        // Advancing by three shows the next group, and wrapping is left to getItemIndex. With an
        // empty list, fillViewData writes nothing.
        mIndex += 3;
        fillViewData();
    }

}

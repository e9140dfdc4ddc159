/*
 * Shows one scholar's home page, whose scholar code arrives in the launching intent, and fills it
 * from several asynchronous requests. initData starts the profile request. The profile reply then
 * fires the related-scholar request and the four field-rank requests, and the related-scholar
 * reply triggers the claim-status check. Most replies come back as messages on the weak MyHandler,
 * keyed by the integer codes declared below; the profile and claim-status replies come through
 * OkHttp callbacks. Follow state is kept in isSubscibe and guarded by mIsAttentionEnable. It is
 * stored on the server when the account is logged in and in a local attention list named
 * "scholar_home" otherwise.
 */
package com.drarorel.android.cnkimoble.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.data.AchieveLibData;
import com.drarorel.android.cnkimobile.data.CrectorData;
import com.drarorel.android.cnkimobile.event.WriterAttentionEvent;
import com.drarorel.android.cnkimobile.person.achieve.ScholarHeadHolder;
import com.drarorel.android.cnkimobile.person.achieve.ScholarHeadHolderImp;
import com.drarorel.android.cnkimobile.standard.WeakHandler;
import com.drarorel.android.cnkimoble.CnkiApplication;
import com.drarorel.android.cnkimoble.bean.AttentCrectorBean;
import com.drarorel.android.cnkimoble.bean.DeletCrectorBean;
import com.drarorel.android.cnkimoble.bean.FocusCreatorBean;
import com.drarorel.android.cnkimoble.bean.JournalListBean;
import com.drarorel.android.cnkimoble.bean.JsonParseAchieveLib;
import com.drarorel.android.cnkimoble.bean.PopWindowBean;
import com.drarorel.android.cnkimoble.bean.ScholarInfoBean;
import com.drarorel.android.cnkimoble.bean.SearchResultBean;
import com.drarorel.android.cnkimoble.message.MessageChatActivity;
import com.drarorel.android.cnkimoble.message.MessageUserBean;
import com.drarorel.android.cnkimoble.net.OkHttpUtil;
import com.drarorel.android.cnkimoble.request.AchieveLibRequestUtil;
import com.drarorel.android.cnkimoble.util.CommonUtils;
import com.drarorel.android.cnkimoble.util.GsonUtils;
import com.drarorel.android.cnkimoble.util.JsonParseSearchResult;
import com.drarorel.android.cnkimoble.util.LogSuperUtil;
import com.drarorel.android.cnkimoble.util.MyLog;
import com.drarorel.android.cnkimoble.util.SearchRecordUtil;
import com.drarorel.android.cnkimoble.util.ShareTool;
import com.drarorel.android.cnkimoble.util.ShareWindow;
import com.drarorel.android.cnkimoble.view.LoadDataProgress;
import com.lidroid.xutils.ViewUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 学者主页
 */
public class ScholarHomePageActivity extends BaseActivity {
    /**
     * Placeholder shown for any rank that has not arrived or came back with an error; it also
     * replaces an empty main research field.
     */
    private static final String DEFAULT = "--";
    private LinearLayout mRelatedScholar;
    //封装 主页头部item
    private ScholarHeadHolder mScholarHead;
    public static final String INTENT_KEY_CODE = "code";
    /**
     * Message "what" codes for MyHandler; each request passes one so its reply is routed to the
     * matching parser. They are kept apart from 0 and 1, which MyHandler reserves for the
     * cancel-follow and follow replies.
     */
    private final int ORDER = 100101, RELATED_SCHOLAR = 100102, ARTICLE_RANK = 100103,
            OTHER_RANK = 100104, BROCOUNT = 100105, BROWSE = 100106,
            IS_ATTENTION = 100107, CITED_RANK = 100108, HINDEX_RANK = 100109,
            GINDEX_RANK = 100110, IS_CLAIM = 100111, SEARCH_YEAR = 1003;
    /**
     * Header, statistics and related-scholar widgets, all bound in initView before initData runs.
     */
    private TextView tvSubscribe, customCount, viewCount, name, pcni, pcni_,
            introduction, research_field, pub_volume, cited_times,
            H_index, G_index, baseInfo, tvMainResearchField,
            tv_related1, tv_related2, tv_related3,
            tv_related4;
    /**
     * Related-scholar icons; each one's tag is set to that scholar's code so
     * setmRelatedScholarClaim can look up its claim status.
     */
    private View iv_related1, iv_related2, iv_related3, iv_related4;
    private ImageView ivSubscribe;
    private FrameLayout frameLayout; //加载中页面
    private LinearLayout llSubscribe, ll_related1, ll_related2, ll_related3, ll_related4;
    /**
     * Must be created before getScholarInfo, because every AchieveLibData call posts its reply to
     * it.
     */
    private MyHandler handler; //弱引
    private ImageView ivNoData, ivMessage;
    private View headImg;
    private LoadDataProgress progress;
    /**
     * The four rank strings start as the placeholder, so the rank sentence can be rebuilt after
     * each single rank reply with the missing ones shown as "--".
     */
    private String ustoken, mStrExpertCode, mainResearchFiled, researchFiled,
            unit, fundCode, articleRank = DEFAULT, citedRank = DEFAULT,
            HindexRank = DEFAULT, GindexRank = DEFAULT, claimCode, mStrExpertUserName;
    /**
     * Copied from isFromPersonHomeView in initData; when true, changeLayout hides the message and
     * follow controls.
     */
    private boolean isHideSubscribe;
    private boolean isFromPersonHomeView; //是否从个人主页点进入

    /* 学者code -> 是否已认领 */
    private Map<String, Boolean> mExportCache = new HashMap<>();

    /**
     * Binds views first and loads data second, because initData touches ivNoData, frameLayout and
     * the follow controls found by initView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schoolar_home_page);
        ViewUtils.inject(this);
        initView();
        initData();
    }

    /**
     * 查询订阅状态
     */
    private FocusCreatorBean focusbean = new FocusCreatorBean();
    /**
     * Receives the server follow-status query sent from isAttention. Only what == 1 is parsed; a
     * JSON body whose "result" is true and whose "status" is 1 marks the scholar as followed. Any
     * other status marks it not followed.
     */
    private Handler mHandlerCheckAttention = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 获取数据
            String response = (String) msg.obj;
            switch (msg.what) {
                case 0:
                    break;
                case 1:
                    try {
                        JSONObject jo = new JSONObject(response);
                        if (jo.getBoolean("result")) {
                            int status = jo.getInt("status");
                            // isSubscibe must be updated together with the view, because
                            // addAttention decides between add and delete from this flag.
                            isSubscibe = status == 1 ? true : false;
                            isSubscribe(isSubscibe);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private AttentCrectorBean attBean;
    private DeletCrectorBean deleBean;
    private boolean isSubscibe;

    /**
     * 改变关注状态
     *
     * @param isSubscribe 是否是订阅状态
     */
    private void isSubscribe(boolean isSubscribe) {
        // Refreshes only the follow button: the selected state, the plus icon (hidden once
        // followed), the label and the label colour.
        llSubscribe.setSelected(isSubscribe);
        int num = 0;
        try {
            num = Integer.parseInt(customCount.getText().toString());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        if (isSubscribe) {
            ivSubscribe.setVisibility(View.GONE);
            tvSubscribe.setText(getApplication().getResources().getString(
                    R.string.subscribed));
            tvSubscribe.setTextColor(getResources().getColor(
                    R.color.text_normal_light));
        } else {
            ivSubscribe.setVisibility(View.VISIBLE);
            tvSubscribe.setText(getApplication().getResources().getString(
                    R.string.subscribe));
            tvSubscribe.setTextColor(Color.parseColor("#1a1a1a"));
        }
        // Re-enables the follow button. This is the only release for the local follow path, where
        // no network reply arrives.
        mIsAttentionEnable = true;
    }

    /**
     * Requests four rank queries in the main research field, each filtering for scholars whose
     * count is greater than this scholar's value. fields and keys are paired by index, so entry 0
     * sends "ARTICLECNT Gt n" with ARTICLE_RANK. For example, articelCNT 40 sends "ARTICLECNT Gt
     * 40", and the reply is handled as ARTICLE_RANK in parseRankData.
     */
    private void getRank(ScholarInfoBean bean) {
        ArrayList<String> fields = new ArrayList<String>();
        fields.add("ARTICLECNT Gt " + bean.articelCNT);
        fields.add("CITEDCNT Gt " + bean.citedCNT);
        fields.add("HINDEX Gt " + bean.Hindex);
        fields.add("GINDEX Gt " + bean.Gindex);


        ArrayList<Integer> keys = new ArrayList<Integer>();
        keys.add(ARTICLE_RANK);
        keys.add(CITED_RANK);
        keys.add(HINDEX_RANK);
        keys.add(GINDEX_RANK);

        for (int i = 0; i < keys.size() && i < fields.size(); i++) {
            try {
                MyLog.v("achievement", "bean.mainResearchFiled = "
                        + mainResearchFiled);
                // Checks the bean's field, not the mainResearchFiled member logged above, so no
                // rank request is sent when the profile has no main field.
                if (null != bean.mainResearchFiled
                        && null != fields.get(i))
                    AchieveLibData.getMainFieldRank(handler,
                            bean.mainResearchFiled, fields.get(i),
                            keys.get(i));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Asks for scholars sharing the main research field and unit; the reply reaches
     * parseRelatedData through RELATED_SCHOLAR.
     */
    private void getRelatedExpertInfo() {
        try {
            AchieveLibData.getRelatedExpertInfoUnit(handler,
                    mainResearchFiled, unit, RELATED_SCHOLAR);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Re-fetches the follower count after a follow or unfollow succeeds, so the displayed number
     * comes from the server.
     */
    private void getOrderCount() {
        try {
            AchieveLibData.getScholarOrderCount(handler, mStrExpertCode,
                    ORDER);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up which scholar code the signed-in user has claimed; parseClaimData stores it so
     * judgeSendMessage can block messaging oneself.
     */
    private void getClaimStatus() {
        try {
            AchieveLibData.getClaimStatus(handler, ustoken, IS_CLAIM);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the page load. Progress state 0 is set before the profile request, and both the
     * success and failure callbacks set state 2. The view count, browse record, follower count and
     * follow status are requested in parallel with the profile.
     */
    private void getScholarInfo() {
        LogSuperUtil.i("scholar_home_page", "wtf");
        progress.setState(0);
        try {
            AchieveLibRequestUtil.getExpertInfo(mStrExpertCode, new OkHttpUtil.MyOkHttpCallBack() {
                @Override
                public void onSucc(String result) {
                    MyLog.v("achievement", "学者信息详情,result=" + result);
                    parseExpertInfoData(result);
                }

                @Override
                public void onFail(String msg) {
                    LogSuperUtil.i("message_chat", "msg=" + msg);
                    progress.setState(2);
                }
            });

            AchieveLibData.getScholarBroCount(handler, mStrExpertCode, BROCOUNT);
            // A browse is recorded only when a user token exists; its BROWSE reply is ignored by
            // MyHandler.
            if (null != ustoken) {
                AchieveLibData
                        .addScholarBrowse(handler, mStrExpertCode, BROWSE);
            }
            AchieveLibData.getScholarOrderCount(handler, mStrExpertCode,
                    ORDER);
            isAttention();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否已经关注
     */
    private void isAttention() {
        focusbean.setCode(mStrExpertCode);
        focusbean.setUsertoken(ustoken);
        // Logged-in accounts ask the server. Otherwise, when the account is not in the offline
        // state, the local "scholar_home" list decides. In the offline state neither branch runs,
        // and the button keeps its initial unfollowed look.
        if (MainActivity.getMyCnkiAccount().isLogin()) {
            CrectorData.getFocusCrector(mHandlerCheckAttention, focusbean);
        } else if (!MainActivity.getMyCnkiAccount().isOutLine()) {
            isSubscribe(SearchRecordUtil.getAttentionList(
                    getApplicationContext(),
                    "scholar_home").contains(mStrExpertCode));
        }
    }

    /**
     * Handles every clickable view of the layout. Cases that build an intent start it at the end;
     * the others act directly and leave intent null.
     */
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.et_search:
                // 搜索
                intent = new Intent(mContext, SearchScholarAchieveActivity.class);
                break;
            case R.id.iv_search:
                // 搜索
                intent = new Intent(mContext, SearchScholarAchieveActivity.class);
                intent.putExtra(INTENT_KEY_CODE, mStrExpertCode);
                break;
            case R.id.iv_message:
                // 消息
                judgeSendMessage();
                break;
            case R.id.iv_share:
                // 分享
                showShare();
                break;
            case R.id.rl_person_introduction:
                // 详情
                intent = new Intent(mContext, ScholarDetailInfoActivity.class);
                intent.putExtra("id", mStrExpertCode);
                break;
            case R.id.ll_subscribe:
                // 订阅
                if (mIsAttentionEnable) addAttention();
                else return;
                break;
            case R.id.rl_all_achieve:
                // 全部成果
                intent = new Intent(mContext, AchieveLib_AllAchieveActivity.class);
                intent.putExtra(INTENT_KEY_CODE, mStrExpertCode);
                // The list of years collected by setYearList is passed on; it is empty unless the
                // year pages have been loaded.
                intent.putExtra("yearList", yearList);
                intent.putExtra("isFromPersonHomeView", isFromPersonHomeView);
                break;
            case R.id.rl_academic_influence:
                // 学术影响力
                intent = new Intent(mContext, AcademicInfluenceActivity.class);
                intent.putExtra("fundCode", fundCode);
                intent.putExtra(INTENT_KEY_CODE, mStrExpertCode);
                break;
            case R.id.rl_academic_relation:
                // 学术关系
                intent = new Intent(mContext, AcademicRelationActivity.class);
                break;
            case R.id.rl_research_status:
                // 研究现状
                intent = new Intent(mContext, ResearchStatusActivity.class);
                intent.putExtra("research_field", mainResearchFiled);
                break;
            case R.id.rl_related_scholar:
                // 合作学者
                intent = new Intent(mContext, RelatedScholarActivity.class);
                intent.putExtra(INTENT_KEY_CODE, mStrExpertCode);
                intent.putExtra("mainResearchFiled", mainResearchFiled);
                intent.putExtra("researchFiled", researchFiled);
                intent.putExtra("unit", unit);
                intent.putExtra("fundCode", fundCode);
                break;
        }

        if (null != intent) {
            startActivity(intent);
        }
    }

    /**
     * 关注按钮是否可用，请求返回前不可再次点击
     */
    private boolean mIsAttentionEnable = true;

    /**
     * Toggles following. Logged-in accounts send an add or delete request built from attBean or
     * deleBean, which parseExpertInfoData fills. MyHandler hands the replies to parseAddAttention
     * (what 1) or parseCancleAttention (what 0), and both re-enable the button. Other accounts
     * toggle the local list at once, and isSubscribe re-enables the button.
     */
    private void addAttention() {
        mIsAttentionEnable = false;
        if (MainActivity.getMyCnkiAccount().isLogin()) {
            if (!isSubscibe) {
                CrectorData.getCrectorData(handler, attBean);
            } else {
                CrectorData.deletCrectorData(handler, deleBean);
            }
        } else {
            if (isSubscibe) {
                SearchRecordUtil.deleteAttention(mContext,
                        "scholar_home",
                        mStrExpertCode);
                isSubscibe = false;
                isSubscribe(isSubscibe);
            } else {
                SearchRecordUtil.putAttention(mContext,
                        "scholar_home",
                        mStrExpertCode);
                isSubscibe = true;
                isSubscribe(isSubscibe);
            }
        }

    }


    /**
     * Asks whether each listed scholar code has been claimed, then updates the claim badges on the
     * header image and the related-scholar icons.
     */
    private void getExpertsStatus(ArrayList<String> expertCode) {
        AchieveLibData.getExpertStatus(expertCode, new OkHttpUtil.MyOkHttpCallBack() {

            @Override
            public void onSucc(String result) {
                LogSuperUtil.i("achieve_lib", "result=" + result);
                if (TextUtils.isEmpty(result))
                    return;

                JSONTokener jsonParser = new JSONTokener(result);

                try {

                    Object jsonobj = jsonParser.nextValue();
                    if (jsonobj == null)
                        return;
                    if (!(jsonobj instanceof JSONObject))
                        return;
                    JSONObject resultObj = (JSONObject) jsonobj;
                    if (!resultObj.has("result"))
                        return;
                    boolean resultFlag = resultObj.getBoolean("result");
                    if (!resultFlag)
                        return;

                    if (!resultObj.has("data"))
                        return;
                    JSONArray jsonArray = resultObj.getJSONArray("data");
                    if (jsonArray == null)
                        return;

                    // Each element of "data" is an object mapping scholar codes to 1 (claimed) or
                    // another number. Only codes already in mExportCache are updated, so codes
                    // that were not requested are ignored. For example, {"A":1} with A cached
                    // stores A -> true.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject e_statu = jsonArray.getJSONObject(i);

                        if (e_statu == null)
                            continue;

                        Iterator<String> it = e_statu.keys();
                        while (it.hasNext()) {

                            String key = it.next();
                            if (mExportCache.containsKey(key)) {
                                mExportCache.put(key, 1 == e_statu.getInt(key));

                                // Only for the current scholar, and only when claimed, the
                                // "username" field is kept; judgeSendMessage then uses it as the
                                // chat recipient instead of the scholar code.
                                if (mStrExpertCode.equals(key)
                                        && 1 == e_statu.getInt(key) && e_statu.has("username")) {
                                    mStrExpertUserName = e_statu.getString("username");
                                }
                            }
                        }
                    }

                    // update current expert status
                    mScholarHead.setClainmStatus(headImg, mExportCache.get(mStrExpertCode));
                    setmRelatedScholarClaim();
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String msg) {
            }
        });

    }

    /**
     * Dispatches replies by message code. Most replies carry the body in msg.obj, but IS_ATTENTION
     * and SEARCH_YEAR read it from the message bundle under "result".
     */
    private class MyHandler extends WeakHandler {

        public MyHandler(Object t) {
            super(t);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    String response = (String) msg.obj;
                    parseCancleAttention(response);

                    break;
                case 1:

                    response = (String) msg.obj;
                    parseAddAttention(response);

                    break;
                case ORDER:
                    response = (String) msg.obj;
                    parseOrderData(response);
                    break;
                case RELATED_SCHOLAR:
                    response = (String) msg.obj;
                    parseRelatedData(response);
                    break;
                case ARTICLE_RANK:
                    response = (String) msg.obj;
                    MyLog.v("achievement", "aricle rank result = " + response);
                    parseRankData(response, ARTICLE_RANK);
                    break;
                case CITED_RANK:
                    response = (String) msg.obj;
                    MyLog.v("achievement", "cited rank result = " + response);
                    parseRankData(response, CITED_RANK);
                    break;
                case HINDEX_RANK:
                    response = (String) msg.obj;
                    MyLog.v("achievement", "hindex rank result = " + response);
                    parseRankData(response, HINDEX_RANK);
                    break;
                case GINDEX_RANK:
                    response = (String) msg.obj;
                    MyLog.v("achievement", "gindex rank result = " + response);
                    parseRankData(response, GINDEX_RANK);
                    break;
                case BROCOUNT:
                    response = (String) msg.obj;
                    parseBroCount(response);
                    break;
                case BROWSE:
                    break;
                case IS_ATTENTION:
                    Bundle bundle = msg.getData();
                    String result = (String) bundle.get("result");
                    parseIsAttention(result);
                    break;
                case IS_CLAIM:
                    response = (String) msg.obj;
                    parseClaimData(response);
                    break;
                case SEARCH_YEAR:
                    result = msg.getData().getString("result");
                    parseYear(result);
                default:
                    break;
            }
        }
    }

    /**
     * Stores the "expcode" of the scholar the signed-in user has claimed; an empty reply leaves
     * claimCode null.
     */
    private void parseClaimData(String response) {
        MyLog.v("achievement", "result=" + response);
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject jo = new JSONObject(response);
                claimCode = jo.getString("expcode");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Turns a rank reply into a 1-based position. Count is the number of scholars above this one,
     * so Count 12 gives rank "13". A reply with a non-zero ErrorCode and a message gives "--".
     * Each call rebuilds the whole sentence from all four cached ranks, so it is correct whichever
     * reply arrives first.
     */
    private void parseRankData(String result, int id) {
        JournalListBean journalList = GsonUtils.fromJson(result,
                JournalListBean.class);
        if (journalList != null) {
            JsonParseAchieveLib.parseScholarInfo(journalList);
            int rank = journalList.Count;
            String string;

            if (journalList.ErrorCode != 0
                    && !TextUtils.isEmpty(journalList.ErrorMessage)) {
                string = DEFAULT;
            } else
                string = String.format("%d", rank + 1);
            switch (id) {
                case CITED_RANK:
                    citedRank = string;
                    break;
                case HINDEX_RANK:
                    HindexRank = string;
                    break;
                case GINDEX_RANK:
                    GindexRank = string;
                    break;
                case ARTICLE_RANK:
                    articleRank = string;
                    break;
            }
            // The member itself is overwritten, so intents built later in onClick also carry "--"
            // as the research field.
            if (TextUtils.isEmpty(mainResearchFiled))
                mainResearchFiled = DEFAULT;
            Spanned spanned = Html.fromHtml(getString(R.string.at) + mainResearchFiled + getString(R.string.rank_) + getString(R.string.pub_rank) + setClolr(articleRank) + ","
                    + getString(R.string.cited_rank) + setClolr(citedRank) + ",H" + getString(R.string.index_rank) + setClolr(HindexRank) + ",G" + getString(R.string.index_rank) + setClolr(GindexRank));
            tvMainResearchField.setText(spanned);
        }

    }

    /**
     * Wraps a value in an HTML font tag with a blue colour for Html.fromHtml in the rank sentence.
     */
    private String setClolr(String str) {
        StringBuilder builder = new StringBuilder();
        builder.append("<font color=\"#1c7fee\">").append(str).append("</ font>");
        return builder.toString();
    }

    /**
     * 解析订阅
     *
     * @param response
     */
    private void parseAddAttention(String response) {
        // Re-enabled before parsing, so a failed or malformed reply still frees the button, with
        // the follow state unchanged.
        mIsAttentionEnable = true;
        try {
            JSONObject jo = new JSONObject(response);
            if (jo.has("result")) {
                // Compares "result" as a string, so a JSON boolean true and the string "true" both
                // count as success.
                if (jo.getString("result").equals("true")) {
                    getOrderCount();
                    // 解析订阅数据
                    isSubscibe = true;
                    isSubscribe(true);
                    // Posts an event so other screens listening for WriterAttentionEvent can
                    // refresh their followed-scholar lists.
                    refreshWriterFragment(true);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 解析浏览量数据
     *
     * @param response
     */
    private void parseBroCount(String response) {
        // Shows the browse count only when "result" is true; otherwise the view keeps its previous
        // text.
        JSONObject jo;
        try {
            jo = new JSONObject(response);
            boolean result = jo.getBoolean("result");
            if (result) {
                int count = jo.getInt("count");
                viewCount.setText("" + count);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 解析取消订阅
     *
     * @param response
     */
    private void parseCancleAttention(String response) {
        // Mirrors parseAddAttention. The button is freed first, and only a "true" result refreshes
        // the count, clears the flag and posts the unfollow event.
        mIsAttentionEnable = true;
        try {
            JSONObject jo = new JSONObject(response);
            if (jo.has("result")) {
                if (jo.getString("result").equals("true")) {
                    getOrderCount();
                    isSubscibe = false;
                    isSubscribe(false);
                    refreshWriterFragment(false);
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送刷新关注列表事件
     */
    private void refreshWriterFragment(boolean isAttible) {
        EventBus.getDefault().post(new WriterAttentionEvent(isAttible));
    }

    /**
     * 解析是否关注
     *
     * @param response
     */
    private void parseIsAttention(String response) {
        // A non-empty JSON array means the scholar is in the user's follow list; an empty string
        // leaves the current state untouched.
        JSONArray ja;
        if (!response.isEmpty()) {
            try {
                ja = new JSONArray(response);
                if (ja.length() > 0) {
                    isSubscibe = true;
                } else {
                    isSubscibe = false;
                }
                isSubscribe(isSubscibe);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the related-scholar strip and the list of codes for the claim check. The current
     * scholar is removed wherever it appears among the scanned entries, and at most six others are
     * collected. For example, [self, A, B] becomes [A, B], and codes [A, B, self] are sent to
     * getExpertsStatus.
     */
    private void parseRelatedData(String response) {
        LogSuperUtil.i("achieve_lib", "result=" + response);

        ArrayList<String> expertCode = new ArrayList<>();
        // An empty reply still triggers the claim check, but with no codes, so nothing in the
        // cache changes.
        if (TextUtils.isEmpty(response)) {

            getExpertsStatus(expertCode);
            return;
        }
        JournalListBean relatedBean = GsonUtils.fromJson(response, JournalListBean.class);

        if (relatedBean == null)
            return;

        ArrayList<ScholarInfoBean> relatedList = JsonParseAchieveLib
                .parseScholarInfoList(relatedBean);
        if (relatedList != null && relatedList.size() > 0) {
            int count = 0;
            for (Iterator<ScholarInfoBean> it = relatedList.iterator(); it.hasNext(); ) {
                ScholarInfoBean scholar = it.next();

                //remove self from related list
                if (scholar.code.equals(mStrExpertCode)) {
                    it.remove();
                    continue;
                }
                count++;
                expertCode.add(scholar.code);
                // Registering the code in the cache is what allows getExpertsStatus to accept a
                // status for it later.
                mExportCache.put(scholar.code, false);  //set default status

                //stop once more than five scholars have been collected
                if (count > 5)
                    break;
            }

            setRelatedScholar(relatedList);
            showRelatedScholar();

        }

        /** to check whether scholar export */
        expertCode.add(mStrExpertCode);

        getExpertsStatus(expertCode);
    }

    /**
     * Fills the header from the profile reply, saves the fields that later requests and intents
     * need, and prepares the follow and unfollow request beans. The related-scholar and rank
     * requests are started only from here, so they wait for the profile.
     */
    private void parseExpertInfoData(String response) {
        ivNoData.setVisibility(View.GONE);
        progress.setState(2);
        if (TextUtils.isEmpty(response)) {
            return;
        }
        JournalListBean toJsonBean = GsonUtils.fromJson(response, JournalListBean.class);

        ScholarInfoBean scholarInfoBean = JsonParseAchieveLib
                .parseScholarInfo(toJsonBean);
        if (scholarInfoBean == null || scholarInfoBean.equals("")) {
            return;
        }
        name.setText(scholarInfoBean.expertName);
        if (!TextUtils.isEmpty(scholarInfoBean.pcni)) {
            pcni.setText(scholarInfoBean.pcni);
        } else
            pcni_.setVisibility(View.INVISIBLE);
        if (!TextUtils.isEmpty(scholarInfoBean.advisor)) {
            // Advisors arrive separated by ";" and are shown after the unit joined with "、". For
            // example, unit U with "A;B" shows "U(A、B)".
            String[] split = scholarInfoBean.advisor.split(";");
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < split.length; i++) {
                builder.append(split[i]);
                if (i != split.length - 1)
                    builder.append("、");
            }
            introduction.setText(scholarInfoBean.unit + "(" + builder.toString() + ")");
        } else
            introduction.setText(scholarInfoBean.unit);
        pub_volume.setText(scholarInfoBean.articelCNT);
        cited_times.setText(scholarInfoBean.citedCNT);
        H_index.setText(scholarInfoBean.Hindex);
        G_index.setText(scholarInfoBean.Gindex);
        if (!TextUtils.isEmpty(scholarInfoBean.baseInfo)) {
            // "$$" marks line breaks in the base info and becomes <br> before HTML rendering.
            String baseInfo1 = scholarInfoBean.baseInfo.replace("$$", "<br>");
            baseInfo.setText(Html.fromHtml(baseInfo1));
        } else
            baseInfo.setText(getResources().getString(R.string.nodata));

        research_field.setText(scholarInfoBean.researchFiled);
        mainResearchFiled = scholarInfoBean.mainResearchFiled;
        researchFiled = scholarInfoBean.researchFiled;
        unit = scholarInfoBean.unit;
        fundCode = scholarInfoBean.fundCode;

        // 申请订阅的参数
        attBean = new AttentCrectorBean();
        attBean.setCode(mStrExpertCode);
        attBean.setName(scholarInfoBean.expertName);
        attBean.setInvestigation(scholarInfoBean.researchFiled);
        attBean.setContributor(scholarInfoBean.unit);
        attBean.setUsertoken(ustoken);
        // 删除订阅参数
        deleBean = new DeletCrectorBean();
        deleBean.setUsertoken(ustoken);
        deleBean.setCode(mStrExpertCode);

        // Related scholars are looked up by field and unit, so the request is skipped when either
        // is empty.
        if (!TextUtils.isEmpty(mainResearchFiled) && !TextUtils.isEmpty(unit))
            getRelatedExpertInfo();
        getRank(scholarInfoBean);
    }

    /**
     * 学者订阅
     *
     * @param response
     */
    private void parseOrderData(String response) {
        // A "result" of false shows 0 followers; an empty reply leaves the count as it was.
        JSONObject jo;
        if (!TextUtils.isEmpty(response)) {
            try {
                jo = new JSONObject(response);
                if (jo.getBoolean("result")) {
                    int count = jo.getInt("count");
                    customCount.setText(String.valueOf(count));
                } else {
                    customCount.setText(String.valueOf(0));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Removing pending messages stops late replies from touching views after the activity is gone.
     * The share window is dismissed so it does not outlive its activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        if (null != menuWindow && menuWindow.isShowing()) {
            menuWindow.dismiss();
            menuWindow = null;
        }

    }

    /**
     * 初始化视图
     */
    private void initView() {
        mRelatedScholar = (LinearLayout) getViewbyId(R.id.ll_related_schloar);
        tvSubscribe = getViewbyId(R.id.tv_subscribe);
        customCount = getViewbyId(R.id.tv_custom_count);
        viewCount = getViewbyId(R.id.tv_view_count);
        name = getViewbyId(R.id.tv_scholar_name);
        pcni = getViewbyId(R.id.tv_pcni);
        pcni_ = getViewbyId(R.id.tv_pcni_label);
        introduction = getViewbyId(R.id.tv_introduction);
        research_field = getViewbyId(R.id.tv_research_field);
        pub_volume = getViewbyId(R.id.tv_pub_volume);
        cited_times = getViewbyId(R.id.tv_cited_times);
        H_index = getViewbyId(R.id.tv_h_index);
        G_index = getViewbyId(R.id.tv_g_index);
        baseInfo = getViewbyId(R.id.tv_base_info);
        tvMainResearchField = getViewbyId(R.id.tv_main_research_field);
        tv_related1 = getViewbyId(R.id.tv_related1);
        tv_related2 = getViewbyId(R.id.tv_related2);
        tv_related3 = getViewbyId(R.id.tv_related3);
        tv_related4 = getViewbyId(R.id.tv_related4);
        iv_related1 = getViewbyId(R.id.iv_related1);
        iv_related2 = getViewbyId(R.id.iv_related2);
        iv_related3 = getViewbyId(R.id.iv_related3);
        iv_related4 = getViewbyId(R.id.iv_related4);
        ll_related1 = getViewbyId(R.id.ll_related1);
        ll_related2 = getViewbyId(R.id.ll_related2);
        ll_related3 = getViewbyId(R.id.ll_related3);
        ll_related4 = getViewbyId(R.id.ll_related4);
        ivSubscribe = getViewbyId(R.id.iv_subscribe);
        ivNoData = getViewbyId(R.id.iv_no_data);
        ivMessage = getViewbyId(R.id.iv_message);
        headImg = getViewbyId(R.id.iv_head_img);
        frameLayout = getViewbyId(R.id.frameLayout);
        llSubscribe = getViewbyId(R.id.ll_subscribe);
    }

    /**
     * 初始数据
     */
    private void initData() {
        // The no-data image shows until parseExpertInfoData hides it, whether or not the profile
        // reply had content.
        ivNoData.setVisibility(View.VISIBLE);
        progress = new LoadDataProgress(mContext);
        Intent intent = getIntent();
        mStrExpertCode = intent.getStringExtra(INTENT_KEY_CODE);
        isFromPersonHomeView = intent.getBooleanExtra("isFromPersonHomeView", false);
        isHideSubscribe = isFromPersonHomeView;
        ustoken = MainActivity.GetSyncUtility().getToken();
        mScholarHead = new ScholarHeadHolderImp();

        // Some callers pass the scholar code under "namecode" instead of "code".
        if (TextUtils.isEmpty(mStrExpertCode)) {
            mStrExpertCode = intent.getStringExtra("namecode");
        }

        // Seeds the cache with the current scholar so its claim status can be accepted from
        // getExpertsStatus.
        mExportCache.put(mStrExpertCode, false);    //init self code as key

        changeLayout(isHideSubscribe);

        frameLayout.addView(progress);

        handler = new MyHandler(this);
        getScholarInfo();

        getClaimStatus();
    }

    /**
     * yearTempList collects search rows across pages; yearList holds the distinct years built from
     * them. yearPage is the next page to request.
     */
    private ArrayList<PopWindowBean> yearList = new ArrayList<>();
    private ArrayList yearTempList = new ArrayList<>();
    private int yearPage = 1;

    /**
     * Requests one page of the scholar's results sorted by year, newest first; the reply comes
     * back as SEARCH_YEAR.
     */
    private void getYearData() {
        try {
            AchieveLibData.getCNKIAchieve1(handler, mStrExpertCode, "Year Desc", "", "", yearPage, SEARCH_YEAR);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps fetching pages until the collected rows reach the reported total, then builds the year
     * list. For example, Count 45 with 20 rows per page requests pages 1, 2 and 3. An empty or
     * unparsable page stops the paging without building the list.
     */
    private void parseYear(String string) {
        JournalListBean journalBean = GsonUtils.fromJson(string, JournalListBean.class);
        if (null != journalBean) {
            ArrayList<SearchResultBean> keywordsTest = JsonParseSearchResult.parse2SearchResultList(journalBean.Rows);
            int totalCount = journalBean.Count;
            if (null != keywordsTest && keywordsTest.size() > 0) {
                yearTempList.addAll(keywordsTest);

                if (totalCount > yearTempList.size()) {
                    //继续发送请求
                    yearPage++;
                    getYearData();
                } else {
                    //装配数据
                    setYearList();
                }
            }
        }
    }

    /**
     * Rebuilds yearList from the collected rows, keeping each year once in first-seen order. The
     * inner loop adds a year only after reaching the last entry without a match, so 2020, 2020,
     * 2019 gives [2020, 2019].
     */
    private void setYearList() {
        yearList.clear();
        for (int i = 0; i < yearTempList.size(); i++) {
            PopWindowBean bean = new PopWindowBean();
            bean.text = ((SearchResultBean) yearTempList.get(i)).getYear();
            if (yearList.size() != 0) {
                for (int j = 0; j < yearList.size(); j++) {
                    PopWindowBean temp = yearList.get(j);
                    if (bean.text.equals(temp.text)) {
                        break;
                    } else if (j == (yearList.size() - 1)) {
                        yearList.add(bean);
                    }
                }
            } else {
                yearList.add(bean);
            }
        }
    }

    /**
     * 才发消息判定
     */
    private void judgeSendMessage() {
        // When the scholar is the one claimed by the signed-in user, a toast is shown instead of
        // opening a chat with oneself.
        if (mStrExpertCode.equals(claimCode)) {
            CommonUtils.show(CnkiApplication.getInstance(),
                    R.string.no_support_send_self);
        } else {
            Intent intent = new Intent(mContext, MessageChatActivity.class);
            MessageUserBean mub = new MessageUserBean();
            // The username learned in getExpertsStatus is preferred; without it the scholar code
            // serves as the chat user id.
            mub.userId = TextUtils.isEmpty(mStrExpertUserName) ? mStrExpertCode : mStrExpertUserName;
            mub.userName = name.getText().toString();
            intent.putExtra("key_user_data", mub);
            startActivity(intent);
        }
    }

    private ShareWindow menuWindow;

    /**
     * Opens the share popup at the bottom of the content view's first child. The address carries
     * the scholar code, and the dismiss listener clears menuWindow so onDestroy does not dismiss a
     * window that has already closed.
     */
    private void showShare() {
        new ShareTool(this);
        String shareT = "http://share.example/mobile/share/scholar?expertcode=" + mStrExpertCode;
        menuWindow = new ShareWindow(getApplicationContext(), new View.OnClickListener() {
            public void onClick(View v) {
            }
        });
        menuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                menuWindow = null;
            }
        });
        //显示窗口
        ViewGroup rootView = (ViewGroup) ((ViewGroup) this.getWindow()
                .getDecorView().findViewById(android.R.id.content)).getChildAt(0);
        menuWindow.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); //设置layout在PopupWindow中显示的位置
    }


    /**
     * Hides or shows the message icon and the follow button together, using GONE so they take no
     * space when hidden.
     */
    private void changeLayout(boolean isHide) {
        if (isHide) {
            ivMessage.setVisibility(View.GONE);
            llSubscribe.setVisibility(View.GONE);
        } else {
            ivMessage.setVisibility(View.VISIBLE);
            llSubscribe.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示相关学者
     */
    private void showRelatedScholar() {
        mRelatedScholar.setVisibility(View.VISIBLE);
    }

    /**
     * 设置相关学者
     */
    private void setRelatedScholar(ArrayList<ScholarInfoBean> list) {
        // Fills up to four slots in order and hides the unused ones with INVISIBLE, which keeps
        // the row's spacing. Entries beyond the fourth are not shown.
        if (list.size() == 1) {
            setRelatedScholar1(list.get(0), iv_related1, tv_related1);
            ll_related2.setVisibility(View.INVISIBLE);
            ll_related3.setVisibility(View.INVISIBLE);
            ll_related4.setVisibility(View.INVISIBLE);
        } else if (list.size() == 2) {
            setRelatedScholar1(list.get(0), iv_related1, tv_related1);
            setRelatedScholar1(list.get(1), iv_related2, tv_related2);
            ll_related3.setVisibility(View.INVISIBLE);
            ll_related4.setVisibility(View.INVISIBLE);
        } else if (list.size() == 3) {
            setRelatedScholar1(list.get(0), iv_related1, tv_related1);
            setRelatedScholar1(list.get(1), iv_related2, tv_related2);
            setRelatedScholar1(list.get(2), iv_related3, tv_related3);
            ll_related4.setVisibility(View.INVISIBLE);
        } else if (list.size() >= 4) {
            setRelatedScholar1(list.get(0), iv_related1, tv_related1);
            setRelatedScholar1(list.get(1), iv_related2, tv_related2);
            setRelatedScholar1(list.get(2), iv_related3, tv_related3);
            setRelatedScholar1(list.get(3), iv_related4, tv_related4);
        }
    }

    /**
     * @param bean      学者bean
     * @param imageView 相关学者图标
     * @param textView  相关学者姓名
     */
    private void setRelatedScholar1(ScholarInfoBean bean,
                                    View imageView, TextView textView) {
        // The tag set here is the key setmRelatedScholarClaim uses to look up the claim status.
        textView.setText(bean.expertName);
        // 设置相关学者的code号
        imageView.setTag(bean.code);
    }


    /**
     * update inner related scholar claim status
     */
    private void setmRelatedScholarClaim() {
        // A slot that was never filled has no tag, so its lookup returns null from the map.
        mScholarHead.setClainmStatus(iv_related1, mExportCache.get(iv_related1.getTag()));
        mScholarHead.setClainmStatus(iv_related2, mExportCache.get(iv_related2.getTag()));
        mScholarHead.setClainmStatus(iv_related3, mExportCache.get(iv_related3.getTag()));
        mScholarHead.setClainmStatus(iv_related4, mExportCache.get(iv_related4.getTag()));
    }
}

/*
 * Shows the detail page of one literature record, chosen by the "id" and "type" intent extras,
 * together with its praise count, comments, creators, source, references and similar records.
 * onCreate registers the activity with FunctionManager and runs initView, which normalizes id_2
 * and type, binds the views and starts the detail, praise-count and comment requests. The detail
 * reply arrives in handler_litreaDetail. It stores the reply in the shared bean field, fills the
 * rows by record type, and then starts the creator, journal-property, reference and similar
 * requests, whose handlers fill their own sections. onClick dispatches taps on the bound views,
 * and most of its branches read bean, so they see empty fields until the detail has arrived.
 */
package com.drarorel.android.cnkimoble.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.Pair;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.data.LiteratureDetailData;
import com.drarorel.android.cnkimobile.frame.CnkiTask;
import com.drarorel.android.cnkimobile.frame.annotation.Task;
import com.drarorel.android.cnkimobile.frame.function.FunctionEx;
import com.drarorel.android.cnkimobile.frame.function.FunctionManager;
import com.drarorel.android.cnkimobile.library.re.Books;
import com.drarorel.android.cnkimobile.library.re.BooksManager;
import com.drarorel.android.cnkimobile.library.re.utils.CnkiTreeMap;
import com.drarorel.android.cnkimobile.tip.TipManager;
import com.drarorel.android.cnkimoble.CnkiApplication;
import com.drarorel.android.cnkimoble.adapter.Adapter_AddComment_ListView;
import com.drarorel.android.cnkimoble.bean.LiteratureSimilarBean;
import com.drarorel.android.cnkimoble.bean.Literature_DetailBean;
import com.drarorel.android.cnkimoble.bean.PagerDirector_lBean;
import com.drarorel.android.cnkimoble.bean.PublicationJournalBean;
import com.drarorel.android.cnkimoble.bean.PxpertBean;
import com.drarorel.android.cnkimoble.net.OkHttpUtil;
import com.drarorel.android.cnkimoble.request.AchieveLibRequestUtil;
import com.drarorel.android.cnkimoble.request.JsonUtil;
import com.drarorel.android.cnkimoble.request.PersonRequestUtil;
import com.drarorel.android.cnkimoble.request.UserInfoUtil;
import com.drarorel.android.cnkimoble.util.CommonUtils;
import com.drarorel.android.cnkimoble.util.ImageLoad;
import com.drarorel.android.cnkimoble.util.JsonParseUtil;
import com.drarorel.android.cnkimoble.util.LoadImageUtils;
import com.drarorel.android.cnkimoble.util.LogSuperUtil;
import com.drarorel.android.cnkimoble.util.ShareTool;
import com.drarorel.android.cnkimoble.util.ShareWindow;
import com.drarorel.android.cnkimoble.view.BaseSelectPopupWindow;
import com.drarorel.android.cnkimoble.view.CnkiPopupWindow;
import com.drarorel.android.cnkimoble.view.FlowLayout;
import com.drarorel.android.cnkimoble.view.GeneralNoContentView;
import com.drarorel.android.cnkimoble.view.KeyMapDailog;
import com.drarorel.android.cnkimoble.view.LiteratureReferView;
import com.drarorel.android.cnkimoble.view.LiteratureSimilarView;
import com.drarorel.android.cnkimoble.view.LoadProgress;
import com.drarorel.android.cnkimoble.view.PropertyView;
import com.drarorel.android.customview.ImageTextView;
import com.drarorel.android.server.ServerAddr;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Uses state and actions that come from its parent class chain rather than from this class, such
 * as mContext, mFrameLayout, articleHolder, ismFavorited, favorite(), download(), read() and
 * readHtml(). The protected overrides below let that parent drive this layout's collect icon, read
 * button and download button.
 */
public class Literature_DetailNewActivity extends DetailParentActivity implements View.OnClickListener {
    /**
     * Both start as the raw intent extras and are normalized in initView before any request is
     * made. Every request that takes an id or a type reads these two fields, not bean.Id or
     * bean.Type. For example, a "CDFD" record with id "X1" is requested as "X1.nh", and a "CAPJ"
     * record is requested as "CJFD".
     */
    private String type,id_2;
    private ImageView back, share, iv_book, iv_collection,prize;
    private TextView title, summary, negatitle, cama, keywords, teacher, fund, conferencename, conferencedate,
            conferenceplace, publications_date, publications_download,publications_download1, clccode,
            book_title, time, doi,preview,prize_count,tv_comment,tvNoComment;
    private ImageTextView download;
    private CnkiPopupWindow pw;
    private RelativeLayout rl_source,topbar;
    private LinearLayout ll_summary, ll_negatitle, ll_cama, ll_keywords, ll_conferencedate, ll_source, ll_conferenceplace,
            ll_creator, ll_teacher, ll_fund, ll_doi, ll_clccode,ll_contributor,ll_enter_comment;
    private TextView tv_collection, tv_source, contributor, tv_summary;
    LinearLayout llDownload,llHtmlRead;
    private FlowLayout mFlowLayout;
    /**
     * CAPJ is only compared against the incoming type. initView rewrites it to CJFD, so the later
     * type checks name CJFD and never CAPJ.
     */
    private final String CJFD = "CJFD", CAPJ = "CAPJ";
    /**
     * Filled with the split Creator names when the detail arrives. It is the fallback list for
     * setEmptyCreator, and setCreator trims it by removing the names that matched an expert
     * record.
     */
    private ArrayList<String> nameList = new ArrayList<>();
    private LinearLayout ll_conferencename;
    private LinearLayout ll_refer, ll_similar;
    LinearLayout ll_qute;
    /**
     * Starts as an empty bean and is replaced wholesale by the parsed detail in
     * handler_litreaDetail. Click handlers that read it before then see empty fields.
     */
    private Literature_DetailBean bean = new Literature_DetailBean();
    private ShareWindow menuWindow;
    private BaseSelectPopupWindow popWiw;
    private PropertyView mPropertyView;
    private KeyMapDailog dialog;
    private LiteratureSimilarView mSimilarView;
    /**
     * Each element is a one-entry map from a group index string to up to three similar records,
     * built through groupList. The view receives the whole list at once, and mapReferList uses the
     * same shape for references.
     */
    private List<LinkedHashMap<String, List<LiteratureSimilarBean>>> mapSimilarList;
    private LiteratureReferView mReferView;
    private ImageView ivExpand;
    private List<LinkedHashMap<String, List<LiteratureSimilarBean>>> mapReferList;
    /**
     * arrayListothrefer holds the second reference list, which is fetched after the first one.
     * arrayListreferTemp is the scratch list where the two are merged and filtered before
     * grouping.
     */
    private ArrayList<LiteratureSimilarBean> arrayListothrefer, arrayListreferTemp;
    /**
     * Passed unchanged as the last argument of getLiteratureSimilar.
     */
    private static final int SIMILAR_LITERATURE = 12;
    /**
     * The first reference list, replaced in parseLiteratureRefer. parseLiteratureOthRefer puts it
     * ahead of the second list when merging.
     */
    private ArrayList<LiteratureSimilarBean> arrayListrefer;
    /**
     * Holds the first number of the "data" array from the praise-count reply. Zero selects the
     * grey icon and any other value the red one.
     */
    private int praiseCount;
    private ListView commentListView;
    /**
     * Shared with commentAdapter, which was built on this same list, so refreshes clear and refill
     * it in place instead of assigning a new list. Each entry is a JSONObject holding only
     * "username", "time" and "content".
     */
    private ArrayList<JSONObject> commentList;
    private Adapter_AddComment_ListView commentAdapter;
    /**
     * 无数据布局
     */
    private GeneralNoContentView mNoContentView;
    /**
     * 获取网络数据时显示进度
     */
    public LoadProgress progress;




    /**
     * Builds the screen and starts every startup request. The id and type normalization has to
     * come first, because the detail, praise and comment requests below all read type and id_2.
     */
    private void initView() {
        id_2 = getIntent().getStringExtra("id");
        type = getIntent().getStringExtra("type");
        LogSuperUtil.i("Tag", "id=" + id_2 + "type="
                + type);
        // The degree types CDFD and CMFD get ".nh" appended unless the id already contains it. For
        // example, "X1" becomes "X1.nh", while "X1.nh" is left as is.
        if (type.equals("CDFD") || type.equals("CMFD")) {
            if (!id_2.contains(".nh")) {
                id_2 += ".nh";
            }
        }
        // Folding CAPJ into CJFD lets every later CJFD branch serve both: the labels, the journal
        // cover, the property view and the journal-info request.
        if (type.equals(CAPJ)) {
            type = CJFD;
        }

		// The progress view is stacked on the frame layout and set to state 0. It moves to state 2
		// when the similar-record reply is handled or when loading fails. On failure the empty
		// view is shown over the same frame layout.
		mFrameLayout = (FrameLayout) findViewById(R.id.framlayout);
		progress = new LoadProgress(mContext);
		mFrameLayout.addView(progress);
		mNoContentView = new GeneralNoContentView();

		progress.setState(0);
        findViewById(R.id.tv_quote).setOnClickListener(this);
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(this);
        findViewById(R.id.rl_popout).setOnClickListener(this);
        share = (ImageView) findViewById(R.id.share);
        share.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        publications_date = (TextView) findViewById(R.id.publications_date);
        publications_download = (TextView) findViewById(R.id.publications_cited);
        publications_download1 = (TextView) findViewById(R.id.publications_download1);

        iv_book = (ImageView) findViewById(R.id.iv_book);

        tv_source = (TextView) findViewById(R.id.tv_source);
        book_title = (TextView) findViewById(R.id.book_title);
        time = (TextView) findViewById(R.id.time);
        rl_source = (RelativeLayout) findViewById(R.id.rl_source);
        ll_source = (LinearLayout) findViewById(R.id.ll_source);
        rl_source.setOnClickListener(this);
        ll_creator = (LinearLayout) findViewById(R.id.ll_creator);
        mFlowLayout = (FlowLayout) findViewById(R.id.mFlowLayout);

        ll_contributor = (LinearLayout) findViewById(R.id.ll_contributor);
        contributor = (TextView) findViewById(R.id.contributor);

        ll_summary = (LinearLayout) findViewById(R.id.ll_summary);
        tv_summary = (TextView) findViewById(R.id.tv_summary);
        summary = (TextView) findViewById(R.id.summary);
        ivExpand = (ImageView) findViewById(R.id.iv_expand);
        ivExpand.setOnClickListener(this);

        ll_negatitle = (LinearLayout) findViewById(R.id.ll_negatitle);
        negatitle = (TextView) findViewById(R.id.negatitle);
        ll_cama = (LinearLayout) findViewById(R.id.ll_cama);
        cama = (TextView) findViewById(R.id.cama);
        ll_keywords = (LinearLayout) findViewById(R.id.ll_keywords);
        keywords = (TextView) findViewById(R.id.keywords);
        ll_conferencename = (LinearLayout) findViewById(R.id.ll_conferencename);
        conferencename = (TextView) findViewById(R.id.conferencename);
        ll_conferencedate = (LinearLayout) findViewById(R.id.ll_conferencedate);
        conferencedate = (TextView) findViewById(R.id.conferencedate);
        ll_conferenceplace = (LinearLayout) findViewById(R.id.ll_conferenceplace);
        conferenceplace = (TextView) findViewById(R.id.conferenceplace);
        ll_teacher = (LinearLayout) findViewById(R.id.ll_teacher);
        teacher = (TextView) findViewById(R.id.teacher);
        ll_doi = (LinearLayout) findViewById(R.id.ll_doi);
        doi = (TextView) findViewById(R.id.doi);
        ll_clccode = (LinearLayout) findViewById(R.id.ll_clccode);
        clccode = (TextView) findViewById(R.id.clccode);
        ll_fund = (LinearLayout) findViewById(R.id.ll_fund);
        fund = (TextView) findViewById(R.id.fund);
        mFlowLayout = (FlowLayout) findViewById(R.id.mFlowLayout);
        mPropertyView = (PropertyView) findViewById(R.id.propertyview_journal_detail);

        iv_collection = (ImageView) findViewById(R.id.iv_collection);
        iv_collection.setOnClickListener(this);
        tv_collection = (TextView) findViewById(R.id.text_collection);
        tv_collection.setOnClickListener(this);
        // The collect text stays disabled until the parent calls setFavoriteEnable(true). The
        // collect icon keeps its own click listener and calls favorite() directly.
        setFavoriteEnable(false);

        download=(ImageTextView)findViewById(R.id.text_download);
        download.setOnClickListener(this);
        preview=(TextView)findViewById(R.id.text_preview);
        preview.setOnClickListener(this);

        ll_qute=(LinearLayout)findViewById(R.id.ll_qute);
        ll_qute.setOnClickListener(this);
        llDownload = (LinearLayout) findViewById(R.id.ll_download);
        llDownload.setOnClickListener(this);
        llHtmlRead = (LinearLayout) findViewById(R.id.ll_htmlread);
        llHtmlRead.setOnClickListener(this);
        // With no id or type, no detail request is made; the progress moves to state 2 and the
        // general empty view is shown. The rest of this method still runs, so the praise and
        // comment requests are sent with these empty values.
        if (TextUtils.isEmpty(id_2)||TextUtils.isEmpty(type)) {
            progress.setState(2);
            mNoContentView.showView(mFrameLayout,
                    GeneralNoContentView.EMPTY_TYPE.GENERAL2);
        }else{
            try {
                // The reply is delivered to handler_litreaDetail. An UnsupportedEncodingException
                // is only printed, which leaves the progress in state 0 and the page unfilled.
                LiteratureDetailData.getLiteratureDetailData(handler_litreaDetail,id_2, type);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        topbar=(RelativeLayout)findViewById(R.id.topbar);
        //让topbar生成焦点
        topbar.setFocusable(true);
        topbar.setFocusableInTouchMode(true);
        topbar.requestFocus();

        prize=(ImageView)findViewById(R.id.prize);
        prize.setOnClickListener(this);
        prize_count=(TextView)findViewById(R.id.prize_count);
        // Runs alongside the detail request and touches only the praise icon and count, so its
        // order relative to the detail reply does not matter.
        PersonRequestUtil.getPraiseCount(type, id_2, new OkHttpUtil.MyOkHttpCallBack() {
            @Override
            public void onFail(String message) {
                LogSuperUtil.i("Tag", message);
                //请求后台的点赞数失败，请重试
                TipManager.getInstance().show(mContext, "-10213");
            }
            @Override
            public void onSucc(String response) {
                LogSuperUtil.i("Tag", response);
                try {
                    JSONObject object = new JSONObject(response);
                    // A reply without "data" leaves the count text as it was. The cast expects the
                    // array's first element to be an Integer. For a data value of "[0]", the grey
                    // default icon is shown with "0"; for "[7]", the red selected icon is shown
                    // with "7".
                    if (object.has("data")) {
                        String data = object.getString("data");
                        JSONArray array = new JSONArray(data);
                        praiseCount = (int) array.get(0);
                        if (praiseCount == 0) {
                            prize_count.setTextColor(getResources().getColor(R.color.gray_66));
                            prize.setBackgroundResource(R.mipmap.likes_default);
                        } else {
                            prize_count.setTextColor(getResources().getColor(R.color.red_pri));
                            prize.setBackgroundResource(R.mipmap.likes_selected);
                        }
                        prize_count.setText(String.valueOf(praiseCount));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        // The adapter is bound to commentList itself. That is why later refreshes mutate this list
        // and call notifyDataSetChanged instead of replacing it.
        commentListView = (ListView) findViewById(R.id.commentlistview);
        commentList = new ArrayList<>();
        commentAdapter = new Adapter_AddComment_ListView(commentList, mContext);
        commentListView.setAdapter(commentAdapter);

        tv_comment = (TextView) findViewById(R.id.tv_comment);
        tv_comment.setOnClickListener(this);
        ll_enter_comment = (LinearLayout) findViewById(R.id.ll_enter_comments);
        ll_enter_comment.setOnClickListener(this);
        tvNoComment = (TextView) findViewById(R.id.tv_no_commnet);
        // The comment callbacks touch only the comment list, ll_enter_comment and tvNoComment. All
        // three are already bound at this point, even though the similar and reference views are
        // looked up after this call.
        getAllCommentData();
        mSimilarView = (LiteratureSimilarView) findViewById(R.id.similar_view);
        ll_similar = (LinearLayout) findViewById(R.id.ll_similar);
        mapSimilarList = new ArrayList<>();
        mReferView = (LiteratureReferView) findViewById(R.id.refer_view);
        ll_refer = (LinearLayout) findViewById(R.id.ll_refer);
        mapReferList = new ArrayList<>();

        arrayListothrefer = new ArrayList<>();
        arrayListrefer=new ArrayList<>();
        arrayListreferTemp=new ArrayList<>();
    }


    /**
     * 获取全部的评论数据
     */
    private void getAllCommentData() {
            // Requests the comments for the current type and id_2 with the fixed arguments "1" and
            // "20". On failure the list keeps whatever it held before, so a failed refresh after a
            // successful one still shows the old entries.
            PersonRequestUtil.getComments(type, id_2, "1", "20", new OkHttpUtil.MyOkHttpCallBack() {
                @Override
                public void onFail(String message) {
                    //当评论数据为零，即没有评论时，显示无评论页面
                    judgeCommentShow(commentList);
                    //请求全部评论数据失败，请重试
                    TipManager.getInstance().show(mContext, "-10212");
                }

                @Override
                public void onSucc(String response) {
                    LogSuperUtil.i("Tag", "评论的内容" + response);
                    // Clearing before parsing makes each successful reply replace the list. A
                    // reply whose result is not "true" leaves the list empty, and a parse error
                    // keeps only the entries read before it.
                    commentList.clear();
                    try {
                        JSONObject object = new JSONObject(response);
                        if (object.has("result")) {
                            if (object.getString("result").equals("true")) {
                                //获取后台返回的所有评论信息
                                String data = object.getString("data");
                                JSONArray array = new JSONArray(data);
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject AllComentObject = array.getJSONObject(i);
                                    // Only three fields are copied into a fresh object, so the
                                    // adapter sees nothing else from the server entry. If any of
                                    // the three is missing, getString throws JSONException and the
                                    // loop ends there.
                                    JSONObject objectSet = new JSONObject();
                                    objectSet.put("username", AllComentObject.getString("username"));
                                    objectSet.put("time", AllComentObject.getString("time"));
                                    objectSet.put("content", AllComentObject.getString
                                            ("content"));
                                    commentList.add(objectSet);
                                }
                                commentAdapter.notifyDataSetChanged();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } finally {
                        // The finally block refreshes the adapter and the comment visibility even
                        // when parsing throws, so both match whatever the list holds afterwards.
                        commentAdapter.notifyDataSetChanged();
                        judgeCommentShow(commentList);
                    }
                }
            });
    }

    /**
     * Chooses between the no-comment text and the link to the full comment page by list size. A
     * size of 0 shows only the no-comment text, 1 to 3 hides both, and 4 or more shows only the
     * link. For example, 3 comments keep the link hidden and 4 show it.
     */
    private void judgeCommentShow(ArrayList commentList) {
        if (commentList.size() > 3) {
            ll_enter_comment.setVisibility(View.VISIBLE);
            tvNoComment.setVisibility(View.GONE);
        } else {
            if (commentList.size() == 0) {
                ll_enter_comment.setVisibility(View.GONE);
                tvNoComment.setVisibility(View.VISIBLE);
            } else {
                ll_enter_comment.setVisibility(View.GONE);
                tvNoComment.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Receives the detail reply under the "result" key and parses it into bean. It then fills the
     * header, the type-specific rows, the creators and the source block, sets the read and
     * download labels and the share visibility, and finally starts the reference and similar
     * requests.
     */
    private Handler handler_litreaDetail = new Handler() {
        public void handleMessage(Message msg) {
            String json = msg.getData().getString("result");
            LogSuperUtil.i("Tag", "详情数据" + json);
            bean = JsonParseUtil.parseLiterature_Detail(json);
            // Both Id and Type are required. Otherwise the failure branch at the end shows the
            // empty view and hides share and the collect icon.
            if (!TextUtils.isEmpty(bean.Id) && !TextUtils.isEmpty(bean.Type)) {
                iv_collection.setVisibility(View.VISIBLE);
                // Passing null works because the override below ignores its argument and builds
                // the holder from bean, which has just been assigned.
                initArticleHodler(null);
                if (!TextUtils.isEmpty(bean.Title)) {
                    title.setText(bean.Title);
                }
                if (!TextUtils.isEmpty(bean.Date)) {
                    publications_date.setText(getString(R.string.fabiao_time_)+" "+bean.Date);
                    publications_date.setVisibility(View.VISIBLE);
                }else {
                    publications_date.setVisibility(View.GONE);
                }
                // Missing counts are shown as 0 instead of hiding the label. For example, an empty
                // CitedTimes shows the citation label followed by " 0".
                if (!TextUtils.isEmpty(bean.CitedTimes)) {
                    publications_download.setText(getString(R.string.citation)+" "+bean.CitedTimes);
                }else {
                    publications_download.setText(getString(R.string.citation)+" 0");
                }
                if (!TextUtils.isEmpty(bean.DownloadedTimes)) {
                    publications_download1.setText(getString(R.string.download)+" "+bean.DownloadedTimes);
                }else {
                    publications_download1.setText(getString(R.string.download)+" 0");
                }

                // Hides the rows that do not apply to each type and sets the source label. The
                // switch reads bean.Type from the reply, while the source block below reads the
                // normalized type field. The share visibility set in the default case is
                // recomputed further down.
                switch (bean.Type) {
                    case "CDFD":
                    case "CMFD":
                        ll_conferencename.setVisibility(View.GONE);
                        ll_conferencedate.setVisibility(View.GONE);
                        ll_conferenceplace.setVisibility(View.GONE);
                        ll_negatitle.setVisibility(View.GONE);
                        ll_cama.setVisibility(View.GONE);
                        if (bean.Type.equals("CDFD")) {
                            tv_source.setText(getResources().getString(R.string.source_cdfd));
                        } else {
                            tv_source.setText(getResources().getString(R.string.source_cmfd));
                        }

                        break;
                    case "CPFD":
                        ll_teacher.setVisibility(View.GONE);
                        ll_negatitle.setVisibility(View.GONE);
                        ll_cama.setVisibility(View.GONE);
                        tv_source.setText(getResources().getString(R.string.source_conference));
                        break;
                    case "CCND":
                        ll_teacher.setVisibility(View.GONE);
                        ll_summary.setVisibility(View.GONE);
                        ll_fund.setVisibility(View.GONE);
                        ll_conferencename.setVisibility(View.GONE);
                        ll_conferencedate.setVisibility(View.GONE);
                        ll_conferenceplace.setVisibility(View.GONE);
                        tv_source.setText(getResources().getString(R.string.source_newspaper));
                        break;
                    case "CJFD":
                        ll_conferencename.setVisibility(View.GONE);
                        ll_conferencedate.setVisibility(View.GONE);
                        ll_conferenceplace.setVisibility(View.GONE);
                        ll_teacher.setVisibility(View.GONE);
                        ll_negatitle.setVisibility(View.GONE);
                        ll_cama.setVisibility(View.GONE);
                        tv_source.setText(getResources().getString(R.string.source_journal));
                        break;
                    default:
                        share.setVisibility(View.GONE);
                        break;
                }

                // These checks run after the type switch and only fill text or hide a row, never
                // show one. A row the switch already hid stays hidden even when its field has
                // text, such as the Tutor of a CPFD record.
                if (!TextUtils.isEmpty(bean.Tutor)) {
                    teacher.setText(bean.Tutor);
                } else {
                    ll_teacher.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(bean.ConferenceName)) {
                    conferencename.setText(bean.ConferenceName);
                } else {
                    ll_conferencename.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(bean.ConferenceDate)) {
                    conferencedate.setText(bean.ConferenceDate);
                } else {
                    ll_conferencedate.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(bean.ConferenceVenue)) {
                    conferenceplace.setText(bean.ConferenceVenue);
                } else {
                    ll_conferenceplace.setVisibility(View.GONE);
                }
                // Shows up to 8 summary lines and offers the expand icon when the text reports
                // more than 8 lines. Tapping the icon raises the limit to 100.
                if (!TextUtils.isEmpty(bean.Summary)) {
                    ll_summary.setVisibility(View.VISIBLE);
                    tv_summary.setText(getResources().getString(R.string.summary_cn));
                    summary.setText(bean.Summary);
                    summary.setMaxLines(8);
                    if (summary.getLineCount() > 8) {
                        ivExpand.setVisibility(View.VISIBLE);
                    } else {
                        ivExpand.setVisibility(View.GONE);
                    }
                } else {
                    ll_summary.setVisibility(View.GONE);
                }

                //作者
                if (!TextUtils.isEmpty(bean.Contributor)) {
                    // Contributor names are split on ";", de-duplicated in first-seen order by the
                    // LinkedHashSet, stripped of empty names and joined with newlines. For
                    // example, "A;B;A;;C" gives A, B and C on three lines. An input made only of
                    // separators, such as ";;", splits to an empty array, so the else branch shows
                    // it with each ";" turned into a newline.
                    String[] ColumnistNameList = bean.Contributor.split(";");
                    if (ColumnistNameList != null && ColumnistNameList.length > 0) {
                        Set<String> columnistnameSet = new LinkedHashSet<String>();
                        for (int i = 0; i < ColumnistNameList.length; i++) {
                            columnistnameSet.add(ColumnistNameList[i]);
                        }
                        StringBuilder sb = new StringBuilder();
                        int realIndex = 0;
                        for (String str : columnistnameSet) {
                            if (TextUtils.isEmpty(str)) {
                                continue;
                            }
                            if (realIndex > 0) {
                                sb.append("\n");
                            }
                            sb.append(str);
                            realIndex++;
                        }
                        if (!TextUtils.isEmpty(sb.toString())) {
                            contributor.setText(sb.toString());
                        } else {
                            ll_contributor.setVisibility(View.GONE);
                        }
                    } else {
                        String strs = bean.Contributor.replace(";", "\n");
                        contributor.setText(strs);
                    }
                } else {
                    ll_contributor.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(bean.SubTitle)) {
                    negatitle.setText(bean.SubTitle);
                } else {
                    ll_negatitle.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(bean.FullTextSnapshot)) {
                    cama.setText(bean.FullTextSnapshot);
                } else {
                    ll_cama.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(bean.ClcCode)) {
                    clccode.setText(bean.ClcCode);
                } else {
                    ll_clccode.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(bean.KeyWords)) {
                    // Doubled separators are collapsed for keywords but turned into line breaks
                    // for fund. For example, "a;;b" shows as "a;b" in keywords and as "a" and "b"
                    // on two lines in fund. Single ";" are left alone in both.
                    keywords.setText(bean.KeyWords.replace(";;", ";"));
                } else {
                    ll_keywords.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(bean.Fund)) {
                    fund.setText(bean.Fund.replace(";;", "\n"));
                } else {
                    ll_fund.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(bean.DOI)) {
                    // The DOI goes through Html.fromHtml, so markup in the value is rendered and
                    // entities are decoded rather than shown literally.
                    doi.setText(Html.fromHtml(bean.DOI));
                } else {
                    ll_doi.setVisibility(View.GONE);
                }
                LogSuperUtil.i("Tag", "Creator=" + bean.Creator + "bean.CreatorCode" + bean.CreatorCode);
                // Each Creator name is added to nameList before any expert lookup, so both
                // callbacks can fall back to it. Names and codes are compared only by count. With
                // Creator "A;B" and CreatorCode "1;2", the counts match and experts are requested.
                // With Creator "A" and CreatorCode "", the code list is [""], so the counts match,
                // the code is empty, and setEmptyCreator shows A without a request. Unequal counts
                // still lead to a request.
                if (!TextUtils.isEmpty(bean.Creator)) {
                    String[] strs = bean.Creator.split(";");
                    String[] strs_code = bean.CreatorCode.split(";");
                    for (int i = 0; i < strs.length; i++) {
                        nameList.add(strs[i]);
                    }

                    if (strs.length == strs_code.length) {
                        if (!TextUtils.isEmpty(bean.CreatorCode)) {
                            // Both outcomes of the lookup draw the creator chips. A success that
                            // yields no experts also falls back to the plain names inside
                            // setCreator.
                            AchieveLibRequestUtil.getExpertInfoWithDetail(bean.CreatorCode, new OkHttpUtil.MyOkHttpCallBack() {
                                @Override
                                public void onSucc(String response) {
                                    setCreator(response);
                                }

                                @Override
                                public void onFail(String message) {
                                    setEmptyCreator(nameList);
                                }
                            });
                        } else {
                            setEmptyCreator(nameList);
                        }
                    } else {
                        //作者与作者代码个数对不上时也请求专家信息
                        AchieveLibRequestUtil.getExpertInfoWithDetail(bean.CreatorCode, new OkHttpUtil.MyOkHttpCallBack() {
                            @Override
                            public void onSucc(String response) {
                                setCreator(response);
                            }

                            @Override
                            public void onFail(String message) {
                                setEmptyCreator(nameList);
                            }
                        });
                    }
                } else {
                    ll_creator.setVisibility(View.GONE);

                }
                // Needs both SourceCode and Source, and picks the cover URL, size and date line
                // from the normalized type field. Degree covers are resized to 76dp square and
                // show the year. Newspaper-type CCND covers become 80dp wide and 40dp high with a
                // raw 30-pixel top margin, and show the full date. Any other type hides the block.
                if (!TextUtils.isEmpty(bean.SourceCode) && !TextUtils.isEmpty(bean.Source)) {
                    if (type.equals("CDFD") || type.equals("CMFD")) {
                        String url = ServerAddr.IMAGE_URL_BOSHI + bean.SourceCode + ".jpg";
                        ViewGroup.LayoutParams para = iv_book.getLayoutParams();
                        para.height = CommonUtils.dip2px(CnkiApplication.getInstance(), 76);
                        para.width = CommonUtils.dip2px(CnkiApplication.getInstance(), 76);
                        iv_book.setLayoutParams(para);
                        if (!TextUtils.isEmpty(bean.Year)){
                            time.setText(bean.Year + getString(R.string.year));
                        }
                        LoadImageUtils.loadImage(mContext,url, iv_book);
                        book_title.setText(bean.Source);
                    } else if (type.equals("CPFD")) {
                        // Conference covers sit under a folder named by the first four characters
                        // of SourceCode. For example, "ABCD12" gives IMAGE_URL_HUIYI +
                        // "ABCD/ABCD12.jpg", while a code shorter than four characters gives an
                        // empty URL to the image loader.
                        String url = "";
                        if(bean.SourceCode.length()>=4){
                            url = ServerAddr.IMAGE_URL_HUIYI + bean.SourceCode.substring(0, 4) + "/" + bean.SourceCode + ".jpg";
                        }else {
                            url = "";
                        }
                        if (!TextUtils.isEmpty(bean.Year)){
                            time.setText(bean.Year + getString(R.string.year));
                        }

                        ImageLoad.newInstance(mContext).displayImage(url,
                                iv_book);
                        book_title.setText(bean.Source);
                    }else if (type.equals("CCND")) {
                        String url = ServerAddr.IMAGE_URL_BAOZHI + bean.SourceCode + ".jpg";
                        ViewGroup.MarginLayoutParams para = (ViewGroup.MarginLayoutParams) iv_book.getLayoutParams();
                        para.height = CommonUtils.dip2px(mContext, 40);
                        para.width = CommonUtils.dip2px(mContext, 80);
                        para.topMargin = 30;
                        iv_book.setLayoutParams(para);
                        if (!TextUtils.isEmpty(bean.Date)){
                            time.setText(bean.Date);
                        }
                        ImageLoad.newInstance(mContext).displayImage(url,
                                iv_book);
                        book_title.setText(bean.Source);
                    } else if (type.equals(CJFD)) {
                        // Shows "year + issue" only when both are present. It seeds the property
                        // view with the detail's ahead and core flags, then requests the journal
                        // info; handlerPropertyAgain may later replace the ahead flag.
                        String url = ServerAddr.IMAGE_URL_JOURNAL + bean.SourceCode + ".jpg";
                        if (!TextUtils.isEmpty(bean.Year) && !TextUtils.isEmpty(bean.Issue)){
                            time.setText(bean.Year + getString(R.string.year) + bean.Issue + getString(R.string.qi));
                        }
                        ImageLoad.newInstance(mContext).displayImage(url,
                                iv_book);
                        book_title.setText(bean.Source);

                        LogSuperUtil.i("Tag","IsPublishAhead="+bean.IsPublishAhead+"CoreJournal="+bean.CoreJournal);
                        mPropertyView.setAhead(bean.IsPublishAhead);
                        mPropertyView.setCore(bean.CoreJournal);

                        try {
                            LiteratureDetailData.getJournalData(handlerPropertyAgain, bean.SourceCode, "JournalInfo");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    } else {
                        ll_source.setVisibility(View.GONE);
                    }
                } else {
                    ll_source.setVisibility(View.GONE);
                }

                // FILETYPE is matched case-insensitively by substring. A value containing "xml"
                // labels the read button for HTML reading, one containing "epub" labels it for
                // EPUB, and anything else, including null, labels it for CAJ. The download label
                // only tells EPUB from CAJ. onClick uses the same tests to pick the actions.
                if(bean.FILETYPE!=null&&bean.FILETYPE.toLowerCase().contains("XML".toLowerCase())){
                    preview.setText(getResources().getString(R.string.html_read));
                }else if(bean.FILETYPE!=null&&bean.FILETYPE.toLowerCase().contains("EPUB".toLowerCase())){
                    preview.setText(getResources().getString(R.string.epub_read));
                }else{
                    preview.setText(getResources().getString(R.string.cajread));
                }

                if(bean.FILETYPE!=null&&bean.FILETYPE.toLowerCase().contains("EPUB".toLowerCase())){
                    download.setText(getResources().getString(R.string.epub_download));
                }else{
                    download.setText(getResources().getString(R.string.caj_download));
                }


                // Share is offered only when Type, Id, Source, Title and SourceCode are all
                // present. This overrides whatever the type switch set, and the share click
                // repeats the check.
                if (!TextUtils.isEmpty(bean.Type)&&!TextUtils.isEmpty(bean.Id) && !TextUtils.isEmpty(bean.Source) && !TextUtils.isEmpty(bean.Title) && !TextUtils.isEmpty(bean.SourceCode)) {
                    share.setVisibility(View.VISIBLE);
                }else {
                    share.setVisibility(View.GONE);
                }

                // References and similar records are requested only after a successful detail
                // reply. The reference request is the first of two chained requests. The similar
                // request passes id_2, 1, the normalized type and SIMILAR_LITERATURE.
                if(!TextUtils.isEmpty(id_2)&&!TextUtils.isEmpty(type)){
                    try {
                        LiteratureDetailData.getLiteratureRefer(handler_LiteratureRefer,id_2, "refer");
                        LiteratureDetailData.getLiteratureSimilar(handler_LiteratureSimilar,id_2, 1,
                                type, SIMILAR_LITERATURE);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }

            } else {
				// Failure branch for a reply without Id or Type. It stops the progress, shows the
				// general empty view, hides share and the collect icon, and shows a tip.
				progress.setState(2);
				mNoContentView.showView(mFrameLayout,
						GeneralNoContentView.EMPTY_TYPE.GENERAL2);
                share.setVisibility(View.GONE);
                TipManager.getInstance().show(Literature_DetailNewActivity.this, "-10186");
                iv_collection.setVisibility(View.GONE);
            }
        }
    };
    /**
     * Forwards the "result" string of its message to setCreator(String), the same entry point the
     * expert-info callbacks use.
     */
    private Handler creator_handler = new Handler() {
        public void handleMessage(Message msg) {
            String json = msg.getData().getString("result");
            setCreator(json);

        }
    };
    /**
     * Handles the journal-info reply requested for CJFD records. Only a parsed bean with a
     * non-empty Id updates the property view: it sets the database codes and replaces the ahead
     * flag set earlier from the detail reply.
     */
    private Handler handlerPropertyAgain = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String data = msg.getData().getString("result");
            PublicationJournalBean pubJournalBean = JsonParseUtil.parseJournalBean(data);
            LogSuperUtil.i("propertyview","pubJournalBean："+pubJournalBean.toString());
            if (!TextUtils.isEmpty(pubJournalBean.Id)) {
                mPropertyView.setDuJia(pubJournalBean.JournalDbCodes);
                mPropertyView.setAhead(pubJournalBean.IsPublishAhead);
            }
        }
    };

    @Override
    public void afterinit() {
        CnkiTask.addJob(this, "existInMyFavorite", "existInMyFavorite", null);
    }

    @Override
    @Task(method = "existInMyFavorite")
    public boolean existInMyFavorite() {
        return super.existInMyFavorite();
    }

    /**
     * Ignores its argument and builds the holder bean from the loaded detail, so it is only
     * meaningful after bean has been parsed. FileName is id_2, which carries the ".nh" suffix for
     * degree types, while Id is the reply's own id.
     */
    @Override
    protected void initArticleHodler(PagerDirector_lBean artice_bean) {
        PagerDirector_lBean bean_detail = new PagerDirector_lBean();
        bean_detail.setTitle(bean.Title);
        bean_detail.setCreator(bean.Creator);
        bean_detail.setType(bean.Type);
        bean_detail.setId(bean.Id);
        bean_detail.setFileName(id_2);
        bean_detail.setFileSize(bean.FileSize);
        bean_detail.setSource(bean.Source);
        bean_detail.setFILETYPE(bean.FILETYPE);
        super.initArticleHodler(bean_detail);
    }

    /**
     * Grows the view from 1x to 1.5x around its centre over 300 ms. No fill-after is set, so the
     * view returns to its normal size when the animation ends.
     */
    public void scale(View view) {
        ScaleAnimation scaleAnimation = new ScaleAnimation(1, 1.5f, 1, 1.5f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        scaleAnimation.setDuration(300);
        view.startAnimation(scaleAnimation);
    }

    /**
     * Swaps the collect icon to the collected image and plays the scale pulse on it.
     */
    @Override
    protected void setFavoriteText() {
        iv_collection.setBackgroundResource(R.mipmap.detail_newcollection_already);
        scale(iv_collection);
    }

    @Override
    protected void setFavoriteEnable(boolean bEnable) {
        tv_collection.setEnabled(bEnable);
    }

    @Override
    protected void setReadEnable(boolean bEnable) {
        preview.setEnabled(bEnable);
    }

    /**
     * Shows the EPUB or CAJ variant of the download button and records the choice on
     * articleHolder. It then calls showProgress, which this class overrides with an empty body, so
     * that call does nothing visible here.
     */
    @Override
    protected void refreshDownloadBtn(boolean bIsEpub) {
        if (download != null) {
            download.showImage(bIsEpub);
            articleHolder.bIsEpub = bIsEpub;
            this.showProgress(-1, new Pair<Integer, Boolean>(2, false));
        }
    }

    @Override
    protected void showProgress(int value, Pair<Integer, Boolean> pair) {
    }

    /**
     * The detail handler also sets this button's text from FILETYPE, so whichever of the two runs
     * last decides the label.
     */
    @Override
    protected void setDownload() {
        download.setText(R.string.downloaded);
    }

    /**
     * Turns the expert-info reply into creator chips. An empty result falls back to nameList, or
     * hides the row when nameList is empty. Otherwise each distinct expert, judged by PxpertBean's
     * equals and hashCode, becomes a clickable chip. Each name left in nameList after removing the
     * expert names becomes a light chip with an empty code. For example, names [A, B, C] with
     * experts A and C give chips A, C, then B.
     */
    private void setCreator(String json) {
        LogSuperUtil.i("Tag", "作者的内容=" + json);
        ArrayList<PxpertBean> pxpertList = JsonParseUtil.parsePxpertBean(json);
        if (pxpertList.size() == 0) {
            if (nameList.size() > 0) {
                setEmptyCreator(nameList);
            } else {
                ll_creator.setVisibility(View.GONE);
            }
        } else {
            Set<PxpertBean> pxpertSet = new LinkedHashSet<>();
            for (int i = 0; i < pxpertList.size(); i++) {
                pxpertSet.add(pxpertList.get(i));
            }
            StringBuilder sb = new StringBuilder();
            StringBuilder codesb = new StringBuilder();
            for (PxpertBean bean : pxpertSet) {
                sb.append(bean.EXPERTNAME);
                sb.append(";");
                codesb.append(bean.EXPERTCODE);
                codesb.append(";");
            }
            ArrayList<PxpertBean> realpxpertList = new ArrayList<>();
            ArrayList<String> realpxpertnameList = new ArrayList<>();

            for (PxpertBean bean : pxpertSet) {
                bean.isRealExpert = true;
                realpxpertList.add(bean);
                realpxpertnameList.add(bean.EXPERTNAME);
            }
            for (int i = 0; i < realpxpertList.size(); i++) {
                LogSuperUtil.i("Tag", "能点击的作者" + realpxpertList.get(i));
            }

            // removeAll drops every occurrence of each matched name and changes the shared
            // nameList. A later fallback through setEmptyCreator therefore sees only the unmatched
            // names.
            nameList.removeAll(realpxpertnameList);
            if (nameList.size() > 0) {
                for (int i = 0; i < nameList.size(); i++) {
                    LogSuperUtil.i("Tag", "不能点击的作者" + nameList.get(i));
                    PxpertBean bean = new PxpertBean();
                    bean.setEXPERTNAME(nameList.get(i));
                    bean.setEXPERTCODE("");
                    bean.setRealExpert(false);
                    realpxpertList.add(bean);
                }
            }
            setCreatorWithBean(realpxpertList);
        }
    }

    /**
     * Adds one clickable chip per ";"-separated name, tagged with the code at the same index.
     * codes must have at least as many entries as strs, or codes[i] throws
     * ArrayIndexOutOfBoundsException. Names are not de-duplicated here.
     */
    private void setCreator(String sb, String codesb) {
        String[] strs = sb.split(";");
        String[] codes = codesb.split(";");


        // Chips are 30dp high with wrapping width, a 12dp left margin, a 3dp right margin and a
        // 16dp bottom margin. setCreatorWithBean and setEmptyCreator repeat the same values.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, CommonUtils.dip2px(mContext, 30));
        lp.rightMargin = CommonUtils.dip2px(CnkiApplication.getInstance(), 3);
        lp.leftMargin = CommonUtils.dip2px(CnkiApplication.getInstance(), 12);
        lp.bottomMargin = CommonUtils.dip2px(CnkiApplication.getInstance(), 16);
        for (int i = 0; i < strs.length; i++) {
            TextView txt = new TextView(this);

            txt.setText(strs[i]);
            txt.setTag(codes[i]);
            txt.setGravity(Gravity.CENTER_VERTICAL);
            txt.setTextColor(mContext.getResources().getColor(R.color.white));
            txt.setTextSize(14);
            txt.setBackgroundResource(R.drawable.cre_blue_bg);
            txt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String code = (String) v.getTag();
                    if (!TextUtils.isEmpty(code)) {
                        Intent intent = new Intent(mContext, ScholarHomePageActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("code", code);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
            });

            //将组件添加到FlowLayout容器中
            mFlowLayout.addView(txt, lp);
        }
    }

    /**
     * Draws the chips in list order, with a blue background for real experts and a light one for
     * the rest. Every chip gets the same click handler, which opens ScholarHomePageActivity with
     * the tag as "code" only when the tag is non-empty. Chips built with an empty code therefore
     * do nothing when tapped.
     */
    private void setCreatorWithBean(ArrayList<PxpertBean> pxpertList) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, CommonUtils.dip2px(mContext, 30));
        lp.rightMargin = CommonUtils.dip2px(CnkiApplication.getInstance(), 3);
        lp.leftMargin = CommonUtils.dip2px(CnkiApplication.getInstance(), 12);
        lp.bottomMargin = CommonUtils.dip2px(CnkiApplication.getInstance(), 16);
        for (int i = 0; i < pxpertList.size(); i++) {
            TextView txt = new TextView(this);
            txt.setText(pxpertList.get(i).EXPERTNAME);
            txt.setTag(pxpertList.get(i).EXPERTCODE);
            txt.setGravity(Gravity.CENTER_VERTICAL);
            //判断取不取得到专家code来决定是否能点击
            if (pxpertList.get(i).isRealExpert()) {
                txt.setBackgroundResource(R.drawable.cre_blue_bg);
            } else {
                txt.setBackgroundResource(R.drawable.cre_wblue_bg);
            }
            txt.setTextColor(mContext.getResources().getColor(R.color.white));
            txt.setTextSize(14);
            txt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String code = (String) v.getTag();
                    if (!TextUtils.isEmpty(code)) {
                        Intent intent = new Intent(mContext, ScholarHomePageActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("code", code);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
            });
            mFlowLayout.addView(txt, lp);
        }
    }

    /**
     * Fallback chips for plain names. Empty names are skipped, each chip gets the light background
     * and a listener with an empty body, and no code tag is set.
     */
    private void setEmptyCreator(ArrayList<String> nameList) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, CommonUtils.dip2px(mContext, 30));
        lp.rightMargin = CommonUtils.dip2px(CnkiApplication.getInstance(), 3);
        lp.leftMargin = CommonUtils.dip2px(CnkiApplication.getInstance(), 12);
        lp.bottomMargin = CommonUtils.dip2px(CnkiApplication.getInstance(), 16);
        for (int i = 0; i < nameList.size(); i++) {
            if (!TextUtils.isEmpty(nameList.get(i))) {
                TextView txt = new TextView(this);
                txt.setText(nameList.get(i));
                txt.setGravity(Gravity.CENTER_VERTICAL);
                txt.setTextColor(mContext.getResources().getColor(R.color.white));
                txt.setTextSize(14);
                txt.setBackgroundResource(R.drawable.cre_wblue_bg);
                txt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                //将组件添加到FlowLayout容器中
                mFlowLayout.addView(txt, lp);
            }
        }
    }


    // 按每组3条将列表分组，键为组序号
    public LinkedHashMap groupList(List list) {
        // Splits the list into consecutive groups of three, keyed "0", "1" and onward in order. An
        // empty list gives an empty map. The values are subList views backed by the input, so they
        // reflect later changes to it and become invalid after a structural change.
        int currentPage = 0;
        int ROW_COUNT = 3;
        int listSize = list.size();  //总记录数
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        for (int i = 0; i < list.size(); i = i + ROW_COUNT) {
            int toIndex = ROW_COUNT;
            // For 7 items the loop visits i = 0, 3 and 6. At i = 6, 6 + 3 exceeds 7, so toIndex
            // becomes 7 - 6 = 1 and the last group holds one item.
            if (i + ROW_COUNT > listSize) {
                toIndex = listSize - i;
            }
            List arrayList = list.subList(i, i + toIndex);
            linkedHashMap.put(currentPage + "", arrayList);
            currentPage++;
        }
        return linkedHashMap;
    }

    /**
     * Registers with FunctionManager, which onDestroy undoes, calls initHandler and then initView.
     * setContentView has to come before initView because initView binds every view by id.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_literature_detail_new);
        FunctionManager.getInstance().register(this);
        initHandler(this);
        initView();
        initData();
    }

    private void initData() {
    }

    /**
     * The share window is dismissed and its reference cleared only while it is showing. A window
     * that was created but is no longer showing keeps its reference.
     */
    @Override
    protected void onDestroy() {
        FunctionManager.getInstance().unregister(this);
        super.onDestroy();
        if (menuWindow != null) {
            if (menuWindow.isShowing()) {
                menuWindow.dismiss();
                menuWindow = null;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * The system back key reports the favorite state the same way as the back icon before
     * finishing.
     */
    @Override
    public void onBackPressed() {
        result();
        super.onBackPressed();
    }

    /**
     * Returns the current favorite state to the caller as the "favorite" extra with RESULT_OK,
     * reusing the launching intent.
     */
    private void result() {
        Intent intent = getIntent();
        intent.putExtra("favorite", ismFavorited);
        intent.putExtras(intent);
        setResult(RESULT_OK, intent);
    }

    /**
     * super.onClick runs first for every tap, then the view id selects one branch. Most branches
     * read bean and depend on the detail having loaded.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.ll_qute) {
            copyQuote();
        } else if (id == R.id.rl_source) {
            Bundle bundle = new Bundle();
            // Opens the source page for the loaded type. Degree types pass
            // DegreeGrantedInstitutionCode, the others pass SourceCode. Unknown or missing types do nothing.
            switch (bean.Type == null ? "" : bean.Type) {
                case "CDFD":
                case "CMFD":
                    Intent intent_bs = new Intent(mContext, BoShuoActivity.class);
                    bundle.putString("id", bean.DegreeGrantedInstitutionCode);
                    bundle.putString("type", "CDMDBASEINFO");
                    intent_bs.putExtras(bundle);
                    startActivity(intent_bs);
                    break;
                case "CPFD":
                    Intent intent_qk = new Intent(mContext, ConferenceActivity.class);
                    bundle.putString("id", bean.SourceCode);
                    bundle.putString("type", "MPFD_JI");
                    intent_qk.putExtras(bundle);
                    startActivity(intent_qk);
                    break;
                case "CCND":
                    Intent intent = new Intent(mContext, NewsPaperActivity.class);
                    bundle.putString("id", bean.SourceCode);
                    bundle.putString("type", "CCNDBASEINFO");
                    intent.putExtras(bundle);
                    startActivity(intent);
                    break;
                case "CJFD":
                    Intent intent_cj = new Intent(mContext, SourceJournalDetailActivity.class);
                    bundle.putString("id", bean.SourceCode);
                    bundle.putString("type", "JournalInfo");
                    intent_cj.putExtras(bundle);
                    startActivity(intent_cj);
                    break;
            }
        } else if (id == R.id.back) {
            result();
            finish();
        } else if (id == R.id.rl_popout) {
            showDetailJumpPopWindow(v);
        } else if (id == R.id.share) {
            // Repeats the share check at tap time. When any required field is missing, it hides
            // the button instead of sharing.
            if(TextUtils.isEmpty(bean.Type)||TextUtils.isEmpty(bean.Id)||TextUtils.isEmpty(bean.Source)||TextUtils.isEmpty(bean.Title)||TextUtils.isEmpty(bean.SourceCode)){
                share.setVisibility(View.GONE);
            }else{
                showShare();
            }
        } else if (id == R.id.ll_download) {
            // An EPUB-type record opens the popup offering EPUB and CAJ downloads. Any other
            // FILETYPE, including null, goes straight to the parent's download().
            if (bean.FILETYPE!=null&&bean.FILETYPE.toLowerCase().contains("EPUB".toLowerCase())) {
                showEditPhotoWindow(v);
            }else{
                download();
            }
        } else if (id == R.id.ll_htmlread) {
            // XML files open the HTML reader; every other FILETYPE, including null, uses read().
            if (bean.FILETYPE!=null&&bean.FILETYPE.toLowerCase().contains("XML".toLowerCase())) {
                readHtml();
            }else{
                read();
            }
        } else if (id == R.id.tv_epub) {
            // An EPUB that is already complete is opened through the FunctionEx registered under
            // Books.FUN_TRY_TO_OPEN_EPUB, and nothing happens if none is registered. Otherwise the
            // holder starts the EPUB download. With a null articleHolder the method returns before
            // dismissing, so the popup stays open.
            if (BooksManager.isEpubDownloadComplete(bean.Id)) {
                CnkiTreeMap<String, Object> info = BooksManager.getItemById(bean.Id);
                FunctionEx fun = FunctionManager.getInstance().getFunctionEx(Books.FUN_TRY_TO_OPEN_EPUB);
                if (fun != null) {
                    fun.runFunction(info);
                }
            }else {
                if (articleHolder == null) {
                    return ;
                }
                articleHolder.DownloadEpub();
            }
            if(pw!=null){
                try {
                    pw.dismiss();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        } else if (id == R.id.tv_caj) {
            // Same flow as the EPUB choice, using isDownloadComplete, FUN_TRY_TO_OPEN_CAJ and
            // DownloadCaj.
            if (BooksManager.isDownloadComplete(bean.Id)) {
                CnkiTreeMap<String, Object> info = BooksManager.getItemById(bean.Id);
                FunctionEx fun = FunctionManager.getInstance().getFunctionEx(Books.FUN_TRY_TO_OPEN_CAJ);
                if (fun != null) {
                    fun.runFunction(info);
                }
            }else {
                if (articleHolder == null) {
                    return ;
                }
                articleHolder.DownloadCaj();
            }
            if(pw!=null) {
                try {
                    pw.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (id == R.id.tv_cancle) {
            // Cancel and taps on the popup's outer layout only dismiss the popup. Dismiss failures
            // are printed and ignored.
            if(pw!=null) {
                try {
                    pw.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (id == R.id.dialog_ll) {
            if(pw!=null) {
                try {
                    pw.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (id == R.id.iv_collection) {
            favorite();
        } else if (id == R.id.prize) {
            // Praising needs a logged-in account. Otherwise the account prompt is shown and no
            // request is sent.
            if (!MainActivity.getMyCnkiAccount().isLogin()) {
                MainActivity.getMyCnkiAccount().isLoginWithPrompt(this);
                return;
            }
            // Praising takes two requests. hasPraise runs first, and praise runs only when its
            // "result" is "true" and its "isexist" is not "true". Both requests send the user
            // token together with the normalized type and id_2.
            PersonRequestUtil.hasPraise(UserInfoUtil.getUserToken(), type, id_2, new OkHttpUtil.MyOkHttpCallBack() {
                @Override
                public void onFail(String message) {
                    //请求后台是否已点赞数据失败，请重试
                    TipManager.getInstance().show(mContext, "-10213");
                }

                @Override
                public void onSucc(String response) {
                    //result为true表示查询成功
                    String result=JsonUtil.getFieldValue(response, "result");
                    if (result.equals("true")) {
                        //当isexist为true时，表示之前该数据已被点赞，此时不能再进行点赞
                        String isExist = JsonUtil.getFieldValue(response, "isexist");
                        if (isExist.equals("true")) {
                            //该文章已被您点赞，不能再点赞 !
                            TipManager.getInstance().show(Literature_DetailNewActivity.this, "-10215");
                        } else {
                            //进行点赞操作
                            PersonRequestUtil.praise(UserInfoUtil.getUserToken(), type, id_2, bean.Title, new OkHttpUtil.MyOkHttpCallBack() {
                                @Override
                                public void onFail(String message) {
                                    //点赞数据失败，请重试
                                    TipManager.getInstance().show(mContext, "-10213");
                                }

                                @Override
                                public void onSucc(String response) {
                                    try {
                                        JSONObject object = new JSONObject(response);
                                        if (object.has("result")) {
                                            if (object.getString("result").equals("true")) {
                                                // On success the count from the reply replaces the
                                                // shown number and the icon switches to the selected
                                                // state. A reply without "count" still shows the
                                                // success tip but keeps the old number.
                                                if (object.has("count")) {
                                                    String count = object.getString("count");
                                                    prize_count.setText(String.valueOf(count));
                                                    prize_count.setTextColor(getResources().getColor(R.color.red_pri));
                                                    prize.setBackgroundResource(R.mipmap.likes_selected);
                                                }
                                                //文章点赞成功 !
                                                TipManager.getInstance().show(Literature_DetailNewActivity.this, "-10052");
                                            } else {
                                                // Replies with a false or missing result are passed
                                                // to TipManager as a JSONTokener over the raw reply
                                                // text.
                                                JSONTokener jsonTokener = new JSONTokener(response);
                                                TipManager.getInstance().show(Literature_DetailNewActivity.this, jsonTokener);
                                            }
                                        } else {
                                            JSONTokener jsonTokener = new JSONTokener(response);
                                            TipManager.getInstance().show(Literature_DetailNewActivity.this, jsonTokener);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    } else {
                        //查询您是否已经点过赞了,请求后台的结果数据判断失败,请重试 !
                        TipManager.getInstance().show(Literature_DetailNewActivity.this, "-10182");
                    }
                }
            });
        } else if (id == R.id.ll_enter_comments) {
            //跳转到评论详情页面
            Intent intent_comments = new Intent(mContext, CommentDetailActivity.class);
            // Opens the full comment page, passing the normalized id and type as "fileId" and
            // "typeId" plus the record title.
            Bundle bundle_comments = new Bundle();
            bundle_comments.putString("fileId", id_2);
            bundle_comments.putString("typeId", type);
            bundle_comments.putString("title", bean.Title);
            intent_comments.putExtras(bundle_comments);
            startActivity(intent_comments);
        } else if (id == R.id.iv_expand) {
            // Lets the summary grow to at most 100 lines and removes the icon. No collapse action
            // exists.
            summary.setMaxLines(100);
            ivExpand.setVisibility(View.GONE);
        } else if (id == R.id.tv_comment) {
            // Commenting also needs a logged-in account; the input dialog opens only after that
            // check passes.
            if (!MainActivity.getMyCnkiAccount().isLogin()) {
                MainActivity.getMyCnkiAccount().isLoginWithPrompt(this);
                return;
            }
            //弹出评论，回复评论窗口
            showCommentPop();
        }
    }

    /**
     * Builds a citation string from bean by type and copies it to the clipboard. Each field is
     * appended with its trailing separator only when present, so missing fields drop out. For CJFD
     * with Creator "A", Title "T", Source "S", Year "Y", IssueNo "N" and PageRange "P", the text
     * is "A.T[J].S,Y,N,P."; without IssueNo it becomes "A.T[J].S,Y,P.". An empty Type returns
     * before anything is copied.
     */
    private void copyQuote() {
        if(TextUtils.isEmpty(bean.Type)){
            return;
        }
        String quote;
        if (bean.Type.equals("CJFD")) {
            StringBuilder quotes = new StringBuilder("");
            if (!TextUtils.isEmpty(bean.Creator)) {
                quotes.append(bean.Creator).append(".");
            }
            if (!TextUtils.isEmpty(bean.Title)) {
                quotes.append(bean.Title).append("[J].");
            }
            if (!TextUtils.isEmpty(bean.Source)) {
                quotes.append(bean.Source).append(",");
            }
            if (!TextUtils.isEmpty(bean.Year)) {
                quotes.append(bean.Year).append(",");
            }
            if (!TextUtils.isEmpty(bean.IssueNo)) {
                quotes.append(bean.IssueNo).append(",");
            }
            if (!TextUtils.isEmpty(bean.PageRange)) {
                quotes.append(bean.PageRange).append(".");
            }
            quote = quotes.toString();
        } else if (bean.Type.equals("CDFD") || bean.Type.equals("CMFD")) {
            // Degree types put "[C]" after the title and use Publisher instead of Source, then
            // year and pages, each followed by a period. The CPFD branch below has the same shape
            // with "[D]".
            StringBuilder quotes = new StringBuilder("");
            if (!TextUtils.isEmpty(bean.Creator)) {
                quotes.append(bean.Creator).append(".");
            }
            if (!TextUtils.isEmpty(bean.Title)) {
                quotes.append(bean.Title).append("[C].");
            }
            if (!TextUtils.isEmpty(bean.Publisher)) {
                quotes.append(bean.Publisher).append(",");
            }
            if (!TextUtils.isEmpty(bean.Year)) {
                quotes.append(bean.Year).append(".");
            }
            if (!TextUtils.isEmpty(bean.PageRange)) {
                quotes.append(bean.PageRange).append(".");
            }
            quote = quotes.toString();
        } else if (bean.Type.equals("CPFD")) {
            StringBuilder quotes = new StringBuilder("");
            if (!TextUtils.isEmpty(bean.Creator)) {
                quotes.append(bean.Creator).append(".");
            }
            if (!TextUtils.isEmpty(bean.Title)) {
                quotes.append(bean.Title).append("[D].");
            }
            if (!TextUtils.isEmpty(bean.Publisher)) {
                quotes.append(bean.Publisher).append(",");
            }
            if (!TextUtils.isEmpty(bean.Year)) {
                quotes.append(bean.Year).append(".");
            }
            if (!TextUtils.isEmpty(bean.PageRange)) {
                quotes.append(bean.PageRange).append(".");
            }
            quote = quotes.toString();
        } else if (bean.Type.equals("CCND")) {
            // CCND puts "[N]" after the title, then the Source followed by a comma, then the full
            // Date and VersionNo, each followed by a period.
            StringBuilder quotes = new StringBuilder("");
            if (!TextUtils.isEmpty(bean.Creator)) {
                quotes.append(bean.Creator).append(".");
            }
            if (!TextUtils.isEmpty(bean.Title)) {
                quotes.append(bean.Title).append("[N].");
            }
            if (!TextUtils.isEmpty(bean.Source)) {
                quotes.append(bean.Source).append(",");
            }
            if (!TextUtils.isEmpty(bean.Date)) {
                quotes.append(bean.Date).append(".");
            }
            if (!TextUtils.isEmpty(bean.VersionNo)) {
                quotes.append(bean.VersionNo).append(".");
            }
            quote = quotes.toString();
        } else {
            // Any other type appends the title with no marker and no separator. For example,
            // Creator "A", Title "T" and Source "S" give "A.TS,".
            StringBuilder quotes = new StringBuilder("");
            if (!TextUtils.isEmpty(bean.Creator)) {
                quotes.append(bean.Creator).append(".");
            }
            if (!TextUtils.isEmpty(bean.Title)) {
                quotes.append(bean.Title);
            }
            if (!TextUtils.isEmpty(bean.Source)) {
                quotes.append(bean.Source).append(",");
            }
            if (!TextUtils.isEmpty(bean.Year)) {
                quotes.append(bean.Year).append(",");
            }
            if (!TextUtils.isEmpty(bean.IssueNo)) {
                quotes.append(bean.IssueNo).append(",");
            }
            if (!TextUtils.isEmpty(bean.PageRange)) {
                quotes.append(bean.PageRange).append(".");
            }
            quote = quotes.toString();
        }
        // The text goes onto the clipboard before the dialog displays it. The dialog's listener
        // adds no further action.
        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setPrimaryClip(ClipData.newPlainText("copy", quote));
        CommonUtils.showCopyDialog(this, quote, new CommonUtils.DialogSingleListener() {
            @Override
            public void click(View view) {

            }
        });
    }


    /**
     * On send, the dialog hides its own progress, passes the text to reply for validation and
     * posting, and then dismisses itself, ignoring dismiss errors. The callback reads the dialog
     * field, which is assigned before show.
     */
    private void showCommentPop() {
        dialog = new KeyMapDailog(getResources().getString(R.string.go_comment), new KeyMapDailog.SendBackListener() {
            @Override
            public void sendBack(String str) {
                dialog.hideProgressdialog();
                reply(str);
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
        dialog.show(getSupportFragmentManager(), "dialog");
    }

    /**
     * Empty text and text longer than 280 characters are rejected with tips before any request.
     * The limit counts Java chars, so 280 are accepted and 281 rejected. Otherwise the comment is
     * posted with the sync utility's token, type, id_2, the title and the fixed argument "5". A
     * successful reply shows its "addscore" and "allscore" values (empty when absent) in a tip and
     * reloads the comment list.
     */
    private void reply(String str) {
        if (str.equals("")) {
            TipManager.getInstance().show(this, "-10046");
        } else if (str.length() > 280) {
            //字数不能大于280
            TipManager.getInstance().show(this, "-10219");
        } else {
                    String token = MainActivity.GetSyncUtility().getToken();

                    PersonRequestUtil.addComment(token, type, id_2, bean.Title, "5", str, new OkHttpUtil.MyOkHttpCallBack() {
                        @Override
                        public void onFail(String message) {
                            //评论失败，请重试
                            TipManager.getInstance().show(Literature_DetailNewActivity.this, "-10212");
                        }

                        @Override
                        public void onSucc(String response) {
                            LogSuperUtil.i("Tag", "添加评论成功" + response);
                            try {
                                JSONObject object = new JSONObject(response);
                                if (object.has("result")) {
                                    if (object.getString("result").equals("true")) {
                                        String addScore = "";
                                        String allScore = "";
                                        if (object.has("addscore")) {
                                            addScore = object.getString("addscore");
                                        }
                                        if (object.has("allscore")) {
                                            allScore = object.getString("allscore");
                                        }
                                        TipManager.getInstance().show(mContext, "-10214", addScore, allScore);
                                        //刷新评论列表
                                        getAllCommentData();
                                    } else {
                                        JSONTokener jsonTokener = new JSONTokener(response);
                                        TipManager.getInstance().show(Literature_DetailNewActivity.this, jsonTokener);
                                    }
                                } else {
                                    JSONTokener jsonTokener = new JSONTokener(response);
                                    TipManager.getInstance().show(Literature_DetailNewActivity.this, jsonTokener);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
    }

    /**
     * 弹出选择框
     *
     * @param view
     */

    private void showEditPhotoWindow(View view) {
        // The popup fills the display, is focusable and gets a transparent ColorDrawable
        // background before it is shown. popupwindowselectphoto then routes its option clicks back
        // to onClick.
        View vi = getLayoutInflater().inflate(R.layout.popup_window_title_image, null);
        pw = new CnkiPopupWindow(vi, getWindowManager().getDefaultDisplay().getWidth(), getWindowManager().getDefaultDisplay().getHeight(), true);
        pw.setAnimationStyle(R.style.CommentBottom);
        pw.setBackgroundDrawable(new ColorDrawable());
        pw.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        popupwindowselectphoto(vi);
    }

    /***
     * 选择下载方式
     */

    private void popupwindowselectphoto(View view) {
        // Labels each option as "EPUB" or "CAJ", followed by the download text and a grey status
        // in parentheses; for example, a complete EPUB shows the grey "(downloaded)" text. The
        // status checks use the lower-cased Id. Listeners are attached only when bean.Id is
        // non-empty, so with an empty Id none of the popup's options, including cancel, react to
        // taps.
        TextView tv_epub = (TextView) view.findViewById(R.id.tv_epub);
        TextView tv_caj = (TextView) view.findViewById(R.id.tv_caj);
        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);

        Resources resources = CnkiApplication.getInstance().getResources();

        // str1 and str4 wrap the status in a grey font tag for Html.fromHtml. str2 is reused,
        // first for the downloaded text and then for the undownloaded one, while str3 and str5
        // keep the two wrapped results.
        String str1 = "<font color=\"#999999\">";
        String str2 = resources.getString(R.string.downloaded);
        String str3 = "(" + str2 + ")";
        String str4 = "</font>";
        str2 = resources.getString(R.string.undownload);
        String str5 = "(" + str2 + ")";
        String str6 = resources.getString(R.string.download);;

        if (!TextUtils.isEmpty(bean.Id)) {
            if (BooksManager.isEpubDownloadComplete(bean.Id.toLowerCase())) {
                tv_epub.setText(Html.fromHtml("EPUB" + str6
                        + str1 + str3 + str4));
            }else {
                tv_epub.setText(Html.fromHtml("EPUB" + str6
                        + str1 + str5 + str4));
            }
            if (BooksManager.isDownloadComplete(bean.Id.toLowerCase())) {
                tv_caj.setText(Html.fromHtml("CAJ" + str6
                        + str1 + str3 + str4));
            } else {
                tv_caj.setText(Html.fromHtml("CAJ" + str6
                        + str1 + str5 + str4));
            }
            LinearLayout dialog_ll = (LinearLayout) view.findViewById(R.id.dialog_ll);
            tv_epub.setOnClickListener(this);
            tv_caj.setOnClickListener(this);
            tv_cancle.setOnClickListener(this);
            dialog_ll.setOnClickListener(this);
        }
    }


    /**
     * onClick calls this only after confirming that Type, Id, Source, Title and SourceCode are
     * present, so the equals and length calls see non-empty values. It picks a detail URL and a
     * cover URL by type, using the first four characters of SourceCode as the folder for CPFD only
     * when the code is longer than four characters. It then shows the share window at the bottom
     * centre with an empty click listener.
     */
    private void showShare() {
        ShareTool shareTool = new ShareTool(mContext);
        String url = "";
        String imageurl = "";
        if (bean.Type.equals("CJFD")) {
            url = "http://m.literature-app.example/mobile//literature/detail?datatype=" + bean.Type + "&instanceID=" + bean.Id;
            imageurl = ServerAddr.IMAGE_URL_JOURNAL + bean.SourceCode + ".jpg";
        } else if (bean.Type.equals("CDFD") || bean.Type.equals("CMFD")) {
            url = "http://m.literature-app.example/mobile//literature/detail?datatype=" + bean.Type + "&instanceID=" + bean.Id;
            imageurl = ServerAddr.IMAGE_URL_BOSHI + bean.SourceCode + ".jpg";
        } else if (bean.Type.equals("CPFD")) {
            url = "http://m.literature-app.example/mobile//literature/detail?datatype=" + bean.Type + "&instanceID=" + bean.Id;
            if(bean.SourceCode.length()>4){
            imageurl = ServerAddr.IMAGE_URL_HUIYI + bean.SourceCode.substring(0, 4) + "/" + bean.SourceCode + ".jpg";
            }
        } else if (bean.Type.equals("CCND")) {
            url = "http://m.literature-app.example/mobile//literature/detail?datatype=" + bean.Type + "&instanceID=" + bean.Id;
            imageurl = ServerAddr.IMAGE_URL_BAOZHI + bean.SourceCode + ".jpg";
        }
        String title, content;
        title = bean.Title;
        content = bean.Source;
        menuWindow = new ShareWindow(mContext, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        //显示窗口  设置layout在PopupWindow中显示的位置
        menuWindow.showAtLocation((View) findViewById(R.id.share),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Receives the second reference list and hands its "result" string to parseLiteratureOthRefer.
     */
    private Handler handler_LiteratureOthRefer = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String data=msg.getData().getString("result");
            LogSuperUtil.i("Tag","参考文献的分支"+data);
            parseLiteratureOthRefer(data);
        }
    };

    /**
     * Merges the first reference list, followed by this second one, into arrayListreferTemp and
     * drops entries whose Creator is empty; null entries are kept. The rest is grouped by three,
     * and one single-key map per group is appended to mapReferList before the whole list goes to
     * the reference view. For example, 4 + 3 entries with one lacking a creator give 6 entries in
     * groups "0" and "1". When both lists are empty, the section is hidden instead.
     */
    private void parseLiteratureOthRefer(String data) {
        arrayListothrefer = JsonParseUtil.parseLiteratureSimilarBean(data);
        if(arrayListothrefer.size()==0&&arrayListrefer.size()==0){
            mReferView.setVisibility(View.GONE);
            ll_refer.setVisibility(View.GONE);
        }else {
            arrayListreferTemp.clear();
            arrayListreferTemp.addAll(arrayListrefer);
            arrayListreferTemp.addAll(arrayListothrefer);
            for (Iterator<LiteratureSimilarBean> it = arrayListreferTemp.iterator(); it.hasNext(); ) {
                LiteratureSimilarBean s = it.next();
                if(s!=null&&TextUtils.isEmpty(s.Creator)){
                    it.remove();
                }
            }
            Map<String, List<LiteratureSimilarBean>> referitemsList = groupList(arrayListreferTemp);
            Iterator<Map.Entry<String, List<LiteratureSimilarBean>>> refer = referitemsList.entrySet().iterator();
            while (refer.hasNext()) {
                Map.Entry<String, List<LiteratureSimilarBean>> entry = refer.next();
                LinkedHashMap<String, List<LiteratureSimilarBean>> map_refer = new LinkedHashMap<String, List<LiteratureSimilarBean>>();
                map_refer.put(entry.getKey(), entry.getValue());
                mapReferList.add(map_refer);
            }
            mReferView.startGetData(mContext, mapReferList);
        }
    }

    /**
     * Receives the first reference list; its result string goes to parseLiteratureRefer.
     */
    private Handler handler_LiteratureRefer = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String data=msg.getData().getString("result");
            LogSuperUtil.i("Tag", "????参考文献" + data);
            parseLiteratureRefer(data);
        }
    };

    /**
     * Stores the first list and immediately requests the "CRLDENG" list. The merge happens only in
     * handler_LiteratureOthRefer, which is why the first list comes first in the merged order.
     */
    private void parseLiteratureRefer(String data) {
        arrayListrefer = JsonParseUtil.parseLiteratureReferBean(data);
        try {
            LiteratureDetailData.getLiteratureOthRefer(handler_LiteratureOthRefer, id_2, "CRLDENG");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * The progress moves to state 2 once the similar section has been filled or hidden. The
     * reference and comment replies do not change the progress.
     */
    private Handler handler_LiteratureSimilar = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String data=msg.getData().getString("result");
            LogSuperUtil.i("Tag", "????相似文献" + data);
            parseLiteratureSimilar(data);
            progress.setState(2);
        }
    };

    /**
     * Empty data hides the similar section. Otherwise the parsed records are grouped by three,
     * like the references, and appended to mapSimilarList; a reply that parses to no records also
     * hides the section. For example, 5 records reach the view as group "0" with three entries and
     * group "1" with two.
     */
    private void parseLiteratureSimilar(String data) {

        if (TextUtils.isEmpty(data)) {
            mSimilarView.setVisibility(View.GONE);
            ll_similar.setVisibility(View.GONE);
        } else {
            ArrayList<LiteratureSimilarBean> arrayListSimilar = JsonParseUtil.parseLiteratureSimilarBean(data);
            if (arrayListSimilar != null && arrayListSimilar.size() != 0) {
                Map<String, List<LiteratureSimilarBean>> SimilaritemsList = groupList(arrayListSimilar);
                Iterator<Map.Entry<String, List<LiteratureSimilarBean>>> similar = SimilaritemsList.entrySet().iterator();
                while (similar.hasNext()) {
                    Map.Entry<String, List<LiteratureSimilarBean>> entry = similar.next();
                    LinkedHashMap<String, List<LiteratureSimilarBean>> map_similar = new LinkedHashMap<String, List<LiteratureSimilarBean>>();
                    map_similar.put(entry.getKey(), entry.getValue());
                    mapSimilarList.add(map_similar);
                }
                mSimilarView.startGetData(mContext, mapSimilarList);
            } else {
                mSimilarView.setVisibility(View.GONE);
                ll_similar.setVisibility(View.GONE);
            }
        }
    }

}

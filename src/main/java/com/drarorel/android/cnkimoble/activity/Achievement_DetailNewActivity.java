/*
 * Shows the detail page for one achievement record named by the "id" and "type" intent extras.
 * initView binds the views and starts independent asynchronous requests: the detail fetch answered
 * on handler_litreaDetail, the praise count, and the first page of comments. When the detail
 * arrives, that handler fills the fields, hides rows whose values are empty, resolves creators
 * against expert records, and chains two more requests; their results come back on
 * handler_OtherAchi and handler_LiteratureSimilar and are cut into groups of three by groupList
 * before going to the list views. Click actions that read the shared field bean (share, quote,
 * comment, praise, reading) rely on the detail response having already arrived.
 */
package com.drarorel.android.cnkimoble.activity;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.Pair;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.data.LiteratureDetailData;
import com.drarorel.android.cnkimobile.frame.CnkiTask;
import com.drarorel.android.cnkimobile.frame.annotation.Task;
import com.drarorel.android.cnkimobile.frame.function.FunctionManager;
import com.drarorel.android.cnkimobile.library.oper.MyFavorites;
import com.drarorel.android.cnkimobile.tip.TipManager;
import com.drarorel.android.cnkimoble.CnkiApplication;
import com.drarorel.android.cnkimoble.adapter.Adapter_AddComment_ListView;
import com.drarorel.android.cnkimoble.bean.AchievementDetailBean;
import com.drarorel.android.cnkimoble.bean.LiteratureSimilarBean;
import com.drarorel.android.cnkimoble.bean.PagerDirector_lBean;
import com.drarorel.android.cnkimoble.bean.PxpertBean;
import com.drarorel.android.cnkimoble.net.OkHttpUtil;
import com.drarorel.android.cnkimoble.request.AchieveLibRequestUtil;
import com.drarorel.android.cnkimoble.request.JsonUtil;
import com.drarorel.android.cnkimoble.request.PersonRequestUtil;
import com.drarorel.android.cnkimoble.request.UserInfoUtil;
import com.drarorel.android.cnkimoble.util.CommonUtils;
import com.drarorel.android.cnkimoble.util.JsonParseUtil;
import com.drarorel.android.cnkimoble.util.LogSuperUtil;
import com.drarorel.android.cnkimoble.util.ShareTool;
import com.drarorel.android.cnkimoble.util.ShareWindow;
import com.drarorel.android.cnkimoble.view.BaseSelectPopupWindow;
import com.drarorel.android.cnkimoble.view.FlowLayout;
import com.drarorel.android.cnkimoble.view.GeneralNoContentView;
import com.drarorel.android.cnkimoble.view.KeyMapDailog;
import com.drarorel.android.cnkimoble.view.LiteratureSimilarView;
import com.drarorel.android.cnkimoble.view.LoadProgress;
import com.drarorel.android.cnkimoble.view.OtherAchievementView;
import com.drarorel.android.cnkimoble.view.PropertyView;
import com.drarorel.android.customview.ImageTextView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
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
 * 成果库详情
 */
public class Achievement_DetailNewActivity extends DetailParentActivity implements View.OnClickListener {
    /**
     * Passed as the last argument, after the page number 1, to both related-list requests made
     * from the detail handler.
     */
    private static final int SIMILAR_LITERATURE = 12;
    /**
     * Record id from the "id" extra. With type it keys the detail, praise, comment and
     * similar-literature requests, and it also becomes the file name in the article holder.
     */
    private String id_2;
    /**
     * Record type from the "type" extra; the detail request is made only when both this and id_2
     * are non-empty.
     */
    private String type;
    /**
     * publications_download is bound to the publications_cited view and shows the citation count,
     * while publications_download1 shows the download count.
     */
    private TextView title, fir_contri, keywords, cn_code, sub_code, publications_date, publications_download, publications_download1, book_title, time,
            achinfor, achcate, achtime;
    private ImageView share, back, iv_book;
    private ImageView prize;
    private TextView prize_count;
    
    private ShareWindow menuWindow;
    
    private PropertyView mPropertyView;
    
    private LinearLayout ll_fir_contri, ll_keywords, ll_cn_code, ll_sub_code, ll_source, ll_creator, ll_achinfor, ll_achcate, ll_achtime;
    private RelativeLayout rl_source;
    /**
     * Overlay added over mFrameLayout: state 0 is set while loading, and state 2 is set on missing
     * input, on an invalid detail, and after each related-list result.
     */
    public LoadProgress progress;
    /**
     * Parsed detail, assigned only in handler_litreaDetail; it stays null until that message has
     * been handled.
     */
    private AchievementDetailBean bean;
    
    private TextView tv_collection;
    private ImageView iv_collection;
    private TextView preview;
    private ImageTextView download;
    private TextView tv_source;
    private LinearLayout ll_qute;
    LinearLayout llDownload;
    LinearLayout llHtmlRead;
    /**
     * Popup built by showEditPhotoWindow; onClick dismisses it from the cancel text or the dialog
     * background, guarding against it never having been created.
     */
    private PopupWindow pw;
    /**
     * Creator names split from the detail; setCreator removes the names matched to experts from
     * this list in place, so afterwards it holds only the unmatched names.
     */
    private ArrayList<String> nameList = new ArrayList<>();//存放创造人姓名
    private FlowLayout mFlowLayout;
    private int praiseCount;
    
    private ListView commentListView;
    /**
     * Same list instance the comment adapter was built with, so it is cleared and refilled in
     * place rather than replaced, and the adapter is then notified.
     */
    private ArrayList<JSONObject> commentList;
    private Adapter_AddComment_ListView commentAdapter;
    
    private KeyMapDailog dialog;
    
    
    private TextView tv_comment;//发表评论
    private LinearLayout ll_enter_comment;//评论详情
    private TextView tvNoComment;//暂无评论
    
    private OtherAchievementView mReferView;//其他作者同领域成果
    private LiteratureSimilarView mSimilarView;//相似文献
    
    /**
     * Each element is a one-entry map holding one group of up to three beans under its group
     * index, as produced by groupList.
     */
    private List<LinkedHashMap<String, List<LiteratureSimilarBean>>> mapReferList;
    private List<LinkedHashMap<String, List<LiteratureSimilarBean>>> mapSimilarList;
    
    private LinearLayout ll_refer, ll_similar;
    
    private GeneralNoContentView mNoContentView;
    
    private BaseSelectPopupWindow popWiw;
    private RelativeLayout topbar;

    /**
     * Updates the download button's image for the epub case, records the flag in articleHolder for
     * the parent's later use, then passes a state pair to showProgress.
     */
    @Override
    protected void refreshDownloadBtn(boolean bIsEpub) {
        if (download != null) {
            download.showImage(bIsEpub);
            articleHolder.bIsEpub = bIsEpub;
            showProgress(-1, new Pair<>(2, false));
        }
    }

    /**
     * The content view must be set before initView, whose findViewById calls need the layout; the
     * FunctionManager registration is undone in onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_achievement_detail_new);
        FunctionManager.getInstance().register(this);
        initHandler(this);
        initView();
        initData();
    }
    
    @Override
    protected void onDestroy() {
        // Unregisters before the parent's teardown, balancing the registration made in onCreate.
        FunctionManager.getInstance().unregister(this);
        super.onDestroy();
    }
    
    @Override
    @Task(method = "existInMyFavorite")
    public boolean existInMyFavorite() {
        return super.existInMyFavorite();
    }
    
    @Override
    public void afterinit() {
        // Queues the favorite-existence check by name, so the string must match the @Task method
        // name above.
        CnkiTask.addJob(this, "existInMyFavorite", "existInMyFavorite", null);
    }
    
    private void initData() {
        
    }
    
    private void initView() {
        
        // Both extras may be absent; the checks below treat null and empty alike through
        // TextUtils.isEmpty.
        id_2 = getIntent().getStringExtra("id");
        type = getIntent().getStringExtra("type");
        LogSuperUtil.i("Tag", "id=" + id_2 + "type=" + type);
        
        mFrameLayout = (FrameLayout) findViewById(R.id.framlayout);
        
        // Loading overlay is added to the frame first so it covers the content until a response
        // sets state 2.
        progress = new LoadProgress(mContext);
        mFrameLayout.addView(progress);
        progress.setState(0);
        
        // Placeholder shown inside mFrameLayout when the extras are missing or the detail is
        // invalid.
        mNoContentView = new GeneralNoContentView();
        
        
        findViewById(R.id.tv_quote).setOnClickListener(this);
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(this);
        RelativeLayout rlPopout = (RelativeLayout) findViewById(R.id.rl_popout);
        rlPopout.setOnClickListener(this);
        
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
        
        ll_fir_contri = (LinearLayout) findViewById(R.id.ll_fir_contri);
        fir_contri = (TextView) findViewById(R.id.fir_contri);
        ll_keywords = (LinearLayout) findViewById(R.id.ll_keywords);
        keywords = (TextView) findViewById(R.id.keywords);
        ll_cn_code = (LinearLayout) findViewById(R.id.ll_cn_code);
        cn_code = (TextView) findViewById(R.id.cn_code);
        ll_sub_code = (LinearLayout) findViewById(R.id.ll_sub_code);
        sub_code = (TextView) findViewById(R.id.sub_code);
        
        ll_achinfor = (LinearLayout) findViewById(R.id.ll_achinfor);
        achinfor = (TextView) findViewById(R.id.achinfor);
        ll_achcate = (LinearLayout) findViewById(R.id.ll_achcate);
        achcate = (TextView) findViewById(R.id.achcate);
        ll_achtime = (LinearLayout) findViewById(R.id.ll_achtime);
        achtime = (TextView) findViewById(R.id.achtime);
        
        mFlowLayout = (FlowLayout) findViewById(R.id.mFlowLayout);
        
        mPropertyView = (PropertyView) findViewById(R.id.propertyview_journal_detail);
        
        iv_collection = (ImageView) findViewById(R.id.iv_collection);//收藏的icon
        iv_collection.setOnClickListener(this);
        tv_collection = (TextView) findViewById(R.id.text_collection);//收藏的text
        tv_collection.setOnClickListener(this);
        // The collection text starts disabled when the page opens.
        setFavoriteEnable(false);
        download = (ImageTextView) findViewById(R.id.text_download);
        download.setOnClickListener(this);
        
        preview = (TextView) findViewById(R.id.text_preview);
        preview.setOnClickListener(this);
        
        ll_qute = (LinearLayout) findViewById(R.id.ll_qute);
        ll_qute.setOnClickListener(this);
        
        llDownload = (LinearLayout) findViewById(R.id.ll_download);
        llDownload.setOnClickListener(this);
        
        llHtmlRead = (LinearLayout) findViewById(R.id.ll_htmlread);
        llHtmlRead.setOnClickListener(this);
        
        // Only the detail request depends on this check; the praise-count and comment requests
        // further down are sent even when the extras are missing.
        if (!TextUtils.isEmpty(id_2) && !TextUtils.isEmpty(type)) {
            try {
                //时间，编号等
                LiteratureDetailData.getAchievementLiterDetailData(handler_litreaDetail, id_2, type);
            } catch (UnsupportedEncodingException e) {
                // An encoding failure while building the request is only printed, so no handler
                // message follows.
                e.printStackTrace();
            }
            
        } else {
            // Missing extras end loading at once and show the general empty placeholder.
            progress.setState(2);
            mNoContentView.showView(mFrameLayout, GeneralNoContentView.EMPTY_TYPE.GENERAL2);
        }
        
        topbar = (RelativeLayout) findViewById(R.id.topbar);
        // Giving the top bar focus in touch mode keeps the initial focus off the other views in
        // the layout.
        topbar.setFocusable(true);
        topbar.setFocusableInTouchMode(true);
        topbar.requestFocus();
        
        
        prize = (ImageView) findViewById(R.id.prize);
        prize.setOnClickListener(this);
        prize_count = (TextView) findViewById(R.id.prize_count);
        //获取点赞数目
        PersonRequestUtil.getPraiseCount(type, id_2, new OkHttpUtil.MyOkHttpCallBack() {
            @Override
            public void onFail(String msg) {
                LogSuperUtil.i("Tag", msg);
                TipManager.getInstance().show(mContext, "-10213");
            }
            
            @Override
            public void onSucc(String msg) {
                // Expects a JSON object whose "data" field is an array whose first element is a
                // JSON integer, because it is cast straight to Integer; a zero count shows the
                // gray default icon and any other count the red selected one.
                LogSuperUtil.i("Tag", msg);
                try {
                    JSONObject jsonObject = new JSONObject(msg);
                    if (jsonObject.has("data")) {
                        String data = jsonObject.getString("data");
                        JSONArray array = new JSONArray(data);
                        praiseCount = (Integer) array.get(0);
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
        
        // The adapter shares commentList, so getAllCommentData can update the list in place and
        // just notify.
        commentListView = (ListView) findViewById(R.id.commentlistview);
        commentList = new ArrayList<>();
        commentAdapter = new Adapter_AddComment_ListView(commentList, mContext);
        commentListView.setAdapter(commentAdapter);
        
        tv_comment = (TextView) findViewById(R.id.tv_comment);
        tv_comment.setOnClickListener(this);
        
        ll_enter_comment = (LinearLayout) findViewById(R.id.ll_enter_comments);
        ll_enter_comment.setOnClickListener(this);
        
        tvNoComment = (TextView) findViewById(R.id.tv_no_commnet);
        // Called only after ll_enter_comment and tvNoComment are bound, because both of its
        // callbacks end in judgeCommentShow, which toggles those views.
        getAllCommentData();
        
        mReferView = (OtherAchievementView) findViewById(R.id.mreferview);
        ll_refer = (LinearLayout) findViewById(R.id.ll_refer);
        mapReferList = new ArrayList<>();
        
        mSimilarView = (LiteratureSimilarView) findViewById(R.id.similar_view);
        ll_similar = (LinearLayout) findViewById(R.id.ll_similar);
        mapSimilarList = new ArrayList<>();
        
    }
    
    
    private Handler handler_litreaDetail = new Handler() {@Override
    public void handleMessage(Message msg) {


        // The detail request delivers its raw response string under the "result" key of the
        // message data.
        String result = msg.getData().getString("result");

        LogSuperUtil.i("Tag", "成果详情数据"+result);

        bean = JsonParseUtil.parseAchievementDetail(result);
        // A detail counts as valid only when both Id and Type parse as non-empty; anything else
        // falls to the empty-state branch at the end.
        if(!TextUtils.isEmpty(bean.Id) && !TextUtils.isEmpty(bean.Type)){
            iv_collection.setVisibility(View.VISIBLE);

            // The override ignores its argument and builds the holder from bean, so it must run
            // after bean is assigned above.
            initArticleHodler(null);

            if (!TextUtils.isEmpty(bean.Title)) {
                title.setText(bean.Title);
            }

            if (!TextUtils.isEmpty(bean.Date)) {
                publications_date.setText(getString(R.string.fabiao_time_) + " " + bean.Date);
            }

            // A missing citation count is shown as the label followed by " 0" rather than hiding
            // the row; downloads below do the same.
            if (!TextUtils.isEmpty(bean.CitedTimes)) {
                publications_download.setText(getString(R.string.citation) + " " + bean.CitedTimes);
            }else {
                publications_download.setText(getString(R.string.citation)+" 0");
            }

            if (!TextUtils.isEmpty(bean.DownloadedTimes)) {
                publications_download1.setText(getString(R.string.download) + " " + bean.DownloadedTimes);
            }else {
                publications_download1.setText(getString(R.string.download)+" 0");
            }

            // Each optional field fills its text when present and otherwise hides its whole row,
            // so no row appears with a label but no value.
            if (!TextUtils.isEmpty(bean.Contributor)) {
                fir_contri.setText(bean.Contributor);
            }else {
                ll_fir_contri.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(bean.KeyWords)) {
                keywords.setText(bean.KeyWords);
            }else {
                ll_keywords.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(bean.ClassCode)) {
                cn_code.setText(bean.ClassCode);
            }else {
                ll_cn_code.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(bean.SubjectClassNumber)) {
                sub_code.setText(bean.SubjectClassNumber);
            }else {
                ll_sub_code.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(bean.Description)) {
                achinfor.setText(bean.Description);
            }else {
                ll_achinfor.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(bean.CategoryName)) {
                achcate.setText(bean.CategoryName);
            }else {
                ll_achcate.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(bean.WriteToDBYear)) {
                achtime.setText(bean.WriteToDBYear);
            }else {
                ll_achtime.setVisibility(View.GONE);
            }


            // Share is offered only when Type, Id, Title and Contributor are all present, which
            // are the bean fields showShare reads.
            if (!TextUtils.isEmpty(bean.Type) && !TextUtils.isEmpty(bean.Id)
                    && !TextUtils.isEmpty(bean.Title) && !TextUtils.isEmpty(bean.Contributor)) {
                share.setVisibility(View.VISIBLE);
            } else {
                share.setVisibility(View.GONE);
            }


            LogSuperUtil.i("Tag", "Creator=" + bean.Creator + "bean.CreatorCode" + bean.CreatorCode);
            if (!TextUtils.isEmpty(bean.Creator)) {

                // Names and codes are both split on ";", for example "A;B" into two names; every
                // name is queued in nameList before any expert lookup.
                String[] creator = bean.Creator.split(";");
                String[] creatorCode = bean.CreatorCode.split(";");

                for (int i = 0; i < creator.length; i++) {
                    nameList.add(creator[i]);
                }

                // Equal counts with an empty code string can only happen for a single creator,
                // since an empty string split on ";" gives one empty element; then the name is
                // shown as a plain tag with no request. When the counts differ, the expert lookup
                // is still made with the whole code string.
                if (creator.length == creatorCode.length) {
                    if (!TextUtils.isEmpty(bean.CreatorCode)) {

                        AchieveLibRequestUtil.getExpertInfoWithDetail(bean.CreatorCode, new OkHttpUtil.MyOkHttpCallBack() {
                            @Override
                            public void onFail(String msg) {
                                // On a failed lookup every creator name is shown as a plain,
                                // non-clickable tag.
                                setEmptyCreator(nameList);
                            }

                            @Override
                            public void onSucc(String msg) {
                                setCreator(msg);
                            }
                        });

                    } else {
                        setEmptyCreator(nameList);
                    }
                } else {
                    AchieveLibRequestUtil.getExpertInfoWithDetail(bean.CreatorCode, new OkHttpUtil.MyOkHttpCallBack() {
                        @Override
                        public void onFail(String msg) {
                            setEmptyCreator(nameList);
                        }

                        @Override
                        public void onSucc(String msg) {
                            setCreator(msg);
                        }
                    });
                }


            }else {
                ll_creator.setVisibility(View.GONE);
            }

            // Matching is case-insensitive, so a FILETYPE such as "Xml" lowercases to "xml" and
            // selects the html-read label; "epub" selects the epub label, and anything else,
            // including null, gets the default reading label.
            if(bean.FILETYPE!= null && bean.FILETYPE.toLowerCase().contains("XML".toLowerCase())){
                preview.setText(getResources().getString(R.string.html_read));
            }else if(bean.FILETYPE!= null && bean.FILETYPE.toLowerCase().contains("EPUB".toLowerCase())){
                preview.setText(getResources().getString(R.string.epub_read));
            }else {
                preview.setText(getResources().getString(R.string.cajread));
            }
            // Only an epub file type changes the download label; every other type uses the default
            // download text.
            if(bean.FILETYPE!= null && bean.FILETYPE.toLowerCase().contains("EPUB".toLowerCase())){
                download.setText(getResources().getString(R.string.epub_download));
            }else {
                download.setText(getResources().getString(R.string.caj_download));
            }

            // The related lists are requested with the intent's id and type, not with the parsed
            // bean values.
            if (!TextUtils.isEmpty(id_2) && !TextUtils.isEmpty(type)) {
                //相关作者其他论文
                String creators = bean.Creator;
                if (!TextUtils.isEmpty(creators)) {
                    // Each creator name becomes one entry of the list sent to the request for
                    // other achievements, starting at page 1.
                    String[] creatorlist = creators.split(";");
                    List<String> list = Arrays.asList(creatorlist);
                    try {
                        LiteratureDetailData.getOtherPatent(handler_OtherAchi, list, type, 1, SIMILAR_LITERATURE);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                } else {
                    // With no creators the other-achievements request is never made, so only the
                    // similar-literature handler will set the progress state afterwards.
                    mReferView.setVisibility(View.GONE);
                    ll_refer.setVisibility(View.GONE);
                }

                //相似文献
                try {
                    // Similar literature is requested whether or not there are creators.
                    LiteratureDetailData.getLiteratureSimilar(handler_LiteratureSimilar, id_2, 1, type, SIMILAR_LITERATURE);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

        }else {
            // Invalid detail: loading ends, the empty placeholder is shown, share and collection
            // are hidden, and a tip is shown.
            progress.setState(2);
            mNoContentView.showView(mFrameLayout, GeneralNoContentView.EMPTY_TYPE.GENERAL2);
            share.setVisibility(View.GONE);
            TipManager.getInstance().show(Achievement_DetailNewActivity.this, "-10186");
            iv_collection.setVisibility(View.GONE);
        }





    }};


    // 评论超过3条时显示评论详情入口，没有评论时显示暂无评论
    private void judgeCommentShow(ArrayList<JSONObject> list) {
        // Three cases: more than three comments shows the entry to the full comment page, zero
        // shows the no-comment text, and one to three shows neither because all of them fit in the
        // list on this page.
        if (list.size() > 3) {
            ll_enter_comment.setVisibility(View.VISIBLE);
            tvNoComment.setVisibility(View.GONE);
        } else {
            if (list.size() == 0) {
                ll_enter_comment.setVisibility(View.GONE);
                tvNoComment.setVisibility(View.VISIBLE);
            } else {
                ll_enter_comment.setVisibility(View.GONE);
                tvNoComment.setVisibility(View.GONE);
            }
        }
    }

    //其它作者同领域成果
    private Handler handler_OtherAchi = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Whichever related-list handler runs first sets progress to state 2; the second call
            // sets the same state again.
            super.handleMessage(msg);

            String result = msg.getData().getString("result");

            LogSuperUtil.i("Tag", "????其他成果" + result);
            parseOtherAchi(result);

            progress.setState(2);
        }
    };

    /**
     * An empty string, a null parse result or an empty list all hide both the section container
     * and its view; otherwise the beans are grouped in threes and each group is wrapped in its own
     * one-entry map before being handed to mReferView.
     */
    private void parseOtherAchi(String result) {
        if (TextUtils.isEmpty(result)) {
            mReferView.setVisibility(View.GONE);
            ll_refer.setVisibility(View.GONE);
            return;
        }

        ArrayList<LiteratureSimilarBean> beanlist = JsonParseUtil.parseLiteratureSimilarBean(result);
        if (beanlist == null) {
            mReferView.setVisibility(View.GONE);
            ll_refer.setVisibility(View.GONE);
            return;
        }
        if (beanlist.size() == 0) {
            mReferView.setVisibility(View.GONE);
            ll_refer.setVisibility(View.GONE);
            return;
        }


        // For seven beans this yields keys "0", "1" and "2" holding three, three and one beans, in
        // that order.
        LinkedHashMap<String, List<LiteratureSimilarBean>> map = groupList(beanlist);

        // Iteration follows LinkedHashMap insertion order, so the groups reach the view in their
        // original order.
        for (Map.Entry<String, List<LiteratureSimilarBean>> entry : map.entrySet()) {
            LinkedHashMap<String, List<LiteratureSimilarBean>> mapTemp = new LinkedHashMap<>();

            mapTemp.put(entry.getKey(), entry.getValue());

            mapReferList.add(mapTemp);
        }
        mReferView.startGetData(mContext, mapReferList);

    }

    //相似文献
    private Handler handler_LiteratureSimilar = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            String result = msg.getData().getString("result");

            LogSuperUtil.i("Tag", "????相似文献" + result);
            parseLiteratureSimilar(result);

            progress.setState(2);
        }
    };

    /**
     * Same path as parseOtherAchi, but for the similar-literature list: empty or unparsable
     * results hide the section, and non-empty ones are grouped in threes and passed to
     * mSimilarView.
     */
    private void parseLiteratureSimilar(String result) {
        if (TextUtils.isEmpty(result)) {
            mSimilarView.setVisibility(View.GONE);
            ll_similar.setVisibility(View.GONE);
            return;
        }
        ArrayList<LiteratureSimilarBean> beanlist = JsonParseUtil.parseLiteratureSimilarBean(result);
        if (beanlist == null) {
            mSimilarView.setVisibility(View.GONE);
            ll_similar.setVisibility(View.GONE);
            return;
        }
        if (beanlist.size() == 0) {
            mSimilarView.setVisibility(View.GONE);
            ll_similar.setVisibility(View.GONE);
            return;
        }

        LinkedHashMap<String, List<LiteratureSimilarBean>> map = groupList(beanlist);

        for (Map.Entry<String, List<LiteratureSimilarBean>> entry : map.entrySet()) {
            LinkedHashMap<String, List<LiteratureSimilarBean>> mapTemp = new LinkedHashMap<>();

            mapTemp.put(entry.getKey(), entry.getValue());

            mapSimilarList.add(mapTemp);
        }
        mSimilarView.startGetData(mContext, mapSimilarList);


    }

    /**
     * Cuts the source into consecutive groups of three and keys them "0", "1", and so on. Tracing
     * seven items: i=0 takes [0,3) as "0", i=3 takes [3,6) as "1", at i=6 the step 6+3 exceeds 7
     * so size drops to 1 and [6,7) becomes "2", and i=7 ends the loop. An empty source returns an
     * empty map, and each value is a subList view of the source.
     */
    public LinkedHashMap groupList(List source) {
        int total = source.size();
        int size = 3;
        List target = null;
        LinkedHashMap ret = new LinkedHashMap();
        for (int i = 0, index = 0; i < source.size(); i += size) {
            index++;
            if ((i + size) > total) {
                size = total - i;
            }
            target = source.subList(i, i + size);
            // Subtracting one from the already incremented index makes the keys start at "0".
            ret.put(index - 1 + "", target);
        }
        return ret;
    }

    private void getAllCommentData() {
        // Fetches comments for this record; on failure the empty or entry state is still set from
        // the current list before the tip is shown.
        PersonRequestUtil.getComments(type, id_2, "1", "20", new OkHttpUtil.MyOkHttpCallBack() {
            @Override
            public void onFail(String msg) {
                judgeCommentShow(commentList);
                TipManager.getInstance().show(mContext, "-10212");

            }

            @Override
            public void onSucc(String msg) {
                LogSuperUtil.i("Tag", "评论的内容" + msg);

                try {
                    JSONObject jsonObject = new JSONObject(msg);
                    // The list is replaced only when "result" is the string "true"; clearing first
                    // means a reload after posting a comment does not duplicate older entries.
                    if (jsonObject.has("result") && jsonObject.getString("result").equals("true")) {
                        String data = jsonObject.getString("data");
                        JSONArray dataArray = new JSONArray(data);
                        commentList.clear();
                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject jsonText = dataArray.getJSONObject(i);
                            // Each comment is copied into a new object holding only username, time
                            // and content, the keys the adapter is given.
                            JSONObject comment = new JSONObject();
                            comment.put("username", jsonText.getString("username"));
                            comment.put("time", jsonText.getString("time"));
                            comment.put("content", jsonText.getString("content"));
                            commentList.add(comment);
                        }
                        commentAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // Runs in finally so the visibility of the entry link and the no-comment text
                    // is updated even when parsing throws.
                    judgeCommentShow(commentList);
                }
            }
        });
    }

    /**
     * Turns the expert lookup response into creator tags. With no experts it shows the plain
     * names, or hides the row if there are none. Otherwise it deduplicates the experts, marks them
     * as real, and appends every creator name that no expert matched as a non-real entry with an
     * empty code. For names A, B, C and experts A and C, the tags come out as A and C (clickable)
     * followed by B (plain).
     */
    private void setCreator(String msg) {

        LogSuperUtil.i("Tag", "作者的内容=" + msg);
        ArrayList<PxpertBean> pxpertBeen = JsonParseUtil.parsePxpertBean(msg);
        if (pxpertBeen.size() == 0) {
            if (nameList.size() > 0) {
                setEmptyCreator(nameList);
            } else {
                ll_creator.setVisibility(View.GONE);
            }

            return;
        }

        // A LinkedHashSet drops duplicates as PxpertBean's equals defines them, while keeping
        // response order.
        Set<PxpertBean> set = new LinkedHashSet<>();

        for (int i = 0; i < pxpertBeen.size(); i++) {
            set.add(pxpertBeen.get(i));

        }

        StringBuilder strName = new StringBuilder();
        StringBuilder strCode = new StringBuilder();
        for (PxpertBean expert : set) {
            strName.append(expert.EXPERTNAME).append(";");
            strCode.append(expert.EXPERTCODE).append(";");
        }

        ArrayList<PxpertBean> beans = new ArrayList<>();
        ArrayList<String> nameStr = new ArrayList<>();
        for (PxpertBean expert : set) {
            expert.isRealExpert = true;
            beans.add(expert);
            nameStr.add(expert.EXPERTNAME);
        }

        for (int i = 0; i < beans.size(); i++) {
            LogSuperUtil.i("Tag", "能点击的作者" + beans.get(i));

        }
        //nameStr为实际的后台匹配的专家学者
        nameList.removeAll(nameStr);
        // What remains in nameList after removing the matched expert names are creators with no
        // expert record; each becomes a bean with an empty code, which the click handler in
        // setCreatorWithBean ignores.
        if (nameList.size() > 0) {
            //所有的专家学者除去nameStr之后的，就是假的作者了
            for (int i = 0; i < nameList.size(); i++) {
                LogSuperUtil.i("Tag", "不能点击的作者" + nameList.get(i));
                PxpertBean expert = new PxpertBean();
                expert.setEXPERTNAME(nameList.get(i));
                expert.setEXPERTCODE("");
                expert.setRealExpert(false);
                beans.add(expert);
            }

        }

        setCreatorWithBean(beans);


    }

    /**
     * Adds one tag per bean to the flow layout, storing the expert code as the view tag. Real
     * experts get the blue background and non-real ones the other background; a click opens the
     * scholar page with the code only when the tag is non-empty.
     */
    private void setCreatorWithBean(ArrayList<PxpertBean> beans) {
        // One params object with a 30dp height and fixed margins is reused for every tag.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, CommonUtils.dip2px(mContext, 30));

        lp.rightMargin = CommonUtils.dip2px(CnkiApplication.getInstance(), 3);
        lp.leftMargin = CommonUtils.dip2px(CnkiApplication.getInstance(), 12);
        lp.bottomMargin = CommonUtils.dip2px(CnkiApplication.getInstance(), 16);

        for (int i = 0; i < beans.size(); i++) {
            final TextView text = new TextView(this);
            text.setText(beans.get(i).EXPERTNAME);
            text.setTag(beans.get(i).EXPERTCODE);
            text.setGravity(Gravity.CENTER_VERTICAL);
            if (beans.get(i).isRealExpert()) {
                text.setBackgroundResource(R.drawable.cre_blue_bg);
            } else {
                text.setBackgroundResource(R.drawable.cre_wblue_bg);

            }
            text.setTextColor(mContext.getResources().getColor(R.color.white));
            text.setTextSize(14f);


            text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String userCode = (String) v.getTag();
                    if (!TextUtils.isEmpty(userCode)) {
                        Intent intent = new Intent(mContext, ScholarHomePageActivity.class);
                        Bundle mBundle = new Bundle();
                        mBundle.putString("code", userCode);
                        intent.putExtras(mBundle);
                        startActivity(intent);
                    }
                }
            });
            mFlowLayout.addView(text, lp);
        }
    }

    /**
     * Shows every non-empty name as a plain tag; empty pieces, such as the one "A;;B" produces
     * when split, are skipped.
     */
    private void setEmptyCreator(ArrayList<String> nameList) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, CommonUtils.dip2px(mContext, 30));

        lp.rightMargin = CommonUtils.dip2px(CnkiApplication.getInstance(), 3);
        lp.leftMargin = CommonUtils.dip2px(CnkiApplication.getInstance(), 12);
        lp.bottomMargin = CommonUtils.dip2px(CnkiApplication.getInstance(), 16);

        for (int i = 0; i < nameList.size(); i++) {
            if (!TextUtils.isEmpty(nameList.get(i))) {
                TextView text = new TextView(this);
                text.setText(nameList.get(i));
                text.setGravity(Gravity.CENTER_VERTICAL);
                text.setTextColor(mContext.getResources().getColor(R.color.white));
                text.setTextSize(14f);
                text.setBackgroundResource(R.drawable.cre_wblue_bg);
                text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });

                mFlowLayout.addView(text, lp);
            }


        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every activity result to MyFavorites after the parent has handled it.
        MyFavorites.getInstance().OnAcitivtyResult(requestCode, resultCode, data);
    }

    /**
     * Opens a focusable popup sized to the full display, centred over the window's decor view,
     * then wires its option texts and background to this activity's onClick.
     */
    private void showEditPhotoWindow(View view) {
        View mView = getLayoutInflater().inflate(R.layout.popup_window_title_image, null);
        // Passing true makes the popup focusable, so it takes key events such as back while shown.
        pw = new PopupWindow(mView, getWindowManager().getDefaultDisplay().getWidth(), getWindowManager().getDefaultDisplay().getHeight(), true);
        //动画效果

        pw.setAnimationStyle(R.style.CommentBottom);
        pw.setBackgroundDrawable(new ColorDrawable());
        pw.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        popupwindowselectphoto(mView);

    }

    private void popupwindowselectphoto(View view) {
        TextView tvEpub = (TextView) view.findViewById(R.id.tv_epub);
        TextView tvCaj = (TextView) view.findViewById(R.id.tv_caj);
        TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancle);
        tvEpub.setText(Html.fromHtml("CAJ下载<font color=\"#999999\">yijingxiazai</font>"));

        LinearLayout dialogLayout = (LinearLayout) view.findViewById(R.id.dialog_ll);

        //事件
        tvEpub.setOnClickListener(this);
        tvCaj.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        dialogLayout.setOnClickListener(this);
    }

    /**
     * Builds the share popup and shows it at the bottom centre of the screen, anchored on the
     * share view; it reads bean fields, which the detail handler guarantees are set when share is
     * visible.
     */
    private void showShare() {
        ShareTool share = new ShareTool(mContext);
        //分享的链接
        String url = "http://m.cnki.net/mcnki//literature/detail?datatype=" + bean.Type + "&instanceID=" + bean.Id;

        String shareTitle = bean.Title;//分享的标题

        String shareContent = bean.Contributor;//分享的内容
        menuWindow = new ShareWindow(mContext, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            } //窗口内置的监听

        });

        //显示窗口
        menuWindow.showAtLocation((View) findViewById(R.id.share), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);


    }


    /**
     * Grows the view from 1.0 to 1.5 times about its own centre over 300 ms; fill-after is not
     * set, so the view snaps back to normal size when the animation ends.
     */
    public void scale(View v) {
        float startx = 1.0f;
        float starty = 1.0f;
        float endx = 1.5f;
        float endy = 1.5f;
        ScaleAnimation sa = new ScaleAnimation(startx, endx, starty, endy, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        sa.setDuration(300);
        v.startAnimation(sa);
    }

    @Override
    protected void setFavoriteText() {
        // Switches the collection icon to its already-collected image and plays the scale pulse on
        // it.
        iv_collection.setBackgroundResource(R.mipmap.detail_newcollection_already);
        scale(iv_collection);
    }

    @Override
    protected void setFavoriteEnable(boolean enabled) {
        // Only the collection text is toggled; the collection icon keeps its own listener
        // regardless.
        tv_collection.setEnabled(enabled);
    }

    @Override
    protected void setReadEnable(boolean enabled) {
        preview.setEnabled(enabled);
    }

    @Override
    protected void setDownload() {
        // Replaces the download label with the downloaded text; the parent decides when this hook
        // runs.
        download.setText(R.string.downloaded);
    }

    @Override
    protected void showProgress(int pro, Pair<Integer, Boolean> state) {

    }

    /**
     * Builds a citation string and puts it on the clipboard before showing it in a dialog. With
     * Creator "A;B" and Title "T" the result is "A;B." followed by "T[Z]." and the fixed source
     * label. If both fields are empty, an empty string is copied.
     */
    private void copyQuote() {
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(bean.Creator)) {
            builder.append(bean.Creator);
            builder.append(".");
        }
        if (!TextUtils.isEmpty(bean.Title)) {
            builder.append(bean.Title);
            builder.append("[Z].");
            builder.append("国家科技成果.");
        }
        String strResult = builder.toString();
        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE); //获取剪贴板管理器
        ClipData clip = ClipData.newPlainText("copy", strResult);
        cmb.setPrimaryClip(clip);
        CommonUtils.showCopyDialog(this, strResult, new CommonUtils.DialogSingleListener() {
            @Override
            public void click(View v) {
            }
        });

    }

    /**
     * Truncates text to maxLines once the view has laid it out. Each layout pass resets the full
     * text; if it spans more than maxLines, the text is cut at the end offset of the last allowed
     * line minus three characters and "..." is appended. For maxLines 2 with line two ending at
     * offset 40, the first 37 characters are kept. The listener is removed only when the text
     * fits.
     */
    public void setMaxEcplise(final TextView mTextView, final int maxLines, final String text) {
        mTextView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver
                .OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mTextView.setText(text);
                if (mTextView.getLineCount() > maxLines) {
                    int lineEndIdx = mTextView.getLayout().getLineEnd(maxLines - 1);
                    String newText = text.subSequence(0, lineEndIdx - 3) + "...";
                    mTextView.setText(newText);
                } else {
                    removeGlobalOnLayoutListener(mTextView.getViewTreeObserver(), this);
                }
            }
        });
    }

    /**
     * Below API 16 only the older removeGlobalOnLayoutListener name exists, so the SDK check picks
     * the available method and the lint suppression covers the newer call.
     */
    @SuppressLint("NewApi")
    private void removeGlobalOnLayoutListener(ViewTreeObserver observer,
                                              ViewTreeObserver.OnGlobalLayoutListener listener) {
        if (observer == null) {
            return;
        }
        if (Build.VERSION.SDK_INT < 16) {
            observer.removeGlobalOnLayoutListener(listener);
        } else {
            observer.removeOnGlobalLayoutListener(listener);
        }
    }

    @Override
    public void onClick(View v) {
        // The parent handles the click first; the branches below add this page's actions by view
        // id.
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.rl_source || id == R.id.tv_quote) {//引用
            // no action here
        } else if (id == R.id.rl_popout) {
            showDetailJumpPopWindow(v);
        } else if (id == R.id.back) {//标题栏返回按钮
            // The result intent is set before finish so the caller receives the current favorite
            // flag.
            result();
            finish();
        } else if (id == R.id.share) {//分享
            showShare();
        } else if (id == R.id.text_collection || id == R.id.text_preview) {
            // no action here
        } else if (id == R.id.ll_qute) {//引用
            copyQuote();
        } else if (id == R.id.iv_collection) {
            favorite();
        } else if (id == R.id.ll_download) {
            download();
        } else if (id == R.id.ll_htmlread) {

            // Uses the same case-insensitive "xml" test as the preview label, so the html-read
            // label always leads to readHtml and every other label leads to read.
            if(bean.FILETYPE!= null && bean.FILETYPE.toLowerCase().contains("XML".toLowerCase())){
                readHtml();
            }else {
                read();
            }

        } else if (id == R.id.prize) {
            // Praising needs a logged-in account; otherwise a login prompt is shown and nothing is
            // sent.
            if (!MainActivity.getMyCnkiAccount().isLogin()) {
                MainActivity.getMyCnkiAccount().isLoginWithPrompt(this);
                return;
            }

            // Two steps: first ask whether this user has already praised the record, then praise
            // only if the server answers "result" true with "isexist" not true. A non-true
            // "result" on the first step shows a tip instead.
            PersonRequestUtil.hasPraise(UserInfoUtil.getUserToken(), type, id_2, new OkHttpUtil.MyOkHttpCallBack() {
                @Override
                public void onFail(String msg) {
                    TipManager.getInstance().show(mContext, "-10213");
                }

                @Override
                public void onSucc(String msg) {
                    String status = JsonUtil.getFieldValue(msg, "result");
                    if (status.equals("true")) {
                        String result = JsonUtil.getFieldValue(msg, "isexist");
                        if (result.equals("true")) {
                            TipManager.getInstance().show(Achievement_DetailNewActivity.this, "-10215");
                        } else {
                            //点赞
                            PersonRequestUtil.praise(UserInfoUtil.getUserToken(), type, id_2, bean.Title, new OkHttpUtil.MyOkHttpCallBack() {
                                @Override
                                public void onFail(String msg) {
                                    TipManager.getInstance().show(mContext, "-10213");
                                }

                                @Override
                                public void onSucc(String msg) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(msg);
                                        if (jsonObject.has("result")) {
                                            String status = jsonObject.getString("result");
                                            if (status.equals("true")) {
                                                // On success the displayed count is replaced with
                                                // the server's "count" value, and the icon switches
                                                // to the selected image.
                                                if (jsonObject.has("count")) {
                                                    String count = jsonObject.getString("count");
                                                    prize_count.setText(String.valueOf(count));
                                                    prize_count.setTextColor(getResources().getColor(R.color.red_pri));
                                                    prize.setBackgroundResource(R.mipmap.likes_selected);
                                                }

                                                TipManager.getInstance().show(Achievement_DetailNewActivity.this, "-10052");
                                            } else {
                                                // When the praise fails, the whole response is given
                                                // to TipManager as a tokener, for it to pick the
                                                // message to show.
                                                JSONTokener mTokener = new JSONTokener(msg);
                                                TipManager.getInstance().show(Achievement_DetailNewActivity.this, mTokener);
                                            }
                                        } else {
                                            JSONTokener mTokener = new JSONTokener(msg);
                                            TipManager.getInstance().show(Achievement_DetailNewActivity.this, mTokener);
                                        }

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                }
                            });

                        }
                    } else {
                        TipManager.getInstance().show(Achievement_DetailNewActivity.this, "-10182");
                    }
                }
            });


        } else if (id == R.id.ll_enter_comments) {
            // Opens the full comment page with this record's id, type and title.
            Intent intent = new Intent(mContext, CommentDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("fileId", id_2);
            bundle.putString("typeId", type);
            bundle.putString("title", bean.Title);
            intent.putExtras(bundle);
            startActivity(intent);
        } else if (id == R.id.tv_comment) {
            // Posting a comment needs a logged-in account; otherwise a login prompt is shown
            // instead of the input dialog.
            if (!MainActivity.getMyCnkiAccount().isLogin()) {
                MainActivity.getMyCnkiAccount().isLoginWithPrompt(this);
                return;
            }

            showCommentPop();
        } else if (id == R.id.tv_epub || id == R.id.tv_caj) {
            // no action here
        } else if (id == R.id.tv_cancle) {
            // Both the cancel text and the dimmed background dismiss the popup; any exception from
            // dismiss is only printed.
            if (pw != null) {
                try {
                    pw.dismiss();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } else if (id == R.id.dialog_ll) {
            if (pw != null) {
                try {
                    pw.dismiss();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    private void showCommentPop() {
        // The send callback hides the dialog's progress, hands the text to reply for checking and
        // posting, and then closes the dialog, even when reply rejects the text.
        dialog = new KeyMapDailog(getResources().getString(R.string.go_comment), new KeyMapDailog.SendBackListener() {
            @Override
            public void sendBack(String str) {
                dialog.hideProgressdialog();
                reply(str);
                dialog.dismiss();
            }
        });
        dialog.show(getSupportFragmentManager(), "dialog");
    }

    private void reply(String str) {
        // Empty text is rejected with a tip before any request; text longer than 280 characters,
        // for example 281, is rejected by the next check.
        if (str.equals("")) {
            TipManager.getInstance().show(Achievement_DetailNewActivity.this, "-10046");
            return;
        }

        if (str.length() > 280) {
            TipManager.getInstance().show(Achievement_DetailNewActivity.this, "-10219");
            return;
        }

        // Posts with the token from the sync utility, unlike the praise path, which uses
        // UserInfoUtil's token.
        PersonRequestUtil.addComment(MainActivity.GetSyncUtility().getToken(), type, id_2, bean.Title, "5", str, new OkHttpUtil.MyOkHttpCallBack() {
            @Override
            public void onFail(String msg) {
                TipManager.getInstance().show(Achievement_DetailNewActivity.this, "-10212");
            }

            @Override
            public void onSucc(String msg) {
                LogSuperUtil.i("Tag", "添加评论成功" + msg);
                try {
                    JSONObject jsonObject = new JSONObject(msg);
                    if (jsonObject.has("result")) {
                        if (jsonObject.getString("result").equals("true")) {
                            String addscore = "";
                            String allscore = "";
                            // Both score fields default to empty strings when absent and are
                            // passed as arguments to the success tip.
                            if (jsonObject.has("addscore")) {
                                addscore = jsonObject.getString("addscore");
                            }
                            if (jsonObject.has("allscore")) {
                                allscore = jsonObject.getString("allscore");
                            }
                            TipManager.getInstance().show(mContext, "-10214", new Object[]{addscore, allscore});

                            // Reloads the comment list so the new comment appears and the entry
                            // and no-comment visibility are recalculated.
                            getAllCommentData();

                        } else {

                            JSONTokener mTokener = new JSONTokener(msg);
                            TipManager.getInstance().show(Achievement_DetailNewActivity.this, mTokener);
                        }
                    } else {

                        JSONTokener mTokener = new JSONTokener(msg);
                        TipManager.getInstance().show(Achievement_DetailNewActivity.this, mTokener);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }


    @Override
    protected void initArticleHodler(PagerDirector_lBean lBean) {
        PagerDirector_lBean articleBean = new PagerDirector_lBean();
        articleBean.setTitle(bean.Title);
        articleBean.setCreator(bean.Creator);
        articleBean.setType(bean.Type);
        articleBean.setId(bean.Id);
        articleBean.setFileName(id_2);
        articleBean.setFileSize(bean.FileSize);
        articleBean.setSource(bean.Source);
        articleBean.setFILETYPE(bean.FILETYPE);

        super.initArticleHodler(articleBean);


    }


    /**
     * Returns the current favorite state to the caller under "favorite" in the launching intent,
     * with RESULT_OK.
     */
    private void result() {
        final Intent intent = getIntent();
        intent.putExtra("favorite", ismFavorited);
        intent.putExtras(intent);
        setResult(RESULT_OK, intent);
    }

    @Override
    public void onBackPressed() {
        // The result must be set before the parent finishes the activity, or the caller would not
        // get the favorite flag.
        result();
        super.onBackPressed();
    }


}

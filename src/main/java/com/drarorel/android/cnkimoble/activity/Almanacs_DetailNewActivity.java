/*
 * Shows the detail page for one almanac entry chosen by the "id" and "type" intent extras, filling
 * a header, metadata rows, author chips, a cover, comments and a like count from several
 * asynchronous requests. initView reads the extras, binds the views and starts the detail,
 * like-count and comment requests. The detail reply arrives in handler_litreaDetail, which fills
 * the page and only then asks for similar literature, whose reply ends the loading indicator. The
 * parsed bean is shared by the click handlers, the citation copy, sharing and commenting, so those
 * paths need the detail reply first. The download, read and favorite actions call inherited
 * methods, and the overridden hooks near the end let the parent update this page's buttons.
 */
package com.drarorel.android.cnkimoble.activity;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.data.LiteratureDetailData;
import com.drarorel.android.cnkimobile.frame.CnkiTask;
import com.drarorel.android.cnkimobile.frame.annotation.Task;
import com.drarorel.android.cnkimobile.frame.function.FunctionManager;
import com.drarorel.android.cnkimobile.library.oper.MyFavorites;
import com.drarorel.android.cnkimobile.tip.TipManager;
import com.drarorel.android.cnkimoble.CnkiApplication;
import com.drarorel.android.cnkimoble.adapter.Adapter_AddComment_ListView;
import com.drarorel.android.cnkimoble.bean.LiteratureSimilarBean;
import com.drarorel.android.cnkimoble.bean.Literature_DetailBean;
import com.drarorel.android.cnkimoble.bean.PagerDirector_lBean;
import com.drarorel.android.cnkimoble.bean.PxpertBean;
import com.drarorel.android.cnkimoble.net.OkHttpUtil;
import com.drarorel.android.cnkimoble.request.AchieveLibRequestUtil;
import com.drarorel.android.cnkimoble.request.JsonUtil;
import com.drarorel.android.cnkimoble.request.PersonRequestUtil;
import com.drarorel.android.cnkimoble.request.UserInfoUtil;
import com.drarorel.android.cnkimoble.util.CommonUtils;
import com.drarorel.android.cnkimoble.util.ImageLoadUtils;
import com.drarorel.android.cnkimoble.util.JsonParseUtil;
import com.drarorel.android.cnkimoble.util.LogSuperUtil;
import com.drarorel.android.cnkimoble.util.ShareTool;
import com.drarorel.android.cnkimoble.util.ShareWindow;
import com.drarorel.android.cnkimoble.view.BaseSelectPopupWindow;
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
 * Implements View.OnClickListener so every button bound in initView goes through the single
 * onClick switch, which first calls the parent's onClick.
 */
public class Almanacs_DetailNewActivity extends DetailParentActivity implements View.OnClickListener{


    private ImageView back;//返回
    private ImageTextView download;//下载
    private TextView title;
    private TextView publications_date;//刊期
    /**
     * Holds the cited-times text, filled from bean.CitedTimes or 0 when that is empty; the
     * download count goes to publications_download1.
     */
    private TextView publications_download;//被引
    private TextView publications_download1;//下载
    private TextView preview;//阅读
    /**
     * Added on top of the frame layout in initView at state 0, and moved to state 2 when the
     * similar-literature reply arrives or when the detail cannot be shown.
     */
    public LoadProgress progress;
    private RelativeLayout rl_source;
    private LinearLayout ll_source;
    private FlowLayout mFlowLayout;
    private LinearLayout ll_snap;
    private TextView snap;
    private TextView clccode;
    private LinearLayout ll_clccode;
    private LinearLayout ll_year;
    private TextView year;
    private LinearLayout ll_accountability;
    private TextView accountability;
    private LinearLayout ll_language;
    private TextView language;
    private LinearLayout ll_unit;
    private TextView unit;
    private LinearLayout ll_creator;
    private GeneralNoContentView mNoContentView;

    /**
     * Parsed detail record; it stays null until handler_litreaDetail runs, which is why several
     * click cases check for null before using it.
     */
    private Literature_DetailBean bean;
    /**
     * Type and id from the launching intent; both are sent with the detail, similar, praise and
     * comment requests.
     */
    private String type;
    private String id_2;
    private TextView time;
    private TextView book_title;
    private ImageView iv_book;
    private TextView tv_source;
    private PropertyView mPropertyView;

    LinearLayout ll_qute,llDownload,llHtmlRead;//下载阅读布局
    /**
     * Other references, first-stage references and their merge; parseLiteratureOthRefer
     * concatenates the first two into arrayListreferTemp before grouping.
     */
    private ArrayList<LiteratureSimilarBean> arrayListothrefer;
    private ArrayList<LiteratureSimilarBean> arrayListrefer;
    private ArrayList<LiteratureSimilarBean> arrayListreferTemp;
    private ImageView iv_collection;
    private TextView tv_collection;
    private ImageView share;

    private TextView tv_comment;
    private ListView commentListView;
    /**
     * Shared with commentAdapter by reference, so getAllCommentData changes it in place and then
     * notifies the adapter.
     */
    private ArrayList<JSONObject> commentList;
    private Adapter_AddComment_ListView commentAdapter;
    private LinearLayout ll_enter_comment;
    private TextView tvNoComment;

    private LiteratureSimilarView mSimilarView; // 相似文献
    private LinearLayout ll_similar;    // 相似文献父布局
    /**
     * Each element is a one-entry map whose key is the group index as a string and whose value
     * holds up to three items, as built from groupList.
     */
    private List<LinkedHashMap<String,List<LiteratureSimilarBean>>> mapSimilarList; // 存储相似文献数据
    private LiteratureReferView mReferView; // 参考文献
    private LinearLayout ll_refer;     // 参考文献父布局
    private List<LinkedHashMap<String,List<LiteratureSimilarBean>>> mapReferList;   // 存储参考文献数据

    private RelativeLayout topbar;
    private TextView prize_count;
    /**
     * Like count read from the first element of the praise-count reply; 0 selects the gray default
     * icon and any other value the red selected one.
     */
    private int praiseCount;
    private ImageView prize;

    private ShareWindow menuWindow;
    // 作者list
    private ArrayList<String> nameList = new ArrayList<String>();


    /*
     * 输入评论内容对话框
     */
    private KeyMapDailog dialog;

    /*
     * 对话框弹出类
     */
    private BaseSelectPopupWindow popWiw;

    /**
     * Passed as the last argument of the similar-literature request in handler_litreaDetail.
     */
    private static final int SIMILAR_LITERATURE = 12;   //相似文献文献


    /**
     * copy引用
     */

    private void copyQuote() {//复制
        // Builds a citation in the order creator, title, source, year, issue, pages, skipping
        // empty fields. The creator ends with a period; source, year and issue end with commas;
        // pages end with a period; the title gets no separator. Example: Creator "A;B", Title "T",
        // Source "S", Year "Y", IssueNo "3", PageRange "1-5" gives "A;B.TS,Y,3,1-5."; with only
        // Title set the result is "T".
        StringBuilder sb = new StringBuilder();
        if(!TextUtils.isEmpty(bean.Creator)){
            sb.append(bean.Creator);
            sb.append(".");
        }
        if(!TextUtils.isEmpty(bean.Title)){
            sb.append(bean.Title);
        }
        if(!TextUtils.isEmpty(bean.Source)){
            sb.append(bean.Source);
            sb.append(",");
        }
        if(!TextUtils.isEmpty(bean.Year)){
            sb.append(bean.Year);
            sb.append(",");
        }
        if(!TextUtils.isEmpty(bean.IssueNo)){
            sb.append(bean.IssueNo);
            sb.append(",");
        }
        if(!TextUtils.isEmpty(bean.PageRange)){
            sb.append(bean.PageRange);
            sb.append(".");
        }
        String str = sb.toString();//拼接后的内容
        // Puts the text on the system clipboard as plain text labeled "copy", replacing what was
        // there, then shows the same text in a dialog whose listener body is empty.
        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("copy", str);
        cmb.setPrimaryClip(clip);//复制命令

        CommonUtils.showCopyDialog(Almanacs_DetailNewActivity.this, str, new CommonUtils.DialogSingleListener() {
            @Override
            public void click(View view) {

            }
        });
    }

    /**
     * 获取所有评论
     */
    private void getAllCommentData(){
        // Requests the comments for this type and id with the fixed arguments "1" and "20". It
        // must run after commentList and commentAdapter exist, because both callbacks use them.
        PersonRequestUtil.getComments(type,id_2,"1","20", new OkHttpUtil.MyOkHttpCallBack() {
            @Override
            public void onFail(String error) {
                // On failure the list keeps its earlier contents, so the visibility rule is
                // applied again to whatever was already shown.
                judgeCommentShow(commentList);
                TipManager.getInstance().show(mContext, "-10212");
            }

            @Override
            public void onSucc(String result) {
                LogSuperUtil.i("Tag", "评论的内容" + result);
                // Clears first, so a reload after posting a comment replaces the list instead of
                // appending to it. If "result" is missing or not "true", the list stays empty.
                commentList.clear();
                try {
                    JSONObject jsonObject1 = new JSONObject(result);
                    if(jsonObject1.has("result") && jsonObject1.getString("result").equals("true")){

                        String data = jsonObject1.getString("data");
                        JSONArray jsonArray = new JSONArray(data);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            // Only username, time and content are copied from each item. A missing
                            // key throws JSONException, which ends the loop but keeps the items
                            // already added.
                            JSONObject map = new JSONObject();
                            map.put("username",jsonObject.getString("username"));
                            map.put("time",jsonObject.getString("time"));
                            map.put("content",jsonObject.getString("content"));
                            commentList.add(map);
                        }
                        commentAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    commentAdapter.notifyDataSetChanged();
                    judgeCommentShow(commentList);
                }
            }
        });
    }

    private void initView() {
        // The id and type are read first because the detail, praise and comment requests below all
        // send them.
        id_2= getIntent().getStringExtra("id");
        type=getIntent().getStringExtra("type");

        LogSuperUtil.i("Tag","id="+id_2+"type="+type);

        mFrameLayout = (FrameLayout) this.findViewById(R.id.framlayout);
        progress = new LoadProgress(mContext);
        mFrameLayout.addView(progress);
        progress.setState(0);
        mNoContentView = new GeneralNoContentView();

        findViewById(R.id.tv_quote).setOnClickListener(this);
        back= (ImageView) findViewById(R.id.back);//返回
        back.setOnClickListener(this);


		/*
         * 右上角弹出菜单
		 */

        ((RelativeLayout)findViewById(R.id.rl_popout)).setOnClickListener(this);
        share = (ImageView) findViewById(R.id.share);//右分享
        share.setOnClickListener(this);

        title= (TextView) findViewById(R.id.title);//大的名字
        publications_date= (TextView) findViewById(R.id.publications_date);//刊期
        publications_download= (TextView) findViewById(R.id.publications_cited);//被引
        publications_download1= (TextView) findViewById(R.id.publications_download1);//下载
        iv_book = (ImageView) findViewById(R.id.iv_book);//书的封面
        tv_source = (TextView) findViewById(R.id.tv_source);//年鉴
        book_title = (TextView) findViewById(R.id.book_title);//书（连接）
        time = (TextView) findViewById(R.id.time);//书的时间
        rl_source = (RelativeLayout) findViewById(R.id.rl_source);
        ll_source = (LinearLayout) findViewById(R.id.ll_source);
        rl_source.setOnClickListener(this);
        ll_creator = (LinearLayout) findViewById(R.id.ll_creator);
        mFlowLayout = (FlowLayout) findViewById(R.id.mFlowLayout);
        ll_snap = (LinearLayout) findViewById(R.id.ll_snap);
        snap = (TextView) findViewById(R.id.snap);
        ll_clccode = (LinearLayout) findViewById(R.id.ll_clccode);
        clccode = (TextView) findViewById(R.id.clccode);
        ll_year = (LinearLayout) findViewById(R.id.ll_year);
        year = (TextView) findViewById(R.id.year);
        ll_accountability = (LinearLayout) findViewById(R.id.ll_accountability);
        accountability = (TextView) findViewById(R.id.accountability);
        ll_language = (LinearLayout) findViewById(R.id.ll_language);
        language = (TextView) findViewById(R.id.language);
        ll_unit = (LinearLayout) findViewById(R.id.ll_unit);
        unit = (TextView) findViewById(R.id.unit);
        mFlowLayout = (FlowLayout) findViewById(R.id.mFlowLayout);
        mPropertyView = (PropertyView) findViewById(R.id.propertyview_journal_detail);
        iv_collection = (ImageView) findViewById(R.id.iv_collection);//收藏
        iv_collection.setOnClickListener(this);
        tv_collection = (TextView) findViewById(R.id.text_collection);
        tv_collection.setOnClickListener(this);
        // The favorite text starts disabled; tv_collection is enabled again only through
        // setFavoriteEnable.
        setFavoriteEnable(false);//取消收藏功能
        download= (ImageTextView) findViewById(R.id.text_download);//下载
        download.setOnClickListener(this);
        preview= (TextView) findViewById(R.id.text_preview);//阅读
        preview.setOnClickListener(this);
        ll_qute= (LinearLayout) findViewById(R.id.ll_qute);//复制
        ll_qute.setOnClickListener(this);
        llDownload= (LinearLayout) findViewById(R.id.ll_download);//下载
        llDownload.setOnClickListener(this);
        llHtmlRead= (LinearLayout) findViewById(R.id.ll_htmlread);//阅读
        llHtmlRead.setOnClickListener(this);

        // The detail is loaded only when both extras are set, and its reply drives
        // handler_litreaDetail. With either one missing, the loading indicator moves to state 2
        // and the empty-content view replaces the page, while the praise and comment requests
        // below still run.
        if(!TextUtils.isEmpty(id_2)&& !TextUtils.isEmpty(type)){
            try {
                LiteratureDetailData.getAlmanacsDetailData(handler_litreaDetail, id_2, type);//详情
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }else{
            progress.setState(2);
            mNoContentView.showView(mFrameLayout, GeneralNoContentView.EMPTY_TYPE.GENERAL2);
        }
        topbar = (RelativeLayout) findViewById(R.id.topbar);
        // A view must be focusable in touch mode for requestFocus to succeed on a touch screen, so
        // focus starts on the top bar instead of a lower view.
        topbar.setFocusable(true);
        topbar.setFocusableInTouchMode(true);
        topbar.requestFocus();
        prize = (ImageView) findViewById(R.id.prize);
        prize.setOnClickListener(this);
        prize_count = (TextView) findViewById(R.id.prize_count);


        PersonRequestUtil.getPraiseCount(type, id_2, new OkHttpUtil.MyOkHttpCallBack() {
            @Override
            public void onFail(String error) {
                LogSuperUtil.i("Tag", error);
                TipManager.getInstance().show(mContext, "-10213");
            }

            @Override
            public void onSucc(String result) {
                LogSuperUtil.i("Tag", result);
                try {
                    JSONObject jsonObject1 = new JSONObject(result);
                    if (jsonObject1.has("data")) {
                        String data = jsonObject1.getString("data");
                        JSONArray jsonArray = new JSONArray(data);
                        // The count is the first element of the data array and is cast straight to
                        // int. A reply without a "data" key leaves the count text and icon
                        // unchanged.
                        praiseCount= (int) jsonArray.get(0);
                        // Example: 0 gives gray text with likes_default; 5 gives red text with
                        // likes_selected and the text "5".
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

        /**
         * 评论的内容
         */
        commentListView = (ListView) findViewById(R.id.commentlistview);
        // The list, the adapter and the footer views are created before getAllCommentData is
        // called, because its callbacks read all of them.
        commentList = new ArrayList<>();
        commentAdapter = new Adapter_AddComment_ListView(commentList,mContext);
        commentListView.setAdapter(commentAdapter);

        tv_comment = (TextView) findViewById(R.id.tv_comment);
        tv_comment.setOnClickListener(this);
        ll_enter_comment = (LinearLayout) findViewById(R.id.ll_enter_comments);
        ll_enter_comment.setOnClickListener(this);
        tvNoComment = (TextView) findViewById(R.id.tv_no_commnet);

        getAllCommentData();

        mSimilarView = (LiteratureSimilarView) findViewById(R.id.similar_view);
        ll_similar = (LinearLayout) findViewById(R.id.ll_similar);
        // Both holders start empty; the similar and reference parsers append groups to them and
        // pass the whole list to their views.
        mapSimilarList = new ArrayList<>();

        mReferView = (LiteratureReferView) findViewById(R.id.refer_view);
        ll_refer = (LinearLayout) findViewById(R.id.ll_refer);
        mapReferList = new ArrayList<>();

        arrayListothrefer=new ArrayList<LiteratureSimilarBean>();
        arrayListrefer=new ArrayList<LiteratureSimilarBean>();
        arrayListreferTemp=new ArrayList<LiteratureSimilarBean>();
    }

    /**
     * 根据评论数量显示"查看全部"或"暂无评论"
     */
    private void judgeCommentShow(ArrayList list) {
        // More than three comments shows the entry to the full list, zero shows the no-comment
        // text, and one to three hides both. Example: 4 comments show the entry, 2 show neither,
        // and 0 show the no-comment text.
        if (list.size() > 3) {
            ll_enter_comment.setVisibility(View.VISIBLE);
            tvNoComment.setVisibility(View.GONE);
        } else if (list.size() == 0) {
            ll_enter_comment.setVisibility(View.GONE);
            tvNoComment.setVisibility(View.VISIBLE);
        } else {
            ll_enter_comment.setVisibility(View.GONE);
            tvNoComment.setVisibility(View.GONE);
        }
    }

    @Override
    public void afterinit() {
        // Queues the favorite check as a background job named "existInMyFavorite"; that name must
        // match the method value in the @Task annotation on existInMyFavorite below.
        CnkiTask.addJob(this, "existInMyFavorite", "existInMyFavorite", null);
    }

    @Override
    @Task(method = "existInMyFavorite")
    public boolean existInMyFavorite() {
        // The override carries the @Task annotation that links it to the job queued in afterinit,
        // and it returns the parent's result unchanged.
        return super.existInMyFavorite();
    }

    /**
     * Built with the default Handler constructor, so it runs on the thread that created the
     * activity; the detail JSON arrives under the "result" key of the message data.
     */
    private Handler handler_litreaDetail = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            String result = msg.getData().getString("result");

            LogSuperUtil.i("Tag", "年鉴的详情数据" + result);

            bean= JsonParseUtil.parseLiterature_Detail(result);

            // A reply counts as valid only when both Id and Type parse as non-empty; otherwise the
            // else branch hides share and favorite and shows the empty view.
            if(!TextUtils.isEmpty(bean.Id)&&!TextUtils.isEmpty(bean.Type)){
                iv_collection.setVisibility(View.VISIBLE);
                // initArticleHodler reads bean, so it must follow the parse; the override below
                // ignores the null argument.
                initArticleHodler(null);

                if (!TextUtils.isEmpty(bean.Title)) {
                    title.setText(bean.Title);//标题
                }
                if (!TextUtils.isEmpty(bean.Date)) {
                    publications_date.setText(getString(R.string.fabiao_time_) + " " + bean.Date);//刊期
                }

                // The cited and download counts fall back to 0 when empty, unlike the metadata
                // rows below, which hide their whole row instead.
                if (!TextUtils.isEmpty(bean.CitedTimes)) {//被引
                    publications_download.setText(getString(R.string.citation) + " " + bean.CitedTimes);
                }else{
                    publications_download.setText(getString(R.string.citation) + " " + 0);
                }

                if (!TextUtils.isEmpty(bean.DownloadedTimes)) {//下载
                    publications_download1.setText(getString(R.string.download) + " " + bean.DownloadedTimes);
                }else{
                    publications_download1.setText(getString(R.string.download) + " " + 0);
                }

                // Each metadata row hides its whole layout when its value is empty, so an empty
                // value leaves no labeled blank behind.
                if (!TextUtils.isEmpty(bean.FullTextSnapshot)) {//全文快照
                    snap.setText(bean.FullTextSnapshot);
                } else {
                    ll_snap.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(bean.ClcCode)) {//分类号
                    clccode.setText(bean.ClcCode);
                } else {
                    ll_clccode.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(bean.Year)) {//年份
                    year.setText(bean.Year);
                } else {
                    ll_year.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(bean.Explain)) {
                    accountability.setText(bean.Explain);
                } else {
                    ll_accountability.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(bean.Language)) {//语言
                    language.setText(bean.Language);
                } else {
                    ll_language.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(bean.Contributor)) {//主办
                    unit.setText(bean.Contributor);
                } else {
                    ll_unit.setVisibility(View.GONE);
                }

                // Share appears only when Type, Id, Source, Title and SourceCode are all
                // non-empty; if any one is missing, the button is hidden.
                if (!TextUtils.isEmpty(bean.Type) && !TextUtils.isEmpty(bean.Id) &&
                        !TextUtils.isEmpty(bean.Source) && !TextUtils.isEmpty(bean.Title)
                        && !TextUtils.isEmpty(bean.SourceCode)) {
                    share.setVisibility(View.VISIBLE);//分享
                } else {
                    share.setVisibility(View.GONE);
                }


                LogSuperUtil.i("Tag", "Creator=" + bean.Creator + "bean.CreatorCode" + bean.CreatorCode);
                if (!TextUtils.isEmpty(bean.Creator)) {//作者名           能点击的名字
                    // Names and codes are split on ";". String.split drops trailing empty pieces,
                    // so "A;B;" gives two names, while "A;;B" keeps an empty middle name that
                    // setEmptyCreator later skips. All names go into nameList before the lookup so
                    // that setCreator can later remove the ones the server recognizes.
                    String[] creatorname = bean.Creator.split(";");
                    String[] creatorcode = bean.CreatorCode.split(";");
                    for (int i = 0; i < creatorname.length; i++) {
                        nameList.add(creatorname[i]);
                    }

                    // When the name and code counts match, an empty CreatorCode skips the lookup
                    // and shows plain chips. When the counts differ, the lookup below still runs
                    // with the codes as they are, and a failure again falls back to plain chips.
                    if (creatorname.length == creatorcode.length) {//用code来请求作者的数据  展示作者
                        if (!TextUtils.isEmpty(bean.CreatorCode)) {
                            // All codes go in one lookup. On failure plain name chips are shown.
                            AchieveLibRequestUtil.getExpertInfoWithDetail(bean.CreatorCode, new OkHttpUtil.MyOkHttpCallBack() {
                                @Override
                                public void onFail(String error) {
                                    setEmptyCreator(nameList);
                                }

                                @Override
                                public void onSucc(String result) {
                                    setCreator(result);
                                }
                            });
                        } else {//Creator不为空 而CreatorCode为空  只展示名字
                            setEmptyCreator(nameList);
                        }

                    } else {
                        AchieveLibRequestUtil.getExpertInfoWithDetail(bean.CreatorCode, new OkHttpUtil.MyOkHttpCallBack() {
                            @Override
                            public void onFail(String error) {
                                setEmptyCreator(nameList);
                            }

                            @Override
                            public void onSucc(String result) {
                                setCreator(result);
                            }
                        });
                    }
                    // Creator为空
                } else {
                    ll_creator.setVisibility(View.GONE);
                }

                // The cover and the book block need both Id and Source. The cover address is
                // IMAGE_URL_NIANJIAN plus the first 11 characters of Id plus ".jpg"; for an Id
                // "ABCDEFGHIJK42" that is the prefix followed by "ABCDEFGHIJK.jpg". An Id shorter
                // than 11 characters gets no cover request.
                if (!TextUtils.isEmpty(bean.Id) && !TextUtils.isEmpty(bean.Source)) {//年鉴专用

                    if (bean.Id.length() >= 11) {
                        String url = ServerAddr.IMAGE_URL_NIANJIAN + bean.Id.substring(0, 11) + ".jpg";
                        LogSuperUtil.i("Tag", "url=" + url);
                        ImageLoadUtils.getInstance().glideLoad(mContext, url, iv_book);
                        Glide.with(mContext).load(url).into(iv_book);
                    }
                    if (!TextUtils.isEmpty(bean.Year)) {//时间
                        time.setText(bean.Year + getString(R.string.year));
                    }
                    book_title.setText(bean.Source);
                }
                // FILETYPE is matched case-insensitively by substring. Containing "xml" selects
                // the HTML read label, "epub" the EPUB label, and anything else or null the CAJ
                // label. The download label only separates EPUB from everything else. Example:
                // "Epub3" gives EPUB labels on both buttons.
                if(bean.FILETYPE!=null && bean.FILETYPE.toLowerCase().contains("XML".toLowerCase())){
                    preview.setText(getResources().getString(R.string.html_read));//读
                }else if(bean.FILETYPE!=null && bean.FILETYPE.toLowerCase().contains("EPUB".toLowerCase())){
                    preview.setText(getResources().getString(R.string.epub_read));//读
                }else{
                    preview.setText(getResources().getString(R.string.cajread));//读
                }
                if(bean.FILETYPE!=null && bean.FILETYPE.toLowerCase().contains("EPUB".toLowerCase())){
                    download.setText(getResources().getString(R.string.epub_download));//下载
                }else {
                    download.setText(getResources().getString(R.string.caj_download));//下载
                }

                // 相似文献
                if (!TextUtils.isEmpty(id_2) && !TextUtils.isEmpty(type)) {
                    try {
                        LiteratureDetailData.getLiteratureSimilar(handler_LiteratureSimilar, id_2, 1, type, SIMILAR_LITERATURE);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }else{
                progress.setState(2);
                mNoContentView.showView(mFrameLayout, GeneralNoContentView.EMPTY_TYPE.GENERAL2);
                share.setVisibility(View.GONE);
                TipManager.getInstance().show(Almanacs_DetailNewActivity.this,"-10186");
                iv_collection.setVisibility(View.GONE);
            }
        }
    };
    /**
     * Parses the similar-literature reply and then ends the loading indicator, even when the reply
     * is empty and the section is hidden.
     */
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
     * First stage of the reference chain: its reply goes to parseLiteratureRefer, which then
     * requests the other references.
     */
    private Handler handler_LiteratureRefer = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String result = msg.getData().getString("result");
            LogSuperUtil.i("Tag", "????参考文献" + result);

            parseLiteratureRefer(result);
        }
    };
    /**
     * Second stage of the reference chain; its reply is merged with the first stage's list in
     * parseLiteratureOthRefer.
     */
    private Handler handler_LiteratureOthRefer = new Handler() {//另外的
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String result=msg.getData().getString("result");
            LogSuperUtil.i("Tag","参考文献的分支"+result);
            parseLiteratureOthRefer(result);
        }
    };
    /**
     * 参考文献
     * @param result
     */
    private void parseLiteratureOthRefer(String result) {
        // Replaces arrayListothrefer with the new parse. The section is hidden only when this list
        // and the first-stage arrayListrefer are both empty.
        arrayListothrefer = JsonParseUtil.parseLiteratureSimilarBean(result);

        if (arrayListothrefer.size()==0&&arrayListrefer.size()==0){
            mReferView.setVisibility(View.GONE);
            ll_refer.setVisibility(View.GONE);
        }else{

            // Rebuilds the merged list with first-stage items before the other items, so grouping
            // keeps that order. Example: 2 first-stage and 3 other items give the groups
            // [r1,r2,o1] and [o2,o3].
            arrayListreferTemp.clear();
            arrayListreferTemp.addAll(arrayListrefer);
            arrayListreferTemp.addAll(arrayListothrefer);

            // 将list分成多个大小为3的子list
            LinkedHashMap<String, List<LiteratureSimilarBean>> group = groupList(arrayListreferTemp);
            // Each group becomes its own one-entry map, keyed "0", "1" and so on, and is appended
            // to mapReferList before the whole list goes to the view.
            Iterator<Map.Entry<String, List<LiteratureSimilarBean>>> it = group.entrySet().iterator();

                while (it.hasNext()) {
                    LinkedHashMap<String,List<LiteratureSimilarBean>> map1
                            = new LinkedHashMap<String, List<LiteratureSimilarBean>>();
                    Map.Entry<String, List<LiteratureSimilarBean>> entry = it.next();
                    map1.put(entry.getKey(), entry.getValue());
                    mapReferList.add(map1);
                }

            mReferView.startGetData(mContext,mapReferList);
        }
    }
    /**
     * Splits a list into consecutive chunks of three, keyed "0", "1" and so on in insertion order,
     * with the last chunk holding the remainder. Example with 7 items: i=0 gives key "0" = [0,3);
     * i=3 gives "1" = [3,6); at i=6, toIndex 9 > 7, so subSize becomes 1, giving "2" = [6,7), and
     * the loop breaks. With 6 items no chunk is short and the loop ends at i=6. With 0 items the
     * map is empty.
     */
    public LinkedHashMap groupList(List list) {
        int size = list.size();
        int subSize = 3;
        int count = 0;
        int flag = 0; //为1时表示已到最后一组

        LinkedHashMap<String, List<LiteratureSimilarBean>> group = new LinkedHashMap<String, List<LiteratureSimilarBean>>();
        List temp = null;

        // 循环将List分成多个大小为3的子list
        for (int i = 0; i < list.size(); i = i + subSize) {
            int fromIndex = i;
            int toIndex = fromIndex + subSize;
            if ((toIndex) > size) {
                flag = 1;
                subSize = size - fromIndex; // 最后一组不足3个，取剩余的全部
            }

            // subList returns a view backed by the input list, so each group reflects later
            // changes to that list instead of holding a copy.
            temp = list.subList(fromIndex, fromIndex + subSize);

            group.put(count + "", temp);
            // 最后一组不足3个时结束分组
            if (flag == 1) {
                break;
            }
            count++;
        }
        return group;
    }
    /*
      * 相似文献
      */
    private void parseLiteratureSimilar(String result) {

        // An empty text, a null parse or an empty list all hide both the view and its parent
        // layout; otherwise the items are grouped by three and passed on.
        if (TextUtils.isEmpty(result)) {
            mSimilarView.setVisibility(View.GONE);
            ll_similar.setVisibility(View.GONE);
        } else {
            ArrayList<LiteratureSimilarBean> list = JsonParseUtil.parseLiteratureSimilarBean(result);

            if (list == null || list.size() == 0) {
                mSimilarView.setVisibility(View.GONE);
                ll_similar.setVisibility(View.GONE);
            } else {

                // 将list分成多个大小为3的子list
                LinkedHashMap<String, List<LiteratureSimilarBean>> group = groupList(list);
                Iterator<Map.Entry<String, List<LiteratureSimilarBean>>> it = group.entrySet().iterator();

                while (it.hasNext()) {
                    LinkedHashMap<String, List<LiteratureSimilarBean>> map1
                            = new LinkedHashMap<String, List<LiteratureSimilarBean>>();
                    Map.Entry<String, List<LiteratureSimilarBean>> entry = it.next();
                    map1.put(entry.getKey(), entry.getValue());
                    mapSimilarList.add(map1);
                }

                mSimilarView.startGetData(mContext,mapSimilarList);
            }
        }
    }

    /*
    * 参考文献
	*/
    private void parseLiteratureRefer(String result) {
        // Stores the first-stage references, then requests the other references with the fixed
        // "CRLDENG" argument. arrayListrefer must be set before that reply arrives, because the
        // merge reads it.
        arrayListrefer = JsonParseUtil.parseLiteratureReferBean(result);

        try {
            LiteratureDetailData.getLiteratureOthRefer(handler_LiteratureOthRefer, id_2, "CRLDENG");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Limits a TextView to maxLines by trimming after layout. On each global layout it sets the
     * full text again; if that still runs past maxLines, it cuts at the end offset of line
     * maxLines-1 minus three characters and appends "...". Example: with maxLines 2 and the second
     * line ending at offset 40, it keeps 37 characters plus "...". The listener removes itself
     * only once the text fits, so a trimmed text is checked again on later layouts.
     */
    public void setMaxEcplise(final TextView mTextView, final int maxLines, final String content) {
        mTextView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mTextView.setText(content);
                if (mTextView.getLineCount() > maxLines) {
                    int lineEndIndex = mTextView.getLayout().getLineEnd(maxLines - 1);
                    String text = content.subSequence(0, lineEndIndex - 3) + "...";
                    mTextView.setText(text);
                } else {
                    removeGlobalOnLayoutListener(mTextView.getViewTreeObserver(), this);
                }
            }
        });
    }

    @SuppressLint("NewApi")
    private void removeGlobalOnLayoutListener(ViewTreeObserver observer, ViewTreeObserver.OnGlobalLayoutListener listener) {
        if (observer == null) {
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            observer.removeGlobalOnLayoutListener(listener);
        } else {
            observer.removeOnGlobalLayoutListener(listener);
        }
    }

    /*
     * 提交评论
     */
    private void reply(String str) {
        // Rejects an empty text and any text over 280 characters with tips before sending; 280
        // characters pass and 281 do not. The request carries the sync token, type, id, the detail
        // title and the fixed "5", so bean must already be loaded.
        if (str.equals("")) {
            TipManager.getInstance().show(this, "-10046");
            return;
        }
        if(str.length()>280){
            TipManager.getInstance().show(this, "-10219");
            return;
        }
        PersonRequestUtil.addComment(MainActivity.GetSyncUtility().getToken(), type,id_2, bean.Title, "5",str, new OkHttpUtil.MyOkHttpCallBack() {
            @Override
            public void onFail(String error) {
                TipManager.getInstance().show(Almanacs_DetailNewActivity.this, "-10212");
            }

            @Override
            public void onSucc(String result) {
                LogSuperUtil.i("Tag", "添加评论成功" + result);
                try {
                    JSONObject jsonObject1 = new JSONObject(result);
                    // When "result" is "true", the tip gets addscore and allscore as arguments,
                    // each "" when absent, and the comments reload. Any other reply is handed to
                    // TipManager as a JSONTokener over the whole text.
                    if (jsonObject1.has("result")) {
                        if (jsonObject1.getString("result").equals("true")) {
                            String addcount = "";
                            String allcount = "";
                            if(jsonObject1.has("addscore")){
                                addcount = jsonObject1.getString("addscore");
                            }
                            if(jsonObject1.has("allscore")){
                                allcount = jsonObject1.getString("allscore");
                            }
                            TipManager.getInstance().show(mContext, "-10214",new Object[]{addcount,allcount});
                            getAllCommentData();
                        } else {
                            JSONTokener jsonParser = new JSONTokener(result);
                            TipManager.getInstance().show(Almanacs_DetailNewActivity.this, jsonParser);
                        }
                    } else {
                        JSONTokener jsonParser = new JSONTokener(result);
                        TipManager.getInstance().show(Almanacs_DetailNewActivity.this, jsonParser);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Forwards every activity result to MyFavorites after the parent has handled it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MyFavorites.getInstance().OnAcitivtyResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // result() runs before super.onBackPressed so the favorite flag is set as the result
        // before the activity finishes.
        result();
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // The parent's onClick runs first for every click, then the switch below handles this
        // page's ids.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_source://跳转到年鉴详情
                // bean is null until the detail reply arrives, so this case does nothing before
                // then.
                if (bean == null) break;
                Bundle b = new Bundle();
                Intent intent = new Intent(mContext, AlmanacsActivity.class);
                b.putString("name", bean.Source);
                intent.putExtras(b);
                startActivity(intent);
                break;
            case R.id.tv_quote:
                break;
            case R.id.rl_popout:
                showDetailJumpPopWindow(v);
                break;
            case R.id.back://返回按钮
                // Same order as onBackPressed: the result is set before finish.
                result();
                finish();
                break;
            case R.id.share://分享
                showShare();
                break;
            case R.id.text_collection:
            case R.id.text_preview://预览
                break;
            case R.id.ll_qute://复制引用
                copyQuote();
                break;
            case R.id.iv_collection:
                favorite();
                break;
            case R.id.ll_download://下载
                download();
                break;
            case R.id.ll_htmlread://阅读
                if (bean == null) break;
                // The reader depends on FILETYPE: a value containing "xml" in any case opens
                // readHtml, and anything else opens read.
                String filetype = bean.FILETYPE;
                if(filetype!=null && filetype.toLowerCase().contains("XML".toLowerCase())){
                    readHtml();
                }else{
                    read();
                }
                break;
            case R.id.prize:
                // Liking needs a logged-in account; without one a login prompt is shown and no
                // request is made. Otherwise hasPraise runs first, and praise is sent only when
                // that check returns "result" = "true" and no existing like.
                if(!MainActivity.getMyCnkiAccount().isLogin()) {
                    MainActivity.getMyCnkiAccount().isLoginWithPrompt(Almanacs_DetailNewActivity.this);
                    break;
                }

                PersonRequestUtil.hasPraise(UserInfoUtil.getUserToken(), type, id_2,  new OkHttpUtil.MyOkHttpCallBack() {
                    @Override
                    public void onFail(String error) {
                        TipManager.getInstance().show(mContext, "-10213");
                    }

                    @Override
                    public void onSucc(String result) {
                        if (JsonUtil.getFieldValue(result, "result").equals("true")) {
                            if (JsonUtil.getFieldValue(result, "isexist").equals("true")) {
                                TipManager.getInstance().show(Almanacs_DetailNewActivity.this, "-10215");
                            } else {
                                //请求点赞接口
                                PersonRequestUtil.praise(UserInfoUtil.getUserToken(), type, id_2,bean.Title,  new OkHttpUtil.MyOkHttpCallBack() {
                                    @Override
                                    public void onFail(String error) {
                                        TipManager.getInstance().show(mContext, "-10213");
                                    }

                                    @Override
                                    public void onSucc(String result) {
                                        try {
                                            JSONObject jsonObject1 = new JSONObject(result);
                                            if (jsonObject1.has("result")) {
                                                if (jsonObject1.getString("result").equals("true")) {
                                                    // On success the count text takes the server's
                                                    // "count" and switches to the red selected icon;
                                                    // without "count" only the tip is shown.
                                                    if (jsonObject1.has("count")) {
                                                        String count = jsonObject1.getString("count");
                                                        prize_count.setText(String.valueOf(count));
                                                        prize_count.setTextColor(getResources().getColor(R.color.red_pri));
                                                        prize.setBackgroundResource(R.mipmap.likes_selected);
                                                    }
                                                    TipManager.getInstance().show(Almanacs_DetailNewActivity.this, "-10052");

                                                } else {
                                                    JSONTokener jsonParser = new JSONTokener(result);
                                                    TipManager.getInstance().show(Almanacs_DetailNewActivity.this, jsonParser);
                                                }
                                            } else {
                                                JSONTokener jsonParser = new JSONTokener(result);
                                                TipManager.getInstance().show(Almanacs_DetailNewActivity.this, jsonParser);
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            }

                        } else {
                            TipManager.getInstance().show(Almanacs_DetailNewActivity.this, "-10182");

                        }
                    }
                });
                break;
            case R.id.ll_enter_comments:
                // Opens the full comment list with fileId, typeId and title; it checks bean first
                // because the title comes from it.
                if (bean == null) break;
                Intent intent1 = new Intent(mContext, CommentDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("fileId", id_2);
                bundle.putString("typeId", type);
                bundle.putString("title", bean.Title);
                intent1.putExtras(bundle);
                startActivity(intent1);
                break;
            case R.id.tv_comment:
                // Same login rule as liking: without an account only the prompt is shown.
                if(!MainActivity.getMyCnkiAccount().isLogin()) {
                    MainActivity.getMyCnkiAccount().isLoginWithPrompt(Almanacs_DetailNewActivity.this);
                    break;
                }
                showCommentPop();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before initView, which binds every view by id; the
        // FunctionManager registration here is matched by the unregister call in onDestroy.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_almanacs_detail_new);
        FunctionManager.getInstance().register(this);
        initHandler(this);
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        FunctionManager.getInstance().unregister(this);
        super.onDestroy();
    }

    private void initData() {
    }

    /**
     * Returns the inherited ismFavorited flag under "favorite" with RESULT_OK, reusing the
     * launching intent so its extras are sent back as well.
     */
    private void result() {
        Intent intent = getIntent();
        intent.putExtra("favorite", ismFavorited);
        intent.putExtras(intent);
        setResult(RESULT_OK, intent);
    }

    /**
     * Turns the expert lookup reply into chips: recognized experts come first and are clickable,
     * followed by the remaining names from nameList, which are not clickable. Example: nameList
     * [A, B, C] and a reply containing B give the chips B (real), A, C.
     */
    private void setCreator(String values) {
        // 作者的内容
        LogSuperUtil.i("Tag", "作者的内容=" + values);

        ArrayList<PxpertBean> ls = JsonParseUtil.parsePxpertBean(values);
        // An empty parse falls back to plain chips when names exist, and otherwise hides the
        // author row.
        if (ls.size() == 0) {
            if (nameList.size() > 0) {
                setEmptyCreator(nameList);
            } else {
                ll_creator.setVisibility(View.GONE);
            }
            return;
        }

        // The LinkedHashSet keeps first-seen order and drops entries that PxpertBean's equality
        // treats as the same.
        Set<PxpertBean> linkedHashSet = new LinkedHashSet<PxpertBean>();
        for (int i = 0; i < ls.size(); i++) {
            linkedHashSet.add(ls.get(i));
        }
        StringBuilder names = new StringBuilder();
        StringBuilder codes = new StringBuilder();
        for (PxpertBean e : linkedHashSet) {
            names.append(e.EXPERTNAME + ";");
            codes.append(e.EXPERTCODE + ";");
        }
        ArrayList<PxpertBean> arrLinkBean = new ArrayList<PxpertBean>();
        ArrayList<String> arrRealNames = new ArrayList<String>();
        // 将返回的作者置为专家 和 加进列表
        for (PxpertBean e : linkedHashSet) {
            e.isRealExpert = true;
            arrLinkBean.add(e);
            arrRealNames.add(e.EXPERTNAME);
        }
        // log输出测试
        for (int i = 0; i < arrLinkBean.size(); i++) {
            LogSuperUtil.i("Tag", "能点击的作者" + arrLinkBean.get(i));
        }
        // 从nameList中移除能点击的作者
        nameList.removeAll(arrRealNames);

        // 如果nameList 还有数据
        if (nameList.size() > 0) {
            // 将剩下的名字设置到 arrLinkBean里面去
            for (int i = 0; i < nameList.size(); i++) {
                LogSuperUtil.i("Tag", "不能点击的作者" + nameList.get(i));
                // Leftover names get an empty code and isRealExpert false, so setCreatorWithBean
                // gives them the cre_wblue_bg background and their clicks open nothing.
                PxpertBean bean = new PxpertBean();
                bean.setEXPERTNAME(nameList.get(i));
                bean.setEXPERTCODE("");
                bean.setRealExpert(false);
                arrLinkBean.add(bean);
            }
        }
        setCreatorWithBean(arrLinkBean);
    }

    /**
     * Adds one chip per bean to mFlowLayout, 30dp high with 12dp left, 3dp right and 16dp bottom
     * margins, and every chip shares the same params object. The expert code is stored in the view
     * tag, and a click opens ScholarHomePageActivity with it only when it is non-empty.
     */
    private void setCreatorWithBean(ArrayList<PxpertBean> arrLink) {
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, CommonUtils.dip2px(mContext, 30));
        param.rightMargin = CommonUtils.dip2px(CnkiApplication.getInstance(), 3);
        param.leftMargin = CommonUtils.dip2px(CnkiApplication.getInstance(), 12);
        param.bottomMargin = CommonUtils.dip2px(CnkiApplication.getInstance(), 16);
        for (int i = 0; i < arrLink.size(); i++) {
            TextView textView = new TextView(this);
            textView.setText(arrLink.get(i).EXPERTNAME);
            textView.setTag(arrLink.get(i).EXPERTCODE);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            if (arrLink.get(i).isRealExpert()) {
                textView.setBackgroundResource(R.drawable.cre_blue_bg);
            } else {
                textView.setBackgroundResource(R.drawable.cre_wblue_bg);
            }
            textView.setTextColor(mContext.getResources().getColor(R.color.white));
            textView.setTextSize(14);

            textView.setOnClickListener(new View.OnClickListener() {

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
            mFlowLayout.addView(textView, param);
        }
    }

    /**
     * Uses the same chip layout as setCreatorWithBean, but every chip gets cre_wblue_bg and an
     * empty click listener, and empty names are skipped.
     */
    private void setEmptyCreator(ArrayList<String> names) {
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, CommonUtils.dip2px(mContext, 30));
        param.rightMargin = CommonUtils.dip2px(CnkiApplication.getInstance(), 3);
        param.leftMargin = CommonUtils.dip2px(CnkiApplication.getInstance(), 12);
        param.bottomMargin = CommonUtils.dip2px(CnkiApplication.getInstance(), 16);
        for (int i = 0; i < names.size(); i++) {
            if (!TextUtils.isEmpty(names.get(i))) {
                TextView textView = new TextView(this);
                textView.setText(names.get(i));
                textView.setGravity(Gravity.CENTER_VERTICAL);
                textView.setTextColor(mContext.getResources().getColor(R.color.white));
                textView.setTextSize(14);
                textView.setBackgroundResource(R.drawable.cre_wblue_bg);
                textView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // 不能跳转
                    }
                });
                mFlowLayout.addView(textView, param);
            }
        }
    }

    /**
     * Ignores the argument and builds the holder from bean, so it may only be called after bean is
     * parsed. FileName is set to the intent id id_2, while Id is set to bean.Id.
     */
    @Override
    protected void initArticleHodler(PagerDirector_lBean backpagebean) {

        PagerDirector_lBean pagerDirector_lBean = new PagerDirector_lBean();
        pagerDirector_lBean.setTitle(bean.Title);
        pagerDirector_lBean.setCreator(bean.Creator);
        pagerDirector_lBean.setType(bean.Type);
        pagerDirector_lBean.setId(bean.Id);
        pagerDirector_lBean.setFileName(id_2);
        pagerDirector_lBean.setFileSize(bean.FileSize);
        pagerDirector_lBean.setSource(bean.Source);
        pagerDirector_lBean.setFILETYPE(bean.FILETYPE);
        super.initArticleHodler(pagerDirector_lBean);
    }

    /**
     * Grows the view to 1.5 times its size about its center over 300 ms; no fill-after is set, so
     * the view returns to its normal size when the animation ends.
     */
    public void scale(View view) {
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.5f, 1.0f, 1.5f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(300);
        view.startAnimation(scaleAnimation);
    }

    /**
     * Progress updates from the parent are ignored on this page.
     */
    @Override
    protected void showProgress(int progress, Pair<Integer, Boolean> param) {
    }

    /**
     * Parent hooks: these map the read, download and favorite state onto this page's views.
     */
    @Override
    protected void setReadEnable(boolean enable) {
        preview.setEnabled(enable);
    }

    @Override
    protected void setDownload() {
        download.setText(R.string.downloaded);//已下载
    }

    @Override
    protected void setFavoriteEnable(boolean enable) {
        tv_collection.setEnabled(enable);
    }

    @Override
    protected void setFavoriteText() {
        // Swaps in the collected icon and plays the scale pulse on it.
        iv_collection.setBackgroundResource(R.mipmap.detail_newcollection_already);
        scale(iv_collection);
    }

    @Override
    protected void refreshDownloadBtn(boolean bIsEpub) {
        // Does nothing while download is not bound; otherwise it sets the button image, records
        // the EPUB flag on the parent's articleHolder and calls showProgress, which is empty here.
        if(download!=null){
            download.showImage(bIsEpub);
            articleHolder.bIsEpub = bIsEpub;
            showProgress(-1,new Pair<>(2,false));
        }
    }

    /**
     * 显示评论弹框
     */
    private void showCommentPop() {
        // Creates a new input dialog each time it is called. On send it hides the dialog's
        // progress, passes the text to reply, which does its own empty and length checks, and then
        // dismisses the dialog.
        dialog = new KeyMapDailog(getResources().getString(R.string.go_comment), new KeyMapDailog.SendBackListener() {
            @Override
            public void sendBack(String input) {
                dialog.hideProgressdialog();
                reply(input);
                dialog.dismiss();
            }
        });
        dialog.show(getSupportFragmentManager(), "dialog");
    }

    /**
     * Builds a share page address from Type and Id, and an image address from the first 11
     * characters of Id only when Id is longer than 11 characters (otherwise an empty string). The
     * window opens at the bottom center, using the share button's window.
     */
    private void showShare() {
        ShareTool share = new ShareTool(mContext);
        String url = "http://m.library.example/mobile//literature/detail?datatype=" + bean.Type
                + "&instanceID=" + bean.Id;
        String img_url = "";
        if (bean.Id.length() > 11) {
            img_url = ServerAddr.IMAGE_URL_NIANJIAN + bean.Id.substring(0, 11) + ".jpg";
        }
        String article_name = bean.Title;
        String journal_name = bean.Source;
        menuWindow = new ShareWindow(mContext, new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

            }
        });
        // 显示窗口
        menuWindow.showAtLocation((View) findViewById(R.id.share), Gravity.BOTTOM | Gravity.CENTER, 0, 0);
    }
}

/*
 * Shows the detail page for one standard document, identified by the "id" and "type" extras of the
 * launching intent. initView wires the views and requests the detail, the praise count and the
 * comments. The detail reply arrives in handler_litreaDetail, which parses it into bean, fills or
 * hides each labeled row, builds author chips and then asks for similar literature, whose reply
 * goes to handler_LiteratureSimilar. Most actions read bean, id_2 and type, and bean is only
 * assigned once the detail reply has been handled. Comment, praise, favorite and author state all
 * live in fields shared between these callbacks and the click handler.
 */
package com.drarorel.android.cnkimoble.activity;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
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
import com.drarorel.android.cnkimobile.frame.function.FunctionManager;
import com.drarorel.android.cnkimobile.library.oper.MyFavorites;
import com.drarorel.android.cnkimobile.tip.TipManager;
import com.drarorel.android.cnkimoble.CnkiApplication;
import com.drarorel.android.cnkimoble.adapter.Adapter_AddComment_ListView;
import com.drarorel.android.cnkimoble.bean.LiteratureSimilarBean;
import com.drarorel.android.cnkimoble.bean.PagerDirector_lBean;
import com.drarorel.android.cnkimoble.bean.PxpertBean;
import com.drarorel.android.cnkimoble.bean.StandardDetailBean;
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
import com.drarorel.android.cnkimoble.view.PropertyView;
import com.drarorel.android.customview.ImageTextView;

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
 * Detail screen built on DetailParentActivity, which supplies favorites, download and read
 * behavior through the overridden hooks below; every wired view sends its clicks to onClick, which
 * calls the parent's handler first.
 */
public class Standard_DetailNewActivity extends DetailParentActivity implements View.OnClickListener {

    // 内容
    private ImageView back;// 返回
    /**
     * Added into mFrameLayout by initView at state 0; it is set to 2 when the ids are missing,
     * when the detail reply has no Id or Type, and whenever the similar-literature reply arrives.
     */
    public LoadProgress progress;// 加载圈
    /**
     * Shown inside mFrameLayout when the intent lacks an id or type, or when the parsed detail has
     * an empty Id or Type.
     */
    private GeneralNoContentView mNoContentView;// 没有内容的占位图

    /**
     * Click targets: llDownload calls download(), and llHtmlRead picks readHtml() or read() from
     * bean.FILETYPE.
     */
    LinearLayout llDownload, llHtmlRead;
    LinearLayout ll_qute;
    //分享弹窗
    private ShareWindow menuWindow;
    private BaseSelectPopupWindow popWiw;

    private ImageView share;// 分享
    private TextView title;// 标题
    private TextView publications_date;// 时间
    /**
     * Bound to the publications_cited view; when CitedTimes is empty it shows "0" instead of
     * hiding the line.
     */
    private TextView publications_download;// 引用
    private TextView publications_download1;// 下载
    // 带删除线的
    private TextView tv_source;// 论文来源
    private ImageView iv_book;// 书本
    private TextView book_title;// 书籍名称
    private TextView time;
    private RelativeLayout rl_source;// 带删除线的view
    private LinearLayout ll_source;// 带删除线的


    //自己的属性
    private FlowLayout mFlowLayout;//流式布局
    /**
     * Author names split from bean.Creator on ';'. Names are appended in the detail handler and
     * only removed by setCreator, which strips out every name matched to an expert so that the
     * rest become plain, non-clickable chips.
     */
    private ArrayList<String> nameList = new ArrayList<>();
    /**
     * Each ll_* row below pairs with the TextView declared after it; the detail handler sets the
     * row to GONE when the matching bean field is empty, so the TextView then keeps its layout
     * default.
     */
    private LinearLayout ll_enname;


    private TextView enname;//英文标题

    private LinearLayout ll_standcode;

    private TextView standcode;//标准编号

    private LinearLayout ll_country;

    private TextView country;//国家

    private LinearLayout ll_publidate;

    private TextView publidate;//公布时间


    private LinearLayout ll_impdate;

    private TextView impdate;//实施时间


    private LinearLayout ll_contributor;

    private TextView contributor;//主编单位


    private LinearLayout ll_draftingunit;

    private TextView draftingunit;//起草单位

    private LinearLayout ll_cnsubject;

    private TextView cnsubject;//中文主题


    private LinearLayout ll_patsummary;

    private TextView patsummary;//PatSummary

    private LinearLayout ll_cncode;

    private TextView cncode;//中国标准分类号

    private LinearLayout ll_pagecount;

    /**
     * Shows bean.PageCount; its row ll_pagecount is hidden when that field is empty.
     */
    private TextView pagecount;
    private LinearLayout ll_intercode;

    private TextView intercode;//国际标准科学号

    private LinearLayout ll_language;

    private TextView language;//语言


    private PropertyView mPropertyView;// 专业属性
    private TextView preview;// 在线阅读
    /**
     * Label is chosen from bean.FILETYPE in the detail handler, and refreshDownloadBtn toggles its
     * image for EPUB files.
     */
    private ImageTextView download;// 下载
    /**
     * Made visible only when the detail reply has both Id and Type; tapping it calls favorite(),
     * and setFavoriteText swaps its icon and plays the scale animation.
     */
    private ImageView iv_collection;// 收藏
    /**
     * Disabled in initView through setFavoriteEnable(false); it is only re-enabled when that hook
     * is called with true.
     */
    private TextView tv_collection;// 收藏


    //点赞
    private RelativeLayout topbar;
    private ImageView prize;
    private TextView prize_count;
    /**
     * Value taken from the first element of the "data" array in the praise-count reply; 0 selects
     * the gray default icon, anything else the red selected one.
     */
    private int praiseCount;

    //评论
    private TextView tv_comment;
    private ListView commentListView;
    private Adapter_AddComment_ListView commentAdapter;
    private LinearLayout ll_enter_comment;
    private TextView tvNoComment;

    /**
     * Same list instance the adapter was built with, so clearing and refilling it here and then
     * calling notifyDataSetChanged is how the ListView shows new comments.
     */
    private ArrayList<JSONObject> commentList;

    //数据
    private String id_2, type;
    /**
     * Null until handler_litreaDetail parses a reply; click paths that read it either check for
     * null or are only reachable after a valid detail.
     */
    private StandardDetailBean bean;
    /**
     * A no-argument Handler binds to the looper of the thread that constructs the activity, so
     * handleMessage runs there and may touch views. The detail request hands its reply to this
     * handler.
     */
    private Handler handler_litreaDetail = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // The raw JSON text arrives in the message bundle under the key "result".
            String result = msg.getData().getString("result");
            LogSuperUtil.i("Tag", "标准详情数据" + result);
            bean = JsonParseUtil.parseStandardDetail(result);
            // A reply only counts as valid when both Id and Type are non-empty; anything else goes
            // to the else branch, which shows the empty view.
            if (!TextUtils.isEmpty(bean.Id) && !TextUtils.isEmpty(bean.Type)) {
                iv_collection.setVisibility(View.VISIBLE);
                // The override ignores its argument and builds the holder from bean, so it has to
                // run after bean is assigned above.
                initArticleHodler(null);
                if (!TextUtils.isEmpty(bean.Title)) {
                    title.setText(bean.Title);
                }
                if (!TextUtils.isEmpty(bean.Date)) {
                    // Date feeds two places: this header line, prefixed by the fabiao_time_ string
                    // and a space, and the publidate row further down.
                    publications_date.setText(getString(R.string.fabiao_time_) + " " + bean.Date);
                }
                if (!TextUtils.isEmpty(bean.CitedTimes)) {
                    publications_download.setText(getString(R.string.citation) + " " + bean.CitedTimes);
                } else {
                    publications_download.setText(getString(R.string.citation) + " " + "0");
                }
                if (!TextUtils.isEmpty(bean.DownloadedTimes)) {
                    // Same rule as the citation line: an empty DownloadedTimes shows "0".
                    publications_download1.setText(getString(R.string.download) + " " + bean.DownloadedTimes);
                } else {
                    publications_download1.setText(getString(R.string.download) + " " + "0");
                }

                if (!TextUtils.isEmpty(bean.DownloadedTimes)) {
                    publications_download1.setText(getString(R.string.download) + " " + bean.DownloadedTimes);
                } else {
                    publications_download1.setText(getString(R.string.download) + " " + "0");
                }

                if (!TextUtils.isEmpty(bean.StandardNameEN)) {
                    // From here on each field either fills its TextView or hides its whole row, so
                    // an absent field leaves no empty label behind.
                    enname.setText(bean.StandardNameEN);
                } else {
                    ll_enname.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(bean.StandardNo)) {
                    standcode.setText(bean.StandardNo);
                } else {
                    ll_standcode.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(bean.Country)) {
                    country.setText(bean.Country);
                } else {
                    ll_country.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(bean.Date)) {
                    publidate.setText(bean.Date);
                } else {
                    ll_publidate.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(bean.ImplementOrTrialDate)) {
                    impdate.setText(bean.ImplementOrTrialDate);
                } else {
                    ll_impdate.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(bean.Contributor)) {
                    contributor.setText(bean.Contributor);
                } else {
                    ll_contributor.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(bean.DraftingUnit)) {
                    draftingunit.setText(bean.DraftingUnit);
                } else {
                    ll_draftingunit.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(bean.SubjectWordCN)) {
                    cnsubject.setText(bean.SubjectWordCN);
                } else {
                    ll_cnsubject.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(bean.Summary)) {
                    patsummary.setText(bean.Summary);
                } else {
                    ll_patsummary.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(bean.ChinaStandardClassificationNo)) {
                    cncode.setText(bean.ChinaStandardClassificationNo);
                } else {
                    ll_cncode.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(bean.PageCount)) {
                    pagecount.setText(bean.PageCount);
                } else {
                    ll_pagecount.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(bean.InternationalStandardClassificationNo)) {
                    intercode.setText(bean.InternationalStandardClassificationNo);
                } else {
                    ll_intercode.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(bean.PageCount)) {
                    pagecount.setText(bean.PageCount);
                } else {
                    ll_pagecount.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(bean.Language)) {
                    language.setText(bean.Language);
                } else {
                    ll_language.setVisibility(View.GONE);
                }

                // 分享需要类型、编号、标准号和标题
                if (!TextUtils.isEmpty(bean.Type) && !TextUtils.isEmpty(bean.Id)
                        && !TextUtils.isEmpty(bean.StandardNo) && !TextUtils.isEmpty(bean.Title)) {
                    share.setVisibility(View.VISIBLE);
                } else {
                    share.setVisibility(View.GONE);
                }
                LogSuperUtil.i("Tag", "Creator=" + bean.Creator + "bean.CreatorCode" + bean.CreatorCode);
                // Splitting on ';' turns Creator "A;B;C" into three names. CreatorCode is split
                // the same way, so the two arrays can be compared by length.
                if (!TextUtils.isEmpty(bean.Creator)) {
                    String[] creators = bean.Creator.split(";");
                    String[] creatorCodes = bean.CreatorCode.split(";");
                    for (int i = 0; i < creators.length; i++) {
                        nameList.add(creators[i]);
                    }

                    // When the name and code counts differ, the whole CreatorCode string is still
                    // sent for expert lookup; success builds chips through setCreator, failure
                    // falls back to plain chips from nameList.
                    if (creators.length!=creatorCodes.length){
                        AchieveLibRequestUtil.getExpertInfoWithDetail(bean.CreatorCode, new OkHttpUtil.MyOkHttpCallBack() {
                            @Override
                            public void onSucc(String content) {
                                setCreator(content);

                            }

                            @Override
                            public void onFail(String content) {
                                setEmptyCreator(nameList);
                            }
                        });
                    }else {
                        // Equal counts with an empty CreatorCode happen for a single author:
                        // Creator "A" gives one name and "" splits to one empty element. No lookup
                        // is sent then, and the name is shown as a plain chip.
                        if (!TextUtils.isEmpty(bean.CreatorCode)){
                            AchieveLibRequestUtil.getExpertInfoWithDetail(bean.CreatorCode, new OkHttpUtil.MyOkHttpCallBack() {
                                @Override
                                public void onSucc(String content) {
                                    setCreator(content);

                                }

                                @Override
                                public void onFail(String content) {
                                    setEmptyCreator(nameList);
                                }
                            });
                        }else {
                            setEmptyCreator(nameList);
                        }

                    }

                } else {
                    // No Creator at all hides the whole author row.
                    ll_creator.setVisibility(View.GONE);
                }
                // Both sides are lowercased, so a FILETYPE of "Xml" or "xml" matches. XML gives
                // the HTML-read label, EPUB the EPUB-read label, and any other value, including
                // null, the default read label.
                if (bean.FILETYPE != null && bean.FILETYPE.toLowerCase().contains("XML".toLowerCase())) {
                    preview.setText(getResources().getString(R.string.html_read));
                } else if (bean.FILETYPE != null && bean.FILETYPE.toLowerCase().contains("EPUB".toLowerCase())) {
                    preview.setText(getResources().getString(R.string.epub_read));
                } else {
                    preview.setText(getResources().getString(R.string.cajread));
                }

                // Only EPUB changes the download label; XML and every other type keep the
                // caj_download text.
                if (bean.FILETYPE != null && bean.FILETYPE.toLowerCase().contains("EPUB".toLowerCase())) {
                    download.setText(getResources().getString(R.string.epub_download));
                } else {
                    download.setText(getResources().getString(R.string.caj_download));
                }
                // Only a valid detail triggers the similar-literature request. On this path the
                // progress state is left to handler_LiteratureSimilar, which sets it when that
                // reply arrives.
                if (!TextUtils.isEmpty(id_2) && !TextUtils.isEmpty(type)){
                    try {
                        LiteratureDetailData.getLiteratureSimilar(handler_LiteratureSimilar,id_2,1,type,12);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // Invalid detail: stops the progress at state 2, shows the empty placeholder,
                // hides share and favorite, and raises tip "-10186".
                progress.setState(2);
                mNoContentView.showView(mFrameLayout, GeneralNoContentView.EMPTY_TYPE.GENERAL2);
                share.setVisibility(View.GONE);
                TipManager.getInstance().show(Standard_DetailNewActivity.this, "-10186");
                iv_collection.setVisibility(View.GONE);
            }

        }

    };

    //获取相似文献数据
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

    private static final int SIMILAR_LITERATURE=12;//获取相似文献
    private LinearLayout ll_similar;
    private LiteratureSimilarView mSimilarView;
    /**
     * Filled by parseLiteratureSimilar with one single-entry map per group of up to three items,
     * keyed "0", "1", ...; it is created empty in initView and appended to, never cleared.
     */
    private List<LinkedHashMap<String, List<LiteratureSimilarBean>>> mapSimilarList;//获取相似文献


    /**
     * 展示评论框
     */
    private KeyMapDailog dialog;

    /**
     * The dialog field is assigned when the constructor returns, before any send, so the callback
     * can hide its progress and dismiss it after handing the text to reply.
     */
    private void showCommentPop() {
        dialog = new KeyMapDailog(getResources().getString(R.string.go_comment), new KeyMapDailog.SendBackListener() {
            @Override
            public void sendBack(String content) {
                dialog.hideProgressdialog();
                reply(content);
                dialog.dismiss();
            }
        });
        dialog.show(getSupportFragmentManager(), "dialog");
    }


    /**
     * 评论
     */

    private void reply(String content) {
        // Validation before sending: empty text raises tip "-10046", more than 280 characters
        // raises "-10219". A 280-character comment is sent; 281 characters is rejected.
        if (content.equals("")) {
            TipManager.getInstance().show(Standard_DetailNewActivity.this, "-10046");
        } else if (content.length() > 280) {
            TipManager.getInstance().show(Standard_DetailNewActivity.this, "-10219");
        } else {
            // Reads bean.Title, so a comment can only be sent once the detail reply has assigned
            // bean.
            PersonRequestUtil.addComment(MainActivity.GetSyncUtility().getToken(), type, id_2, bean.Title, "5", content, new OkHttpUtil.MyOkHttpCallBack() {
                @Override
                public void onSucc(String content) {
                    LogSuperUtil.i("Tag", "添加评论成功" + content);
                    try {
                        JSONObject jsonObject = new JSONObject(content);
                        // Success needs "result" to equal the string "true". The optional addscore
                        // and allscore default to empty strings, fill the tip's arguments, and the
                        // comment list is then reloaded; any other reply is passed to TipManager
                        // whole as a JSONTokener.
                        if (jsonObject.has("result")) {
                            if (jsonObject.getString("result").equals("true")) {
                                String addscore = "", allscore = "";
                                if (jsonObject.has("addscore")) {
                                    addscore = jsonObject.getString("addscore");
                                }
                                if (jsonObject.has("allscore")) {
                                    allscore = jsonObject.getString("allscore");
                                }
                                TipManager.getInstance().show(mContext, "-10214", new Object[]{addscore, allscore});
                                getAllCommentData();
                            } else {
                                JSONTokener jsonTokener = new JSONTokener(content);
                                TipManager.getInstance().show(Standard_DetailNewActivity.this, jsonTokener);
                            }

                        } else {
                            JSONTokener jsonTokener = new JSONTokener(content);
                            TipManager.getInstance().show(Standard_DetailNewActivity.this, jsonTokener);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFail(String content) {
                    TipManager.getInstance().show(Standard_DetailNewActivity.this, "-10212");
                }
            });
        }

    }

    /**
     * 获得评论
     */
    private void getAllCommentData() {
        // Reloads the comment list; the reply is parsed into fresh objects holding only username,
        // time and content.
        PersonRequestUtil.getComments(type, id_2, "1", "20", new OkHttpUtil.MyOkHttpCallBack() {
            @Override
            public void onSucc(String content) {
                LogSuperUtil.i("Tag", "评论的内容" + content);
                // Clearing first means any reply without "result":"true" leaves the list empty
                // after the finally block runs.
                commentList.clear();
                //若果结果为空则不添加
                JSONObject jsonObject = null;
                JSONArray jsonArray = null;
                JSONObject childObject = null;
                JSONObject data = null;

                try {
                    jsonObject = new JSONObject(content);
                    if (jsonObject.has("result") && jsonObject.getString("result").equals("true")) {

                        String datas = jsonObject.getString("data");
                        jsonArray = new JSONArray(datas);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // getString throws when a field is missing, which ends the loop; the
                            // comments copied before that point stay in the list.
                            childObject = jsonArray.getJSONObject(i);
                            data = new JSONObject();
                            data.put("username", childObject.getString("username"));
                            data.put("time", childObject.getString("time"));
                            data.put("content", childObject.getString("content"));
                            commentList.add(data);

                        }
                        commentAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // Runs on success and on parse errors alike, so the adapter and the empty or
                    // more-comments views always match the list's current contents.
                    commentAdapter.notifyDataSetChanged();
                    judgeCommentShow(commentList);

                }

            }

            @Override
            public void onFail(String content) {
                // On network failure the list keeps whatever it held before; only visibility is
                // recomputed and tip "-10212" shown.
                judgeCommentShow(commentList);
                TipManager.getInstance().show(mContext, "-10212");


            }
        });
    }

    /**
     * Chooses footer views from the count: 0 shows the no-comment text; 1 to 3 hides both; more
     * than 3 shows the ll_enter_comment link. For example, 4 comments show the link and 2 show
     * neither.
     */
    private void judgeCommentShow(ArrayList<JSONObject> commentList) {
        if (commentList.size() > 3) {
            ll_enter_comment.setVisibility(View.VISIBLE);
            tvNoComment.setVisibility(View.GONE);

        } else if (commentList.size() == 0) {
            ll_enter_comment.setVisibility(View.GONE);
            tvNoComment.setVisibility(View.VISIBLE);

        } else {
            ll_enter_comment.setVisibility(View.GONE);
            tvNoComment.setVisibility(View.GONE);
        }
    }


    /**
     * 收藏状态
     */
    @Override
    protected void setFavoriteText() {
        iv_collection.setBackgroundResource(R.mipmap.detail_newcollection_already);

        scale(iv_collection);
    }

    @Override
    protected void refreshDownloadBtn(boolean bIsEpub) {
        // download is null until initView assigns it, so a call before that changes nothing, not
        // even articleHolder.bIsEpub.
        if (null != download) {
            download.showImage(bIsEpub);
            articleHolder.bIsEpub = bIsEpub;
            showProgress(-1, new Pair<Integer, Boolean>(2, false));
        }
    }

    @Override
    protected void setDownload() {
        download.setText(R.string.downloaded);
    }

    @Override
    protected void setReadEnable(boolean enable) {
        preview.setEnabled(enable);
    }

    @Override
    protected void setFavoriteEnable(boolean enable) {
        tv_collection.setEnabled(enable);
    }

    @Override
    protected void showProgress(int title, final Pair<Integer, Boolean> pair) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MyFavorites.getInstance().OnAcitivtyResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because initView looks up every view with
        // findViewById.
        setContentView(R.layout.activity_standard_detail_new);

        // Registration is paired with the unregister in onDestroy.
        FunctionManager.getInstance().register(this);
        initHandler(this);
        initView();
        initData();
    }

    private void initData() {
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy, keeping the pair symmetric with onCreate.
        FunctionManager.getInstance().unregister(this);
        super.onDestroy();
    }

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
     * 缩放控件动画
     *
     * @param button
     */
    public void scale(View button) {
        ScaleAnimation sacle = new ScaleAnimation(1.0f, 1.5f, 1.0f, 1.5f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        sacle.setDuration(300);
        button.startAnimation(sacle);

    }

    @Override
    public void onBackPressed() {
        // result() runs before super.onBackPressed so the result intent is in place before the
        // activity finishes.
        result();
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // The parent's handler runs first for every click; the cases below only add this screen's
        // behavior.
        super.onClick(v);
        switch (v.getId()) {

            case R.id.rl_source:
            case R.id.tv_quote:
                break;
            case R.id.ll_qute:
                copyQuote();
                break;
            case R.id.rl_popout:
                showDetailJumpPopWindow(v);
                break;
            case R.id.back:
                // Same order as onBackPressed: set the result, then finish.
                result();
                finish();
                break;
            case R.id.share://分享
                showShare();
                break;
            case R.id.text_collection:
                break;
            case R.id.iv_collection:
                favorite();
                break;
            case R.id.text_preview:
                break;
            case R.id.ll_download:
                download();
                break;
            case R.id.ll_htmlread:

                // bean is null until the detail reply arrives, so a tap before then does nothing;
                // an XML FILETYPE opens the HTML reader, any other type the default reader.
                if (bean == null) {
                    break;
                }
                String fileName = bean.FILETYPE;
                if (fileName != null && fileName.toLowerCase().contains("XML".toLowerCase())) {
                    readHtml();
                } else {
                    read();
                }
                break;
            case R.id.prize:

                // A user who is not logged in only gets the login prompt; no praise check is sent.
                if (!(MainActivity.getMyCnkiAccount().isLogin())) {
                    MainActivity.getMyCnkiAccount().isLoginWithPrompt(Standard_DetailNewActivity.this);
                    break;
                }
                // Praising is two requests: hasPraise first, and praise only when the reply has
                // result "true" and isexist other than "true". An existing praise raises tip
                // "-10215", and a non-"true" result raises "-10182".
                PersonRequestUtil.hasPraise(UserInfoUtil.getUserToken(), type, id_2, new OkHttpUtil.MyOkHttpCallBack() {
                    @Override
                    public void onSucc(String content) {
                        String result = JsonUtil.getFieldValue(content, "result");
                        if (result.equals("true")) {
                            String isexist = JsonUtil.getFieldValue(content, "isexist");
                            if (isexist.equals("true")) {
                                TipManager.getInstance().show(Standard_DetailNewActivity.this, "-10215");
                            } else {
                                PersonRequestUtil.praise(UserInfoUtil.getUserToken(), type, id_2, bean.Title, new OkHttpUtil.MyOkHttpCallBack() {
                                    @Override
                                    public void onSucc(String content) {
                                        try {
                                            JSONObject jsonObject = new JSONObject(content);
                                            if (jsonObject.has("result")) {
                                                if (jsonObject.getString("result").equals("true")) {
                                                    // The count and the selected look are only applied
                                                    // when the reply carries "count"; the success tip
                                                    // "-10052" is shown either way.
                                                    if (jsonObject.has("count")) {
                                                        String count = jsonObject.getString("count");
                                                        prize_count.setText(String.valueOf(count));
                                                        prize_count.setTextColor(getResources().getColor(R.color.red_pri));

                                                        prize.setBackgroundResource(R.mipmap.likes_selected);
                                                    }

                                                    TipManager.getInstance().show(Standard_DetailNewActivity.this, "-10052");
                                                } else {
                                                    JSONTokener jsonTokener = new JSONTokener(content);
                                                    TipManager.getInstance().show(Standard_DetailNewActivity.this, jsonTokener);

                                                }
                                            } else {
                                                JSONTokener jsonTokener = new JSONTokener(content);
                                                TipManager.getInstance().show(Standard_DetailNewActivity.this, jsonTokener);
                                            }


                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onFail(String content) {
                                        TipManager.getInstance().show(mContext, "-10213");
                                    }
                                });

                            }
                        } else {
                            TipManager.getInstance().show(Standard_DetailNewActivity.this, "-10182");
                        }
                    }

                    @Override
                    public void onFail(String content) {
                        TipManager.getInstance().show(mContext, "-10213");
                    }
                });
                break;

            case R.id.ll_enter_comments:
                // Passes fileId, typeId and title to the full comment screen; title is null when
                // the detail has not loaded.
                Intent in = new Intent(mContext, CommentDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("fileId", id_2);
                bundle.putString("typeId", type);
                bundle.putString("title", bean != null ? bean.Title : null);
                in.putExtras(bundle);
                startActivity(in);
                break;
            case R.id.tv_comment:

                // Commenting requires login; a logged-out user only gets the login prompt, and the
                // input dialog is not opened.
                if (!(MainActivity.getMyCnkiAccount().isLogin())) {
                    MainActivity.getMyCnkiAccount().isLoginWithPrompt(Standard_DetailNewActivity.this);
                    break;
                }
                showCommentPop();
                break;
            default:
                break;
        }
    }

    /**
     * 展示分享弹窗
     */

    private void showShare() {
        // Opens the share popup anchored to the share view, placed at the bottom and centered
        // horizontally. The share icon is shown only when bean has Type, Id, StandardNo and Title.
        ShareTool shareTool = new ShareTool(mContext);

        String detailUrl = "http://m.library.example/mobile//literature/detail?datatype=" + bean.Type + "&instanceID="
                + bean.Id;
        String title1 = bean.Title;//分享的题目
        String title2 = bean.StandardNo;//分享的标准编号

        menuWindow = new ShareWindow(mContext, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        menuWindow.showAtLocation((View) findViewById(R.id.share), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

    }

    /**
     * 结果
     */
    private void result() {
        // Returns the launching intent with a "favorite" extra holding ismFavorited and RESULT_OK,
        // so the caller learns the current favorite state.
        Intent intent = getIntent();
        intent.putExtra("favorite", ismFavorited);
        intent.putExtras(intent);

        setResult(RESULT_OK, intent);
    }


    private void initView() {
        // The "id" and "type" extras are read before anything else, because the detail, praise and
        // comment requests below all use them.
        Intent data = getIntent();
        id_2 = data.getStringExtra("id");
        type = data.getStringExtra("type");

        LogSuperUtil.i("Tag", "id=" + id_2 + "type=" + type);
        mFrameLayout = (FrameLayout) findViewById(R.id.framlayout);
        progress = new LoadProgress(mContext);
        // The progress view goes into mFrameLayout at state 0, the same container the empty
        // placeholder later uses.
        mFrameLayout.addView(progress);
        progress.setState(0);
        //        没有内容显示
        mNoContentView = new GeneralNoContentView();

        findViewById(R.id.tv_quote).setOnClickListener(this);

        back = (ImageView) this.findViewById(R.id.back);
        back.setOnClickListener(this);

        RelativeLayout rl_popout = (RelativeLayout) findViewById(R.id.rl_popout);
        rl_popout.setOnClickListener(this);
        share = (ImageView) this.findViewById(R.id.share);
        share.setOnClickListener(this);


        title = (TextView) this.findViewById(R.id.title);
        publications_date = (TextView) this.findViewById(R.id.publications_date);
        publications_download = (TextView) this.findViewById(R.id.publications_cited);
        publications_download1 = (TextView) this.findViewById(R.id.publications_download1);
        iv_book = (ImageView) findViewById(R.id.iv_book);
        tv_source = (TextView) findViewById(R.id.tv_source);
        book_title = (TextView) findViewById(R.id.book_title);
        time = (TextView) findViewById(R.id.time);
        rl_source = (RelativeLayout) findViewById(R.id.rl_source);
        ll_source = (LinearLayout) findViewById(R.id.ll_source);
        rl_source.setOnClickListener(this);

        ll_creator = (LinearLayout) this.findViewById(R.id.ll_creator);
        mFlowLayout = (FlowLayout) this.findViewById(R.id.mFlowLayout);

        ll_enname = (LinearLayout) findViewById(R.id.ll_enname);

        enname = (TextView) findViewById(R.id.enname);

        ll_standcode = (LinearLayout) findViewById(R.id.ll_standcode);

        standcode = (TextView) findViewById(R.id.standcode);

        ll_country = (LinearLayout) findViewById(R.id.ll_country);

        country = (TextView) findViewById(R.id.country);

        ll_publidate = (LinearLayout) findViewById(R.id.ll_publidate);

        publidate = (TextView) findViewById(R.id.publidate);


        ll_impdate = (LinearLayout) findViewById(R.id.ll_impdate);

        impdate = (TextView) findViewById(R.id.impdate);


        ll_contributor = (LinearLayout) findViewById(R.id.ll_contributor);

        contributor = (TextView) findViewById(R.id.contributor);


        ll_draftingunit = (LinearLayout) findViewById(R.id.ll_draftingunit);

        draftingunit = (TextView) findViewById(R.id.draftingunit);

        ll_cnsubject = (LinearLayout) findViewById(R.id.ll_cnsubject);

        cnsubject = (TextView) findViewById(R.id.cnsubject);


        ll_patsummary = (LinearLayout) findViewById(R.id.ll_patsummary);

        patsummary = (TextView) findViewById(R.id.patsummary);

        ll_cncode = (LinearLayout) findViewById(R.id.ll_cncode);

        cncode = (TextView) findViewById(R.id.cncode);

        ll_pagecount = (LinearLayout) findViewById(R.id.ll_pagecount);

        pagecount = (TextView) findViewById(R.id.pagecount);
        ll_intercode = (LinearLayout) findViewById(R.id.ll_intercode);

        intercode = (TextView) findViewById(R.id.intercode);

        ll_language = (LinearLayout) findViewById(R.id.ll_language);

        language = (TextView) findViewById(R.id.language);
        mFlowLayout = (FlowLayout) this.findViewById(R.id.mFlowLayout);


        mPropertyView = (PropertyView) findViewById(R.id.propertyview_journal_detail);


        iv_collection = (ImageView) findViewById(R.id.iv_collection);
        iv_collection.setOnClickListener(this);
        tv_collection = (TextView) this.findViewById(R.id.text_collection);
        tv_collection.setOnClickListener(this);

        // The collection text starts disabled until the parent hook enables it.
        setFavoriteEnable(false);

        download = (ImageTextView) this.findViewById(R.id.text_download);
        download.setOnClickListener(this);

        preview = (TextView) this.findViewById(R.id.text_preview);
        preview.setOnClickListener(this);

        ll_qute = (LinearLayout) findViewById(R.id.ll_qute);
        ll_qute.setOnClickListener(this);


        llDownload = (LinearLayout) findViewById(R.id.ll_download);
        llDownload.setOnClickListener(this);


        llHtmlRead = (LinearLayout) findViewById(R.id.ll_htmlread);
        llHtmlRead.setOnClickListener(this);

        // The detail request is only sent when both ids are present; otherwise the progress stops
        // at state 2 and the empty view appears at once.
        if (!TextUtils.isEmpty(id_2) && !TextUtils.isEmpty(type)) {
            try {
                LiteratureDetailData.getStandardLiterDetailData(handler_litreaDetail, id_2, type);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

        } else {
            progress.setState(2);
            mNoContentView.showView(mFrameLayout, GeneralNoContentView.EMPTY_TYPE.GENERAL2);
        }

        topbar = (RelativeLayout) findViewById(R.id.topbar);
        // Focusable in touch mode plus requestFocus gives the top bar the initial focus rather
        // than a view further down.
        topbar.setFocusable(true);
        topbar.setFocusableInTouchMode(true);
        topbar.requestFocus();

        //点赞部分
        prize = (ImageView) findViewById(R.id.prize);
        prize.setOnClickListener(this);
        prize_count = (TextView) findViewById(R.id.prize_count);
        // The praise count is requested whether or not the ids were present.
        PersonRequestUtil.getPraiseCount(type, id_2, new OkHttpUtil.MyOkHttpCallBack() {
            @Override
            public void onSucc(String content) {
                LogSuperUtil.i("Tag", content);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    if (jsonObject.has("data")) {

                        String dataArray = jsonObject.getString("data");
                        JSONArray jsonArray = new JSONArray(dataArray);
                        // For a reply such as {"data":[5]}, the first element 5 becomes
                        // praiseCount, the text turns red with the selected icon, and "5" is
                        // shown.
                        praiseCount = (int) jsonArray.get(0);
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

            @Override
            public void onFail(String content) {
                LogSuperUtil.i("Tag", content);
                TipManager.getInstance().show(mContext, "-10213");

            }
        });

        //评论部分
        commentListView = (ListView) this.findViewById(R.id.commentlistview);
        // The list and adapter must exist before getAllCommentData, whose callback clears and
        // refills this list.
        commentList = new ArrayList<>();
        commentAdapter = new Adapter_AddComment_ListView(commentList, mContext);

        commentListView.setAdapter(commentAdapter);
        tv_comment = (TextView) this.findViewById(R.id.tv_comment);
        tv_comment.setOnClickListener(this);
        ll_enter_comment = (LinearLayout) this.findViewById(R.id.ll_enter_comments);
        ll_enter_comment.setOnClickListener(this);
        tvNoComment = (TextView) findViewById(R.id.tv_no_commnet);
        getAllCommentData();
        //获取相似文献等数据
        mSimilarView = (LiteratureSimilarView) this.findViewById(R.id.similar_view);
        ll_similar = (LinearLayout) this.findViewById(R.id.ll_similar);
        mapSimilarList = new ArrayList<>();

    }

    @Override
    protected void initArticleHodler(PagerDirector_lBean pb) {

        // The pb argument is ignored; the holder is rebuilt from bean, so bean must be non-null.
        // FileName is set to id_2 from the intent, not to a name from bean.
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
     * 复制引用
     */
    private void copyQuote() {
        // Copying does nothing until the detail has loaded.
        if (bean == null) {
            return;
        }
        // Builds "StandardNo.Title[S].", skipping any empty part. StandardNo "GB 1" and Title
        // "Foo" give "GB 1.Foo[S]."; with only a title it is "Foo[S].", and with neither it is an
        // empty string.
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(bean.StandardNo)) {
            builder.append(bean.StandardNo);
            builder.append(".");
        }
        if (!TextUtils.isEmpty(bean.Title)) {
            builder.append(bean.Title);
            builder.append("[S].");
        }
        final String quote = builder.toString();
        ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // The text goes onto the system clipboard under the label "copy" before the confirmation
        // dialog is shown.
        cm.setPrimaryClip(ClipData.newPlainText("copy", quote));
        CommonUtils.showCopyDialog(Standard_DetailNewActivity.this, quote, new CommonUtils.DialogSingleListener() {
            @Override
            public void click(View view) {

            }
        });

    }

    /**
     * Container for the author chips; hidden when there is no Creator or when the expert lookup
     * and nameList are both empty.
     */
    private LinearLayout ll_creator;

    /**
     * Turns the expert-lookup reply into chips. An empty result falls back to plain chips from
     * nameList, or hides the row if nameList is empty too.
     */
    private void setCreator(String json) {
        LogSuperUtil.i("Tag", "作者的内容=" + json);
        ArrayList<PxpertBean> list = JsonParseUtil.parsePxpertBean(json);
        if (list.size() == 0) {
            if (nameList.size() > 0) {
                setEmptyCreator(nameList);
            } else {
                ll_creator.setVisibility(View.GONE);
            }
        } else {
            // The LinkedHashSet keeps first-seen order and drops entries that PxpertBean's equals
            // and hashCode treat as equal.
            Set<PxpertBean> set = new LinkedHashSet<PxpertBean>();

            for (int i = 0; i < list.size(); i++) {
                set.add(list.get(i));
            }
            StringBuilder name = new StringBuilder();
            StringBuilder code = new StringBuilder();
            for (PxpertBean bean : set) {
                name.append(bean.EXPERTNAME);
                name.append(";");
                code.append(bean.EXPERTCODE);
                code.append(";");
            }

            ArrayList<PxpertBean> array = new ArrayList<PxpertBean>();
            ArrayList<String> list1 = new ArrayList<>();
            // Matched experts are flagged as real and come first. Their names are then removed
            // from nameList, and each remaining name is appended as a non-real entry with an empty
            // code. For nameList [A, B, C] and experts A and C, the chips read A, C, B, and only A
            // and C are clickable.
            for (PxpertBean bean : set) {
                bean.isRealExpert = true;
                array.add(bean);
                list1.add(bean.EXPERTNAME);
            }
            for (int i = 0; i < array.size(); i++) {
                LogSuperUtil.i("Tag", "能点击的作者" + array.get(i));
            }
            // removeAll drops every occurrence of each matched name, so B is the only name still
            // left in nameList afterward.
            nameList.removeAll(list1);
            if (nameList.size() > 0) {
                for (int i = 0; i < nameList.size(); i++) {
                    LogSuperUtil.i("Tag", "不能点击的作者" + nameList.get(i));
                    PxpertBean bean = new PxpertBean();
                    bean.setEXPERTNAME(nameList.get(i));
                    bean.setEXPERTCODE("");
                    bean.setRealExpert(false);
                    array.add(bean);
                }

            }

            setCreatorWithBean(array);

        }


    }

    private void setCreatorWithBean(ArrayList<PxpertBean> set) {
        // One LayoutParams instance, 30dp high with margins right 3dp, left 12dp and bottom 16dp,
        // is shared by every chip added in the loop.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, CommonUtils
                .dip2px(this.mContext, 30));

        layoutParams.rightMargin = CommonUtils.dip2px(
                CnkiApplication.getInstance(), 3);
        layoutParams.leftMargin = CommonUtils.dip2px(
                CnkiApplication.getInstance(), 12);
        layoutParams.bottomMargin = CommonUtils.dip2px(
                CnkiApplication.getInstance(), 16);

        for (int i = 0; i < set.size(); i++) {
            TextView contributor = new TextView(this);
            contributor.setText(set.get(i).EXPERTNAME);
            // The expert code is kept in the tag; the click handler reads it back and opens
            // ScholarHomePageActivity only when it is non-empty, so the empty-code chips appended
            // by setCreator do not navigate.
            contributor.setTag(set.get(i).EXPERTCODE);
            contributor.setGravity(Gravity.CENTER_VERTICAL);
            // Real experts get the cre_blue_bg background; the rest get cre_wblue_bg, the same one
            // setEmptyCreator uses.
            if (set.get(i).isRealExpert()) {
                contributor.setBackgroundResource(R.drawable.cre_blue_bg);
            } else {
                contributor.setBackgroundResource(R.drawable.cre_wblue_bg);
            }
            contributor.setTextColor(mContext.getResources().getColor(
                    R.color.white));
            contributor.setTextSize(14);
            contributor.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    String code = (String) v.getTag();
                    if (!TextUtils.isEmpty(code)) {
                        Intent intent = new Intent(
                                mContext,
                                ScholarHomePageActivity.class);
                        Bundle bundle4 = new Bundle();
                        bundle4.putString("code", code);
                        intent.putExtras(bundle4);
                        startActivity(intent);
                    }

                }
            });
            mFlowLayout.addView(contributor, layoutParams);
        }
    }

    /**
     * Same layout as setCreatorWithBean, but every chip uses the cre_wblue_bg style and has a
     * click listener with an empty body.
     */
    private void setEmptyCreator(ArrayList<String> list) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, CommonUtils
                .dip2px(this.mContext, 30));

        layoutParams.rightMargin = CommonUtils.dip2px(
                CnkiApplication.getInstance(), 3);
        layoutParams.leftMargin = CommonUtils.dip2px(
                CnkiApplication.getInstance(), 12);
        layoutParams.bottomMargin = CommonUtils.dip2px(
                CnkiApplication.getInstance(), 16);

        for (int i = 0; i < list.size(); i++) {
            // Empty names are skipped, so a Creator such as "A;;B" yields only two chips.
            if (!TextUtils.isEmpty(list.get(i))) {
                TextView contributor = new TextView(this);
                contributor.setText(list.get(i));
                contributor.setGravity(Gravity.CENTER_VERTICAL);
                contributor.setTextColor(mContext.getResources().getColor(
                        R.color.white));
                contributor.setTextSize(14);
                contributor.setBackgroundResource(R.drawable.cre_wblue_bg);
                contributor.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                    }
                });
                mFlowLayout.addView(contributor, layoutParams);
            }
        }
    }

    // 按每组三条拆分列表
    public LinkedHashMap groupList(List init) {
        int maxListSize = 3;
        int listSize = init.size();
        LinkedHashMap map = new LinkedHashMap();
        for (int start = 0, counts = 0, size = maxListSize; start < init.size(); start += size, ++counts) {
            if ((start + size) > listSize) {
                size = listSize - start;
            }
            List subList = init.subList(start, start + size);
            map.put("" + counts, subList);
        }
        return map;
    }

    private void parseLiteratureSimilar(String content) {
        // An empty reply, or one that parses to no items, hides both the similar view and its
        // container.
        if (TextUtils.isEmpty(content)) {
            mSimilarView.setVisibility(View.GONE);
            ll_similar.setVisibility(View.GONE);
        } else {
            ArrayList<LiteratureSimilarBean> literatureSimilarBeens = JsonParseUtil.parseLiteratureSimilarBean(content);
            if (literatureSimilarBeens != null && literatureSimilarBeens.size() != 0) {
                LinkedHashMap map = groupList(literatureSimilarBeens);
                // Each group is wrapped in its own single-entry map, keeping the group's key, so
                // mSimilarView gets one map per group of up to three.
                for (Iterator it = map.entrySet().iterator(); it.hasNext(); ) {
                    Map.Entry entry = (Map.Entry) it.next();
                    LinkedHashMap map2 = new LinkedHashMap();
                    map2.put(entry.getKey(), entry.getValue());
                    mapSimilarList.add(map2);
                }
                mSimilarView.startGetData(mContext, mapSimilarList);
            } else {
                mSimilarView.setVisibility(View.GONE);

                ll_similar.setVisibility(View.GONE);
            }

        }


    }

    /**
     * Removes a global-layout listener on both old and new APIs; a null observer is ignored.
     */
    @SuppressLint("NewApi")
    private void removeGlobalOnLayoutListener(ViewTreeObserver observer,
                                              ViewTreeObserver.OnGlobalLayoutListener victim) {
        if (observer == null) {
            return;
        }

        // Below API 16 only removeGlobalOnLayoutListener exists. removeOnGlobalLayoutListener was
        // added in API 16, which is why NewApi is suppressed.
        if (Build.VERSION.SDK_INT < 16) {
            observer.removeGlobalOnLayoutListener(victim);
        } else {
            observer.removeOnGlobalLayoutListener(victim);
        }
    }

    //设置最大的行数
    public void setMaxEcplise(final TextView mTextView, final int maxLines,
                              final String content) {
        // Sets content and truncates it with "..." after maxLines once layout has measured the
        // line count.
        ViewTreeObserver vto3 = mTextView.getViewTreeObserver();
        vto3.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mTextView.setText(content);
                // Cuts at the end index of line maxLines - 1, minus three characters, and appends
                // "...". With maxLines 2 and the second line ending at index 40, characters 0-36
                // are kept and the result is 40 characters long.
                if (mTextView.getLineCount() > maxLines) {
                    int lineEndIndex = mTextView.getLayout().getLineEnd(
                            maxLines - 1);
                    String text = content.subSequence(0, lineEndIndex - 3)
                            .toString() + "...";
                    mTextView.setText(text);
                    // The listener is removed after its first layout pass in both branches, so
                    // later text or size changes are not truncated again. The observer is fetched
                    // again rather than reusing vto3, which may no longer be alive.
                    removeGlobalOnLayoutListener(
                            mTextView.getViewTreeObserver(), this);
                } else {
                    removeGlobalOnLayoutListener(
                            mTextView.getViewTreeObserver(), this);
                }
            }

        });
    }

}

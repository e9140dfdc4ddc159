/*
 * Shows the detail page for one patent record. The "id" and "type" intent extras drive a detail
 * request, and its response fills the text rows, the creator chips and the reader and download
 * labels. It then starts two more requests: one for literature similar to this record and one for
 * other patents by the same creators. Those results come back through Handlers, while the praise
 * count, comments and creator lookup come back through OkHttpUtil callbacks. The parsed record is
 * kept in bean, which stays null until the detail response arrives, so several click paths check
 * it before use.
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
import com.drarorel.android.cnkimoble.bean.PatentDetailBean;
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
import com.drarorel.android.cnkimoble.view.LiteratureSimilarView;
import com.drarorel.android.cnkimoble.view.LoadProgress;
import com.drarorel.android.cnkimoble.view.OtherPatentView;
import com.drarorel.android.cnkimoble.view.PropertyView;
import com.drarorel.android.customview.ImageTextView;
import com.drarorel.android.server.ServerAddr;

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
 * @描述:专利
 */
public class Patent_DetailNewActivity extends DetailParentActivity implements View.OnClickListener {
    /**
     * Passed as the last argument to both the other-patent request and the similar-literature
     * request, which are issued once the detail loads.
     */
    private static final int SIMILAR_LITERATURE = 12;
    private FlowLayout mFlowLayout;
    private PropertyView mPropertyView;
    private OtherPatentView mReferView;
    private LiteratureSimilarView mSimilarView;
    private ImageView back, iv_collection, iv_book,prize;
    /**
     * Value views for the detail rows; each one is filled from the matching bean field when that
     * field is non-empty.
     */
    private TextView title, publications_date, publications_download,
            publications_download1, tv_source, book_title, time, pagecount,
            mainclaspatentse, independentclaim, patsummary, provincecode,
            patsource, address, applicant, publicationdate, applicationdate,
            publicationnumber, applicationnumber,claspatente,prize_count;

    private ShareWindow menuWindow;

    LinearLayout llDownload, llHtmlRead, ll_qute;
    private RelativeLayout topbar, rl_source;
    /**
     * Row containers that are set to GONE when the matching bean field is empty, so only rows with
     * data remain on screen.
     */
    private LinearLayout ll_source, ll_applicationnumber, ll_publicationnumber,
            ll_applicationdate, ll_publicationdate, ll_applicant,
            ll_address, ll_patsource, ll_provincecode, ll_patsummary,
            ll_independentclaim, ll_pagecount, ll_mainclaspatentse,
            ll_claspatente,ll_creator;
    private TextView tv_collection;
    private ImageTextView download;
    private TextView preview;

    private ImageView share;

    /**
     * Added to mFrameLayout in initView in state 0; the handlers and the no-data paths later move
     * it to state 2.
     */
    public LoadProgress progress;      //加载进度条
    /**
     * Each element is a one-entry map holding one group of at most three beans from groupList,
     * keyed by the group index as a string; the section views receive the whole list.
     */
    private List<LinkedHashMap<String, List<LiteratureSimilarBean>>> mapSimilarList,mapReferList;
    /**
     * Record id and type read from the launching intent's "id" and "type" extras; the detail,
     * similar, praise and comment requests are all keyed by them.
     */
    private String id_2, type;
    /**
     * Hidden together with their section views when a response is empty or parses to nothing.
     */
    private LinearLayout ll_similar, ll_refer;   //相似文献、参考文献
    /**
     * Shown over mFlowLayout when the record is missing or the intent lacks id or type.
     */
    private GeneralNoContentView mNoContentView;//无内容布局
    /**
     * Overwritten with the first element of the praise-count response's data array.
     */
    private int praiseCount;            //点赞默认初始数目
    /**
     * Creator names split from bean.Creator on ";"; setCreator removes the names matched to
     * experts, leaving only those shown as plain chips.
     */
    private ArrayList<String> nameList = new ArrayList<>();
    /**
     * Kept in a field so the dialog's own send callback can hide its progress and dismiss it.
     */
    private KeyMapDailog dialog;
    /**
     * Parsed patent record, assigned in handler_litreaDetail; it is null before that.
     */
    private PatentDetailBean bean;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to MyFavorites as well as to the parent's handling.
        MyFavorites.getInstance().OnAcitivtyResult(requestCode, resultCode, data);
    }

    /**
     * Truncates mTextView to maxLines once it has been laid out. On each global layout pass it
     * resets the full content, and if that wraps past maxLines it cuts the text three characters
     * before the end of line maxLines-1 and appends "...". Example: with maxLines 2 and the second
     * line ending at index 40, the result is content[0,37) plus "...", 40 characters in all. The
     * listener is removed only on a pass where the content fits.
     */
    public void setMaxEcplise(final TextView mTextView, final int maxLines, final String content) {
        ViewTreeObserver vto = mTextView.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @SuppressWarnings("unused")
            @Override
            public void onGlobalLayout() {
                // The full content is set first so that getLineCount measures the untruncated
                // text.
                mTextView.setText(content);
                if (mTextView.getLineCount() > maxLines) {
                    // getLineEnd is zero-based, so maxLines - 1 is the last allowed line;
                    // subSequence needs this index to be at least 3.
                    int lineEndIndex = mTextView.getLayout().getLineEnd(maxLines - 1);
                    String text = content.subSequence(0, lineEndIndex - 3) + "...";
                    mTextView.setText(text);
                } else {
                    removeGlobalOnLayoutListener(mTextView.getViewTreeObserver(), this);
                }

            }
        });
    }

    /**
     * Removes a layout listener using the method name that exists on the running platform:
     * removeGlobalOnLayoutListener below API 16 and removeOnGlobalLayoutListener from 16 on. The
     * annotation silences lint for the newer call, which the version check guards.
     */
    @SuppressLint("NewApi")
    private void removeGlobalOnLayoutListener(ViewTreeObserver observer, ViewTreeObserver.OnGlobalLayoutListener listener) {
        // A null observer is ignored.
        if (observer == null) {
            return;
        }

        if (Build.VERSION.SDK_INT < 16) {
            observer.removeGlobalOnLayoutListener(listener);
        } else {
            observer.removeOnGlobalLayoutListener(listener);
        }
    }

    /**
     * list分组
     */
    public LinkedHashMap groupList(List list) {
        // Splits list into consecutive sublists of three, keyed "0", "1" and so on in order.
        // Example: 7 items give "0" for [0,3) and "1" for [3,6); at i = 6, num shrinks to 1, so
        // "2" holds [6,7). An empty list yields an empty map. The sublists are views of list, not
        // copies.
        int num = 3;        //分组计算
        int size = list.size();//记录总数
        int group = 0;//记录组数
        LinkedHashMap mapList = new LinkedHashMap();//定义map，存储列表数据
        for (int i = 0; i < list.size(); i += num) {
            // Shrinking num only happens on the final group, because i then reaches size and the
            // loop ends.
            if (i + num > size) {//作为边界条件
                num = size - i;
            }
            List newList = list.subList(i, i + num);
            // Keys are the group index as a string, and the LinkedHashMap keeps them in insertion
            // order.
            mapList.put(group + "", newList);
            group++;
        }
        return mapList;
    }

    /**
     * Receives the similar-literature response as the "result" string in the message Bundle.
     * Because it is built with the no-argument Handler constructor, it runs on the looper of the
     * thread that constructs the activity.
     */
    private Handler handler_LiteratureSimilar = new Handler() {//相似文献
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            Bundle b = msg.getData();
            String result = b.getString("result");
            LogSuperUtil.i("Tag", "????相似文献" + result);
            parseLiteratureSimilar(result);
            progress.setState(2);
        }
    };

    /**
     * Same shape as the similar-literature handler but feeds parseOtherPatent; both move progress
     * to state 2 after parsing.
     */
    private Handler handler_OtherPatent = new Handler() {//其他专利
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            Bundle b = msg.getData();
            String result = b.getString("result");
            LogSuperUtil.i("Tag", "????发明人的其他专利" + result);
            parseOtherPatent(result);
            progress.setState(2);
        }
    };

    //详细的专利文献
    private Handler handler_litreaDetail = new Handler() {
        // Parses the detail response into bean and fills the page. A record counts as found only
        // when both Id and Type are non-empty; otherwise the empty view replaces the creator area,
        // and share and favorite are hidden.
        public void handleMessage(android.os.Message msg) {
            Bundle b = msg.getData();
            String result = b.getString("result");
            LogSuperUtil.i("Tag", "专利详情数据" + result);
            bean = JsonParseUtil.parsePatentDetail(result);
            if (!TextUtils.isEmpty(bean.Id) && !TextUtils.isEmpty(bean.Type)) {
                //设置收藏是否可点
                iv_collection.setVisibility(View.VISIBLE);
                // The override ignores its argument and reads this.bean, so it has to run after
                // bean is assigned above.
                initArticleHodler(null);
                if (!TextUtils.isEmpty(bean.Title)) {
                    title.setText(bean.Title);
                }
                if (!TextUtils.isEmpty(bean.Date)) {
                    publications_date.setText(getString(R.string.fabiao_time_) + " " + bean.Date);
                }
                // Missing cited and download counts show as 0 rather than hiding the line.
                if (!TextUtils.isEmpty(bean.CitedTimes)) {
                    publications_download.setText(getString(R.string.citation) + " " + bean.CitedTimes);
                } else {
                    publications_download.setText(getString(R.string.citation) + " 0");
                }
                if (!TextUtils.isEmpty(bean.DownloadedTimes)) {
                    publications_download1.setText(getString(R.string.download) + " " + bean.DownloadedTimes);
                } else {
                    publications_download1.setText(getString(R.string.download) + " 0");
                }
                if (!TextUtils.isEmpty(bean.DownloadedTimes)) {
                    publications_download1.setText(getString(R.string.download) + " " + bean.DownloadedTimes);
                } else {
                    publications_download1.setText(getString(R.string.download) + " 0");
                }
                // From here on, each optional field either fills its value view or hides its whole
                // row.
                if (!TextUtils.isEmpty(bean.ApplicationNumber)) {
                    applicationnumber.setText(bean.ApplicationNumber);
                } else {
                    ll_applicationnumber.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(bean.PublicationNumber)) {
                    publicationnumber.setText(bean.PublicationNumber);
                } else {
                    ll_publicationnumber.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(bean.ApplicationDate)) {
                    applicationdate.setText(bean.ApplicationDate);
                } else {
                    ll_applicationdate.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(bean.PublicationDate)) {
                    publicationdate.setText(bean.PublicationDate);
                } else {
                    ll_publicationdate.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(bean.Applicant)) {
                    applicant.setText(bean.Applicant);
                } else {
                    ll_applicant.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(bean.Address)) {
                    address.setText(bean.Address);
                } else {
                    ll_address.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(bean.Source)) {
                    patsource.setText(bean.Source);
                } else {
                    ll_patsource.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(bean.ProvinceCode)) {
                    provincecode.setText(bean.ProvinceCode);
                } else {
                    ll_provincecode.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(bean.Summary)) {
                    patsummary.setText(bean.Summary);
                } else {
                    ll_patsummary.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(bean.IndependentClaim)) {
                    independentclaim.setText(bean.IndependentClaim);
                } else {
                    ll_independentclaim.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(bean.PageCount)) {
                    pagecount.setText(bean.PageCount);
                } else {
                    ll_pagecount.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(bean.MainClaspatentse)) {
                    mainclaspatentse.setText(bean.MainClaspatentse);
                } else {
                    ll_mainclaspatentse.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(bean.Claspatente)) {
                    claspatente.setText(bean.Claspatente);
                } else {
                    ll_claspatente.setVisibility(View.GONE);
                }
                // Share needs Type, Id, Source and Title; Type and Id are already known to be
                // non-empty here, so Source and Title decide.
                if (TextUtils.isEmpty(bean.Type) || TextUtils.isEmpty(bean.Id) || TextUtils.isEmpty(bean.Source) || TextUtils.isEmpty(bean.Title))

                {

                    share.setVisibility(View.GONE);
                } else {
                    share.setVisibility(View.VISIBLE);
                }


                LogSuperUtil.i("Tag", "Creator=" + bean.Creator + "bean.CreatorCode" + bean.CreatorCode);
                if (!TextUtils.isEmpty(bean.Creator)) {
                    // Names and codes are split on ";" separately. Every name goes into nameList
                    // before any expert lookup, so setCreator and setEmptyCreator can fall back to
                    // it.
                    String[] creators = bean.Creator.split(";");

                    String[] creatorCodes = bean.CreatorCode.split(";");
                    for (int i = 0; i < creators.length; i++) {
                        nameList.add(creators[i]);
                    }
                    // The length check comes first, so the empty-code branch is reached only when
                    // the counts match. An example is a single creator with an empty CreatorCode,
                    // since "".split(";") yields one empty element. Whenever the expert service is
                    // called it receives the whole CreatorCode string, and a failed call falls
                    // back to plain chips.
                    if (creators.length != creatorCodes.length) {

                        AchieveLibRequestUtil.getExpertInfoWithDetail(bean.CreatorCode, new OkHttpUtil.MyOkHttpCallBack() {
                            @Override
                            public void onFail(String obj) {
                                setEmptyCreator(nameList);
                            }

                            @Override
                            public void onSucc(String obj) {
                                // On failure the names are shown as plain chips instead.
                                setCreator(obj);
                            }
                        });
                    } else if (TextUtils.isEmpty(bean.CreatorCode)) {
                        setEmptyCreator(nameList);
                    } else {
                        AchieveLibRequestUtil.getExpertInfoWithDetail(bean.CreatorCode, new OkHttpUtil.MyOkHttpCallBack() {
                            @Override
                            public void onFail(String obj) {
                                setEmptyCreator(nameList);
                            }

                            @Override
                            public void onSucc(String obj) {
                                setCreator(obj);
                            }
                        });
                    }
                } else {
                    ll_creator.setVisibility(View.GONE);
                }

                // The journal cover is loaded from IMAGE_URL_JOURNAL + SourceCode + ".jpg" only
                // when both the code and the source name exist.
                if (!TextUtils.isEmpty(bean.SourceCode) && !TextUtils.isEmpty(bean.Source)) {
                    String url = ServerAddr.IMAGE_URL_JOURNAL + bean.SourceCode + ".jpg";
                    ImageLoadUtils.getInstance().glideLoad(mContext, url, iv_book);
                    book_title.setText(bean.Source);
                }
                //判断下载显示Caj 还是 EPub
                if (bean.FILETYPE != null && bean.FILETYPE.toLowerCase().contains("XML".toLowerCase())) {
                    preview.setText(getResources().getString(R.string.html_read));
                } else if (bean.FILETYPE != null && bean.FILETYPE.toLowerCase().contains("EPUB".toLowerCase())) {
                    preview.setText(getResources().getString(R.string.epub_read));
                } else {
                    preview.setText(getResources().getString(R.string.cajread));
                }
                if (bean.FILETYPE != null && bean.FILETYPE.toLowerCase().contains("EPUB".toLowerCase())) {
                    download.setText(getResources().getString(R.string.epub_download));
                } else {
                    download.setText(getResources().getString(R.string.caj_download));
                }
                // Follow-up requests run only after a successful detail parse. Other patents are
                // searched by the creator names; when there are none, that section is hidden
                // without a request.
                if (!TextUtils.isEmpty(id_2) && !TextUtils.isEmpty(type)) {
                    String creator = bean.Creator;
                    if (!TextUtils.isEmpty(creator)) {
                        // Arrays.asList gives a fixed-size list of the names, in their order in
                        // Creator.
                        List<String> ls = Arrays.asList(creator.split(";"));
                        try {
                            LiteratureDetailData.getOtherPatent(handler_OtherPatent, ls, type, 1, SIMILAR_LITERATURE);//其他专利
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    } else {
                        mReferView.setVisibility(View.GONE);
                        ll_refer.setVisibility(View.GONE);
                    }
                    try {
                        // The similar request uses id_2 and type from the intent, not bean.Id and
                        // bean.Type.
                        LiteratureDetailData.getLiteratureSimilar(handler_LiteratureSimilar, id_2, 1, type, SIMILAR_LITERATURE);//相似文献
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }

            } else {
                // With no record, the empty view replaces the creator flow layout, and share and
                // favorite are hidden because there is nothing to act on.
                progress.setState(2);
                mNoContentView.showView(mFlowLayout, GeneralNoContentView.EMPTY_TYPE.GENERAL2);
                share.setVisibility(View.GONE);
                TipManager.getInstance().show(Patent_DetailNewActivity.this, "-10186");
                iv_collection.setVisibility(View.GONE);
            }
        }
    };
    /**
     * Comment rows shown by commentAdapter; getAllCommentData clears and refills this same list so
     * the adapter keeps its reference.
     */
    private ArrayList<JSONObject> commentList;
    private ListView commentListView;
    private Adapter_AddComment_ListView commentAdapter;
    private TextView tv_comment, tvNoComment;
    private LinearLayout ll_enter_comment;
    private BaseSelectPopupWindow popWiw;

    /**
     * Builds creator chips from the expert lookup response. Experts returned by the service become
     * clickable chips. Any name in nameList that no expert matches by EXPERTNAME is appended as a
     * plain chip with an empty code. Example: names A, B and C with experts A and C returned give
     * chips A and C (clickable), then B (plain). An empty expert list falls back to plain chips,
     * or hides the creator row when there are no names.
     */
    private void setCreator(String obj) {
        LogSuperUtil.i("Tag", "作者的内容=" + obj);
        ArrayList<PxpertBean> beanList = JsonParseUtil.parsePxpertBean(obj);
        if (beanList.size() == 0) {
            if (nameList.size() > 0) {
                setEmptyCreator(nameList);
            } else {
                ll_creator.setVisibility(View.GONE);

            }
            return;
        }
        // The LinkedHashSet keeps response order; whether repeated experts collapse depends on
        // PxpertBean's equals and hashCode.
        Set<PxpertBean> nameListBean_set = new LinkedHashSet<PxpertBean>();
        for (int i = 0; i < beanList.size(); i++) {
            nameListBean_set.add(beanList.get(i));
        }
        StringBuilder stringBuilder = new StringBuilder();
        StringBuilder stringBuilder_code = new StringBuilder();
        for (PxpertBean beanListItem : nameListBean_set) {
            stringBuilder.append(beanListItem.EXPERTNAME);
            stringBuilder.append(";");
            stringBuilder_code.append(beanListItem.EXPERTCODE);
            stringBuilder_code.append(";");

        }
        ArrayList<PxpertBean> mbean = new ArrayList<>();
        ArrayList<String> exist_name = new ArrayList<>();
        for (PxpertBean bean : nameListBean_set) {
            bean.isRealExpert = true;
            mbean.add(bean);
            exist_name.add(bean.EXPERTNAME);
        }
        for (int i = 0; i < mbean.size(); i++) {
            LogSuperUtil.i("Tag", "能点击的作者" + mbean.get(i));

        }
        // removeAll drops every occurrence of a matched name, and it changes the shared nameList
        // itself.
        nameList.removeAll(exist_name);
        if (nameList.size() > 0) {
            for (int i = 0; i < nameList.size(); i++) {
                LogSuperUtil.i("Tag", "不能点击的作者" + nameList.get(i));
                PxpertBean b = new PxpertBean();
                b.setEXPERTNAME(nameList.get(i));
                b.setEXPERTCODE("");
                b.setRealExpert(false);
                mbean.add(b);
            }
        }

        setCreatorWithBean(mbean);
    }


    /**
     * Adds one chip per bean to mFlowLayout in list order, each 30dp high with 12dp left, 3dp
     * right and 16dp bottom margins; one LayoutParams object is shared by all chips. The expert
     * code is kept in the view tag. A tap opens ScholarHomePageActivity with that code under
     * "code" only when the tag is non-empty, so plain chips with code "" do nothing.
     */
    private void setCreatorWithBean(ArrayList<PxpertBean> list) {
        LinearLayout.LayoutParams params_name = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                CommonUtils.dip2px(mContext, 30));
        params_name.rightMargin = CommonUtils.dip2px(CnkiApplication.getInstance(), 3);
        params_name.leftMargin = CommonUtils.dip2px(CnkiApplication.getInstance(), 12);
        params_name.bottomMargin = CommonUtils.dip2px(CnkiApplication.getInstance(), 16);
        for (int i = 0; i < list.size(); i++) {
            final TextView textView = new TextView(this);
            textView.setText(list.get(i).EXPERTNAME);
            textView.setTag(list.get(i).EXPERTCODE);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            // Real experts get the cre_blue_bg background and others get cre_wblue_bg, the same
            // background setEmptyCreator uses.
            if (list.get(i).isRealExpert()) {
                textView.setBackgroundResource(R.drawable.cre_blue_bg);
            } else {
                textView.setBackgroundResource(R.drawable.cre_wblue_bg);
            }

            textView.setTextColor(mContext.getResources().getColor(R.color.white));
            textView.setTextSize(14);
            textView
                    .setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            String code = (String) v.getTag();
                            if (TextUtils.isEmpty(code))
                                return;

                            Intent mintent = new Intent(mContext, ScholarHomePageActivity.class);
                            Bundle mbundle = new Bundle();
                            mbundle.putString("code", code);
                            mintent.putExtras(mbundle);
                            startActivity(mintent);
                        }
                    });
            mFlowLayout.addView(textView, params_name);
        }

    }

    /**
     * Fallback when expert data is missing: each non-empty name becomes a chip with the plain
     * background and a click listener that does nothing. Empty names, such as the one from a
     * trailing ";", are skipped.
     */
    private void setEmptyCreator(ArrayList<String> nameList) {
        LinearLayout.LayoutParams params_name = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                CommonUtils.dip2px(mContext, 30));
        params_name.rightMargin = CommonUtils.dip2px(CnkiApplication.getInstance(), 3);
        params_name.leftMargin = CommonUtils.dip2px(CnkiApplication.getInstance(), 12);
        params_name.bottomMargin = CommonUtils.dip2px(CnkiApplication.getInstance(), 16);
        for (int i = 0; i < nameList.size(); i++) {
            if (!TextUtils.isEmpty(nameList.get(i))) {
                final TextView textView = new TextView(this);
                textView.setText(nameList.get(i));
                textView.setGravity(Gravity.CENTER_VERTICAL);
                textView.setTextColor(mContext.getResources().getColor(R.color.white));
                textView.setTextSize(14);
                textView.setBackgroundResource(R.drawable.cre_wblue_bg);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                mFlowLayout.addView(textView, params_name);

            }
        }

    }


    /**
     * Registers with FunctionManager and runs the parent's initHandler before initView, which
     * binds the views and starts the network requests.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patent_detail_new);
        FunctionManager.getInstance().register(this);
        initHandler(this);

        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        // Unregisters before the parent's teardown, matching the registration in onCreate.
        FunctionManager.getInstance().unregister(this);
        super.onDestroy();
    }

    private void initData() {

    }

    /**
     * Reads the intent extras, binds the views and starts three requests: the patent detail (only
     * when both id and type are present), the praise count and the comment list.
     */
    private void initView() {
        id_2 = getIntent().getStringExtra("id");
        type = getIntent().getStringExtra("type");
        LogSuperUtil.i("Tag", "id=" + id_2 + "type=" + type);

        mFrameLayout = (FrameLayout) findViewById(R.id.framlayout);
        // Progress is shown at state 0 on top of the frame layout until a handler or the no-data
        // branch moves it to state 2.
        progress = new LoadProgress(mContext);
        mFrameLayout.addView(progress);
        progress.setState(0);
        mNoContentView = new GeneralNoContentView();

        findViewById(R.id.tv_quote).setOnClickListener(this);//文献国标引用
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
        ll_applicationnumber = (LinearLayout) findViewById(R.id.ll_applicationnumber);
        applicationnumber = (TextView) findViewById(R.id.applicationnumber);
        ll_publicationnumber = (LinearLayout) findViewById(R.id.ll_publicationnumber);
        publicationnumber = (TextView) findViewById(R.id.publicationnumber);
        ll_applicationdate = (LinearLayout) findViewById(R.id.ll_applicationdate);
        applicationdate = (TextView) findViewById(R.id.applicationdate);
        ll_publicationdate = (LinearLayout) findViewById(R.id.ll_publicationdate);
        publicationdate = (TextView) findViewById(R.id.publicationdate);
        ll_applicant = (LinearLayout) findViewById(R.id.ll_applicant);
        applicant = (TextView) findViewById(R.id.applicant);
        ll_address = (LinearLayout) findViewById(R.id.ll_address);
        address = (TextView) findViewById(R.id.address);
        ll_patsource = (LinearLayout) findViewById(R.id.ll_patsource);
        patsource = (TextView) findViewById(R.id.patsource);
        ll_provincecode = (LinearLayout) findViewById(R.id.ll_provincecode);
        provincecode = (TextView) findViewById(R.id.provincecode);
        ll_patsummary = (LinearLayout) findViewById(R.id.ll_patsummary);
        patsummary = (TextView) findViewById(R.id.patsummary);

        ll_independentclaim = (LinearLayout) findViewById(R.id.ll_independentclaim);
        independentclaim = (TextView) findViewById(R.id.independentclaim);
        ll_pagecount = (LinearLayout) findViewById(R.id.ll_pagecount);
        pagecount = (TextView) findViewById(R.id.pagecount);
        ll_mainclaspatentse = (LinearLayout) findViewById(R.id.ll_mainclaspatentse);
        mainclaspatentse = (TextView) findViewById(R.id.mainclaspatentse);
        ll_claspatente = (LinearLayout) findViewById(R.id.ll_claspatente);
        claspatente = (TextView) findViewById(R.id.claspatente);

        mFlowLayout = (FlowLayout) findViewById(R.id.mFlowLayout);
        mPropertyView = (PropertyView) findViewById(R.id.propertyview_journal_detail);

        iv_collection = (ImageView) findViewById(R.id.iv_collection);
        iv_collection.setOnClickListener(this);
        tv_collection = (TextView) findViewById(R.id.text_collection);
        tv_collection.setOnClickListener(this);
        // The collection text starts disabled; the parent can enable it later through
        // setFavoriteEnable.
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

        if (!TextUtils.isEmpty(id_2) && !TextUtils.isEmpty(type)) {
            //获取详细的文献数据
            try {
                LiteratureDetailData.getPatentLiterDetailData(handler_litreaDetail, id_2, type);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
            // Without an id or type, nothing is requested, so the empty view is shown at once.
            progress.setState(2);
            mNoContentView.showView(mFlowLayout, GeneralNoContentView.EMPTY_TYPE.GENERAL2);
        }

        topbar = (RelativeLayout) findViewById(R.id.topbar);
        // Making the top bar focusable in touch mode and requesting focus puts the initial focus
        // there.
        topbar.setFocusable(true);
        topbar.setFocusableInTouchMode(true);
        topbar.requestFocus();

        //评论布局
        prize = (ImageView) findViewById(R.id.prize);
        prize.setOnClickListener(this);
        prize_count = (TextView) findViewById(R.id.prize_count);
        // In the praise-count response, "data" holds a JSON array string whose first element is
        // the count. Zero shows gray text with the default icon; any other value shows red text
        // with the selected icon.
        PersonRequestUtil.getPraiseCount(type, id_2, new OkHttpUtil.MyOkHttpCallBack() {
            @Override
            public void onFail(String obj) {
                LogSuperUtil.i("Tag", obj);
                TipManager.getInstance().show(mContext, "-10213");
            }

            @Override
            public void onSucc(String obj) {
                LogSuperUtil.i("Tag", obj);
                JSONObject jsonObject_c = null;
                try {
                    jsonObject_c = new JSONObject(obj);
                    if (jsonObject_c.has("data")) {
                        String data = jsonObject_c.getString("data");
                        JSONArray jsonArray = new JSONArray(data);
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
        });

        commentListView = (ListView) findViewById(R.id.commentlistview);
        // The comment list and adapter are created here, before getAllCommentData, so its
        // callbacks find them.
        commentList = new ArrayList<>();
        commentAdapter = new Adapter_AddComment_ListView(commentList, mContext);
        commentListView.setAdapter(commentAdapter);
        tv_comment = (TextView) findViewById(R.id.tv_comment);
        tv_comment.setOnClickListener(this);
        ll_enter_comment = (LinearLayout) findViewById(R.id.ll_enter_comments);
        ll_enter_comment.setOnClickListener(this);
        tvNoComment = (TextView) findViewById(R.id.tv_no_commnet);
        getAllCommentData();

        // The similar and other-patent containers and their grouped lists are bound last;
        // parseLiteratureSimilar and parseOtherPatent append to these lists.
        mSimilarView = (LiteratureSimilarView) findViewById(R.id.similar_view);
        ll_similar = (LinearLayout) findViewById(R.id.ll_similar);
        mapSimilarList = new ArrayList<LinkedHashMap<String, List<LiteratureSimilarBean>>>();
        mReferView = (OtherPatentView) findViewById(R.id.refer_view);
        ll_refer = (LinearLayout) findViewById(R.id.ll_refer);
        mapReferList = new ArrayList<LinkedHashMap<String, List<LiteratureSimilarBean>>>();


    }


    /**
     * Loads comments with the arguments "1" and "20" and rebuilds commentList from each entry's
     * username, time and content. The list is cleared before parsing, so a response without result
     * "true" leaves it empty. The finally block refreshes the adapter and the section visibility
     * either way. On a failed request, the existing list is kept and only the visibility is
     * recomputed.
     */
    private void getAllCommentData() {
        PersonRequestUtil.getComments(type, id_2, "1", "20", new OkHttpUtil.MyOkHttpCallBack() {
            @Override
            public void onFail(String obj) {
                judgeCommentShow(commentList);
                TipManager.getInstance().show(mContext, "-10212");
            }

            @Override
            public void onSucc(String obj) {
                LogSuperUtil.i("Tag", "评论的内容" + obj);
                commentList.clear();
                try {
                    JSONObject jsonObject = new JSONObject(obj);
                    if (jsonObject.has("result")) {
                        if (jsonObject.getString("result").equals("true")) {
                            //服务器反馈成功
                            String data = jsonObject.getString("data");
                            JSONArray jsonArray = new JSONArray(data);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject commentJsonObject = jsonArray.getJSONObject(i);
                                JSONObject object1 = new JSONObject();
                                // getString throws if any of the three keys is missing; that ends
                                // parsing of the remaining entries, while those already added stay
                                // in the list.
                                object1.put("username", commentJsonObject.getString("username"));
                                object1.put("time", commentJsonObject.getString("time"));
                                object1.put("content", commentJsonObject.getString("content"));
                                commentList.add(object1);
                            }
                            commentAdapter.notifyDataSetChanged();
                        }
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

    /**
     * Chooses between the link to the full comment page and the no-comment text. More than three
     * comments shows the link, none shows the text, and one to three hides both. Example: 5
     * comments show the link; 2 show neither.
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
     * 解析相似文献数据
     */
    private void parseLiteratureSimilar(String result) {
        // Hides the similar section on an empty response or an empty parse. Otherwise it groups
        // the beans in threes through groupList and wraps each group in its own one-entry map
        // before handing the whole list to mSimilarView. Example: 7 beans give three maps with
        // keys "0", "1" and "2", holding 3, 3 and 1 beans.
        if (TextUtils.isEmpty(result)) {
            mSimilarView.setVisibility(View.GONE);
            ll_similar.setVisibility(View.GONE);
        } else {
            ArrayList<LiteratureSimilarBean> SimilarList = JsonParseUtil.parseLiteratureSimilarBean(result);
            if (SimilarList == null || SimilarList.size() == 0) {
                mSimilarView.setVisibility(View.GONE);
                ll_similar.setVisibility(View.GONE);
            } else {
                // groupList returns a raw map, so each entry is cast back to a String key and a
                // bean list.
                LinkedHashMap map = groupList(SimilarList);
                for (Object entry : map.entrySet()) {
                    LinkedHashMap<String, List<LiteratureSimilarBean>> mapList = new LinkedHashMap();
                    mapList.put(((Map.Entry) entry).getKey() + "", (List) ((Map.Entry) entry).getValue());
                    mapSimilarList.add(mapList);
                }
                mSimilarView.startGetData(mContext, mapSimilarList);
            }
        }
    }

    /**
     * 解析其他专利数据
     */
    private void parseOtherPatent(String result) {
        // Same flow as parseLiteratureSimilar, but the groups go into mapReferList and mReferView,
        // and the other-patent section is hidden when nothing comes back.
        if (TextUtils.isEmpty(result)) {
            mReferView.setVisibility(View.GONE);
            ll_refer.setVisibility(View.GONE);
        } else {
            ArrayList<LiteratureSimilarBean> SimilarList = JsonParseUtil.parseLiteratureSimilarBean(result);
            if (SimilarList == null || SimilarList.size() == 0) {
                mReferView.setVisibility(View.GONE);
                ll_refer.setVisibility(View.GONE);
            } else {
                LinkedHashMap map = groupList(SimilarList);
                for (Object entry : map.entrySet()) {
                    LinkedHashMap<String, List<LiteratureSimilarBean>> mapList = new LinkedHashMap();
                    mapList.put(((Map.Entry) entry).getKey() + "", (List) ((Map.Entry) entry).getValue());
                    mapReferList.add(mapList);
                }
                mReferView.startGetData(mContext, mapReferList);
            }
        }
    }

    /**
     * 点击分享
     */
    private void showShare() {
        // Builds a ShareWindow whose own click listener does nothing and shows it at the bottom
        // center, anchored to the share icon.
        ShareTool shareTool = new ShareTool(mContext);
        String shareurl = "http://m.literature.example/mobile//literature/detail?datatype=" + bean.Type + "&instanceID=" + bean.Id;
        String summary = bean.Title;
        String title = bean.Source;
        menuWindow = new ShareWindow(mContext, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        menuWindow.showAtLocation((View) findViewById(R.id.share), Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
    }

    /**
     * 拷贝文献
     */
    private void copyQuote() {
        // Builds a patent citation from whichever of Creator, Title, Source, PublicationNumber and
        // PublicationDate are non-empty, in that order. Each part is followed by ".", and the
        // title is also followed by "[P]". Example: Creator "A", Title "T" and Source "S" alone
        // give "A.T[P].S.".
        String quote;
        if (bean == null) {
            return;
        }
        StringBuilder sb = new StringBuilder();

        if (!TextUtils.isEmpty(bean.Creator)) {
            sb.append(bean.Creator);
            sb.append(".");
        }
        if (!TextUtils.isEmpty(bean.Title)) {
            sb.append(bean.Title);
            sb.append("[P].");
        }
        if (!TextUtils.isEmpty(bean.Source)) {
            sb.append(bean.Source);
            sb.append(".");
        }
        if (!TextUtils.isEmpty(bean.PublicationNumber)) {
            sb.append(bean.PublicationNumber);
            sb.append(".");
        }

        if (!TextUtils.isEmpty(bean.PublicationDate)) {
            sb.append(bean.PublicationDate);
            sb.append(".");
        }
        quote = sb.toString();
        // The citation goes to the clipboard under the label "copy" before the dialog shows the
        // same text; the dialog's button adds no further action.
        ClipboardManager myClipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData myClip = ClipData.newPlainText("copy", quote);
        myClipboard.setPrimaryClip(myClip);
        CommonUtils.showCopyDialog(this, quote, new CommonUtils.DialogSingleListener() {
            @Override
            public void click(View v) {

            }
        });


    }

    /**
     * Ignores the passed bean and builds the parent's article holder from this.bean, using the
     * intent id as the file name. It must run after bean is set, as handler_litreaDetail does.
     */
    @Override
    protected void initArticleHodler(PagerDirector_lBean bean) {
        PagerDirector_lBean p = new PagerDirector_lBean();
        p.setTitle(this.bean.Title);
        p.setCreator(this.bean.Creator);
        p.setType(this.bean.Type);
        p.setId(this.bean.Id);
        p.setFileName(id_2);
        p.setFileSize(this.bean.FileSize);
        p.setSource(this.bean.Source);
        p.setFILETYPE(this.bean.FILETYPE);
        super.initArticleHodler(p);
    }


    /**
     * Reports the favorite state back to the caller: ismFavorited from the parent goes into the
     * launching intent under "favorite" and is returned with RESULT_OK. Both the back key and the
     * back button call it before the activity finishes.
     */
    private void result() {
        Intent intent = getIntent();
        intent.putExtra("favorite", ismFavorited);
        intent.putExtras(intent);
        setResult(RESULT_OK, intent);
    }

    @Override
    public void onBackPressed() {
        result();
        super.onBackPressed();
    }

    /**
     * Hooks the parent calls to reflect its state in this layout: the read state toggles the
     * preview label, and the favorite state toggles the collection text.
     */
    @Override
    protected void setReadEnable(boolean b) {
        preview.setEnabled(b);
    }

    @Override
    protected void setFavoriteEnable(boolean b) {
        tv_collection.setEnabled(b);
    }

    @Override
    protected void setFavoriteText() {
        // Switches to the already-collected icon and plays the scale pulse on it.
        iv_collection.setBackgroundResource(R.mipmap.detail_newcollection_already);
        scale(iv_collection);
    }

    @Override
    protected void setDownload() {
        download.setText(R.string.downloaded);
    }

    @Override
    protected void showProgress(int requestCode, Pair<Integer, Boolean> pair) {
    }

    @Override
    protected void refreshDownloadBtn(boolean bIsEpub) {
        // Acts only once download is bound, and also records the EPUB flag on the parent's
        // articleHolder; showProgress is empty in this class, so its call has no effect.
        if (download != null) {
            download.showImage(bIsEpub);
            articleHolder.bIsEpub = bIsEpub;
            showProgress(-1, new Pair<Integer, Boolean>(2, false));
        }
    }

    @Override
    @Task(method = "existInMyFavorite")
    public boolean existInMyFavorite() {
        return super.existInMyFavorite();
    }

    @Override
    public void afterinit() {
        // Queues the favorite check as a CnkiTask job named "existInMyFavorite" with no arguments.
        CnkiTask.addJob(this, "existInMyFavorite", "existInMyFavorite", null);

    }

    /**
     * Grows the view to 1.5 times its size around its center over 300 ms; no fill-after is set, so
     * the view returns to its normal size when the animation ends.
     */
    public void scale(View v) {
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.5f, 1.0f, 1.5f, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(300);
        v.startAnimation(scaleAnimation);
    }

    @Override
    public void onClick(View v) {
        // The parent handles the click first; this class then dispatches by view id.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back:
                result();
                finish();
                break;
            case R.id.share:
                showShare();
                break;
            case R.id.text_collection:
            case R.id.text_preview:
                break;
            case R.id.iv_collection:               //收藏
                favorite();
                break;
            case R.id.rl_source:
            case R.id.tv_quote:
                break;
            case R.id.rl_popout:
                showDetailJumpPopWindow(v);
                break;
            case R.id.ll_download:
                download();
                break;
            case R.id.ll_htmlread:
                // The reader choice follows the same xml test that set the preview label.
                if (bean == null) break;
                if (bean.FILETYPE != null && bean.FILETYPE.toLowerCase().contains("XML".toLowerCase())) {
                    readHtml();
                } else {
                    read();
                }
                break;
            case R.id.ll_qute:
                copyQuote();
                break;
            case R.id.prize: {
                // A logged-out user only gets the login prompt. Otherwise hasPraise is asked
                // first, and praise is sent only when the server reports result "true" and isexist
                // is not "true".
                if (!MainActivity.getMyCnkiAccount().isLogin()) {
                    MainActivity.getMyCnkiAccount().isLoginWithPrompt(this);
                    break;
                }
                PersonRequestUtil.hasPraise(UserInfoUtil.getUserToken(), type, id_2, new OkHttpUtil.MyOkHttpCallBack() {
                    @Override
                    public void onFail(String obj) {
                        TipManager.getInstance().show(mContext, "-10213");
                    }

                    @Override
                    public void onSucc(String obj) {
                        String result = JsonUtil.getFieldValue(obj, "result");
                        if (result.equals("true")) {
                            String isexist = JsonUtil.getFieldValue(obj, "isexist");
                            if (isexist.equals("true")) {
                                //已经存在 不能再次点赞
                                TipManager.getInstance().show(Patent_DetailNewActivity.this, "-10215");

                            } else {
                                // The praise request carries the user token, type, id and
                                // bean.Title.
                                PersonRequestUtil.praise(UserInfoUtil.getUserToken(), type, id_2, bean.Title,
                                        new OkHttpUtil.MyOkHttpCallBack() {
                                            @Override
                                            public void onFail(String obj) {
                                                TipManager.getInstance().show(mContext, "-10213");
                                            }

                                            @Override
                                            public void onSucc(String obj) {
                                                try {
                                                    JSONObject mJsonObject = new JSONObject(obj);
                                                    if (mJsonObject.has("result")) {
                                                        if (mJsonObject.getString("result").equals("true")) {
                                                            // The count from the response replaces the label and
                                                            // switches to the selected style; without a count,
                                                            // only the tip is shown.
                                                            if (mJsonObject.has("count")) {
                                                                String count = mJsonObject.getString("count");
                                                                prize_count.setText(String.valueOf(count));
                                                                prize_count.setTextColor(getResources().getColor(R.color.red_pri));
                                                                prize.setBackgroundResource(R.mipmap.likes_selected);
                                                            }
                                                            TipManager.getInstance().show(Patent_DetailNewActivity.this, "-10052");
                                                        } else {
                                                            // A rejected response is passed to TipManager as a
                                                            // JSONTokener over the raw body.
                                                            JSONTokener mJsonTokener = new JSONTokener(obj);
                                                            TipManager.getInstance().show(Patent_DetailNewActivity.this, mJsonTokener);
                                                        }
                                                    } else {
                                                        JSONTokener mJsonTokener = new JSONTokener(obj);
                                                        TipManager.getInstance().show(Patent_DetailNewActivity.this, mJsonTokener);
                                                    }

                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }


                                            }
                                        });


                            }
                        } else {
                            TipManager.getInstance().show(Patent_DetailNewActivity.this, "-10182");
                        }


                    }
                });

                break;
            }
            case R.id.ll_enter_comments: {
                // Opens the full comment page with the record's fileId, typeId and title; it needs
                // bean for the title, so nothing happens before the detail loads.
                if (bean == null) break;
                //跳转到评论的页面
                Intent intent = new Intent(mContext, CommentDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("fileId", id_2);
                bundle.putString("typeId", type);
                bundle.putString("title", bean.Title);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            }
            case R.id.tv_comment:
                // Posting a comment requires login; a logged-out user only gets the prompt.
                if (!MainActivity.getMyCnkiAccount().isLogin()) {
                    MainActivity.getMyCnkiAccount().isLoginWithPrompt(this);
                    break;
                }
                showCommentPop();
                break;

        }
    }


    /**
     * Opens the comment input dialog. On send, it hides the dialog's progress, hands the text to
     * reply and dismisses the dialog. The dialog field is assigned before any send can arrive.
     */
    private void showCommentPop() {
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

    /**
     * Validates and then posts a comment. An empty string and text over 280 characters each get
     * their own tip, so 280 characters pass and 281 do not. The request carries the sync token,
     * type, id, bean.Title, "5" and the text.
     */
    private void reply(String content) {
        if (content.equals("")) {
            TipManager.getInstance().show(this, "-10046");
        } else {
            if (content.length() > 280) {
                TipManager.getInstance().show(this, "-10219");
            } else {
                PersonRequestUtil.addComment(MainActivity.GetSyncUtility().getToken(), type, id_2, bean.Title, "5", content,
                        new OkHttpUtil.MyOkHttpCallBack() {
                            @Override
                            public void onFail(String obj) {
                                TipManager.getInstance().show(Patent_DetailNewActivity.this, "-10212");
                            }

                            @Override
                            public void onSucc(String obj) {
                                LogSuperUtil.i("Tag", "添加评论成功" + obj);
                                try {
                                    JSONObject jsonObject = new JSONObject(obj);
                                    if (jsonObject.has("result")) {
                                        if (jsonObject.getString("result").equals("true")) {
                                            //服务器反馈成功
                                            String addscore = "";
                                            String allscore = "";
                                            if (jsonObject.has("addscore")) {
                                                addscore = jsonObject.getString("addscore");

                                            }
                                            if (jsonObject.has("allscore")) {
                                                allscore = jsonObject.getString("allscore");
                                            }
                                            // The tip receives addscore and allscore, each "" when
                                            // absent, and the reload clears and refills
                                            // commentList, so the new comment shows without
                                            // duplicating older ones.
                                            TipManager.getInstance().show(mContext, "-10214", new Object[]{addscore, allscore});
                                            getAllCommentData();
                                        } else {
                                            //服务器反馈失败
                                            JSONTokener mJsonTokener = new JSONTokener(obj);
                                            TipManager.getInstance().show(Patent_DetailNewActivity.this, mJsonTokener);
                                        }
                                    } else {
                                        JSONTokener mJsonTokener = new JSONTokener(obj);
                                        TipManager.getInstance().show(Patent_DetailNewActivity.this, mJsonTokener);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
            }
        }
    }


}

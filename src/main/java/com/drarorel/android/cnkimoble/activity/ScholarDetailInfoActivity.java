/*
 * Loads one scholar's detail record by the "id" extra and fills up to eight collapsible text
 * sections: introduction, former units, research direction, projects, books, résumé, honours and
 * focus keywords. initData adds a LoadDataProgress view to the container, builds MyHandler and
 * calls getDetailInfo, whose reply reaches MyHandler and then parseData. Each section that has
 * text is rendered as HTML and passed to showExpand, which clips long text to six lines and
 * reveals an expand arrow; empty sections are hidden. haveData, which any showExpand call sets,
 * decides between the content container and the no-data layout. Tapping an arrow lifts the line
 * limit on its text.
 */
package com.drarorel.android.cnkimoble.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.data.AchieveLibData;
import com.drarorel.android.cnkimobile.standard.WeakHandler;
import com.drarorel.android.cnkimoble.bean.JournalListBean;
import com.drarorel.android.cnkimoble.bean.JsonParseAchieveLib;
import com.drarorel.android.cnkimoble.bean.ScholarInfoBean;
import com.drarorel.android.cnkimoble.util.CommonUtils;
import com.drarorel.android.cnkimoble.util.GsonUtils;
import com.drarorel.android.cnkimoble.view.LoadDataProgress;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.UnsupportedEncodingException;

/**
 * 学者详情页
 *
 *
 */
public class ScholarDetailInfoActivity extends BaseActivity {

    /**
     * Each TextView here pairs with an expand ImageView and an enclosing LinearLayout declared
     * below; parseData and onClick must keep these three matched.
     */
    @ViewInject(R.id.tv_personIntro)
    private TextView introduction;
    @ViewInject(R.id.tv_oldUnit)
    private TextView oldUnit;
    @ViewInject(R.id.tv_researchDir)
    private TextView researchDir;
    @ViewInject(R.id.tv_researchProject)
    private TextView researchProject;
    @ViewInject(R.id.tv_academic)
    private TextView tv_academic;
    @ViewInject(R.id.tv_record)
    private TextView tv_record;
    @ViewInject(R.id.tv_honor)
    private TextView honor;
    @ViewInject(R.id.tv_scholar_focus)
    private TextView tv_scholar_focus;


    @ViewInject(R.id.fragmentScroll)
    private ScrollView scrollView;
    @ViewInject(R.id.tf_scholars_container)
    private FrameLayout frameLayout;

    @ViewInject(R.id.iv_personal_intro)
    private ImageView ivPersonIntro;
    @ViewInject(R.id.iv_old_unit)
    private ImageView ivOldUnit;
    @ViewInject(R.id.iv_research_direction)
    private ImageView ivResearchDir;
    @ViewInject(R.id.iv_research_project)
    private ImageView ivResearchProject;
    @ViewInject(R.id.iv_academic)
    private ImageView iv_academic;
    @ViewInject(R.id.iv_record)
    private ImageView iv_record;
    @ViewInject(R.id.iv_honor)
    private ImageView ivHonor;
    @ViewInject(R.id.iv_scholar_focus)
    private ImageView iv_scholar_focus;


    /**
     * Created in initData; it serves as the request callback and is cleaned up in onDestroy.
     */
    private Handler handler;
    private String scholarId;

    private LoadDataProgress progress;

    /**
     * Tag passed with the request; MyHandler does not check msg.what, so it treats any message it
     * receives as the detail reply.
     */
    private final int SCHOLAR_DETAIL_INFO = 10010;
    @ViewInject(R.id.ll_nodata)
    private LinearLayout ll_nodata;

    @ViewInject(R.id.ll_honor)
    private LinearLayout ll_honor;
    @ViewInject(R.id.ll_record)
    private LinearLayout ll_record;
    @ViewInject(R.id.ll_academic)
    private LinearLayout ll_academic;

    @ViewInject(R.id.ll_research_project)
    private LinearLayout ll_research_project;
    @ViewInject(R.id.ll_research_direction)
    private LinearLayout ll_research_direction;
    @ViewInject(R.id.ll_old_unit)
    private LinearLayout ll_old_unit;
    @ViewInject(R.id.ll_personal_intro)
    private LinearLayout ll_personal_intro;
    @ViewInject(R.id.ll_scholar_focus)
    private LinearLayout ll_scholar_focus;
    /**
     * Starts false and is only ever set true, by showExpand, so one non-empty section is enough to
     * show the content.
     */
    private boolean haveData = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scholar_detail_msg);
        // Injection must come before initData, which adds the progress view to frameLayout.
        ViewUtils.inject(this);
        initData();
    }

    private void initData() {

        progress = new LoadDataProgress(mContext);
        frameLayout.addView(progress);
        // The progress view gets state 1 here, then state 0 in getDetailInfo just before the
        // request, then state 2 when the reply arrives.
        progress.setState(1);
        handler = new MyHandler(mContext);
        scholarId = getIntent().getStringExtra("id");

        getDetailInfo();
    }

    private void getDetailInfo() {
        progress.setState(0);
        try {
            AchieveLibData.getExpertDetailInfo(handler, scholarId, SCHOLAR_DETAIL_INFO);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each arrow tap lifts its section's line limit and hides that arrow; nothing restores the
     * six-line clip afterwards.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back://返回
                finish();
                break;
            case R.id.iv_personal_intro://个人简介 ，展开
                setMaxLine(introduction);
                ivPersonIntro.setVisibility(View.GONE);
                break;
            case R.id.iv_old_unit://曾用单位
                setMaxLine(oldUnit);
                ivOldUnit.setVisibility(View.GONE);
                break;
            case R.id.iv_research_direction://研究方向
                setMaxLine(researchDir);
                ivResearchDir.setVisibility(View.GONE);
                break;
            case R.id.iv_research_project://研究项目
                setMaxLine(researchProject);
                ivResearchProject.setVisibility(View.GONE);
                break;
            case R.id.iv_academic://学术专著
                setMaxLine(tv_academic);
                iv_academic.setVisibility(View.GONE);
                break;
            case R.id.iv_record://履历信息
                setMaxLine(tv_record);
                iv_record.setVisibility(View.GONE);
                break;
            case R.id.iv_honor://荣誉奖励
                setMaxLine(honor);
                ivHonor.setVisibility(View.GONE);
                break;
            case R.id.iv_scholar_focus://学者焦点
                setMaxLine(tv_scholar_focus);
                iv_scholar_focus.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Acts on the TextView passed in, not on the field of the same name; Integer.MAX_VALUE removes
     * the line cap.
     */
    private void setMaxLine(TextView tv_academic) {
        tv_academic.setMaxLines(Integer.MAX_VALUE);
    }


    private void parseData(String result) {
        // Both parsing steps run on whatever text arrives, and the sections are filled only when a
        // ScholarInfoBean results.
        JournalListBean jb = GsonUtils.fromJson(result, JournalListBean.class);
        ScholarInfoBean bean = JsonParseAchieveLib.parseScholarInfo(jb);
        if (bean != null && !bean.equals("")) {


            // Every section follows the same pattern: "$$" separators become <br> tags before
            // Html.fromHtml, so "A$$B" shows as two lines, and an empty or null field hides the
            // whole section.
            if (!TextUtils.isEmpty(bean.baseInfo)) {
                String repaceStr = bean.baseInfo.replace("$$", "<br>");
                introduction.setText(Html.fromHtml(repaceStr));
                showExpand(introduction, ivPersonIntro);
            } else {
                ll_personal_intro.setVisibility(View.GONE);
            }


            if (!TextUtils.isEmpty(bean.formerCompany)) {
                String repaceStr = bean.formerCompany.replace("$$", "<br>");
                oldUnit.setText(Html.fromHtml(repaceStr));
                showExpand(oldUnit, ivOldUnit);

            } else {
                ll_old_unit.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(bean.researchDir)) {
                String repaceStr = bean.researchDir.replace("$$", "<br>");
                researchDir.setText(Html.fromHtml(repaceStr));
                showExpand(researchDir, ivResearchDir);
            } else {
                ll_research_direction.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(bean.projectRAW)) {
                String repaceStr = bean.projectRAW.replace("$$", "<br>");
                researchProject.setText(Html.fromHtml(repaceStr));
                showExpand(researchProject, ivResearchProject);
            } else {
                ll_research_project.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(bean.booksRAW)) {
                String repaceStr = bean.booksRAW.replace("$$", "<br>");
                tv_academic.setText(Html.fromHtml(repaceStr));
                showExpand(tv_academic, iv_academic);
            } else {
                ll_academic.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(bean.resume)) {
                String repaceStr = bean.resume.replace("$$", "<br>");
                tv_record.setText(Html.fromHtml(repaceStr));
                showExpand(tv_record, iv_record);
            } else {
                ll_record.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(bean.honourRaw)) {
                String repaceStr = bean.honourRaw.replace("$$", "<br>");
                honor.setText(Html.fromHtml(repaceStr));
                showExpand(honor, ivHonor);
            } else {
                ll_honor.setVisibility(View.GONE);
            }


            if (!TextUtils.isEmpty(bean.keyword)) {
                String repaceStr = bean.keyword.replace("$$", "<br>");
                tv_scholar_focus.setText(Html.fromHtml(repaceStr));
                showExpand(tv_scholar_focus, iv_scholar_focus);
            } else {
                ll_scholar_focus.setVisibility(View.GONE);
            }
            // Not reached when no bean is parsed, so in that case the container and no-data views
            // keep their current visibility.
            isHavedata(haveData);


        }

    }

    //设置控件高度
    private void showExpand(TextView tv, ImageView iv) {
        // Example: a 9-line text is clipped to 6 lines and its arrow shown; a 1-line text gets
        // 16dp left and 10dp top and bottom margins; 2 to 6 lines keep their layout and the arrow
        // stays hidden.
        if (tv.getLineCount() > 6) {
            tv.setMaxLines(6);
            iv.setVisibility(View.VISIBLE);
        } else {
            //调整行数少的内容的边距
            if (tv.getLineCount() == 1) {
                // The cast requires the TextView's layout params to be LinearLayout.LayoutParams,
                // so the TextView must sit directly inside a LinearLayout.
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tv.getLayoutParams();
                int padding = CommonUtils.dip2px(mContext, 10);
                lp.setMargins(CommonUtils.dip2px(mContext, 16), padding, 0, padding);
                tv.setLayoutParams(lp);
            }
            iv.setVisibility(View.GONE);

        }
        // Set for every section that is shown, whatever its length.
        haveData = true;
    }

    private void isHavedata(boolean isHave) {
        // Shows exactly one of the content container and the no-data layout.
        if (!isHave) {
            frameLayout.setVisibility(View.GONE);
            ll_nodata.setVisibility(View.VISIBLE);
        } else {
            frameLayout.setVisibility(View.VISIBLE);
            ll_nodata.setVisibility(View.GONE);
        }
    }

    private class MyHandler extends WeakHandler {
        /**
         * The activity context is passed to WeakHandler's constructor.
         */
        public MyHandler(Object t) {
            super(t);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The progress state changes before parsing, whatever the reply holds. The text is
            // the message's obj, as OkHttpUtil posts it.
            progress.setState(2);
            String result = (String) msg.obj;
            parseData(result);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers the case where initData never assigned the handler.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }
}

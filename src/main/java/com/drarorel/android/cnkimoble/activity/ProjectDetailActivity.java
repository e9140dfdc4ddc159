/*
 * Displays the fields of one followed project, received as a ProjectAttentionBean in the Intent,
 * each behind a localized label, plus a link line. initView finds the views and loads
 * mProjectBean; initData fills them from it, so initView must run first. The link line falls back
 * to placeholder texts and becomes tappable only when the bean has a link address.
 */
package com.drarorel.android.cnkimoble.activity;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimoble.base.CommonBaseActivity;
import com.drarorel.android.cnkimoble.bean.ProjectAttentionBean;
import com.drarorel.android.cnkimoble.util.LogSuperUtil;
import com.drarorel.android.cnkimoble.util.URLSpanNoUnderline1;

/**
 *  我的馆藏 - 项目控制界面 -项目内容
 *
 */

public class ProjectDetailActivity extends CommonBaseActivity {

    private TextView title;
    private TextView status;
    private TextView data;
    private TextView enddata;
    private TextView nature;
    private TextView contributor;
    private TextView subject;
    private TextView mTvLinkname;//链接显示的文字

    private TextView mTvLinkTip;//点击关键字查看
    /**
     * Read from the "project_detail_bean" Intent extra in initView; it stays null until then.
     */
    ProjectAttentionBean mProjectBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_detail);
        setDefaultInit();
    }

    @Override
    protected void initData() {
        title.setText(mProjectBean.Title);
        // The raw status has '#' and '$' marks removed before display.
        status.setText(getStateDesc(mProjectBean.Status));
        data.setText(getString(R.string.publish_time) + "：" + mProjectBean.Date);
        enddata.setText(getString(R.string.end_time)+"：" + mProjectBean.EndDate);
        nature.setText(getString(R.string.project_source) + "：" + mProjectBean.Nature);
        contributor.setText(getString(R.string.publish_unit)+"：" + mProjectBean.Contributor);
        subject.setText(getString(R.string.subject_)+ mProjectBean.SubjectName);

        // An empty link name falls back to a generic prompt and hides the hint view beside it.
        String linkName = mProjectBean.LinkName;//链接文字
        if(TextUtils.isEmpty(linkName)){
            linkName = getResources().getString(R.string.click_to_watch);
            mTvLinkTip.setVisibility(View.INVISIBLE);
        }
        final String linkUrl = mProjectBean.Link;//链接地址

        // With no address, the text is replaced by a no-source message. The span is still set, but
        // no LinkMovementMethod is installed, so tapping does nothing. Example: name "Site" with
        // empty link shows only the no-source text.
        if(TextUtils.isEmpty(linkUrl)){
            linkName = getResources().getString(R.string.no_souce_found);

            SpannableString spanStr = new SpannableString(linkName);
            // The span covers the whole text, from 0 to its length.
            int end = spanStr.length();
            spanStr.setSpan(new URLSpanNoUnderline1(linkUrl), 0, end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTvLinkname.setText(spanStr);

        }
        else{

            SpannableString spanStr = new SpannableString(linkName);
            int end = spanStr.length();
            spanStr.setSpan(new URLSpanNoUnderline1(linkUrl), 0, end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTvLinkname.setText(spanStr);
            // Without this movement method, the URL span would not react to taps.
            mTvLinkname.setMovementMethod(LinkMovementMethod.getInstance());

        }
        // Logs the final text and address, including the fallback cases.
        LogSuperUtil.i("project_attention", "linkName="+linkName+",linkUrl="+linkUrl);

    }

    @Override
    protected void initListener() {
        setCommonTitleLeft(R.string.project_detail);
        setCommonTitleBackListener();
    }

    @Override
    protected void initView() {
        title = (TextView) findViewById(R.id.tv_title_project_detail);
        status = (TextView) findViewById(R.id.tv_status_project_detail);
        data = (TextView) findViewById(R.id.tv_data_project_detail);
        enddata = (TextView) findViewById(R.id.tv_enddate_project_detail);
        nature = (TextView) findViewById(R.id.tv_nature_project_detail);
        contributor = (TextView) findViewById(R.id.tv_contributor_project_detail);
        mTvLinkname = (TextView) findViewById(R.id.tv_linkname_project_detail);
        mTvLinkTip = (TextView) findViewById(R.id.tv_linkname_tip_project_detail);
        subject = (TextView) findViewById(R.id.tv_subject_project_detail);
        mProjectBean = (ProjectAttentionBean) getIntent().getSerializableExtra("project_detail_bean");
    }

    private String getStateDesc(String type) {
        // Both arguments are regular expressions; '$' is escaped because it is otherwise an end
        // anchor. Example: "#Open$" gives "Open". Status must be non-null.
        return type.replaceAll("#","").replaceAll("\\$","");
    }

}

/*
 * Shows the details of one project that arrives as the Parcelable extra "project". The bean is
 * read once and copied into labelled text views. The status has its "###" and "$$$" markers
 * stripped. The full-text name becomes a single clickable link span. onCreate must set the layout
 * before initview runs, because initview looks up every view by id.
 */
package com.drarorel.android.cnkimoble.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimoble.bean.ProjectBean;
import com.drarorel.android.cnkimoble.util.URLSpanNoUnderline1;

/**
 * 项目详情页面
 */
public class ProjectActivity extends BaseActivity {
    /**
     * Filled from the launching intent in initview; every displayed field is read from it.
     */
    ProjectBean bean1;
    private ImageView back;
    private TextView title, status, data, nature, contributor, subject, enddata, linkname;

    private void initview() {
        title = (TextView) findViewById(R.id.title);
        status = (TextView) findViewById(R.id.status);
        data = (TextView) findViewById(R.id.data);
        enddata = (TextView) findViewById(R.id.enddata);
        nature = (TextView) findViewById(R.id.nature);
        contributor = (TextView) findViewById(R.id.contributor);
        linkname = (TextView) findViewById(R.id.linkname);
        subject = (TextView) findViewById(R.id.subject);

        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Intent intent = getIntent();
        // The extra is read once per creation, so the screen shows whatever bean the caller packed
        // under the key "project".
        bean1 = intent.getParcelableExtra("project");
        title.setText(bean1.getTitle());    //题目

        String bean1State = bean1.getStatus();  //状态
        // When the status is null or empty, the status view keeps its layout default text.
        if (!TextUtils.isEmpty(bean1State)) {
            // Both marker strings are removed wherever they occur; for example "###Active$$$"
            // becomes "Active".
            bean1State = bean1State.replace("###", "");
            bean1State = bean1State.replace("$$$", "");
            status.setText(bean1State);
        }
        data.setText(getString(R.string.publish_time) + "：" + bean1.getDate());      //项目时间
        enddata.setText(getString(R.string.end_time) + "：" + bean1.getEndDate());

        nature.setText(getString(R.string.project_source) + "：" + bean1.getNature());    //项目来源
        contributor.setText(getString(R.string.publish_unit_) + bean1.getContributor());      //单位名称
        subject.setText(getString(R.string.subject_) + bean1.getSubjectName());

        // A null link name is treated as empty so the suffix can still be appended.
        String linkName = bean1.getLinkName() == null ? "" : bean1.getLinkName();      //全文链接
        String link = bean1.getLink();
        // The "click to watch" suffix is added only when a non-empty link exists.
        if (link != null && link.length() > 0) {
            linkName += getString(R.string.click_to_watch);
        }
        SpannableString strs = new SpannableString(linkName);
        int len = strs.length();
        URLSpanNoUnderline1 span = new URLSpanNoUnderline1(link);
        // The span covers the whole text from 0 to len; with no name and no link, len is 0 and
        // nothing is clickable.
        strs.setSpan(span, 0, len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        linkname.setText(strs);
        // The movement method is needed for taps on the span to be dispatched.
        linkname.setMovementMethod(LinkMovementMethod.getInstance());

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must exist before initview can find views in it.
        setContentView(R.layout.activity_project);
        initview();
    }

}

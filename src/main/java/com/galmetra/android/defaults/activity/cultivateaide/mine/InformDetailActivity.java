/*
 * Shows the detail of one notice. onCreate reads the class, notice and exam ids and the link
 * target and label from the launching Intent, then asks the presenter for the notice by user,
 * class and notice id. myNoticeDetailSuccess then writes the returned fields into the text views
 * and labels the link with the Intent's name. Tapping the link routes on noticeCatenationUrl:
 * three fixed keys open the questionnaire list, a class screen or the exam entrance, and any other
 * value is handed to ExamDetailActivity.
 */
package com.galmetra.android.defaults.activity.cultivateaide.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.activity.cultivateaide.home.ClassActivity;
import com.galmetra.android.defaults.activity.cultivateaide.mine.bean.InformDetailInfo;
import com.galmetra.android.defaults.activity.cultivateaide.mine.presenter.InformDetailPresenter;
import com.galmetra.android.defaults.activity.cultivateaide.mine.view.InformDetailView;
import com.galmetra.android.guard.ems.ui.ExamEntranceActivity;
import com.galmetra.android.mc.comp.textview.TbcDrawableTextView;
import com.dormenex.pxb.component.notice.detail.ExamDetailActivity;

/**
 * 功能：通知详情
 */
public class InformDetailActivity extends BaseMVPActivity<InformDetailPresenter> implements View.OnClickListener, InformDetailView {

    /**
     * Set to this activity in onCreate; the link handler uses it to build Intents and start the
     * target screens.
     */
    private Context mContext;
    private TbcDrawableTextView tvReturn;
    private TextView tvTitle, noticeTitle, noticeCreateTime, noticeCreateUserName, noticeContent, noticeClickCount, noticeLink;
    //待跳转地址和跳转区域名称
    private String noticeCatenationUrl, noticeCatenationName;
    /**
     * Both come from the launching Intent and are sent with the detail request; classId is also
     * forwarded when the link opens a class or exam screen.
     */
    private String classId, infoId;
    //考试Id
    private String examId;


    private void initView() {
        tvReturn = (TbcDrawableTextView) findViewById(R.id.iv_back);
        tvTitle = (TextView) findViewById(R.id.tmc_main_title_tv);
        tvTitle.setText("\u6211\u7684\u901a\u77e5");

        tvReturn.setOnClickListener(this);

        noticeTitle = (TextView) findViewById(R.id.noticeTitle);
        noticeCreateTime = (TextView) findViewById(R.id.noticeCreateTime);
        noticeCreateUserName = (TextView) findViewById(R.id.noticeCreateUserName);
        noticeContent = (TextView) findViewById(R.id.noticeContent);
        noticeClickCount = (TextView) findViewById(R.id.noticeClickCount);
        noticeLink = (TextView) findViewById(R.id.noticeLink);

        // The listener reads the link fields when it is clicked, not when it is registered, so the
        // values that onCreate assigns after initView are the ones it sees.
        noticeLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The value is null when the Intent had no such extra, and a switch on a null
                // String throws NullPointerException, so the click is ignored instead.
                if (noticeCatenationUrl == null) {
                    return;
                }
                switch (noticeCatenationUrl) {
                    case "myQuestAssess":
                        Intent intent = new Intent(mContext, QuestionnaireActivity.class);
                        mContext.startActivity(intent);
                        break;
                    case "myCerts":
                        // The certificate link opens the class screen with fixed extras (type 8,
                        // status 3, from 1, empty dwId, not a teacher); only classId comes from
                        // this notice.
                        Intent in = new Intent(mContext, ClassActivity.class);
                        in.putExtra("classId", classId);
                        in.putExtra("dwId", "");
                        in.putExtra("type", 8);
                        in.putExtra("from", 1);
                        in.putExtra("status", 3);
                        in.putExtra("isTeacher", false);
                        mContext.startActivity(in);
                        break;
                    case "reportSign":
                        // The sign-up link opens the exam entrance for this class and exam, with
                        // isEms set to true.
                        Intent intent1 = new Intent(mContext, ExamEntranceActivity.class);
                        intent1.putExtra("classId", classId);
                        intent1.putExtra("examId", examId);
                        intent1.putExtra("isEms", true);
                        mContext.startActivity(intent1);
                        break;
                    default:
                        // Any value other than the three keys is passed unchanged as the argument
                        // to ExamDetailActivity.startActivity.
                        ExamDetailActivity.startActivity(InformDetailActivity.this, noticeCatenationUrl);
                        break;
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Only the back button is handled here; the link has its own listener.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            default:
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cultivate_aide_activity_notice_details);
        mContext = this;
        initView();

        // The extras are read after initView, and any that are absent stay null.
        Intent intent = getIntent();
        classId = intent.getStringExtra("classId");
        infoId = intent.getStringExtra("infoId");
        noticeCatenationName = intent.getStringExtra("noticeCatenationName");
        noticeCatenationUrl = intent.getStringExtra("noticeCatenationUrl");
        examId = intent.getStringExtra("examId");

        // The reply arrives asynchronously through myNoticeDetailSuccess, which fills views that
        // initView has already looked up.
        mPresenter.myNoticeDetail(MainApplication.getUserId_2(), classId, infoId);
    }


    @Override
    protected InformDetailPresenter initPresenter() {
        return new InformDetailPresenter(this);
    }

    @Override
    public void myNoticeDetailSuccess(InformDetailInfo informDetailInfo) {
        noticeTitle.setText(informDetailInfo.noticeTitle);
        noticeCreateTime.setText(informDetailInfo.noticeCreateTime);
        noticeCreateUserName.setText(informDetailInfo.userName);
        noticeContent.setText(informDetailInfo.noticeContent);
        // The link text comes from the launching Intent, not from the server response.
        noticeLink.setText(noticeCatenationName);
    }
}

/*
 * Shows one notice. onCreate finds the views in initView, then asks the presenter for the notice
 * named by the "noticeId" extra. The presenter answers through getNoticeDetailsSuccess, which
 * fills the title, creation time, author, HTML content and view count. initView has to run before
 * the request so the text views exist when the answer arrives.
 */
package com.galmetra.android.defaults.activity.cultivateaide.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.activity.cultivateaide.home.bean.NoticeDetailsInfo;
import com.galmetra.android.defaults.activity.cultivateaide.home.presenter.NoticeDetailsPresenter;
import com.galmetra.android.defaults.activity.cultivateaide.home.view.NoticeDetailsView;
import com.galmetra.android.mc.comp.textview.TbcDrawableTextView;

public class NoticeDetailsActivity extends BaseMVPActivity<NoticeDetailsPresenter> implements NoticeDetailsView {

    private TextView noticeTitle;
    private TextView noticeCreateTime;
    private TextView noticeCreateUserName;
    private TextView noticeContent;
    private TextView noticeClickCount;
    private TbcDrawableTextView tvReturn;

    private void initView() {
        tvReturn = findViewById(R.id.iv_back);
        tvReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NoticeDetailsActivity.this.finish();
            }
        });
        noticeTitle = (TextView) findViewById(R.id.noticeTitle);
        noticeCreateTime = (TextView) findViewById(R.id.noticeCreateTime);
        noticeCreateUserName = (TextView) findViewById(R.id.noticeCreateUserName);
        noticeContent = (TextView) findViewById(R.id.noticeContent);
        noticeClickCount = (TextView) findViewById(R.id.noticeClickCount);
    }


    @Override
    protected NoticeDetailsPresenter initPresenter() {
        return new NoticeDetailsPresenter(this);
    }

    /**
     * Every field comes straight from the NoticeDetailsInfo, and only the click count gets a
     * fallback.
     */
    @Override
    public void getNoticeDetailsSuccess(NoticeDetailsInfo noticeDetailsInfo) {
        noticeTitle.setText(noticeDetailsInfo.noticeTitle);
        noticeCreateTime.setText(noticeDetailsInfo.noticeCreateTime);
        noticeCreateUserName.setText(noticeDetailsInfo.userName);
        // The content goes through Html.fromHtml, so its tags are shown as formatting rather than
        // as raw markup.
        noticeContent.setText(Html.fromHtml(noticeDetailsInfo.noticeContent));
        // A null or empty count shows "0人浏览". Otherwise the value is prefixed as is, for example
        // "12" becomes "12人浏览".
        if (TextUtils.isEmpty(noticeDetailsInfo.noticeClickCount)) {
            noticeClickCount.setText("0人浏览");
        } else {
            noticeClickCount.setText(noticeDetailsInfo.noticeClickCount + "人浏览");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cultivate_aide_activity_notice_details);
        initView();
        Intent intent = getIntent();
        String noticeId = intent.getStringExtra("noticeId");
        mPresenter.getNoticeDetails(noticeId);

    }
}

/*
 * Shows a single message. onCreate binds the views, reads the MessageBean passed under the
 * "messageBean" extra, and asks the presenter to load its details for the current user.
 * showMessage then fills in the title, content and time.
 */
package com.galmetra.android.guard.exam.ui;

import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.activity.app.business.base.BaseMVPActivity;
import com.galmetra.android.guard.exam.domain.MessageBean;
import com.galmetra.android.jsdl.R;
import com.galmetra.android.mc.comp.textview.TbcDrawableTextView;

import app.exam.presenter.MessagePresenter;
import app.exam.view.MessageView;

/**
 * MessageDetailActivity
 * 消息详情
 */
public class MessageDetailActivity extends BaseMVPActivity<MessagePresenter> implements MessageView {
    private MessageBean message;
    private TextView titleView;
    private TextView contentView;
    private TextView timeView;
    private TbcDrawableTextView backButton;

    @Override
    public void showMessage(MessageBean bean) {
        // A null result leaves the views unchanged.
        if (bean != null) {
            titleView.setText(bean.getMsgTitle());
            contentView.setText(bean.getMsgContent());
            timeView.setText(bean.getMsgCreateTime());
        }
    }

    @Override
    public void showSendError(String error) {
        Toast.makeText(getApplicationContext(),error,Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_detail);
        // 初始化
        titleView = (TextView) findViewById(R.id.tv_title);
        contentView = (TextView) findViewById(R.id.tv_content);
        timeView = (TextView) findViewById(R.id.tv_time);
        backButton = (TbcDrawableTextView) findViewById(R.id.iv_back);
        backButton.setOnClickListener(new MessageDetailCloseListener(this));
        // 获取传递过来的参数
        message = (MessageBean) getIntent().getSerializableExtra("messageBean");
        // The caller must pass a MessageBean under "messageBean". If it is missing, message is
        // null and getMsgId throws.
        mPresenter.loadMessageDetail(message.getMsgId(), MainApplication.getCurrentUserId(),"1");
    }

    @Override
    protected MessagePresenter initPresenter() {
        return new MessagePresenter(this);
    }
}

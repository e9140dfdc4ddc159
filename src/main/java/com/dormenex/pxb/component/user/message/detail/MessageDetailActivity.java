/*
 * Shows one message's title, date and body on a screen that is opened with a message id.
 * startActivity puts the id into the intent, initialize reads it back and installs a
 * MessageDetailPresenter, and getData asks that presenter to load the message, which comes back
 * through showContent. getData therefore needs initialize to have run first, or the id and the
 * presenter are still null.
 */
package com.dormenex.pxb.component.user.message.detail;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.dormenex.lib.entity.message.MessageBean;
import com.dormenex.pxb.component.R;
import com.dormenex.pxb.lib.base.BaseActivity;
import com.dormenex.pxb.lib.toolbar.ToolbarActionBar;
import com.dormenex.pxb.lib.toolbar.ToolbarConfig;

import java.util.Objects;

public class MessageDetailActivity
        extends BaseActivity<MessageDetailContract.Presenter>
        implements MessageDetailContract.View {

    private ToolbarActionBar mToolbar;
    private TextView mTitle, mDate, mContent;
    private String messageId;

    /**
     * Callers pass the id under the same extra key that initialize reads, so changing one key
     * without the other leaves messageId null.
     */
    public static void startActivity(Context context, String id) {
        Intent intent = new Intent(context, MessageDetailActivity.class);
        intent.putExtra("intent_key_id", id);
        context.startActivity(intent);
    }

    @Override
    public void getData() {
        // requireNonNull throws NullPointerException if no presenter has been set yet.
        Objects.requireNonNull(mPresenter).fetchMessageDetailById(messageId);
    }

    @Override
    public void initView() {
        mToolbar = (ToolbarActionBar) findViewById(R.id.toolbar);
        mTitle = (TextView) findViewById(R.id.pxb_message_tv_title);
        mDate = (TextView) findViewById(R.id.pxb_message_tv_date);
        mContent = (TextView) findViewById(R.id.pxb_message_tv_content);
    }

    @Override
    public void initialize() {
        super.initialize();
        setPresenter(new MessageDetailPresenter(this));
        messageId = getIntent().getStringExtra("intent_key_id");
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.pxb_activity_message_detail);
    }

    @Override
    public void setUpView() {
        mToolbar.setUpView(new ToolbarConfig.Builder()
                .title(R.string.pxb_message_detail)
                .backButton(R.drawable.pxb_back, v -> finish())
                .build());
    }

    @Override
    public void showContent(MessageBean message) {
        // Fills the three text views from the loaded message, which needs initView to have bound
        // them first.
        mTitle.setText(message.getTitle());
        mDate.setText(message.getDate());
        mContent.setText(message.getDesc());
    }

}

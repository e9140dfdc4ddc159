/*
 * Lets the user type a message and either post it as a new discussion entry (fromType 0) or reply
 * to an existing message (any other fromType). The presenter is called with the trimmed text, and
 * it calls back saySentenceSuccess or noticeReplySuccess. Each callback sets RESULT_OK with extras
 * for the calling screen and then finishes.
 */
package com.galmetra.android.defaults.activity.cultivateaide.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.activity.cultivateaide.home.bean.DiscussionInfo;
import com.galmetra.android.defaults.activity.cultivateaide.home.presenter.NoticeReplyPresenter;
import com.galmetra.android.defaults.activity.cultivateaide.home.view.NoticeReplyView;
import com.galmetra.android.mc.comp.textview.TbcDrawableTextView;

import java.text.SimpleDateFormat;
import java.util.Date;

public class NoticeReplyActivity extends BaseMVPActivity<NoticeReplyPresenter> implements View.OnClickListener, NoticeReplyView {

    private Button btnSubmit;
    private TbcDrawableTextView returnBtn;
    /**
     * Sent as the discussion id in both the new-post and the reply requests.
     */
    private String classDisId;
    /**
     * Used only by the reply path and sent back in the result under the key "disMsgId".
     */
    private String disMsgParentid;
    private Context mContext;
    private EditText edContent;
    /**
     * Defaults to 0 when the extra is missing, which selects the new-post path.
     */
    private int fromType;

    private void initView() {
        returnBtn = findViewById(R.id.iv_back);
        returnBtn.setOnClickListener(this);
        edContent = findViewById(R.id.edContent);
        btnSubmit = findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(this);
    }

    /**
     * Returns the DiscussionInfo from the presenter, the parent message id under "disMsgId" and
     * the original fromType. The ClassActivity component in the intent does not route the result,
     * which goes back to whichever activity started this one.
     */
    @Override
    public void noticeReplySuccess(DiscussionInfo discussionInfo) {
        Toast.makeText(mContext, "回复成功", Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(this, ClassActivity.class);
        intent.putExtra("DiscussionInfo", discussionInfo);
        intent.putExtra("disMsgId", disMsgParentid);
        intent.putExtra("fromType", fromType);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                this.finish();
                break;
            case R.id.btnSubmit:
                // Both paths reject text that is blank after trimming, such as "   ", with a toast
                // and return without calling the presenter.
                if (fromType == 0) {
                    if (TextUtils.isEmpty(edContent.getText().toString().trim())) {
                        Toast.makeText(mContext, "请输入讨论内容", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The long goes through a string and back unchanged, then is formatted in the
                    // device time zone as "yyyy-MM-dd HH:mm:ss". Only the new-post request carries
                    // a time.
                    long currentTime = System.currentTimeMillis();
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date date = new Date(Long.parseLong(String.valueOf(currentTime)));
                    String dateString = format.format(date);
                    mPresenter.saySentence(MainApplication.getUserId_2(), classDisId, edContent.getText().toString().trim(), dateString);
                } else {
                    if (TextUtils.isEmpty(edContent.getText().toString().trim())) {
                        Toast.makeText(mContext, "请输入讨论内容", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The reply request sends the user id, the trimmed text, classDisId and
                    // disMsgParentid.
                    mPresenter.noticeReply(MainApplication.getUserId_2(), edContent.getText().toString().trim(), classDisId, disMsgParentid);
                }

                break;
        }
    }

    /**
     * initView runs before the extras are read; this is harmless because clicks can only come
     * after onCreate returns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_cultivate_notice_reply);
        initView();
        Intent intent = getIntent();
        classDisId = intent.getStringExtra("classDisId");
        disMsgParentid = intent.getStringExtra("disMsgParentid");
        fromType = intent.getIntExtra("fromType", 0);
    }

    /**
     * The result carries only fromType, which lets the caller tell a new post from a reply.
     */
    @Override
    public void saySentenceSuccess() {
        Toast.makeText(mContext, "发布成功", Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(this, ClassActivity.class);
        intent.putExtra("fromType", fromType);

        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    protected NoticeReplyPresenter initPresenter() {
        return new NoticeReplyPresenter(this);
    }

}

/*
 * Shows a text string passed in through the KEY_CONTENT intent extra on its own screen, and closes
 * the screen when the close icon is tapped.
 */
package com.drarorel.android.cnkimoble.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimoble.base.CommonBaseActivity;

/**
 * Description :
 * 显示传入的文本内容
 */
public class TextContentActivity extends CommonBaseActivity implements View.OnClickListener {

    public static final String KEY_CONTENT = "key_content";
    private TextView mTvContent;
    private ImageView mIvClose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_content);
        setDefaultInit();

    }

    @Override
    protected void initView() {

        mTvContent = (TextView) findViewById(R.id.tv_text_content);
        mIvClose = (ImageView) findViewById(R.id.iv_close_text_content);
    }

    @Override
    protected void initData() {
        // A missing extra returns null, and then the text view keeps whatever text the layout
        // gives it.
        String strContent = getIntent().getStringExtra(KEY_CONTENT);
        if (strContent != null) {
            mTvContent.setText(strContent);
        }
    }

    @Override
    protected void initListener() {
        mIvClose.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the close icon is registered with this listener, so every other id falls through
        // the empty default branch.
        switch (v.getId()) {
            case R.id.iv_close_text_content:
                finish();
                break;
            default:
        }
    }
}

package com.drarorel.android.cnkimoble.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimoble.view.GeneralNoContentView;

/**
 * System messages of the message centre. Nothing in the reader keeps system messages, so the page
 * shows the no-message prompt.
 */
public class SysMsgActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sys_msg);
        findViewById(R.id.iv_back_sys_msg).setOnClickListener(this);
        FrameLayout content = (FrameLayout) findViewById(R.id.fl_content_sys_msg);
        new GeneralNoContentView().showView(content, GeneralNoContentView.EMPTY_TYPE.NO_MESSAGE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back_sys_msg) {
            finish();
        }
    }
}

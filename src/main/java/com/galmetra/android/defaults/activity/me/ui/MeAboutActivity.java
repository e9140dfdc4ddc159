/*
 * Shows the about screen. It has a back control that closes the page and a label with the app name
 * followed by the installed version name.
 */
package com.galmetra.android.defaults.activity.me.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.mc.util.AppInfoUtil;

/**
 * @desc 关于软件：应用名称和当前版本
 */
public class MeAboutActivity extends BaseAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_about_activity);

        TextView backBtn = (TextView) findViewById(R.id.iv_back);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView versionTv = (TextView) findViewById(R.id.me_about_version_tv);
        // The text is the app name, one space, then the version name; for example, version 2.1
        // gives "<app name> 2.1".
        versionTv.setText(getString(R.string.app_name) + " " + AppInfoUtil.getVersionName(this));
    }
}

/*
 * Shows a pay-result screen with a result and a detail text view under a common title bar.
 * onCreate drops the window title, inflates the layout and calls the inherited setDefaultInit, and
 * this class overrides the initView, initData and initListener hooks. The title bar's back button
 * and the system back key both go to onBackPressed, which opens the account balance screen and
 * finishes this one.
 */
package com.drarorel.android.cnkimobile.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimoble.activity.AccountBalanceActivity;
import com.drarorel.android.cnkimoble.base.CommonBaseActivity;

public class WXPayEntryActivity extends CommonBaseActivity{

    private static final String APP_ID = "YOUR_WECHAT_APP_ID";
    private int mErrorCode = -1;
    private TextView mTvResult, mTvDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, because Android rejects window
        // features once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_wx_pay_entry);
        setDefaultInit();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes later getIntent calls return the newest intent instead
        // of the one that first launched this activity.
        setIntent(intent);
    }

    /**
     * Returns "E0056" only when mErrorCode is 0; with its starting value of -1 it returns an empty
     * string.
     */
    private String getPayErrorCode() {
        if (mErrorCode == 0) {
            return "E0056";
        }
        return "";
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListener() {
        setCommonTitleBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void initView() {
        setCommonTitleBarTitle(R.string.title_pay_result);
        mTvDetail = (TextView) findViewById(R.id.tv_account_balance_detail_wx_pay_entry);
        mTvResult = (TextView) findViewById(R.id.tv_result_wx_pay_entry);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so back always goes to the account balance screen,
        // and finish keeps this result page off the back stack.
        toActivity(AccountBalanceActivity.class);
        finish();
    }
}

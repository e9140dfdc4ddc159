/*
 * Shows the outcome of a recharge. The status text comes from the "error_code" intent extra, and
 * the balances come from a server request started in onCreate. getServerData sends the user token
 * to PersonRequestUtil.getAccountBalance. On success, parseAccountInfo fills the account and
 * ticket balance views; on failure, the returned message is shown as a toast. The title back
 * button, the system back key and the tv_back view all lead to onBackPressed.
 */
package com.drarorel.android.cnkimoble.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.tip.TipManager;
import com.drarorel.android.cnkimoble.base.CommonBaseActivity;
import com.drarorel.android.cnkimoble.net.OkHttpUtil;
import com.drarorel.android.cnkimoble.request.PersonRequestUtil;
import com.drarorel.android.cnkimoble.request.UserInfoUtil;
import com.drarorel.android.cnkimoble.util.LogSuperUtil;

import org.json.JSONObject;

/**
 * @comment 充值结果页面
 */
public class RechargeResultActivity extends CommonBaseActivity implements View.OnClickListener {
    private TextView mTvBack;
    private TextView mTvUserName;
    private TextView mTvAccountBalance;
    private TextView mTicketBalance;
    private TextView mTvState;
    private String mErrorCode;

    private void getServerData() {
        PersonRequestUtil.getAccountBalance(UserInfoUtil.getUserToken(), new OkHttpUtil.MyOkHttpCallBack() {
            @Override
            public void onFail(String result) {
                showToast(result);
            }

            @Override
            public void onSucc(String result) {
                LogSuperUtil.d("useraccount", "result=" + result);
                parseAccountInfo(result);
            }
        });
    }

    /**
     * The response must contain a "result" key. If it is true, userbalance and userticket are
     * written to the views as received. If it is false, tip "-10180" is shown; if the key is
     * missing, tip "-10181" is shown. A parse error, such as invalid JSON or a missing
     * userbalance, is only logged and leaves the views unchanged.
     */
    private void parseAccountInfo(String result) {
        try {
            JSONObject jObj = new JSONObject(result);
            if (jObj.has("result")) {
                if (jObj.getBoolean("result")) {
                    String userBanlance = jObj.getString("userbalance");
                    String userTicket = jObj.getString("userticket");
                    LogSuperUtil.i("weixin_pay", "userBanlance=" + userBanlance + ",userTicket=" + userTicket);
                    mTvAccountBalance.setText(userBanlance);
                    mTicketBalance.setText(userTicket);
                } else {
                    TipManager.getInstance().show(RechargeResultActivity.this, "-10180");
                }
            } else {
                TipManager.getInstance().show(RechargeResultActivity.this, "-10181");
            }
        } catch (Exception e) {
            LogSuperUtil.i("mycrash", "e=" + e);
        }
    }

    @Override
    public void initData() {
        String userName = MainActivity.getMyCnkiAccount().getUserName();
        mTvUserName.setText(userName);
        mErrorCode = getIntent().getStringExtra("error_code");
        // "E0056" shows the success text and "E0057" shows the in-progress text. Any other code
        // shows the failure text.
        switch (mErrorCode) {
            case "E0056":  //0 - 充值成功
                mTvState.setText(getString(R.string.recharge_succ));
                break;
            case "E0057":  //1 - 充值中
                mTvState.setText(getString(R.string.recharging));
                break;
            default:
                mTvState.setText(getString(R.string.recharge_fail));
        }
    }

    @Override
    public void initListener() {
        // The title back button reuses onBackPressed, so it navigates the same way as the system
        // back key.
        setCommonTitleBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mTvBack.setOnClickListener(this);
    }

    @Override
    public void initView() {
        setCommonTitleBarTitle(R.string.recharge_result);
        mTvBack = (TextView) findViewById(R.id.tv_back_recharge_result);
        mTvUserName = (TextView) findViewById(R.id.tv_username_recharge_result);
        mTvAccountBalance = (TextView) findViewById(R.id.tv_account_balance_recharge_result);
        mTicketBalance = (TextView) findViewById(R.id.tv_ticket_balance_recharge_result);
        mTvState = (TextView) findViewById(R.id.tv_state_recharge_result);

    }

    /**
     * Back does not just close the page. It opens AccountBalanceActivity and then finishes this
     * activity, so the result page is removed from the stack.
     */
    @Override
    public void onBackPressed() {
        toActivity(AccountBalanceActivity.class);
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_back_recharge_result) {
            onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_result);
        setDefaultInit();
        // This runs after setDefaultInit, because parseAccountInfo writes to mTvAccountBalance and
        // mTicketBalance, which initView assigns.
        getServerData();
    }

}

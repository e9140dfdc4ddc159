/*
 * Account screen that shows the user's balance, ticket count, points and daily sign-in state, and
 * lets the user sign in or go to recharge. onCreate loads two string resources and runs the shared
 * setup, then getServerData sends two requests whose callbacks parse the balance and the sign
 * status into the views; onNewIntent sends both again. Tapping the sign-in row calls signIn, whose
 * response goes to parseSignResultInfo, and on success that method updates the views and calls
 * triggerSignEvent. triggerSignEvent posts a SignEvent on EventBus and reports the call to
 * StatisticsAop through a join point prepared once in the static initializer. The three parse
 * methods share one rule: a missing "result" and a false "result" each show their own tip, and any
 * parse error is logged and dropped.
 */
package com.drarorel.android.cnkimoble.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.aop.Statistics;
import com.drarorel.android.cnkimobile.aop.StatisticsAop;
import com.drarorel.android.cnkimobile.event.SignEvent;
import com.drarorel.android.cnkimobile.tip.TipManager;
import com.drarorel.android.cnkimoble.CnkiApplication;
import com.drarorel.android.cnkimoble.base.CommonBaseActivity;
import com.drarorel.android.cnkimoble.net.OkHttpUtil;
import com.drarorel.android.cnkimoble.request.JsonUtil;
import com.drarorel.android.cnkimoble.request.PersonRequestUtil;
import com.drarorel.android.cnkimoble.request.UserInfoUtil;
import com.drarorel.android.cnkimoble.util.LogSuperUtil;
import com.drarorel.android.server.ServerAddr;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class AccountBalanceActivity extends CommonBaseActivity implements View.OnClickListener {


    private static final int PARSERBALANCE = 0;
    private CheckBox mCbTipCommonTicket;
    private TextView mTvDescCommonTicket;
    private CheckBox mCbTipOtherTicket;
    private TextView mTvDescOhterTicket;
    private TextView mTvRecharge;
    private TextView mTvBalance;
    private TextView mTvCommonTicketCount;
    private TextView mTvIntegral;
    private TextView mTvSignInCount;
    private LinearLayout mLinSignIn;
    /**
     * Prefix and suffix around the sign-in count, loaded in onCreate and joined with the count in
     * initView.
     */
    private String mStrHaveContinuousSigned;
    private String mStrDay;
    /**
     * Static description of triggerSignEvent's execution, built once in ajc$preClinit and reused
     * for every JoinPoint made in that method.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;

    static {
        // Runs during class initialization, so ajc$tjp_0 is set before the first triggerSignEvent
        // call.
        ajc$preClinit();
    }


    private static void ajc$preClinit() {
        Factory factory = new Factory("AccountBalanceActivity.java", AccountBalanceActivity.class);
        // The signature given here names triggerSignEvent, its declaring class, its boolean
        // parameter isSigned and its void return; renaming or changing that method without
        // updating this makes the statistics report describe the wrong method.
        ajc$tjp_0 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("2", "triggerSignEvent", "com.drarorel.android.cnkimoble.activity.AccountBalanceActivity", "boolean", "isSigned", "", "void"), 343);
    }

    /**
     * Balance and sign status come from two independent requests, so either part of the screen can
     * update without the other; a failure in either shows its error text as a toast.
     */
    private void getServerData() {
        String strUserToken = UserInfoUtil.getUserToken();
        PersonRequestUtil.getAccountBalance(strUserToken, new OkHttpUtil.MyOkHttpCallBack() {
            @Override
            public void onFail(String errString) {
                showToast(errString);
            }

            @Override
            public void onSucc(String response) {
                LogSuperUtil.i("useraccount", "result=" + response);
                parseAccountInfo(response);
            }
        });

        PersonRequestUtil.getSign(strUserToken, new OkHttpUtil.MyOkHttpCallBack() {
            @Override
            public void onFail(String errString) {
                LogSuperUtil.d("useraccount", "msg=" + errString);
                showToast(errString);
            }

            @Override
            public void onSucc(String response) {
                LogSuperUtil.d("useraccount", "result=" + response);
                parseSignInfo(response);
            }
        });
    }

    private void parseAccountInfo(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // Example: {"result":true,"userbalance":"12.5","userticket":"3"} fills both fields,
            // {"result":false} shows tip -10180, and a body without "result" shows -10181; a
            // missing userbalance or userticket throws before any setText, is caught below, and
            // leaves both texts unchanged.
            if (jsonObject.has("result")) {
                if (jsonObject.getBoolean("result")) {
                    String userBanlance = jsonObject.getString("userbalance");
                    String userTciket = jsonObject.getString("userticket");
                    LogSuperUtil.i("useraccount", "userBanlance=" + userBanlance + ",userTicket=" + userTciket);
                    mTvBalance.setText(userBanlance);
                    mTvCommonTicketCount.setText(userTciket);
                } else {
                    TipManager.getInstance().show(this,"-10180");
                }
            } else {
                TipManager.getInstance().show(this,"-10181");
            }
        } catch (Exception e) {
            LogSuperUtil.i("mycrash", "e=" + e);
        }
    }

    private void parseSignInfo(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.has("result")) {
                if (jsonObject.getBoolean("result")) {
                    // Every field here is optional: without "status" nothing is updated, and
                    // scount and score are applied only when present.
                    if (jsonObject.has("status")) {
                        int status = jsonObject.getInt("status");
                        int continuousSigned;
                        if (jsonObject.has("scount")) {

                            continuousSigned = jsonObject.getInt("scount");
                            // Example: scount 5 shows the series_sign text, then "5", then the day
                            // text.
                            mTvSignInCount.setText(getString(R.string.series_sign)
                                    + continuousSigned + getString(R.string.day));
                        }

                        if (jsonObject.has("score")) {
                            int integral = jsonObject.getInt("score");
                            mTvIntegral.setText(integral + "");
                        }

                        // Only status 1 switches to the signed view; any other status leaves the
                        // current view as it is.
                        if (status == 1) {
                            refreshSignView(true);
                            if (jsonObject.has("tscore")) {
                                jsonObject.getInt("tscore");
                            }
                        }


                    }

                } else {
                    TipManager.getInstance().show(this,"-10180");
                }
            } else {
                TipManager.getInstance().show(this,"-10181");
            }
        } catch (Exception e) {
            LogSuperUtil.i("mycrash", "e=" + e);
        }
    }

    //解析签到数据返回结果
    private void parseSignResultInfo(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.has("result")) {
                // Unlike parseSignInfo, status, scount and score are all required here; a missing
                // one throws and is caught below, and if scount or score is the one missing, the
                // signed view has already been shown.
                if (jsonObject.getBoolean("result")) {
                    int status = jsonObject.getInt("status");
                    if (status == 1) {
                        refreshSignView(true);

                        int continuousSigned = jsonObject.getInt("scount");
                        mTvSignInCount.setText(getString(R.string.series_sign)
                                + continuousSigned + getString(R.string.day));

                        int integral = jsonObject.getInt("score");
                        mTvIntegral.setText(integral + "");

                        // Reached only after status 1 and all view updates succeeded, so the event
                        // is posted only for a completed sign-in.
                        triggerSignEvent(true);
                    } else {
                        TipManager.getInstance().show(this,"-10065");
                    }
                } else {
                    TipManager.getInstance().show(this,"-10180");
                }
            } else {
                TipManager.getInstance().show(this,"-10181");
            }
        } catch (Exception e) {
            LogSuperUtil.i("mycrash", "e=" + e);
        }
    }

    /**
     * Keeps one of the count text and the sign-in row visible at a time: true shows the count,
     * false shows the row.
     */
    private void refreshSignView(boolean isHaveSigned) {
        if (isHaveSigned) {
            mTvSignInCount.setVisibility(View.VISIBLE);
            mLinSignIn.setVisibility(View.GONE);
        } else {
            mTvSignInCount.setVisibility(View.GONE);
            mLinSignIn.setVisibility(View.VISIBLE);
        }
    }

    //签到
    private void signIn() {
        String strUserToken = UserInfoUtil.getUserToken();
        CnkiApplication.getVersionName();
        // A failure is only logged, with no toast; the sign-in row stays visible, so the user can
        // tap again.
        PersonRequestUtil.addSign(strUserToken, "", new OkHttpUtil.MyOkHttpCallBack() {
            @Override
            public void onFail(String errString) {
                LogSuperUtil.d("useraccount", "msg=" + errString);
            }

            @Override
            public void onSucc(String response) {
                LogSuperUtil.d("useraccount", "result=" + response);
                parseSignResultInfo(response);
            }
        });
    }

    private void toRecharge() {
        // Reached from the recharge text through onClick and starts RechargeActivity via
        // toActivity.
        toActivity(RechargeActivity.class);
    }

    private void toRecharge2() {
        //跳转webview
        String userToken = UserInfoUtil.getUserToken();
        // Works in two steps: the server first returns an identid, then a URL is built from it and
        // ServerAddr.URL_RECHARGE and opened in WebActivity under the "url" extra; any result
        // other than "true" shows tip -10182 instead.
        PersonRequestUtil.getUUid(userToken, new OkHttpUtil.MyOkHttpCallBack() {
            @Override
            public void onFail(String errString) {
                showToast(errString);
            }

            @Override
            public void onSucc(String response) {
                LogSuperUtil.i("useraccount", "result=" + response);
                String result = JsonUtil.getFieldValue(response, "result");
                if (result.equals("true")) {
                    String identid = JsonUtil.getFieldValue(response, "identid");

                    String strUrl = "http://wap.example/touch/usercenter/client/index/?uid=" + identid
                            + "&turl=" + ServerAddr.URL_RECHARGE;
                    LogSuperUtil.i("useraccount", "url=" + strUrl);
                    Intent intent = new Intent(mContext, WebActivity.class);
                    intent.putExtra("url", strUrl);
                    startActivity(intent);


                } else {
                    TipManager.getInstance().show(AccountBalanceActivity.this,"-10182");
                }
            }
        });




    }


    @Statistics(type = "0101")
    private void triggerSignEvent(boolean isSigned) {
        try {
            // The JoinPoint records this as both the executing and the target object, plus
            // isSigned boxed to a Boolean.
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, Conversions.booleanObject(isSigned));
            try {
                EventBus.getDefault().post(new SignEvent(isSigned));
            }
            finally {
                // Sits in finally, so the statistics hook runs even if posting the event throws;
                // any throwable is then passed on unchanged through rethrow$.
                StatisticsAop.aspectOf().onStatistics(joinPoint);
            }
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    /**
     * Left empty: server data is loaded from onCreate and onNewIntent instead.
     */
    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        setCommonTitleBackListener();

        // Each checkbox shows its description text only while it is checked.
        mCbTipCommonTicket.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mTvDescCommonTicket.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });
        mCbTipOtherTicket.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mTvDescOhterTicket.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });

        // Both views go to onClick, which dispatches by view id.
        mTvRecharge.setOnClickListener(this);
        mLinSignIn.setOnClickListener(this);

    }

    @Override
    public void initView() {
        setCommonTitleLeft(getString(R.string.account_balance));

        mCbTipCommonTicket = ((CheckBox) findViewById(R.id.cb_common_ticket_account_balance));
        mTvDescCommonTicket = ((TextView) findViewById(R.id.tv_desc_common_ticket_account_balance));
        mCbTipOtherTicket = ((CheckBox) findViewById(R.id.cb_other_ticket_account_balance));
        mTvDescOhterTicket = ((TextView) findViewById(R.id.tv_desc_other_ticket_account_balance));
        mTvRecharge = ((TextView) findViewById(R.id.tv_recharge_account_balance));
        mTvBalance = ((TextView) findViewById(R.id.tv_balance_account_balance));
        mTvCommonTicketCount = ((TextView) findViewById(R.id.tv_count_common_ticket_account_balance));
        mTvIntegral = ((TextView) findViewById(R.id.tv_integral_account_balance));
        mTvSignInCount = ((TextView) findViewById(R.id.tv_sign_in_account_balance));
        mLinSignIn = ((LinearLayout) findViewById(R.id.ll_sign_in_account_balance));

        // Initial state before the server replies: a count of zero, hidden, with the sign-in row
        // shown instead.
        mTvSignInCount.setText(mStrHaveContinuousSigned + "0" + mStrDay);
        refreshSignView(false);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_recharge_account_balance:
                toRecharge();
                break;
            case R.id.ll_sign_in_account_balance:
                signIn();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_balance);
        // These are the only assignments of the two strings, so they must stay ahead of any path
        // that runs initView; otherwise the initial count text would contain "null".
        mStrHaveContinuousSigned = getResources().getString(R.string.have_continuous_signed);
        mStrDay = getResources().getString(R.string.day);
        setDefaultInit();
        getServerData();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Sends the balance and sign-status requests again when the running activity receives a
        // new intent.
        getServerData();
        //刷新页面
    }

    // 不经声明地重新抛出任意Throwable
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The cast to T is erased, so any Throwable, including checked ones, leaves unchanged
        // without a throws clause at the caller; the RuntimeException return type lets callers
        // write throw rethrow$(...) so the compiler treats that branch as ending.
        throw (T) thrown;
    }

}

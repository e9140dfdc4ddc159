/*
 * Second step of a mobile card recharge. It reads the amount string from the starting intent,
 * takes the card number and password, and sends a pre-pay request of type "5" that also carries
 * the card. The response is treated as the final result: E0056 or E0057 opens the result page, any
 * other non-empty code shows the server message, and an empty code shows a generic failure. Every
 * branch reports the outcome through PayInfoReWriteManager, whose amount is set before the
 * request.
 */
package com.drarorel.android.cnkimoble.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimoble.base.CommonBaseActivity;
import com.drarorel.android.cnkimoble.net.OkHttpUtil;
import com.drarorel.android.cnkimoble.pay.PayInfoReWriteManager;
import com.drarorel.android.cnkimoble.pay.PayManager;
import com.drarorel.android.cnkimoble.request.JsonUtil;
import com.drarorel.android.cnkimoble.util.LogSuperUtil;

public class RechargeByMobileStep2Activity extends CommonBaseActivity implements View.OnClickListener {

    private EditText mEtCardNo,mEtPassword;
    private Button mBtnConfirm;
    /**
     * Replaced in initData by the recharge_money extra; it becomes null if the intent lacks that
     * extra.
     */
    private String mMoney = "-1";
    private PayManager mPayManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_by_mobile_step2);
        setDefaultInit();
    }

    @Override
    public void initData() {
        Intent fromStep1Intent = getIntent();
        mMoney = fromStep1Intent.getStringExtra("recharge_money");
        mPayManager = new PayManager();
        mPayManager.init(this);
    }

    @Override
    public void initListener() {
        setCommonTitleBackListener();

        mBtnConfirm.setOnClickListener(this);
    }

    @Override
    public void initView() {
        setCommonTitleBarTitle(R.string.mobile_recharge_card);
        TextView tv = findViewById(R.id.tv_tips_recharge_mobile_step2);
        String tips = getResources().getString(R.string.tips_recharge_by_mobile_step2);
        tv.setText(tips);

        mBtnConfirm = findViewById(R.id.btn_confirm_recharge_by_mobile_step2);

        mEtCardNo = findViewById(R.id.et_mobile_cardno_recharge_by_mobile);
        mEtPassword = findViewById(R.id.et_password_recharge_by_mobile);
    }

    @Override
    public void onClick(View v) {
     int id = v.getId();
     if (id==R.id.btn_confirm_recharge_by_mobile_step2){
         //确认充值
         confirmRecharge();
     }
    }

    private void confirmRecharge(){
        String cardNo = mEtCardNo.getText().toString().trim();
        if (TextUtils.isEmpty(cardNo)){
            showToast(R.string.mobile_cardno_cannot_be_empty);
            return;
        }
        String password = mEtPassword.getText().toString().trim();
        if (TextUtils.isEmpty(password)){
            showToast(R.string.mobile_cardpwd_cannot_be_empty);
            return;
        }
        // The card is set before getPrePayInfo, and setCash is called here because this class's
        // reWriteInfo does not set the amount itself.
        mPayManager.setRechargeCard(cardNo,password);
        PayInfoReWriteManager.getInstance().setCash(""+mMoney);
        mPayManager.getPrePayInfo(mMoney, "5", new PayManager.PrePayResultCallback() {
            @Override
            public void onResponse(String result) {
                LogSuperUtil.i("weixin_pay","result="+result);
                boolean rechargeSucc = false;
                String errorCode = JsonUtil.getFieldValue(result, "ErrorCode");
                // An empty ErrorCode skips the code checks and goes straight to the generic
                // failure branch.
                if (!TextUtils.isEmpty(errorCode)){
                    if ("E0056".equals(errorCode)){
                        rechargeSucc = true;
                    }else if ("E0057".equals(errorCode)){
                        rechargeSucc = true;
                    }
                    if (rechargeSucc){
                        //回写充值成功的信息
                        reWriteInfo(true);
                        //去充值结果页面
                        Intent chargeCompleteIntent = new Intent(mContext, RechargeResultActivity.class);
                        chargeCompleteIntent.putExtra("error_code",errorCode);
                        startActivity(chargeCompleteIntent);
                        finish();
                    }else {
                        // The server's ErrorMessage is shown as it is, with no fallback text.
                        String errorMessage = JsonUtil.getFieldValue(result, "ErrorMessage");
                        showToast(errorMessage);
                        reWriteInfo(false);
                    }
                }else {
                    showToast(R.string.recharge_fail);
                    reWriteInfo(false);
                }
            }
        });
    }

    /**
     * Reports success or failure using the amount that confirmRecharge already stored; both
     * callbacks only log.
     */
    private void reWriteInfo(boolean paySucc){

        PayInfoReWriteManager.getInstance().infoReWriter(paySucc, new OkHttpUtil.MyOkHttpCallBack() {
            @Override
            public void onSucc(String result) {
                LogSuperUtil.i("weixin_pay","result="+result);
            }

            @Override
            public void onFail(String msg) {
                LogSuperUtil.i("weixin_pay","msg="+msg);
            }
        });




    }
}

/*
 * Recharges with a prepaid card. Both the card number and the password must be non-empty; then the
 * card is set on PayManager and a pre-pay request of type "6" with amount "0" is sent. An E0056
 * response yields a transaction code that is checked with the server, and E0056 or E0057 from that
 * check opens the result page; other outcomes show a toast. Two links let the user order a card by
 * phone through the dialer or online in the in-app web view. initListener relies on the views that
 * initView finds.
 */
package com.drarorel.android.cnkimoble.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimoble.base.CommonBaseActivity;
import com.drarorel.android.cnkimoble.net.OkHttpUtil;
import com.drarorel.android.cnkimoble.pay.PayManager;
import com.drarorel.android.cnkimoble.request.JsonUtil;
import com.drarorel.android.cnkimoble.request.PayRequestUtil;
import com.drarorel.android.cnkimoble.util.LogSuperUtil;

public class RechargeByCNKIActivity extends CommonBaseActivity implements View.OnClickListener {
    private EditText mEtCardNo, mEtPassword;
    private Button mBtnConfirm;
    private TextView mTvOrderPhone,mTvOrderOnline;
    /**
     * Holds the card set in confirmRecharge and supplies the authorization for the later result
     * check.
     */
    private PayManager mPayManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_by_cnki);
        setDefaultInit();
    }

    @Override
    public void initData() {
        mPayManager = new PayManager();
        mPayManager.init(this);
    }

    @Override
    public void initListener() {
        setCommonTitleBackListener();
        mBtnConfirm.setOnClickListener(this);
        mTvOrderPhone.setOnClickListener(this);
        mTvOrderOnline.setOnClickListener(this);
    }

    @Override
    public void initView() {
        setCommonTitleBarTitle(R.string.cnki_card_recharge_2);
        mBtnConfirm = findViewById(R.id.btn_confirm_recharge_by_cnki);
        mEtCardNo = findViewById(R.id.et_cnki_cardno_recharge_by_cnki);
        mEtPassword = findViewById(R.id.et_password_recharge_by_cnki);
        mTvOrderPhone = findViewById(R.id.tv_order_card_by_phone);
        mTvOrderOnline = findViewById(R.id.tv_order_card_online);


    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id==R.id.btn_confirm_recharge_by_cnki){
            confirmRecharge();
        }else if (id==R.id.tv_order_card_by_phone){
            orderByPhone();
        }else if (id==R.id.tv_order_card_online){
            orderOnline();
        }
    }

    private void confirmRecharge(){
        // Both inputs are trimmed, so entries that are only whitespace count as empty and stop
        // before any request is made.
        String cardNo = mEtCardNo.getText().toString().trim();
        if (TextUtils.isEmpty(cardNo)){
            showToast(R.string.cnki_cardno_cannot_be_empty);
            return;
        }
        String password = mEtPassword.getText().toString().trim();
        if (TextUtils.isEmpty(password)){
            showToast(R.string.cnki_cardpwd_cannot_be_empty);
            return;
        }
        // The card is set on PayManager before getPrePayInfo is called with it.
        mPayManager.setRechargeCard(cardNo,password);
        mPayManager.getPrePayInfo("0", "6", new PayManager.PrePayResultCallback() {
            @Override
            public void onResponse(String result) {
                LogSuperUtil.i("weixin_pay","result="+result);
                String errorCode = JsonUtil.getFieldValue(result, "ErrorCode");
                // Here the pre-pay step itself must return E0056; any other code shows the
                // server's ErrorMessage or, when that is empty, a generic failure text.
                if ("E0056".equals(errorCode)){
                    //流水号
                    String tradeid = JsonUtil.getFieldValue(result, "TransactionCode");
                    checkRechargeResult(tradeid);
                }else {
                    String errorMessage = JsonUtil.getFieldValue(result, "ErrorMessage");
                    if (TextUtils.isEmpty(errorMessage)){
                        showToast(R.string.recharge_fail);
                    }else {
                        showToast(errorMessage);
                    }
                }
            }
        });
    }

    /**
     * 查看充值结果
     * */
    private void checkRechargeResult(String tradeId){
        // Unlike the pre-pay step, both E0056 and E0057 count as success here; any other code
        // shows a failure toast, and the message from onFail is shown as it is.
        PayRequestUtil.check(tradeId, mPayManager.getAuthorization(), new OkHttpUtil.MyOkHttpCallBack() {
            @Override
            public void onSucc(String result) {
                LogSuperUtil.i("weixin_pay", "result=" + result);
                boolean rechargeSucc = false;
                String errorCode = JsonUtil.getFieldValue(result, "ErrorCode");
                if ("E0056".equals(errorCode)){
                    rechargeSucc = true;
                }else if ("E0057".equals(errorCode)){
                    rechargeSucc = true;
                }
                if (rechargeSucc){
                    showToast(R.string.recharge_succ);
                    //去充值结果页面
                    Intent chargeCompleteIntent = new Intent(mContext, RechargeResultActivity.class);
                    chargeCompleteIntent.putExtra("error_code",errorCode);
                    startActivity(chargeCompleteIntent);
                    finish();
                }else {
                    showToast(R.string.recharge_fail);
                }
            }
            @Override
            public void onFail(String msg) {
                LogSuperUtil.i("weixin_pay", "msg=" + msg);
                showToast(msg);
            }
        });
    }


    private void orderByPhone(){
        Intent intent = new Intent();
        // ACTION_DIAL opens the dialer with the number filled in, which needs no CALL_PHONE
        // permission.
        intent.setAction(Intent.ACTION_DIAL);
        // Builds a tel: URI from the order_card_phone string resource.
        Uri data = Uri.parse("tel:" + getResources().getString(R.string.order_card_phone));
        intent.setData(data);
        startActivity(intent);
    }
    
    private void orderOnline(){
        //订购充值卡的网页，用内嵌的浏览器打开
        Intent intent = new Intent(mContext, HomeWebViewActivity.class);
        // The page address is passed under the "url" extra.
        intent.putExtra("url","http://card.example/clientOrder.jsp");
        startActivity(intent);
    }
}

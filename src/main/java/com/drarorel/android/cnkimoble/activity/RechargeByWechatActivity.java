/*
 * Shows fixed top-up amounts as radio buttons and, when the recharge button is tapped, asks the
 * server for prepay data for the chosen amount and passes it to callWeChatPay. onCheckedChanged
 * stores the chosen amount in mMoney, and toRecharge reads it. toRecharge checks three things in
 * order: that an amount is chosen, that the package com.tencent.mm is installed, and then it
 * records the amount with PayInfoReWriteManager before calling PayManager. The PayManager it uses
 * is created in initData.
 */
package com.drarorel.android.cnkimoble.activity;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimoble.base.CommonBaseActivity;
import com.drarorel.android.cnkimoble.pay.PayInfoReWriteManager;
import com.drarorel.android.cnkimoble.pay.PayManager;
import com.drarorel.android.cnkimoble.request.JsonUtil;
import com.drarorel.android.cnkimoble.util.LogSuperUtil;

import java.util.List;

/**
 * @comment 微信充值
 */
public class RechargeByWechatActivity extends CommonBaseActivity implements RadioGroup.OnCheckedChangeListener {

    private RadioGroup mRg;
    private TextView mTvRecharge;
    private PayManager mPayManager;
    /**
     * -1 means no amount is chosen yet. toRecharge treats any negative value as unselected, and
     * onCheckedChanged only ever stores values from 30 to 2000.
     */
    private int mMoney = -1;  //充值的钱数

    /**
     * 判断微信是否安装了
     */
    private boolean isWeixinAvailable(Context context) {
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        // Flags 0 asks for every installed package with no extra details. The loop then compares
        // package names one by one and stops at the first match.
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        // A null list is treated the same as not installed, so the method returns false.
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    private void rechargeMoney(int money) {
        this.mMoney = money;
    }

    /**
     * 微信充值
     */
    private void toRecharge() {
        //未选择金额
        if (mMoney < 0) {
            showToast(getResources().getString(R.string.please_select_money));
        } else {
            if (!isWeixinAvailable(mContext)) {
                showToast(R.string.please_install_WeChat_client);
            } else {
                // The amount becomes a decimal string, so 50 becomes "50". The same string goes to
                // both setCash and getPrePayInfo, which keeps the two values in step.
                String money = mMoney + "";
                PayInfoReWriteManager.getInstance().setCash(money);
                // The "11" argument is passed as it stands. The result is handled asynchronously
                // in onResponse.
                mPayManager.getPrePayInfo(money, "11", new PayManager.PrePayResultCallback() {
                    @Override
                    public void onResponse(String result) {
                        LogSuperUtil.i("weixin_pay", "result=" + result);
                        // The order counts as created only when ErrorCode equals "E0051". Calling
                        // equals on the constant also handles a null field value without throwing.
                        // Any other value, or a missing field, shows the create-order failure
                        // toast.
                        if ("E0051".equals(JsonUtil.getFieldValue(result, "ErrorCode"))) {
                            String timeStamp = JsonUtil.getFieldValue(result, "Timestamp");
                            String prepayId = JsonUtil.getFieldValue(result, "Prepayid");
                            String nonceStr = JsonUtil.getFieldValue(result, "Noncestr");
                            String sign = JsonUtil.getFieldValue(result, "Sign");
                            LogSuperUtil.i("weixin_pay", "timeStamp=" + timeStamp + ",\nprepayId=" + prepayId + ",\nnonceStr=" + nonceStr + ",\nsign=" + sign);
                            JsonUtil.getFieldValue(result, "TransactionCode");
                            // The fields are read as Timestamp, Prepayid, Noncestr and Sign, but
                            // they are passed in the order callWeChatPay declares: prepayId,
                            // nonceStr, timeStamp, sign.
                            callWeChatPay(prepayId, nonceStr, timeStamp, sign);
                        } else {
                            showToast(R.string.create_order_fail);
                        }
                    }
                });
            }
        }
    }

    private void callWeChatPay(String prepayid, String nonceStr, String timeStamp, String sign) {
    }

    @Override
    public void initData() {
        //获得PayManager对象
        mPayManager = new PayManager();
        // The manager must be created and initialised here, before toRecharge can run, because
        // toRecharge calls mPayManager without a null check.
        mPayManager.init(RechargeByWechatActivity.this);
    }

    @Override
    public void initListener() {
        setCommonTitleBackListener();
        // The activity itself listens for amount changes, so every new selection overwrites
        // mMoney.
        mRg.setOnCheckedChangeListener(this);
        mTvRecharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toRecharge();
            }
        });
    }

    @Override
    public void initView() {
        setCommonTitleBarTitle(R.string.wechat_recharge);
        mRg = (RadioGroup) findViewById(R.id.rg_recharge_by_wechat);
        TextView tvTips = (TextView) findViewById(R.id.tv_tips_recharge_wechat);
        tvTips.setText(getResources().getString(R.string.tips_recharge_wechat));
        mTvRecharge = (TextView) findViewById(R.id.tv_recharge_by_wechat);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each button id maps to a fixed amount. For example, checking the 100 button sets mMoney
        // to 100, and a later tap on recharge sends "100". An id that matches no case leaves
        // mMoney unchanged.
        switch (checkedId) {
            //30元
            case R.id.rb_30_recharge_by_wechat:
                rechargeMoney(30);
                break;
            //50元
            case R.id.rb_50_recharge_by_wechat:
                rechargeMoney(50);
                break;
            //100元
            case R.id.rb_100_recharge_by_wechat:
                rechargeMoney(100);
                break;
            //200元
            case R.id.rb_200_recharge_by_wechat:
                rechargeMoney(200);
                break;
            //300元
            case R.id.rb_300_recharge_by_wechat:
                rechargeMoney(300);
                break;
            //500元
            case R.id.rb_500_recharge_by_wechat:
                rechargeMoney(500);
                break;
            //1000元
            case R.id.rb_1000_recharge_by_wechat:
                rechargeMoney(1000);
                break;
            //2000元
            case R.id.rb_2000_recharge_by_wechat:
                rechargeMoney(2000);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call, such as those in initView. Without
        // it, those lookups return null.
        setContentView(R.layout.activity_recharge_by_wechat);
        setDefaultInit();
    }

}

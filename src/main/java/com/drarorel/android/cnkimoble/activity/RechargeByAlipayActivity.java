/*
 * Lets the user pick one of eight fixed recharge amounts. On tapping recharge, it asks PayManager
 * for a pre-pay order and builds a signed order string from PayConfig for that order. Payment
 * results that arrive as SDK_PAY_FLAG messages on mHandler are parsed: status "9000" leads to a
 * server check of the order by tradeId, and any other status shows a tip and reports failure. The
 * chosen amount (mMoney, then its two-decimal text mStrMoney) and the tradeId from the pre-pay
 * response are shared state, filled in this order: selection, toRecharge, pay, then the result
 * check. initListener relies on the views that initView finds.
 */
package com.drarorel.android.cnkimoble.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.tip.TipManager;
import com.drarorel.android.cnkimoble.base.CommonBaseActivity;
import com.drarorel.android.cnkimoble.net.OkHttpUtil;
import com.drarorel.android.cnkimoble.pay.PayConfig;
import com.drarorel.android.cnkimoble.pay.PayInfoReWriteManager;
import com.drarorel.android.cnkimoble.pay.PayManager;
import com.drarorel.android.cnkimoble.pay.PayResult;
import com.drarorel.android.cnkimoble.request.JsonUtil;
import com.drarorel.android.cnkimoble.request.PayRequestUtil;
import com.drarorel.android.cnkimoble.util.LogSuperUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RechargeByAlipayActivity extends CommonBaseActivity implements RadioGroup.OnCheckedChangeListener{

    //充值金额，单位为元，未选择时为-1
    private double mMoney=-1;

    private RadioGroup mRg;
    private TextView mTvTips,mTvRecharge;

    /**
     * Holds the full order string with its URL-encoded signature, as built by pay and written to
     * the log.
     */
    private String payInfo;


    /**
     * sdk支付宝支付
     * */
    private static final int SDK_PAY_FLAG = 1;
    //支付宝返回的交易号，没有用到
    private String tradeno;
    //商户订单号，也没用到
    private String orderno;
    //卖家ID
    private String saleid;

    /**
     * Created in initData; toRecharge uses it for the pre-pay request and checkOrderState uses it
     * for the authorization.
     */
    PayManager payManager;

    // 交易流水
    private String tradeId;

    /**
     * Two-decimal text of mMoney set in toRecharge, for example 30 becomes "30.00"; it goes to the
     * pre-pay call, to pay, and to PayInfoReWriteManager.setCash.
     */
    private String mStrMoney;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_by_alipay);
        setDefaultInit();
    }

    @Override
    public void initData() {
        payManager = new PayManager();
        payManager.init(this);
    }
    
    @Override
    public void initListener() {
        setCommonTitleBackListener();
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
        setCommonTitleBarTitle(R.string.alipay);
        mTvTips = findViewById(R.id.tv_tips_recharge_alipay);
        String tips = getResources().getString(R.string.tips_recharge_alipay);
        mTvTips.setText(tips);
        mRg = findViewById(R.id.rg_recharge_by_alipay);
        mTvRecharge = findViewById(R.id.tv_recharge_by_alipay);
    }
    
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Maps each radio button id to its amount in yuan; an unmatched id, such as -1 when the
        // group is cleared, leaves mMoney at its previous value.
        if (checkedId==R.id.rb_30_recharge_by_alipay){
            rechageMoney(30);
        } else if (checkedId==R.id.rb_50_recharge_by_alipay){
            rechageMoney(50);
        } else if (checkedId==R.id.rb_100_recharge_by_alipay){
            rechageMoney(100);
        } else if (checkedId==R.id.rb_200_recharge_by_alipay){
            rechageMoney(200);
        } else if (checkedId==R.id.rb_300_recharge_by_alipay){
            rechageMoney(300);
        } else if (checkedId==R.id.rb_500_recharge_by_alipay){
            rechageMoney(500);
        } else if (checkedId==R.id.rb_1000_recharge_by_alipay){
            rechageMoney(1000);
        } else if (checkedId==R.id.rb_2000_recharge_by_alipay){
            rechageMoney(2000);
        }
    }

    /**
     * Only records the amount; no request is made until the recharge button is tapped.
     */
    private void rechageMoney(double money){
        mMoney = money;

    }

    /**
     * Created with the no-argument constructor while the activity is being built, so it is tied to
     * the main thread's Looper and its code may touch views and start activities.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is cast unchecked to the raw result map, so any other object type
                    // fails here with a ClassCastException.
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                    对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    LogSuperUtil.i("weixin_pay", getString(R.string.pay_result_info) + resultInfo);
                    try {
                        // If resultInfo is not valid JSON, only a stack trace is printed; the
                        // status check below still runs.
                        JSONObject mObjResult = new JSONObject(resultInfo);
                        // Each of trade_no, seller_id and out_trade_no is copied only when its key
                        // is present, so a missing key keeps the earlier value.
                        if (mObjResult.has("alipay_trade_app_pay_response")) {
                            JSONObject mobjtrade_app_pay_response = mObjResult.getJSONObject("alipay_trade_app_pay_response");
                            if (mobjtrade_app_pay_response.has("trade_no")) {
                                tradeno = mobjtrade_app_pay_response.getString("trade_no");
                            }
                            if (mobjtrade_app_pay_response.has("seller_id")) {
                                saleid = mobjtrade_app_pay_response.getString("seller_id");
                            }
                            if (mobjtrade_app_pay_response.has("out_trade_no")) {
                                orderno = mobjtrade_app_pay_response.getString("out_trade_no");
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Only "9000" counts as paid here, and even then the server check decides
                    // whether the result page opens.
                    if (TextUtils.equals(resultStatus, "9000")) {//执行正常流程
                        //调用查询接口，如果查询出来的状态是交易成功，则打开充值结果页面
                        checkOrderState();
                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        TipManager.getInstance().show(RechargeByAlipayActivity.this, "-10170");
                        //充值失败
                        reWriteInfo(false);
                    }
                    break;
                }
                default:
                    break;
            }
        }

        ;
    };
    /**
     * 支付宝查看 订单状态
     */
    private void checkOrderState() {
        // Queries the server with the tradeId from the last pre-pay response; E0056 or E0057
        // counts as paid, any other code does nothing, and only a request failure reports failure.
        PayRequestUtil.check(tradeId, payManager.getAuthorization(), new OkHttpUtil.MyOkHttpCallBack() {
            @Override
            public void onSucc(String result) {
                LogSuperUtil.i("weixin_pay", getString(R.string.pay_success) + "result=" + result);
                String errorCode = JsonUtil.getFieldValue(result, "ErrorCode");
                boolean isPaySucc = false;
                if ("E0056".equals(errorCode)){
                    isPaySucc = true;
                }else if ("E0057".equals(errorCode)){
                    isPaySucc = true;
                }
                if (isPaySucc){
                    //支付完成，回写充值信息并去充值结果页面
                    showToast(getString(R.string.recharge_succ));
                    // Reports success, opens the result page with the code, then finishes so the
                    // back button does not return to the amount picker.
                    reWriteInfo(true);
                    Intent chargeCompleteIntent = new Intent(mContext, RechargeResultActivity.class);
                    chargeCompleteIntent.putExtra("error_code",errorCode);
                    startActivity(chargeCompleteIntent);
                    finish();
                }
            }

            @Override
            public void onFail(String msg) {
                //充值失败
                reWriteInfo(false);
                LogSuperUtil.i("Tag", getString(R.string.pay_failure) + "result=" + msg);
            }
        });
    }

    /**
     * 支付宝支付，第一个参数主题名称
     * 第二个参数是商品描述
     * 第三个参数是面值 参数必须是字符串格式，一般小数点后保留2位有效
     */
    private void pay(String title, String desc, String money) {
        try {
            // The order text combines title, description, amount and the server tradeId; the
            // signature of that text is URL-encoded as UTF-8, wrapped in quotes, and appended
            // together with the sign type.
            String orderInfo = PayConfig.getInstance().getOrderInfo(title, desc, money, tradeId);
            String encodedOrderInfo = orderInfo + "&sign=\"" + URLEncoder.encode(PayConfig.getInstance().sign(orderInfo), "UTF-8") + "\"&" + PayConfig.getInstance().getSignType();
            payInfo = encodedOrderInfo;
            LogSuperUtil.i("weixin_pay","payInfo="+payInfo);
            final Runnable payRunnable = new Runnable() {
                @Override
                public void run() {
                }
            };
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        } catch (UnsupportedEncodingException e) {
        }

    }


    /**
     * Stores mStrMoney as the amount before asking PayInfoReWriteManager to report the outcome;
     * both callbacks only log.
     */
    private void reWriteInfo(boolean paySucc){
        //传递信息
        PayInfoReWriteManager.getInstance().setCash(mStrMoney);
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



    private void toRecharge(){
        // mMoney stays -1 until a radio button is chosen, so this stops a recharge that has no
        // amount.
        if (mMoney<0){
            showToast(getResources().getString(R.string.please_select_money));
            return;
        }
        //金额为元解析成2位小数
        mStrMoney =  String.format("%.2f",mMoney);
        //获取预支付信息
        payManager.getPrePayInfo(mStrMoney, "0", new PayManager.PrePayResultCallback() {
            @Override
            public void onResponse(String result) {
                LogSuperUtil.i("weixin_pay","result="+result);
                String errorCode = JsonUtil.getFieldValue(result, "ErrorCode");
                // E0051 means an order was created; its TransactionCode becomes tradeId, which
                // both pay and the later checkOrderState depend on.
                if ("E0051".equals(errorCode)){
                    //获取订单信息,并拉起支付
                    tradeId = JsonUtil.getFieldValue(result, "TransactionCode");
                    LogSuperUtil.i("weixin_pay","tradeId="+tradeId);
                    // The title passes the double mMoney through the pay_num pattern, while the
                    // amount argument is the two-decimal text, for example 50 gives "50.00".
                    pay(String.format(getString(R.string.pay_num), mMoney),getString(R.string.commodity_details),mStrMoney);
                }else {
                    showToast(getString(R.string.fail_to_generate_order));
                }
            }
        });
    }
}

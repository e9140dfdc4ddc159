package com.drarorel.android.cnkimoble.pay;

/**
 * Billing stand-in (README, Stand-ins): the Alipay order of a recharge. It holds no partner, seller
 * or key, so the order carries no merchant and its signature is empty: no payment goes through.
 */
public class PayConfig {
    private static final PayConfig INSTANCE = new PayConfig();

    public static PayConfig getInstance() {
        return INSTANCE;
    }

    public String getOrderInfo(String subject, String body, String price, String tradeNo) {
        return "out_trade_no=\"" + tradeNo + "\"&subject=\"" + subject + "\"&body=\"" + body
                + "\"&total_fee=\"" + price + "\"";
    }

    public String sign(String content) {
        return "";
    }

    public String getSignType() {
        return "sign_type=\"RSA\"";
    }
}

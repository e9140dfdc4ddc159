package com.drarorel.android.cnkimoble.pay;

import com.drarorel.android.cnkimoble.net.OkHttpUtil;

/**
 * Billing stand-in (README, Stand-ins): writes a recharge's outcome back to the billing service,
 * which is not rebuilt. It keeps the amount and always answers that nothing was paid.
 */
public class PayInfoReWriteManager {
    private static final PayInfoReWriteManager INSTANCE = new PayInfoReWriteManager();
    private String mCash = "";

    public static PayInfoReWriteManager getInstance() {
        return INSTANCE;
    }

    public void setCash(String cash) {
        mCash = cash;
    }

    public void infoReWriter(boolean paySucc, OkHttpUtil.MyOkHttpCallBack callBack) {
        callBack.onFail("unpaid " + mCash);
    }
}

/*
 * Mutable holder pairing an out-trade-number string with a prepay id; both fields start null and
 * are only set and read through plain accessors.
 */
package com.galmetra.android.defaults.activity.wxapi.domain;

public class WxPayPayJSParam {
	
	private String outTradeNoStr;
	
	private String prepayid;

	public String getOutTradeNoStr() {
		return outTradeNoStr;
	}

	public String getPrepayid() {
		return prepayid;
	}

	public void setOutTradeNoStr(String outTradeNoStr) {
		this.outTradeNoStr = outTradeNoStr;
	}

	public void setPrepayid(String prepayid) {
		this.prepayid = prepayid;
	}
	
}

/*
 * Holds a WeChat Pay unified-order reply field for field, with names kept in the API's snake_case
 * so JSON maps by name.
 */
package com.galmetra.android.defaults.activity.wxapi.domain;

/**
 * 微信统一下单的结果（以 JSON 交回 H5）
 */
public class WxPayUnifiedorderResData {

	private String appid;
	private String mch_id;
	private String nonce_str;
	/**
	 * prepay_id is what the client needs to start payment; WeChat Pay returns it only when both
	 * codes are SUCCESS.
	 */
	private String prepay_id;
	/**
	 * result_code is the business outcome and is meaningful only once return_code reports that the
	 * call itself succeeded.
	 */
	private String result_code;
	private String return_code;
	private String return_msg;
	/**
	 * The signature the server computed over the other returned fields.
	 */
	private String sign;
	private String trade_type;

	public String getAppid() {
		return appid;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public String getMch_id() {
		return mch_id;
	}

	public void setMch_id(String mch_id) {
		this.mch_id = mch_id;
	}

	public String getNonce_str() {
		return nonce_str;
	}

	public void setNonce_str(String nonce_str) {
		this.nonce_str = nonce_str;
	}

	public String getPrepay_id() {
		return prepay_id;
	}

	public void setPrepay_id(String prepay_id) {
		this.prepay_id = prepay_id;
	}

	public String getResult_code() {
		return result_code;
	}

	public void setResult_code(String result_code) {
		this.result_code = result_code;
	}

	public String getReturn_code() {
		return return_code;
	}

	public void setReturn_code(String return_code) {
		this.return_code = return_code;
	}

	public String getReturn_msg() {
		return return_msg;
	}

	public void setReturn_msg(String return_msg) {
		this.return_msg = return_msg;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getTrade_type() {
		return trade_type;
	}

	public void setTrade_type(String trade_type) {
		this.trade_type = trade_type;
	}
}

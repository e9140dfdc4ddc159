/*
 * Carries the order fields for a WeChat Pay unified-order request. Each field is named exactly
 * like its snake_case request parameter, so JSON keys map by name.
 */
package com.galmetra.android.defaults.activity.wxapi.domain;

/**
 * 微信统一下单的请求（H5 以 JSON 传入）
 */
public class WxPayReqData {

	/**
	 * The merchant's own order number.
	 */
	private String out_trade_no;
	private String attach;
	private String body;
	private String detail;
	private String notify_url;
	private String spbill_create_ip;
	/**
	 * The amount as a whole number in fen, the smallest currency unit that WeChat Pay's total_fee
	 * uses; for example, 1.50 yuan is 150.
	 */
	private int total_fee;

	public String getOut_trade_no() {
		return out_trade_no;
	}

	public void setOut_trade_no(String out_trade_no) {
		this.out_trade_no = out_trade_no;
	}

	public String getAttach() {
		return attach;
	}

	public void setAttach(String attach) {
		this.attach = attach;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public String getNotify_url() {
		return notify_url;
	}

	public void setNotify_url(String notify_url) {
		this.notify_url = notify_url;
	}

	public String getSpbill_create_ip() {
		return spbill_create_ip;
	}

	public void setSpbill_create_ip(String spbill_create_ip) {
		this.spbill_create_ip = spbill_create_ip;
	}

	public int getTotal_fee() {
		return total_fee;
	}

	public void setTotal_fee(int total_fee) {
		this.total_fee = total_fee;
	}
}

/*
 * Exposes methods to page script for WeChat Pay and for course actions. unifiedorder takes an
 * order as JSON, adds the app id, merchant id, a nonce and a sign, and posts it as XML to the
 * unified order endpoint. It returns the reply fields as JSON. doPay and pay then build a signed
 * PayReq from a prepay id and send it through the WeChat SDK, recording which path ran under
 * pay_type in shared preferences. The last three methods forward their arguments as messages to
 * MeFunctionWebViewActivity's static handler.
 */
package com.galmetra.android.defaults.activity.wxapi;

import android.app.Activity;
import android.os.Message;
import android.support.v4.util.Pair;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.galmetra.android.defaults.activity.app.utils.LogUtil;
import com.galmetra.android.defaults.activity.me.ui.MeFunctionWebViewActivity;
import com.galmetra.android.defaults.activity.wxapi.domain.WxPayPayJSParam;
import com.galmetra.android.defaults.activity.wxapi.domain.WxPayReqData;
import com.galmetra.android.defaults.activity.wxapi.domain.WxPayUnifiedorderResData;
import com.galmetra.android.defaults.activity.wxapi.util.Util;
import com.galmetra.android.defaults.activity.wxapi.util.WxPayUtil;
import com.galmetra.android.mc.storage.TbcSharedpreferences;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class WxPayJsInterface {

	public static final String TAG = "WxPayJsInterface";
	
	private Activity mActivity;

	/**
	 * With this constructor mActivity stays null. Only playSco, courseDownload and kmDownload do
	 * not read it.
	 */
	public WxPayJsInterface() {
	}

	public WxPayJsInterface(Activity activity) {
		mActivity = activity;
	}

	/**
	 *
	 *是否支持微信支付
	 */
	@JavascriptInterface
	public boolean isSupportWxPay() {
		IWXAPI msgApi = WXAPIFactory.createWXAPI(mActivity, "YOUR_WX_APP_ID");
		// Compares the installed client's supported API level against a fixed minimum; any lower
		// level reports false.
		return msgApi.getWXAppSupportAPI()>=0x22000001;
	}

	/**
	 * 微信下单
	 * @param reqOrder
	 */
	@JavascriptInterface
	public String  unifiedorder(String reqOrder){
		String url = String.format("https://api.mch.weixin.qq.com/pay/unifiedorder");
		Gson gson = new Gson();
		byte[] buf = null;
		// The JSON must map onto WxPayReqData fields. Its out_trade_no, attach, body, detail,
		// notify_url, spbill_create_ip and total_fee are copied into the request map.
		WxPayReqData req = gson.fromJson(reqOrder, WxPayReqData.class);
		String sign;
		String contentString;
		
		String nonceStr = WxPayUtil.genNonceStr();
		String out_trade_no =req.getOut_trade_no();
		Map<String,String> xmlMap = new HashMap<>();
		xmlMap.put("appid", "YOUR_WX_APP_ID");
		xmlMap.put("attach", req.getAttach());
		xmlMap.put("body",req.getBody());
		xmlMap.put("detail", req.getDetail());
		xmlMap.put("mch_id", "YOUR_MCH_ID");
		xmlMap.put("nonce_str", nonceStr);
		xmlMap.put("notify_url", req.getNotify_url());
		xmlMap.put("out_trade_no", out_trade_no);
		xmlMap.put("spbill_create_ip", req.getSpbill_create_ip());
		xmlMap.put("total_fee", String.valueOf(req.getTotal_fee()));
		xmlMap.put("trade_type", "APP");
		// The sign is computed over every other field before sign itself is put in the map, so the
		// signature never covers its own key.
		sign=WxPayUtil.getSign (xmlMap);
		xmlMap.put("sign", sign);
		contentString = WxPayUtil.toXml(xmlMap);
		String content=null;
		try {
             content = new String(contentString.getBytes(), "ISO8859-1");
		} catch (UnsupportedEncodingException e) {
			LogUtil.error(e.getMessage(), e);
		}

		// This is a synchronous network call. JavaScript-interface methods run on a WebView
		// background thread, not the UI thread.
		buf = Util.httpPost(url,content);
		String result = new String(buf);
		Map<String, String> xml = WxPayUtil.decodeXml(result);
		WxPayUnifiedorderResData data=new WxPayUnifiedorderResData();
		// If the reply cannot be decoded, an empty result object is still serialized. Gson leaves
		// out null fields, so the script then receives {} rather than an error.
		if(xml!=null){
			data.setAppid(xml.get("appid"));
			data.setMch_id(xml.get("mch_id"));
			data.setNonce_str(xml.get("nonce_str"));
			data.setPrepay_id(xml.get("prepay_id"));
			data.setResult_code(xml.get("result_code"));
			data.setReturn_code(xml.get("return_code"));
			data.setReturn_msg(xml.get("return_msg"));
			data.setSign(xml.get("sign"));
			data.setTrade_type(xml.get("trade_type"));
		}
		Gson gson1 = new Gson();
		return gson1.toJson(data);
	}
	
	/**
	 * 发起微信支付
	 * @param prepayId
	 */
	@JavascriptInterface
	public void doPay(String prepayId) {
		System.out.println("prepayid------------>"+prepayId);
		// pay stores "pay" under the same pay_type key, so the value reflects whichever of the two
		// methods ran last.
		TbcSharedpreferences.save("pay_type", "doPay");
		IWXAPI msgApi = WXAPIFactory.createWXAPI(mActivity, "YOUR_WX_APP_ID");
		msgApi.registerApp("YOUR_WX_APP_ID");
		PayReq payReq = new PayReq();
		payReq.appId ="YOUR_WX_APP_ID";  //微信APPID
		payReq.partnerId ="YOUR_MCH_ID";  //商户号
		payReq.prepayId = prepayId; //预支付ID
		payReq.nonceStr = WxPayUtil.genNonceStr(); //随机串
		// The timestamp is in seconds: 1700000000123 ms becomes "1700000000".
		payReq.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);  //时间戳
		payReq.packageValue ="Sign=WXPay";  //扩展字段
		// The sign covers these six fields under lower-case keys such as noncestr, partnerid and
		// prepayid, not the PayReq field names. pay signs the same set.
		Map<String, String> signParams = new HashMap<>();
		signParams.put("appid", payReq.appId);
		signParams.put("noncestr", payReq.nonceStr);
		signParams.put("package", payReq.packageValue);
		signParams.put("partnerid", payReq.partnerId);
		signParams.put("prepayid", payReq.prepayId);
		signParams.put("timestamp", payReq.timeStamp);
		payReq.sign =WxPayUtil.getSign(signParams);
		msgApi.sendReq(payReq);
	}

	/**
	 *微信支付
	 * @param paramsJson
	 */
	@JavascriptInterface
	public void  pay(String paramsJson){
		TbcSharedpreferences.save("pay_type", "pay");
		System.out.println("paramJson------------>"+paramsJson);
		Gson gson = new Gson();
		// The JSON must carry prepayid and outTradeNoStr. The trade number is saved under
		// out_trade_no before the request is sent.
		WxPayPayJSParam args = gson.fromJson(paramsJson, WxPayPayJSParam.class);
		String prepayId =args.getPrepayid();
		TbcSharedpreferences.save("out_trade_no", args.getOutTradeNoStr());
		IWXAPI msgApi = WXAPIFactory.createWXAPI(mActivity, "YOUR_WX_APP_ID");
		msgApi.registerApp("YOUR_WX_APP_ID");
		PayReq payReq = new PayReq();
		payReq.appId ="YOUR_WX_APP_ID";  //微信APPID
		payReq.partnerId ="YOUR_MCH_ID";  //商户号
		payReq.prepayId = prepayId; //预支付ID
		payReq.nonceStr = WxPayUtil.genNonceStr(); //随机串
		payReq.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);  //时间戳
		payReq.packageValue ="Sign=WXPay";  //扩展字段
		Map<String, String> signParams = new HashMap<>();
		signParams.put("appid", payReq.appId);
		signParams.put("noncestr", payReq.nonceStr);
		signParams.put("package", payReq.packageValue);
		signParams.put("partnerid", payReq.partnerId);
		signParams.put("prepayid", payReq.prepayId);
		signParams.put("timestamp", payReq.timeStamp);
		payReq.sign =WxPayUtil.getSign(signParams);
		msgApi.sendReq(payReq);
	}

	/**
	 * js调用课件播放
	 * @param taskID
	 * @param type
	 */
	@JavascriptInterface
	public void playSco(String taskID,String type) {
		// The task id and type travel together as a Pair in obj. The handler tells this apart from
		// the download messages by the what code.
		Pair<String,String> pair = new Pair<String,String>(taskID,type);
		Message.obtain(MeFunctionWebViewActivity.handler, MeFunctionWebViewActivity.PLAY_MESSAGEWHAT, pair).sendToTarget();
	}

	/**
	 * js课程下载
	 * @param taskID
	 */
	@JavascriptInterface
	public void courseDownload(String taskID) {
		// Only the task id string is sent as obj, with DOWNLOAD_MESSAGEWHAT as the what code.
		Message.obtain(MeFunctionWebViewActivity.handler, MeFunctionWebViewActivity.DOWNLOAD_MESSAGEWHAT, taskID).sendToTarget();
	}

	/**
	 * js km 下载
	 * @param taskID
	 */
	@JavascriptInterface
	public void kmDownload(String taskID) {
		// Only the task id is sent as obj, with ALLOWED_DOWNLOADKM as the what code, so the
		// handler can tell it apart from courseDownload.
		Message.obtain(MeFunctionWebViewActivity.handler, MeFunctionWebViewActivity.ALLOWED_DOWNLOADKM, taskID).sendToTarget();
	}
}

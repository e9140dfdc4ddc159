/*
 * Builds signed OData query requests and passes them to the BaseHelper job mechanism. search
 * assembles the request URL from the dataset name, fields, query, order and paging values.
 * getHeaderSet then signs the same values with the app id and key plus fixed device fields and
 * returns them as request headers. The resulting Job carries the caller's listener and tag into
 * doJob.
 */
package com.drarorel.android.server;

import android.text.TextUtils;
import android.util.Log;

import com.drarorel.android.cnkimobile.cnkiexpress.CnkiExpress;
import com.drarorel.android.cnkimoble.CnkiApplication;
import com.drarorel.android.cnkimoble.util.CommonUtils;
import com.drarorel.android.component.GeneralUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * OData 数据查询帮助类 <br>
 * 生成签名请求头并提交查询
 * 
 */
public class ODataHelper extends BaseHelper {
	private static final String TAG = "ODataHelper";
    private String serverAddr;
	private String appid;
	private String appkey;
	/**
	 * Fixed device values read from CnkiExpress; each one is both signed and sent as a header, so
	 * the signed text and the headers always agree.
	 */
	private static final String did = CnkiExpress.Odata2_did;
	private static final String mobile = CnkiExpress.Odata2_mobile;
	private static final String location = CnkiExpress.Odata2_location;
	private static final String IP = CnkiExpress.Odata2_IP;
	public static final String mAppKey = CnkiExpress.Odata2Key;
	public static final String mAppId = CnkiExpress.Odata2Id;

	/**
	 * 创建一个帮助类实例
	 * 
	 * @param serverAddr
	 *            服务地址URL
	 */
	public ODataHelper(String serverAddr,String id,String key) {
		super(CnkiApplication.getApp().newOkHttpClient(15L,20L));
		this.serverAddr = serverAddr;
     	this.appid = id;
	    this.appkey = key;
	}

	/**
	 * 生成 HTTPHeader Set
	 * 
	 * @param appId
	 *            应用id
	 * @param appKey
	 *            应用密钥
	 * @param type
	 *            数据集名
	 * @param fields
	 *            字段名
	 * @param query
	 *            查询条件
	 * @param order
	 *            排序条件
	 * @return
	 */
	private static Map<String, String> getHeaderSet(String appId, String appKey, String type, String fields,
			String query, String order) {
		// The local clock is shifted by getDiffLong() and cut to whole seconds; for example, a
		// total of 1502000 gives the timestamp "1502".
		long cur_mills = System.currentTimeMillis() + CnkiApplication.getApp().getDiffLong();
		String timestamp = String.valueOf(cur_mills / 1000L);
		// The signed string lists the parameters in a fixed order, with group always empty and op
		// fixed to data_gets. It uses the raw, unencoded query, unlike the URL.
		String signSource = ("timestamp=%s&appid=%s&appkey=%s&ip=%s&location=%s&mobile=%s&did=%s&op=data_gets&type=%s"
				+ "&fields=%s&query=%s&group=&order=%s");
		signSource = String.format(signSource, timestamp, appId, appKey, IP, location, mobile, did, type, fields, query,
				order);
		// The SHA1 result is lowercased before use as the sign header.
		String sign = GeneralUtil.SHA1(signSource).toLowerCase();
		Log.v(TAG, "sign = " + sign);

		// 生成Header
		Map<String, String> headerSet = new HashMap<>();
		headerSet.put("sign", sign);
		headerSet.put("ip", IP);
		headerSet.put("app_id", appId);
		headerSet.put("did", did);
		headerSet.put("mobile", mobile);
		headerSet.put("location", location);
		headerSet.put("timestamp", timestamp);
		// CloudAuth is sent but is not part of the signed text.
		headerSet.put("CloudAuth", CommonUtils.GetCloudAccessToken());

		return headerSet;
	}

	/**
	 * 查询数据集 <br>
	 * 
	 * @param type
	 *            数据集名
	 * @param query
	 *            查询条件
	 * @param fields
	 *            未定义字段类型，全部查询 <br>
	 *            根据字段类型查询 格式如：{ author txt],[publish_date dat] }
	 * @param order
	 *            排序条件
	 * @param start
	 *            查询开始页
	 * @param length
	 *            分页数
	 * @param tag
	 *            附加参数
	 * @param listener
	 *            返回信息监听器
	 * @return
	 */
	public boolean search(String type, String query, String fields, String order, int start, int length, Object tag,
			OnDataListener listener) {
		try {

			// An empty or null field list is rejected, so every request names its fields.
			if (TextUtils.isEmpty(fields))
				return false; // 不支持全查询

			// Null order becomes empty text, since String.format would otherwise write "null" into
			// both the URL and the signature.
			if (order == null)
				order = "";

			// Only type and query are URL-encoded; fields and order go in as given. For example,
			// start 0 and length 20 end the URL with "&start=0&length=20".
			String url = this.serverAddr
					+ String.format("%s?fields=%s&query=%s&group=&order=%s&start=%d&length=%d",
							URLEncoder.encode(type), fields, URLEncoder.encode(query, "utf-8"), order, start, length);

			Map<String, String> headerset = getHeaderSet(appid, appkey, type, fields, query, order);

			Job job = new Job(url, headerset, listener, tag);
			doJob(job);
		} catch (UnsupportedEncodingException e) {
			return false;
		}

		return true;

	}

}

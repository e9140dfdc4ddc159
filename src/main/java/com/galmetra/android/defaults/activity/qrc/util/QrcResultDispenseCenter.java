/*
 * Routes the text read from a QR code to the screen or action it names. dispenseResult first
 * reports the scan, then picks a route by the form of the content. A 'tbc' scheme goes to
 * executeTbcProtocol, which chooses a page by the type parameter. http/https goes to
 * executeHttpProtocol, which may add the session id and then opens a web view or fetches a link
 * through dealXetzb. Other forms go to TalkApiUtil, to jump for comma-separated codes, to
 * ElsNewActivity, or to a result dialog. Most branches finish the scanning activity after starting
 * the next one.
 */
package com.galmetra.android.defaults.activity.qrc.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;

import com.elretec.elecLive.activity.ElecLiveMainActivity;
import com.elretec.util.TalkApiUtil;
import com.elretec.video.util.Log;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.AppWebViewActivity;
import com.galmetra.android.defaults.activity.app.business.comp.TbcDialog;
import com.galmetra.android.defaults.activity.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.activity.app.utils.ActivityUtils;
import com.galmetra.android.defaults.activity.app.utils.LinkUtil;
import com.galmetra.android.defaults.activity.ck.util.CkEventColectionUtil;
import com.galmetra.android.defaults.activity.eim.ui.EimChatActivity;
import com.galmetra.android.defaults.activity.els.ui.ElsMainActivity;
import com.galmetra.android.defaults.activity.els.ui.ElsNewActivity;
import com.galmetra.android.defaults.activity.race.ui.RaceDetailActivity;
import com.galmetra.android.defaults.activity.square.util.MobileAppUtil;
import com.galmetra.android.defaults.activity.tam.ui.TamActivityDetailActivity;
import com.galmetra.android.defaults.activity.tam.ui.TamActivitySignActivity;
import com.galmetra.android.defaults.activity.tam.ui.TamWebViewActivity;
import com.galmetra.android.defaults.activity.tam.util.TamUtil;
import com.galmetra.android.guard.ems.ui.ExamEntranceActivity;
import com.galmetra.android.guard.exam.ui.ExamActivity;
import com.galmetra.android.mc.character.StringUtils;
import com.dormenex.lib.entity.course.AppDataBean;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class QrcResultDispenseCenter {

    /**
     * Reached from executeHttpProtocol only for URLs containing 'appType=xetzb'. It appends
     * sessionId with '&' and GETs the scanned URL asynchronously.
     */
    private static void dealXetzb(final Activity activity, String qrCodeInitValue){
        String qrCodeInitValueStrings = qrCodeInitValue + "&sessionId="+MainApplication.getSessionId();
        Request request = new Request.Builder()
                .url(qrCodeInitValueStrings)
                .get()
                .build();
        OkHttpClient okHttpClient = new OkHttpClient();
        // The callback runs on an OkHttp background thread. On failure nothing happens, so no web
        // view is opened.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                //解析返回值。
                String string = response.body().string();
                Gson gson = new Gson();
                AppDataBean xietongBean;
                // A body that is not valid JSON ends the callback without any action; a null bean
                // or missing data is ignored at the next check.
                try {
                    xietongBean = gson.fromJson(string, AppDataBean.class);
                } catch (JsonParseException e) {
                    return;
                }
                if (xietongBean != null && xietongBean.getData() != null) {
                    String xetzbLink = xietongBean.getData().getXetzbLink();
                    // Only a non-empty link opens TamWebViewActivity with web_url and
                    // enter_from=scan, and then closes the scanner.
                    if (!TextUtils.isEmpty(xetzbLink)) {
                        //调用新的activity
                        Intent intent = new Intent();
                        intent.setClass(activity, TamWebViewActivity.class);
                        intent.putExtra("web_url", xetzbLink);
                        intent.putExtra("enter_from", "scan");
                        activity.startActivity(intent);
                        activity.finish();
                    }
                }
            }
        });
    }

	/**
	 * 扫描结果处理
	 * @param qrCodeInitValue 传给扫码数据上报的首个参数
	 * @param activity
	 * @param params 扫码参数，params[0] 为扫码内容，params[1] 为附加参数
	 */
	public static void dispenseResult(String qrCodeInitValue, final Activity activity, String ... params){
		CkEventColectionUtil ckEventColectionUtil = new CkEventColectionUtil();
		// The scan is reported with the caller's value and the raw content before any routing.
		// params must hold at least one element, or params[0] throws.
		ckEventColectionUtil.pushEntranceScanData(qrCodeInitValue, params[0]);
		// From here on qrCodeInitValue holds the scanned content, not the caller's value.
		qrCodeInitValue = params[0];
		String protocol = QrcDecodeUrlUtil.getUrlProtocol(qrCodeInitValue);
		if("tbc".equals(protocol)){
			Map<String, String> params2Map = QrcDecodeUrlUtil.getUrlParams(qrCodeInitValue);
			// A tbc code with no '?' query gives a null map; nothing happens and the scanner stays
			// open.
			if(params2Map != null){
				// An optional second argument travels as extra_param, which the 'onwall' type
				// needs.
				if(1 < params.length) {
					params2Map.put("extra_param", params[1]);
				}
				executeTbcProtocol(activity, params2Map);
				// Some tbc types do not finish inside executeTbcProtocol (MICRO_WEBSITE, the
				// onwall toast, unknown types), so the scanner is closed here as well.
				if(activity != null){
					activity.finish();
				}
			}
		}else if("http".equals(protocol) || "https".equals(protocol)){
			executeHttpProtocol(activity, qrCodeInitValue);
			if(activity != null){
				activity.finish();
			}
		}else if(qrCodeInitValue.startsWith("wkzj_")){
			TalkApiUtil.getInstance().scanCurriculum(qrCodeInitValue);
			if(activity != null){
				activity.finish();
			}
		}else if(qrCodeInitValue.contains(",")){
			// The form is 'verify_type,theme_id[,urlType]'. For example, 'EXAM,42' calls
			// jump(activity, "EXAM", "42", ""). Only exactly three parts fill urlType, and extra
			// parts are ignored. 'abc,' splits to one part, so nothing happens.
			String[] scanContents = qrCodeInitValue.split(",");
			if(scanContents != null && scanContents.length > 1){
				String type = "";
				if(scanContents.length == 3){
					type = scanContents[2];
				}
				jump(activity, scanContents[0], scanContents[1], type);
				if(activity != null){
					activity.finish();
				}
			}
		}
		else if(qrCodeInitValue.contains("skillLevel")){
			int indexOf = qrCodeInitValue.indexOf("_");
			String substring = qrCodeInitValue.substring(0, Math.max(indexOf, 0));
			String scanId = qrCodeInitValue.substring(indexOf + 1, qrCodeInitValue.length());
			Intent intent = new Intent(activity, ElsNewActivity.class);
			intent.putExtra(ElsNewActivity.INTENT_SCAN_ID, scanId);
			activity.startActivity(intent);
		}else{
			String msg = qrCodeInitValue;
			// Content made only of digits is shown as a retry message; anything else is echoed as
			// the dialog body.
			if(qrCodeInitValue.matches("[0-9]+")){//是数字
				msg = "哎呀！失败了，再扫一次吧";
			}
			new TbcDialog.Builder()
					.context(activity)
					.setBtnList(new int[] { R.string.ok })
					.setContent(msg)
					.setTitle("扫描结果")
					.setBtnSelectListener(new TbcDialog.BtnSelectListener() {

						@Override
						public void itemSelected(String school, int which, Dialog dialog) {
							// The dialog has a single OK button at index 0, which closes both the
							// dialog and the scanner.
							switch (which) {
								case 0:
									dialog.dismiss();
									activity.finish();
									break;
								default:
									break;
							}
						}
					}).build().show();

		}
	}

	/**
	 * 执行http协议
	 * @param activity
	 * @param url
	 */
	private static void executeHttpProtocol(Activity activity, String url){
		if(isTbcInnerUrl(url)){
			StringBuilder tmpString = new StringBuilder();
			String[] tmpurl = url.split("[?]");
			if(tmpurl != null && tmpurl.length > 1){
				url = tmpString.append(tmpurl[0]).append("?").append("eln_session_id=")
						.append(MainApplication.getSessionId()).append("&")
						.append(tmpurl[1]).toString();
			}
		}
		// The checks run on the possibly rewritten URL. dispenseResult finishes the scanner as
		// soon as this returns, including in the xetzb case, whose network callback arrives later.
		if(url.contains("myJsdl.do")){
			Intent intent = new Intent(activity, AppWebViewActivity.class);
			intent.putExtra("url", LinkUtil.getFormatLink(url, "android_banner"));
			activity.startActivity(intent);
			activity.finish();
		}else if(url.contains("appType=xetzb")){
			dealXetzb(activity,url);
		}else{
			Intent intent = new Intent();
			intent.setClass(activity, TamWebViewActivity.class);
			intent.putExtra("web_url", url);
			intent.putExtra("enter_from", "scan");
			activity.startActivity(intent);
			activity.finish();
		}
	}

	/**
	 * 执行tbc自定义协议
	 * @param params2Map
	 */
	private static void executeTbcProtocol(Activity activity, Map<String, String> params2Map){
		String type = params2Map.get("type");
		String materialId = params2Map.get("materialId");
		String activityId = params2Map.get("activityId");
		// SIGN_IN opens the native sign-in screen and passes only activityId.
		if ("SIGN_IN".equals(type)){
			Intent intent = new Intent();
			intent.putExtra("activityId", activityId);
			intent.setClass(activity, TamActivitySignActivity.class);
			activity.startActivity(intent);
			activity.finish();
		}else if ("QUICK_VOTE".equals(type)){
			String httpType = AppEnvConstants.host;
			String eln_session_id = MainApplication.getSessionId();
			Intent intent = new Intent();
			intent.setClass(activity, TamWebViewActivity.class);
			String url = "https://" + httpType + "/mobile/html/mobile/trainActivity.index.do?eln_session_id=" + eln_session_id + "#/quick_vote/" + activityId + "/" + materialId;
			intent.putExtra("web_url", url);
			activity.startActivity(intent);
			activity.finish();
		}else if ("QUESTIONNAIRE".equals(type)){
			String httpType = AppEnvConstants.host;;
			String eln_session_id = MainApplication.getSessionId();
			Intent intent = new Intent();
			intent.setClass(activity, TamWebViewActivity.class);
			// The questionnaire, evaluation and exam fragments put materialId before activityId,
			// the reverse of QUICK_VOTE.
			String url = "https://" + httpType + "/mobile/html/mobile/trainActivity.index.do?eln_session_id=" + eln_session_id + "#/common/tiny_survey/" + materialId + "/" + activityId;
			intent.putExtra("web_url", url);
			activity.startActivity(intent);
			activity.finish();
		}else if ("EVALUATION".equals(type)){
			String httpType = AppEnvConstants.host;;
			String eln_session_id = MainApplication.getSessionId();
			Intent intent = new Intent();
			intent.setClass(activity, TamWebViewActivity.class);
			String url = "https://" + httpType + "/mobile/html/mobile/trainActivity.index.do?eln_session_id=" + eln_session_id + "#/common/tiny_evaluate/" + materialId + "/" + activityId;
			intent.putExtra("web_url", url);
			activity.startActivity(intent);
			activity.finish();
		}else if ("EXAM".equals(type)){
			String httpType = AppEnvConstants.host;;
			String eln_session_id = MainApplication.getSessionId();
			Intent intent = new Intent();
			intent.setClass(activity, TamWebViewActivity.class);
			String url = "https://" + httpType + "/mobile/html/mobile/trainActivity.index.do?eln_session_id=" + eln_session_id + "#/common/tiny_exam/" + materialId + "/" + activityId;
			intent.putExtra("web_url", url);
			activity.startActivity(intent);
			activity.finish();
		}else if ("MICRO_COURSE".equals(type)){
			String httpType = AppEnvConstants.host;;
			String eln_session_id = MainApplication.getSessionId();
			Intent intent = new Intent();
			intent.setClass(activity, TamWebViewActivity.class);
			// MICRO_COURSE uses only materialId.
			String url = "https://" + httpType + "/mobile/html/mobile/trainActivity.index.do?eln_session_id=" + eln_session_id + "#/tiny_course/" + materialId;
			intent.putExtra("web_url", url);
			activity.startActivity(intent);
			activity.finish();
		}else if ("MICRO_WEBSITE".equals(type)){
		}else if ("ACTIVITY".equals(type)){
			String httpType = AppEnvConstants.host;;
			String eln_session_id = MainApplication.getSessionId();
			Intent intent = new Intent();
			intent.setClass(activity, TamWebViewActivity.class);
			String url = "https://" + httpType + "/mobile/html/mobile/trainActivity.index.do?eln_session_id=" + eln_session_id + "#/activity_detail/" + activityId;
			intent.putExtra("web_url", url);
			activity.startActivity(intent);
			activity.finish();
		}else if ("SIGN_UP".equals(type)){
			String httpType = AppEnvConstants.host;;
			String eln_session_id = MainApplication.getSessionId();
			Intent intent = new Intent();
			intent.setClass(activity, TamWebViewActivity.class);
			String url = "https://" + httpType + "/mobile/html/mobile/trainActivity.index.do?eln_session_id=" + eln_session_id + "#/activity_detail/" + activityId;
			intent.putExtra("web_url", url);
			activity.startActivity(intent);
			activity.finish();
		}else if ("onwall".equals(type)){
			// onwall opens no screen; it hands its data back to the calling screen through
			// setResult. onwall_params is
			// 'sessionId=..&corpCode=..&resourceId=<extra_param>&userId=..', with sessionId taken
			// from the scanned code, not from the app session.
			Intent intent;
			String extra_param = params2Map.get("extra_param");
			if(StringUtils.isNotEmpty(extra_param)) {
				intent = new Intent(activity, EimChatActivity.class);
				String redirectUrl = params2Map.get("redirectUrl");
				String sessionId = "sessionId" + "=" + params2Map.get("sessionId");
				String corpCode  = "corpCode" + "=" + MainApplication.getCorpCode();
				String resourceId  = "resourceId" + "=" + extra_param;
				String userId = "userId" + "=" + MainApplication.getUserId_2();
				intent.putExtra("redirectUrl", redirectUrl);
				intent.putExtra("onwall_params", sessionId + "&" + corpCode + "&" + resourceId + "&" + userId);
				activity.setResult(Activity.RESULT_OK, intent);
				activity.finish();
			}else{
				// Without a second dispenseResult argument, only a toast is shown.
				ActivityUtils.showShortToast(activity, R.string.to_scan_tam_on_wall);
			}
		}else{
			// Any other type, and a code with no type key at all, ends here.
			ActivityUtils.showShortToast(activity, "type can not be null");
		}
	}

	/**
	 * 是否是企业内部的url
	 * @param url
	 * @return
	 */
	private static boolean isTbcInnerUrl(String url){
		boolean flag = false;
		// Returns true only when the query has a urlType value containing 'tbc' anywhere, so
		// 'urlType=mytbc' also counts. A URL without a query or without urlType is not inner.
		Map<String, String> params2Map = QrcDecodeUrlUtil.getUrlParams(url);
		if(params2Map == null){
			return false;
		}
		String extensionUrlType = params2Map.get("urlType");
		if(StringUtils.isBlank(extensionUrlType)){
			return false;
		}
		if(extensionUrlType.contains("tbc")){
			flag = true;
		}
		return flag;
	}

	/**
	 * Opens the screen for a comma-form code, chosen by verify_type. theme_id is the target id
	 * (for LINK, the link itself), and urlType is read only by EXERCISE and SST. jump never
	 * finishes the activity itself; dispenseResult does that after it returns. Unknown types show
	 * a failure toast.
	 */
	public static void jump(Activity activity, String verify_type, String theme_id,String urlType){
		Intent intent;
		if("LINK".equals(verify_type)){
			String weburl = LinkUtil.getFormatLink(theme_id,"push");
			intent = new Intent(activity, AppWebViewActivity.class);
			intent.putExtra("url", weburl);
			activity.startActivity(intent);
		}else if ("COURSE".equals(verify_type)) {
			intent = new Intent(activity,ElsMainActivity.class);
			// COURSE, SUBJECT and SURVEY build a detail link for a module key through
			// MobileAppUtil and use that module's default name as the title.
			intent.putExtra("title", MobileAppUtil.getAppDefaultName("up_my_course"));
			intent.putExtra("url", LinkUtil.getFormatLink(MobileAppUtil.getModelDetailLink("up_my_course",theme_id),"push"));
			activity.startActivity(intent);

		}else if ("SUBJECT".equals(verify_type)) {
			intent = new Intent(activity,ElsMainActivity.class);
			intent.putExtra("title", MobileAppUtil.getAppDefaultName("els_subject_manage"));
			intent.putExtra("url", LinkUtil.getFormatLink(MobileAppUtil.getModelDetailLink("els_subject_manage",theme_id),"push"));
			activity.startActivity(intent);

		}else if ("SURVEY".equals(verify_type)) {
			String surveyUrl = MobileAppUtil.getModelDetailLink("qsm_user",theme_id);
			intent = new Intent(activity, AppWebViewActivity.class);
			intent.putExtra("title", MobileAppUtil.getAppDefaultName("qsm_user"));
			intent.putExtra("url", LinkUtil.getFormatLink(surveyUrl,"push"));
			activity.startActivity(intent);

		}else if("EXAM".equals(verify_type)){
			intent = new Intent(activity,ExamEntranceActivity.class);
			intent.putExtra("examId", theme_id);
			activity.startActivity(intent);

		}else if("ACTIVITY".equals(verify_type)){
			intent = new Intent();
			intent.putExtra("activityId", theme_id);
			intent.putExtra("need_authority", true);
			intent.putExtra("is_extension", false);
			intent.setClass(activity, TamActivityDetailActivity.class);
			activity.startActivity(intent);

		}else if ("MICRO_COURSE".equals(verify_type)
				|| "MICRO_WEBSITE".equals(verify_type)) {
			// Both micro types share one link builder, with verify_type passed through.
			String url = TamUtil.getMircoActivityLink(verify_type, null, theme_id, null);
			intent = new Intent(activity, AppWebViewActivity.class);
			intent.putExtra("url", LinkUtil.getFormatLink(url,"push"));
			activity.startActivity(intent);

		}else if ("ELE_LIVE".equals(verify_type)) {
			ElecLiveMainActivity.toActivity(activity, theme_id);
		}
		else if ("EXERCISE".equals(verify_type)) {
			intent = new Intent(activity, RaceDetailActivity.class);
			intent.putExtra(RaceDetailActivity.Exercise_Id, theme_id);
			intent.putExtra(RaceDetailActivity.QRCODE_CATEGORY_ID, urlType);
			activity.startActivity(intent);

		}
		else if("SST".equals(verify_type)) {
			Log.e("QrcResultDispenseCenter", ""+theme_id);
			Log.e("QrcResultDispenseCenter", ""+urlType);
			// SST passes the two fields on as employeeCode and batchNumber.
			intent = new Intent(activity, ExamActivity.class);
			intent.putExtra("employeeCode", theme_id);
			intent.putExtra("batchNumber", urlType);
			activity.startActivity(intent);
		}
		else {
			ActivityUtils.showMiddleShortToast(activity, "扫描二维码失败");

		}
	}

}

/*
 * Routes the text of a scanned code to a screen of the app. dispenseResult records the scan, then
 * picks a path from the scheme that QrcDecodeUrlUtil finds: "tbc" links go with their query
 * parameters to executeTbcProtocol, http and https links go to executeHttpProtocol, "wkzj_" text
 * goes to TalkApiUtil, and comma-separated "type,id" pairs go to jump. Any other text is shown in
 * a dialog. Most paths start a target Activity and then finish the calling activity, so the
 * scanning screen closes after dispatch. Server links are built from AppEnvConstants.host and the
 * session id held by MainApplication.
 */
package com.galmetra.android.defaults.qrc.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;

import com.elretec.elecLive.activity.ElecLiveMainActivity;
import com.elretec.util.TalkApiUtil;
import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.AppWebViewActivity;
import com.galmetra.android.defaults.app.business.comp.TbcDialog;
import com.galmetra.android.defaults.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.app.utils.LinkUtil;
import com.galmetra.android.defaults.ck.util.CkEventColectionUtil;
import com.galmetra.android.defaults.eim.ui.EimChatActivity;
import com.galmetra.android.defaults.els.ui.ElsMainActivity;
import com.galmetra.android.defaults.ems.ui.ExamEntranceActivity;
import com.galmetra.android.defaults.race.ui.RaceDetailActivity;
import com.galmetra.android.defaults.square.util.MobileAppUtil;
import com.galmetra.android.defaults.tam.ui.TamActivityDetailActivity;
import com.galmetra.android.defaults.tam.ui.TamActivitySignActivity;
import com.galmetra.android.defaults.tam.ui.TamWebViewActivity;
import com.galmetra.android.defaults.tam.util.TamUtil;
import com.galmetra.android.mc.character.StringUtils;

import java.util.Map;

public class QrcResultDispenseCenter {

	/**
	 * params[0] is the scanned text and must be present. params[1] is optional and is passed on as
	 * "extra_param" only for tbc links. For example, "EXAM,42" has no recognised scheme, splits
	 * into type "EXAM" and id "42", and opens ExamEntranceActivity with examId "42".
	 */
	public static void dispenseResult(String entrance, final Activity activity, String... params) {
		
		String result = params[0];
		
		// The scan is pushed before any routing, so it is recorded even when the text later falls
		// through to the dialog.
		new CkEventColectionUtil().pushEntranceScanData(entrance, result);
		
		String protocol = QrcDecodeUrlUtil.getUrlProtocol(result);
		if ("tbc".equals(protocol)) {

			Map<String, String> urlParams = QrcDecodeUrlUtil.getUrlParams(result);
			// When the parameter map is null, nothing is dispatched and the activity stays open.
			if (urlParams != null) {

				if (1 < params.length) {
					// Only the "onwall" branch of executeTbcProtocol reads this value.
					urlParams.put("extra_param", params[1]);
				}

				executeTbcProtocol(activity, urlParams);
				// executeTbcProtocol finishes the activity itself in its navigation branches; this
				// call also closes the screen after branches that only show a toast.
				if (activity != null) {
					activity.finish();
				}
			}

		} else if ("http".equals(protocol) || "https".equals(protocol)) {

			executeHttpProtocol(activity, result);
			if (activity != null) {
				activity.finish();
			}
		} else if (result.startsWith("wkzj_")) {
			TalkApiUtil.getInstance().scanCurriculum(result);
			if (activity != null) {
				activity.finish();
			}
		} else {
			if (result.contains(",")) {
				String[] results = result.split(",");
				String type = null;
				String id = null;
				// Only the first two parts are used, so "EXAM,42,x" still opens exam 42. "EXAM,"
				// splits into just ["EXAM"], so nothing opens and the activity stays open. ",5"
				// gives an empty type, which reaches jump's fallback dialog.
				if (results != null && results.length > 1) {
					type = results[0];
					id = results[1];
					jump(activity, type, id);
				}
			} else {
				// Digit-only text such as "12345" is replaced by the fixed retry message; any
				// other text is shown exactly as scanned.
				if(result.matches("[0-9]+")) {
					result = "哎呀！失败了，再扫一次吧";
				}
				TbcDialog dialog = new TbcDialog.Builder().context(activity)
	                    .setBtnList(new int[]{R.string.ok})
	                    .setContent(result)
	                    .setTitle("扫描结果")
	                    .setBtnSelectListener(new TbcDialog.BtnSelectListener() {
	                        @Override
	                        public void itemSelected(String item, int which, Dialog dialog) {
	                            // Index 0 is the single OK button. The activity closes only after
	                            // the user confirms, not when the dialog opens.
	                            switch (which) {
	                                case 0:
	                                    dialog.dismiss();
	                                    activity.finish();
	                                    break;
	                                default:
	                                    break;
	                            }
	                        }

	                    }).build();
	            dialog.show();
			}

		}
	}

	/**
	 * Maps a type tag to a destination. Web targets get their links through LinkUtil.getFormatLink
	 * with source "push". An unknown tag shows the retry dialog and returns early, so the activity
	 * closes only after OK; known tags fall through to the finish at the end.
	 */
	private static void jump(final Activity activity, String type, String id) {
		if("LINK".equals(type)){
			// 链接
			String link = LinkUtil.getFormatLink(id, "push");
			Intent intent = new Intent(activity, AppWebViewActivity.class);
			intent.putExtra("url", link);
			activity.startActivity(intent);
		} else if("COURSE".equals(type)) {
			// 课程
			Intent intent = new Intent(activity, ElsMainActivity.class);
			// COURSE and SUBJECT differ only in the module key used for both the title and the
			// detail link.
			intent.putExtra("title", MobileAppUtil.getAppDefaultName("up_my_course"));
			String link = MobileAppUtil.getModelDetailLink("up_my_course", id);
			link = LinkUtil.getFormatLink(link, "push");
			intent.putExtra("url", link);
			activity.startActivity(intent);
		} else if("SUBJECT".equals(type)) {
			// 专题
			Intent intent = new Intent(activity, ElsMainActivity.class);
			intent.putExtra("title", MobileAppUtil.getAppDefaultName("els_subject_manage"));
			String link = MobileAppUtil.getModelDetailLink("els_subject_manage", id);
			link = LinkUtil.getFormatLink(link, "push");
			intent.putExtra("url", link);
			activity.startActivity(intent);
		} else if("SURVEY".equals(type)) {
			// 问卷
			String link = MobileAppUtil.getModelDetailLink("qsm_user", id);
			Intent intent = new Intent(activity, AppWebViewActivity.class);
			intent.putExtra("title", MobileAppUtil.getAppDefaultName("qsm_user"));
			intent.putExtra("url", LinkUtil.getFormatLink(link, "push"));
			activity.startActivity(intent);
		} else if("EXAM".equals(type)) {
			// 考试
			Intent intent = new Intent(activity, ExamEntranceActivity.class);
			intent.putExtra("examId", id);
			activity.startActivity(intent);
		} else if ("ACTIVITY".equals(type)) {
			//活动
			Intent intent = new Intent();
			intent.putExtra("activityId", id);
			intent.putExtra("need_authority", true);
			intent.putExtra("is_extension", false);
			intent.setClass(activity, TamActivityDetailActivity.class);
			activity.startActivity(intent);
		} else if ("MICRO_COURSE".equals(type) || "MICRO_WEBSITE".equals(type)) {
			// 微课
			Intent intent = new Intent(activity, AppWebViewActivity.class);
			// Both micro types share one link builder, which receives the type tag to tell them
			// apart.
			String link = TamUtil.getMircoActivityLink(type, null, id, null);
			link = LinkUtil.getFormatLink(link, "push");
			intent.putExtra("url", link);
			activity.startActivity(intent);
		} else if ("ELE_LIVE".equals(type)) {
			ElecLiveMainActivity.toActivity(activity, id);
		} else if ("EXERCISE".equals(type)) {
			Intent intent = new Intent(activity,RaceDetailActivity.class);
			intent.putExtra(RaceDetailActivity.Exercise_Id, id);
			activity.startActivity(intent);
		} else {
			String result = "哎呀！失败了，再扫一次吧";
			TbcDialog dialog = new TbcDialog.Builder().context(activity)
					.setBtnList(new int[] { R.string.ok })
					.setContent(result)
					.setTitle("扫描结果")
					.setBtnSelectListener(new TbcDialog.BtnSelectListener() {
						@Override
						public void itemSelected(String item, int which,
								Dialog dialog) {
							switch (which) {
							case 0:
								dialog.dismiss();
								activity.finish();
								break;
							default:
								break;
							}
						}

					}).build();
			dialog.show();
			return;
		}
		if (activity != null) {
			activity.finish();
		}
	}

	private static void executeHttpProtocol(Activity activity, String url) {

		if (isTbcInnerUrl(url)) {
			StringBuilder sb = new StringBuilder();
			String[] urlArr = url.split("[?]");
			if (urlArr != null && urlArr.length > 1) {
				sb.append(urlArr[0]);
				sb.append("?");
				sb.append("eln_session_id=");
				sb.append(MainApplication.getSessionId());
				sb.append("&");
				sb.append(urlArr[1]);
				url = sb.toString();
			}
		}

		// "myJsdl.do" URLs open in AppWebViewActivity with source "android_banner". All other URLs
		// open in TamWebViewActivity tagged enter_from "scan". Both paths finish the activity
		// here, and dispenseResult then calls finish again.
		if (url.contains("myJsdl.do")) {
			Intent intent = new Intent(activity, AppWebViewActivity.class);
			intent.putExtra("url", LinkUtil.getFormatLink(url, "android_banner"));
			activity.startActivity(intent);
			activity.finish();
		} else {
			Intent intent = new Intent();
			intent.setClass(activity, TamWebViewActivity.class);
			intent.putExtra("web_url", url);
			intent.putExtra("enter_from", "scan");
			activity.startActivity(intent);
			activity.finish();
		}
	}

	/**
	 * Both conditions are needed: the host must match, and the urlType parameter must contain
	 * "tbc". A blank or missing urlType gives false.
	 */
	private static boolean isTbcInnerUrl(String url) {
		if (!isAppHost(url)) {
			return false;
		}
		Map<String,String> params = QrcDecodeUrlUtil.getUrlParams(url);
		if (params != null) {
			String urlType = params.get("urlType");
			return !StringUtils.isBlank(urlType) && urlType.contains("tbc");
		}
		return false;
	}

	private static boolean isAppHost(String url) {
		String appHost = AppEnvConstants.host;
		if (StringUtils.isBlank(appHost) || url == null) {
			return false;
		}
		String expected = Uri.parse("https://" + appHost).getHost();
		String actual = Uri.parse(url).getHost();
		return expected != null && actual != null && expected.equalsIgnoreCase(actual);
	}

	private static void executeTbcProtocol(final Activity activity, Map<String, String> urlParams) {
		String type = urlParams.get("type");
		String materialId = urlParams.get("materialId");
		String activityId = urlParams.get("activityId");

		if ("SIGN_IN".equals(type)) {
			Intent intent = new Intent();
			intent.putExtra("activityId", activityId);
			intent.setClass(activity, TamActivitySignActivity.class);
			activity.startActivity(intent);
			activity.finish();

		} else if ("QUICK_VOTE".equals(type)) {
			String host = AppEnvConstants.host;
			String sessionId = MainApplication.getSessionId();

			Intent intent = new Intent();
			intent.setClass(activity, TamWebViewActivity.class);
			// For example, activityId "7" and materialId "9" give the route "#/quick_vote/7/9".
			intent.putExtra("web_url", "https://" +
					host +
					"/mobile/html/mobile/trainActivity.index.do?eln_session_id=" +
					sessionId +
					"#/quick_vote/" +
					activityId +
					"/" +
					materialId);
			activity.startActivity(intent);
			activity.finish();

		} else if ("QUESTIONNAIRE".equals(type)) {
			String host = AppEnvConstants.host;
			String sessionId = MainApplication.getSessionId();

			Intent intent = new Intent();
			intent.setClass(activity, TamWebViewActivity.class);
			intent.putExtra("web_url", "https://" +
					host +
					"/mobile/html/mobile/trainActivity.index.do?eln_session_id=" +
					sessionId +
					"#/common/tiny_survey/" +
					materialId +
					"/" +
					activityId);
			activity.startActivity(intent);
			activity.finish();

		} else if ("EVALUATION".equals(type)) {
			String host = AppEnvConstants.host;
			String sessionId = MainApplication.getSessionId();

			Intent intent = new Intent();
			intent.setClass(activity, TamWebViewActivity.class);
			intent.putExtra("web_url", "https://" +
					host +
					"/mobile/html/mobile/trainActivity.index.do?eln_session_id=" +
					sessionId +
					"#/common/tiny_evaluate/" +
					materialId +
					"/" +
					activityId);
			activity.startActivity(intent);
			activity.finish();

		} else if ("EXAM".equals(type)) {
			String host = AppEnvConstants.host;
			String sessionId = MainApplication.getSessionId();

			Intent intent = new Intent();
			intent.setClass(activity, TamWebViewActivity.class);
			intent.putExtra("web_url", "https://" +
					host +
					"/mobile/html/mobile/trainActivity.index.do?eln_session_id=" +
					sessionId +
					"#/common/tiny_exam/" +
					materialId +
					"/" +
					activityId);
			activity.startActivity(intent);
			activity.finish();

		} else if ("MICRO_COURSE".equals(type)) {
			String host = AppEnvConstants.host;
			String sessionId = MainApplication.getSessionId();

			Intent intent = new Intent();
			intent.setClass(activity, TamWebViewActivity.class);
			// Only materialId is used in this route.
			intent.putExtra("web_url", "https://" +
					host +
					"/mobile/html/mobile/trainActivity.index.do?eln_session_id=" +
					sessionId +
					"#/tiny_course/" +
					materialId);
			activity.startActivity(intent);
			activity.finish();

		} else if ("MICRO_WEBSITE".equals(type)) {
			// MICRO_WEBSITE is not handled here

		} else if ("ACTIVITY".equals(type)) {
			String host = AppEnvConstants.host;
			String sessionId = MainApplication.getSessionId();

			Intent intent = new Intent();
			intent.setClass(activity, TamWebViewActivity.class);
			// ACTIVITY and SIGN_UP build the same activity_detail route from activityId.
			intent.putExtra("web_url", "https://" +
					host +
					"/mobile/html/mobile/trainActivity.index.do?eln_session_id=" +
					sessionId +
					"#/activity_detail/" +
					activityId);
			activity.startActivity(intent);
			activity.finish();

		} else if ("SIGN_UP".equals(type)) {
			String host = AppEnvConstants.host;
			String sessionId = MainApplication.getSessionId();

			Intent intent = new Intent();
			intent.setClass(activity, TamWebViewActivity.class);
			intent.putExtra("web_url", "https://" +
					host +
					"/mobile/html/mobile/trainActivity.index.do?eln_session_id=" +
					sessionId +
					"#/activity_detail/" +
					activityId);
			activity.startActivity(intent);
			activity.finish();

		} else if ("onwall".equals(type)){
			// extra_param comes from params[1] of dispenseResult, so this branch needs a caller
			// that passed a second value. No screen is started here: the intent only carries data
			// back to the caller through setResult.
			String activityId_2 = urlParams.get("extra_param");
			if (StringUtils.isNotEmpty(activityId_2)) {
				Intent intent = new Intent(activity, EimChatActivity.class);
				String redirectUrl = urlParams.get("redirectUrl");
				String sessionIdStr = "sessionId="+urlParams.get("sessionId");
				String corpCodeStr = "corpCode="+ MainApplication.getCorpCode();
				String resourceIdStr = "resourceId="+activityId_2;
				String userIdStr = "userId="+MainApplication.getUserId_2();
				intent.putExtra("redirectUrl",redirectUrl);
				// The result is a query string of four pairs joined by "&". sessionId comes from
				// the scanned link, while corpCode and userId come from MainApplication.
				intent.putExtra("onwall_params",sessionIdStr+"&"+corpCodeStr+"&"+resourceIdStr+"&"+userIdStr);
				activity.setResult(Activity.RESULT_OK,intent);
				activity.finish();
			} else {
				// Without extra_param, only a toast is shown here; dispenseResult still finishes
				// the activity afterwards.
				ActivityUtils.showShortToast(activity, R.string.to_scan_tam_on_wall);
			}
		} else {
			// Any type not matched above, including a missing one, ends here.
			ActivityUtils.showShortToast(activity, "type can not be null");
		}
	}

}

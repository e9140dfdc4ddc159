/*
 * Receives raw push payloads and turns each one into a system notification whose tap opens the
 * screen chosen by the message type. onMessage parses the body into a UMessage, reads the type and
 * resourceId from its extra data, and fills a single Intent. That Intent is then wrapped in a
 * PendingIntent by showNotifications. When the app is running, the intent targets the feature
 * screen with the ids it needs. When it is not, it targets WelcomeActivity with messageType and
 * messageValue extras. Types that no branch handles still get a notification, pointed at
 * WelcomeActivity.
 */
package com.galmetra.android.defaults.activity.push.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

import com.elretec.elecLive.activity.ElecLiveMainActivity;
import com.galmetra.android.defaults.activity.uc.ui.WelcomeActivity;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.AppWebViewActivity;
import com.galmetra.android.defaults.activity.app.utils.ApplicationUtil;
import com.galmetra.android.defaults.activity.app.utils.LinkUtil;
import com.galmetra.android.defaults.activity.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.activity.ck.util.CkEventColectionUtil;
import com.galmetra.android.defaults.activity.els.ui.ElsMainActivity;
import com.galmetra.android.defaults.activity.push.constants.PushConstants;
import com.galmetra.android.defaults.activity.push.constants.PushMsgType;
import com.galmetra.android.defaults.activity.race.ui.RaceDetailActivity;
import com.galmetra.android.defaults.activity.square.util.MobileAppUtil;
import com.galmetra.android.defaults.activity.tam.ui.TamActivityDetailActivity;
import com.galmetra.android.defaults.activity.tam.util.TamUtil;
import com.galmetra.android.guard.ems.ui.ExamEntranceActivity;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageService;
import com.umeng.message.common.UmLog;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;

/**
 * 推送消息的服务类（umeng）
 */
public class MyPushIntentService extends UmengMessageService{
	
    /**
     * Log tag used only by the catch block in onMessage.
     */
    private static final String TAG = MyPushIntentService.class.getName();
	/**
     * 
     * <p>发送通知</p>
     *
     * @param context 传进来的上下文
     * @param msg   推送的消息
     * @param intent 要跳转页面的Intent
     */
    @SuppressWarnings("deprecation")
    private void showNotifications(Context context, UMessage msg, Intent intent){
        
        //获取通知管理器
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The Context-only builder constructor is deprecated, hence the method's SuppressWarnings;
        // the title, text and ticker come straight from the parsed message.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        //配置notification的参数
        builder
           .setContentTitle(msg.title)
           .setContentText(msg.text)
           .setTicker(msg.ticker)
           .setWhen(System.currentTimeMillis())
           .setSmallIcon(R.mipmap.app_icon)
           .setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                   R.mipmap.app_icon))
           .setColor(ResourcesUtils.getColor(R.color.themeColor))
           .setDefaults(Notification.DEFAULT_ALL)
           .setAutoCancel(true);
          
       // A PendingIntent matches an earlier one when the request code and the filter-relevant
       // parts of the intent match; extras do not count. FLAG_UPDATE_CURRENT then replaces the
       // stored extras. Example: two COURSE pushes that arrive while the app is closed both build
       // the same WelcomeActivity intent, so the first notification's extras are overwritten with
       // the second's resourceId.
       PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 0 ,intent, PendingIntent.FLAG_UPDATE_CURRENT);
       // The fixed notification id 100 means each new push replaces the previous notification
       // instead of adding another.
       builder.setContentIntent(resultPendingIntent);
        //发出通知
       notificationManager.notify(100, builder.build());
    }

	/**
	 * Entry point for every received message. The body is parsed as JSON and messageType picks the
	 * target screen. A notification is posted even for an unknown or absent type, and its intent
	 * then starts WelcomeActivity like a launcher tap. Any exception, including a body that is not
	 * valid JSON, is logged and no notification is shown.
	 */
	@Override
	public void onMessage(Context context, final Intent intent) {
			try {
				// The JSON payload arrives as the "body" extra; parsing failures are handled by
				// the outer catch.
				String message = intent.getStringExtra("body");
				final UMessage msg = new UMessage(new JSONObject(
						message));
				String msgType = "";
				String resourceId = "";
				String pushTitle = "";
				if (msg.extra != null) {
					msgType = msg.extra.get(PushConstants.MESSAGE_TYPE);
					// resourceId carries each type's payload. For CUSTOM_LINK it is the link
					// itself, and for the other types it is the id of the target item.
					resourceId = msg.extra.get(PushConstants.RESOURCE_ID);
				}
				// The title comes from the message itself, not from extra, so it is set even when
				// extra is null.
				pushTitle = msg.title;
				// The message is reported to the tracker as clicked here on arrival, before any
				// notification is shown or tapped.
				UTrack.getInstance(getApplicationContext()).trackMsgClick(msg);
				// Each branch fills this one intent. While the app runs it points at the target
				// screen; otherwise WelcomeActivity starts like a launcher tap, carrying messageType
				// and messageValue extras.
				Intent newIntent = new Intent();
				// A null type skips all branches and leaves newIntent without a component, so the
				// fallback below handles it.
				if (msgType != null) {
					if (PushMsgType.CUSTOM_LINK.equals(msgType)) {
						// 保存推送事件接入数据
						CkEventColectionUtil ckEventColectionUtil = new CkEventColectionUtil();
						// Only this branch records an entry event in this service.
						ckEventColectionUtil.pushEntrancePushData(pushTitle);
						// The formatted link is used only when running; the not-running path
						// forwards the raw resourceId.
						String linkUrl = LinkUtil.getFormatLink(resourceId,
								"push");
						if (ApplicationUtil.isCurrentAppRunning(context)) {
							// app正在运行，直接跳转
							newIntent.setClass(context,
									AppWebViewActivity.class);
							newIntent.putExtra("url", linkUrl);
							newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

						} else {
							newIntent.setClass(context, WelcomeActivity.class);
							newIntent.setAction(Intent.ACTION_MAIN);
							newIntent.addCategory(Intent.CATEGORY_LAUNCHER);
							newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
									| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
							newIntent.putExtra(PushConstants.MESSAGE_TYPE,
									PushMsgType.CUSTOM_LINK);
							newIntent.putExtra(PushConstants.MESSAGE_VALUE,
									resourceId);
						}
					} else if (PushMsgType.COURSE.equals(msgType)) {
						// The course URL is built from the "up_my_course" module key plus the id,
						// then tagged "push"; the same key supplies the screen title.
						String mycourse_url = MobileAppUtil.getModelDetailLink(
								"up_my_course", resourceId);
						mycourse_url = LinkUtil.getFormatLink(mycourse_url,
								"push");
						if (ApplicationUtil.isCurrentAppRunning(context)) {
							newIntent.setClass(context, ElsMainActivity.class);
							newIntent.putExtra("title",
									MobileAppUtil.getAppDefaultName(
											"up_my_course"));
							newIntent.putExtra("url", mycourse_url);
							newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						} else {
							newIntent.setClass(context, WelcomeActivity.class);
							newIntent.setAction(Intent.ACTION_MAIN);
							newIntent.addCategory(Intent.CATEGORY_LAUNCHER);
							newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
									| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
							newIntent.putExtra(PushConstants.MESSAGE_TYPE,
									PushMsgType.COURSE);
							newIntent.putExtra(PushConstants.MESSAGE_VALUE,
									resourceId);
						}
					} else if (PushMsgType.ACTIVITY.equals(msgType)) {
						if (ApplicationUtil.isCurrentAppRunning(context)) {
							newIntent.setClass(context,
									TamActivityDetailActivity.class);
							newIntent.putExtra("activityId", resourceId);
							// 判断活动的进入方式是否有限制
							newIntent.putExtra("need_authority", true);
							newIntent.putExtra("is_extension", false);
							newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						} else {
							newIntent.setClass(context, WelcomeActivity.class);
							newIntent.setAction(Intent.ACTION_MAIN);
							newIntent.addCategory(Intent.CATEGORY_LAUNCHER);
							newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
									| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
							newIntent.putExtra(PushConstants.MESSAGE_TYPE,
									PushMsgType.ACTIVITY);
							newIntent.putExtra(PushConstants.MESSAGE_VALUE,
									resourceId);
						}
					} else if (PushMsgType.EXAM.equals(msgType)) {
						if (ApplicationUtil.isCurrentAppRunning(context)) {
							newIntent.setClass(context,
									ExamEntranceActivity.class);
							newIntent.putExtra("examId", resourceId);
							newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						} else {
							newIntent.setClass(context, WelcomeActivity.class);
							newIntent.setAction(Intent.ACTION_MAIN);
							newIntent.addCategory(Intent.CATEGORY_LAUNCHER);
							newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
									| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
							newIntent.putExtra(PushConstants.MESSAGE_TYPE,
									PushMsgType.EXAM);
							newIntent.putExtra(PushConstants.MESSAGE_VALUE,
									resourceId);
						}
					} else if (PushMsgType.SUBJECT.equals(msgType)) {
						// Same pattern as COURSE but with the "els_subject_manage" module key for
						// both the URL and the title.
						String els_subject_manage_url = MobileAppUtil
								.getModelDetailLink(
										"els_subject_manage",
										resourceId);
						els_subject_manage_url = LinkUtil.getFormatLink(
								els_subject_manage_url,
								"push");

						if (ApplicationUtil.isCurrentAppRunning(context)) {
							newIntent.setClass(context, ElsMainActivity.class);
							newIntent.putExtra(
									"title",
									MobileAppUtil
											.getAppDefaultName("els_subject_manage"));
							newIntent.putExtra("url", els_subject_manage_url);
							newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						} else {
							newIntent.setClass(context, WelcomeActivity.class);
							newIntent.setAction(Intent.ACTION_MAIN);
							newIntent.addCategory(Intent.CATEGORY_LAUNCHER);
							newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
									| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
							newIntent.putExtra(PushConstants.MESSAGE_TYPE,
									PushMsgType.SUBJECT);
							newIntent.putExtra(PushConstants.MESSAGE_VALUE,
									resourceId);
						}
					} else if (PushMsgType.MICRO_COURSE.equals(msgType)
							|| PushMsgType.MICRO_WEBSITE.equals(msgType)) {
						// Both micro types share this branch, and msgType itself is passed to the
						// link builder, so the URL differs by type.
						String haibao_url = TamUtil.getMircoActivityLink(
								msgType, null, resourceId, null);
						haibao_url = LinkUtil.getFormatLink(haibao_url,
								"push");
						if (ApplicationUtil.isCurrentAppRunning(context)) {
							newIntent.setClass(context,
									AppWebViewActivity.class);
							newIntent.putExtra("url", haibao_url);
							newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

						} else {
							newIntent.setClass(context, WelcomeActivity.class);
							newIntent.setAction(Intent.ACTION_MAIN);
							newIntent.addCategory(Intent.CATEGORY_LAUNCHER);
							newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
									| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
							// The actual msgType is forwarded rather than one constant, because
							// this branch serves two types.
							newIntent.putExtra(PushConstants.MESSAGE_TYPE,
									msgType);
							newIntent.putExtra(PushConstants.MESSAGE_VALUE,
									resourceId);

						}
					} else if (PushMsgType.SURVEY.equals(msgType)) {
						// The survey URL uses the "qsm_user" module key; it is formatted with
						// "push" only where it is used, inside the running branch.
						String survey_url = MobileAppUtil
								.getModelDetailLink(
										"qsm_user",
										resourceId);
						if (ApplicationUtil.isCurrentAppRunning(context)) {
							newIntent.setClass(context,
									AppWebViewActivity.class);
							// The screen title is the push title rather than a module default
							// name.
							newIntent.putExtra("title", pushTitle);
							newIntent.putExtra("url", LinkUtil.getFormatLink(
									survey_url,
									"push"));
							newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

						} else {
							newIntent.setClass(context, WelcomeActivity.class);
							newIntent.setAction(Intent.ACTION_MAIN);
							newIntent.addCategory(Intent.CATEGORY_LAUNCHER);
							newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
									| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
							newIntent.putExtra(PushConstants.MESSAGE_TYPE,
									PushMsgType.SURVEY);
							newIntent.putExtra(PushConstants.MESSAGE_VALUE,
									resourceId);
						}
						//电子直播
					}else if(PushMsgType.ELE_LIVE.equals(msgType)){
					    if(ApplicationUtil.isCurrentAppRunning(context)){
							// This branch sets no task flags; the intent starts through the
							// notification's PendingIntent.
							newIntent.setClass(context, ElecLiveMainActivity.class);
							newIntent.putExtra("elecLiveId",resourceId);
					    }else{
					    	newIntent.setClass(context, WelcomeActivity.class);
							newIntent.setAction(Intent.ACTION_MAIN);
							newIntent.addCategory(Intent.CATEGORY_LAUNCHER);
							newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
									| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
							newIntent.putExtra(PushConstants.MESSAGE_TYPE,
									PushMsgType.ELE_LIVE);
							newIntent.putExtra(PushConstants.MESSAGE_VALUE,
									resourceId);
					    }
						//实战演练
					}else if(PushMsgType.EXERCISE.equals(msgType)){
					    if(ApplicationUtil.isCurrentAppRunning(context)){
					    	newIntent.setClass(context, RaceDetailActivity.class);
					    	// The exercise id is stored under the key constant that
					    	// RaceDetailActivity itself declares.
					    	newIntent.putExtra(RaceDetailActivity.Exercise_Id, resourceId);
					    }else{
					    	newIntent.setClass(context, WelcomeActivity.class);
							newIntent.setAction(Intent.ACTION_MAIN);
							newIntent.addCategory(Intent.CATEGORY_LAUNCHER);
							newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
									| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
							newIntent.putExtra(PushConstants.MESSAGE_TYPE,
									PushMsgType.EXERCISE);
							newIntent.putExtra(PushConstants.MESSAGE_VALUE,
									resourceId);
					    }
					}
				}
				// A missing component means no branch matched. Example: messageType
				// "PUBLISH_ACTIVITY" or "CLOUD_STUDY_PUSH" has no branch in this method, so the
				// tap opens WelcomeActivity with no extras.
				if (newIntent.getComponent() == null) {
					newIntent.setClass(context, WelcomeActivity.class);
					newIntent.setAction(Intent.ACTION_MAIN);
					newIntent.addCategory(Intent.CATEGORY_LAUNCHER);
					newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
				}
				// Nothing opens at once; the chosen screen starts only when the user taps the
				// notification.
				showNotifications(context, msg, newIntent);

			} catch (Exception e) {
				// A payload that fails anywhere above produces a log line only, with no
				// notification.
				UmLog.e(TAG, e.getMessage());
			}

	}
}

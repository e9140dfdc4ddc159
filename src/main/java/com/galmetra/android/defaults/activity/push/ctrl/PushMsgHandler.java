/*
 * Handles taps on notifications that the push library shows itself, routing the user by the
 * messageType value in the message's extra data. Each handled type checks whether the app is
 * already running. If it is, the target screen opens directly from this non-Activity context. If
 * not, WelcomeActivity starts as a launcher tap would, and the type plus one value travel as
 * extras. No shared state is kept between calls; each tap is handled on its own.
 */
package com.galmetra.android.defaults.activity.push.ctrl;

import android.content.Context;
import android.content.Intent;

import com.galmetra.android.defaults.activity.uc.ui.WelcomeActivity;
import com.galmetra.android.defaults.activity.app.business.base.AppWebViewActivity;
import com.galmetra.android.defaults.activity.app.utils.ApplicationUtil;
import com.galmetra.android.defaults.activity.app.utils.LinkUtil;
import com.galmetra.android.defaults.activity.ck.util.CkEventColectionUtil;
import com.galmetra.android.defaults.activity.push.constants.PushConstants;
import com.galmetra.android.defaults.activity.push.constants.PushMsgType;
import com.galmetra.android.defaults.activity.tam.ui.TamMainFragment;
import com.galmetra.android.defaults.activity.tam.util.TamUtil;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

/**
 * 推送消息的处理类
 */
public class PushMsgHandler extends UmengNotificationClickHandler{
	
	/**
	 * Runs when a notification is clicked. Most types record an entry event first. The target
	 * opens directly if the app is running; otherwise WelcomeActivity starts with the type and value
	 * as extras. Unknown types do nothing.
	 */
	@Override
	public void dealWithCustomAction(Context context, UMessage msg) {
		// The superclass call runs first, so the library's own custom-action handling happens
		// before the routing below.
		super.dealWithCustomAction(context, msg);
		if(msg == null){
			return;
		}
		// Both defaults stay empty when extra is null; an empty type matches none of the
		// constants, so nothing is opened.
		String msgType = "";
		String pushTitle = "";
		if(msg.extra != null){
			msgType = msg.extra.get(PushConstants.MESSAGE_TYPE);
			pushTitle = msg.extra.get(PushConstants.MESSAGE_TITLE);
		}
		// A type missing from extra arrives as null and skips every branch; the constant-first
		// equals calls would also tolerate null.
		if(msgType != null){
			if(PushMsgType.PUBLISH_ACTIVITY.equals(msgType)){
				//保存推送事件接入数据
				CkEventColectionUtil ckEventColectionUtil = new CkEventColectionUtil();
				// The entry event is recorded before the running check, so it is logged whether or
				// not the app is open.
				ckEventColectionUtil.pushEntrancePushData(pushTitle);
				if(ApplicationUtil.isCurrentAppRunning(context)){
				    //app正在运行，直接跳转
					Intent intent = new Intent(context,TamMainFragment.class);
					// FLAG_ACTIVITY_NEW_TASK is required to start an activity from a Context that
					// is not an Activity.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}else{
					//app未运行跳转到启动界面
				    Intent intent = new Intent(context, WelcomeActivity.class);
					intent.setAction(Intent.ACTION_MAIN);
					intent.addCategory(Intent.CATEGORY_LAUNCHER);
					// ACTION_MAIN, CATEGORY_LAUNCHER and RESET_TASK_IF_NEEDED together make the
					// start behave like a launcher icon tap, bringing back an existing task
					// instead of stacking a new one.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
					// Only the type is passed here; no id travels with it, so the welcome flow can
					// only act on the type.
					intent.putExtra(PushConstants.MESSAGE_TYPE, PushMsgType.PUBLISH_ACTIVITY);
					context.startActivity(intent);
			    }
			}else if(PushMsgType.PUBLISH_MATERIAL.equals(msgType)){
				//保存推送事件接入数据
				CkEventColectionUtil ckEventColectionUtil = new CkEventColectionUtil();
				ckEventColectionUtil.pushEntrancePushData(pushTitle);
				// msg.extra cannot be null here: without it, msgType would still be empty and this
				// branch could not match.
				String groupId = msg.extra.get(PushConstants.MESSAGE_GROUPID);
				if(ApplicationUtil.isCurrentAppRunning(context)){
					//判断活动群聊群状态，跳转群聊天界面
					TamUtil.getActInfoAndNavigateToChat(msg.extra.get(PushConstants.MESSAGE_ACTIVITYID), 
							groupId, 
							context);
				}else{
					//app未运行跳转到启动界面
					Intent intent = new Intent(context, WelcomeActivity.class);
					intent.setAction(Intent.ACTION_MAIN);
					intent.addCategory(Intent.CATEGORY_LAUNCHER);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
					intent.putExtra(PushConstants.MESSAGE_TYPE, PushMsgType.PUBLISH_MATERIAL);
					// Only the group id is forwarded as messageValue; the activity id used in the
					// running path is not passed on.
					intent.putExtra(PushConstants.MESSAGE_VALUE, groupId);
					context.startActivity(intent);
				}
			}else if(PushMsgType.OFFLINE_PUSH_MSG.equals(msgType)){
				// Offline messages record no entry event, carry no extras and always go through
				// WelcomeActivity, whether or not the app is running.
				Intent intent = new Intent(context, WelcomeActivity.class);
				intent.setAction(Intent.ACTION_MAIN);
				intent.addCategory(Intent.CATEGORY_LAUNCHER);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
				context.startActivity(intent);
			}else if(PushMsgType.CUSTOM_LINK.equals(msgType)){
				//保存推送事件接入数据
				CkEventColectionUtil ckEventColectionUtil = new CkEventColectionUtil();
				ckEventColectionUtil.pushEntrancePushData(pushTitle);
				String linkUrl = msg.extra.get(PushConstants.MESSAGE_LINK);
				if(ApplicationUtil.isCurrentAppRunning(context)){
					// The link is tagged with "push" only on this path; the not-running path
					// forwards the raw link as messageValue.
					linkUrl = LinkUtil.getFormatLink(linkUrl,"push");
					//app正在运行，直接跳转
					Intent linkIntent = new Intent(context, AppWebViewActivity.class);
					linkIntent.putExtra("url", linkUrl);
					linkIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(linkIntent);
				}else{
					Intent intent = new Intent(context, WelcomeActivity.class);
					intent.setAction(Intent.ACTION_MAIN);
					intent.addCategory(Intent.CATEGORY_LAUNCHER);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
					intent.putExtra(PushConstants.MESSAGE_TYPE, PushMsgType.CUSTOM_LINK);
					intent.putExtra(PushConstants.MESSAGE_VALUE, linkUrl);
					context.startActivity(intent);
				}
			}
		}
	}
	
}

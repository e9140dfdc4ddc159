/*
 * Turns each incoming push message into a system notification whose tap opens the screen matching
 * the message type. onMessage parses the JSON body, reads the type and resource id from the
 * message extras, reports the message to UTrack, then builds one Intent. When the app is already
 * running, that Intent targets the detail screen directly; otherwise it targets MainActivity as a
 * launcher entry carrying the type and id as extras. Types with no matching branch fall back to a
 * plain MainActivity launch. showNotifications wraps the Intent in a PendingIntent and posts it
 * under one fixed notification id, so each push replaces the one before it.
 */
package com.galmetra.android.defaults.push.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

import com.elretec.elecLive.activity.ElecLiveMainActivity;
import com.galmetra.android.defaults.MainActivity;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.AppWebViewActivity;
import com.galmetra.android.defaults.app.utils.ApplicationUtil;
import com.galmetra.android.defaults.app.utils.LinkUtil;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.ck.util.CkEventColectionUtil;
import com.galmetra.android.defaults.els.ui.ElsMainActivity;
import com.galmetra.android.defaults.ems.ui.ExamEntranceActivity;
import com.galmetra.android.defaults.push.constants.PushConstants;
import com.galmetra.android.defaults.push.constants.PushMsgType;
import com.galmetra.android.defaults.race.ui.RaceDetailActivity;
import com.galmetra.android.defaults.square.util.MobileAppUtil;
import com.galmetra.android.defaults.tam.ui.TamActivityDetailActivity;
import com.galmetra.android.defaults.tam.util.TamUtil;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageService;
import com.umeng.message.common.UmLog;
import com.umeng.message.entity.UMessage;

import java.util.Map;

import org.json.JSONObject;

public class MyPushIntentService extends UmengMessageService {

    /**
     * The fully qualified class name, used as the log tag when handling a message fails.
     */
    private static final String TAG = MyPushIntentService.class.getName();

    /**
     * 解析推送消息，按消息类型构造跳转 Intent 并弹出通知
     */
    @Override
    public void onMessage(Context context, Intent intent) {
        // Any exception in parsing or routing is caught at the end and only logged, so a failing
        // message produces no notification.
        try {
            String message = intent.getStringExtra("body");
            // A body that is not valid JSON throws JSONException here and skips straight to the
            // catch block.
            UMessage msg = new UMessage(new JSONObject(message));
            // These empty defaults are overwritten by map lookups when extras exist, and a missing
            // key yields null; a null type is handled at the check below, while a null resourceId
            // is passed on into the extras as is.
            String messageType = "";
            String resourceId = "";
            if (msg != null) {
                Map<String, String> extra = msg.extra;
                if (extra != null) {
                    messageType = extra.get(PushConstants.MESSAGE_TYPE);
                    resourceId = extra.get(PushConstants.RESOURCE_ID);
                }

                String title = msg.title;

                // Because this flag is fixed at true, every message is reported to UTrack as
                // clicked when it arrives, before its notification is even shown.
                boolean isClickOrDismissed = true;
                if (isClickOrDismissed) {
                    // 通知打开
                    UTrack.getInstance(getApplicationContext()).trackMsgClick(
                        msg);

                } else {
                    // 通知被删掉
                    UTrack.getInstance(getApplicationContext())
                        .trackMsgDismissed(msg);
                }

                // If messageType is null or matches no branch, this Intent names no activity until
                // it falls back to launching MainActivity below.
                Intent intentAct = new Intent();
                // Every branch follows one pattern: if the app is running, target the destination
                // screen with its own extras; otherwise launch MainActivity like the launcher icon
                // and hand it the type and resource id to route later.
                if (messageType != null) {
                    // 获取跳转链接
                    if (PushMsgType.CUSTOM_LINK.equals(messageType)) {
                        // 统计入口埋点
                        new CkEventColectionUtil()
                            .pushEntrancePushData(title);
                        // For a link push, resourceId holds the link itself, which is formatted
                        // with the "push" source marker.
                        String url = LinkUtil.getFormatLink(resourceId, "push");
                        // This check decides between opening the page directly and restarting
                        // through MainActivity.
                        if (ApplicationUtil.isCurrentAppRunning(context)) {
                            intentAct.setClass(context, AppWebViewActivity.class);
                            intentAct.putExtra("url", url);
                            // setFlags replaces any earlier flags; NEW_TASK is needed because the
                            // Intent is started from a notification rather than from an activity.
                            intentAct.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        } else {
                            intentAct.setClass(context, MainActivity.class);
                            // ACTION_MAIN with CATEGORY_LAUNCHER and RESET_TASK_IF_NEEDED make the
                            // launch behave like tapping the app icon, bringing an existing task
                            // forward instead of stacking a new MainActivity.
                            intentAct.setAction(Intent.ACTION_MAIN);
                            intentAct.addCategory(Intent.CATEGORY_LAUNCHER);
                            intentAct.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                            // Only the type and the raw resourceId travel here; the formatted url
                            // built above is not passed, so MainActivity must rebuild the
                            // destination from them.
                            intentAct.putExtra(PushConstants.MESSAGE_TYPE,
                                PushMsgType.CUSTOM_LINK);
                            intentAct.putExtra(PushConstants.MESSAGE_VALUE,
                                resourceId);
                        }
                    } else if (PushMsgType.COURSE.equals(messageType)) {
                        // The "up_my_course" code builds both the detail link here and the screen
                        // title below.
                        String url = LinkUtil.getFormatLink(MobileAppUtil.getModelDetailLink("up_my_course", resourceId), "push");
                        if (ApplicationUtil.isCurrentAppRunning(context)) {
                            intentAct.setClass(context, ElsMainActivity.class);
                            intentAct.putExtra("title", MobileAppUtil
                                .getAppDefaultName("up_my_course"));
                            intentAct.putExtra("url", url);
                            intentAct.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        } else {
                            intentAct.setClass(context, MainActivity.class);
                            intentAct.setAction(Intent.ACTION_MAIN);
                            intentAct.addCategory(Intent.CATEGORY_LAUNCHER);
                            intentAct.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                            intentAct.putExtra(PushConstants.MESSAGE_TYPE,
                                PushMsgType.COURSE);
                            intentAct.putExtra(PushConstants.MESSAGE_VALUE,
                                resourceId);
                        }
                    } else if (PushMsgType.ACTIVITY.equals(messageType)) {
                        if (ApplicationUtil.isCurrentAppRunning(context)) {
                            intentAct.setClass(context,
                                TamActivityDetailActivity.class);
                            // The detail screen reads the id under the activityId key, along with
                            // need_authority set to true and is_extension set to false.
                            intentAct.putExtra(
                                PushConstants.MESSAGE_ACTIVITYID, resourceId);
                            intentAct.putExtra("need_authority", true);
                            intentAct.putExtra("is_extension", false);
                            intentAct.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        } else {
                            intentAct.setClass(context, MainActivity.class);
                            intentAct.setAction(Intent.ACTION_MAIN);
                            intentAct.addCategory(Intent.CATEGORY_LAUNCHER);
                            intentAct.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                            intentAct.putExtra(PushConstants.MESSAGE_TYPE,
                                PushMsgType.ACTIVITY);
                            intentAct.putExtra(PushConstants.MESSAGE_VALUE,
                                resourceId);
                        }
                    } else if (PushMsgType.EXAM.equals(messageType)) {
                        if (ApplicationUtil.isCurrentAppRunning(context)) {
                            intentAct.setClass(context,
                                ExamEntranceActivity.class);
                            // The exam entrance screen receives the resource id under the "examId"
                            // key.
                            intentAct.putExtra("examId", resourceId);
                            intentAct.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        } else {
                            intentAct.setClass(context, MainActivity.class);
                            intentAct.setAction(Intent.ACTION_MAIN);
                            intentAct.addCategory(Intent.CATEGORY_LAUNCHER);
                            intentAct.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                            intentAct.putExtra(PushConstants.MESSAGE_TYPE,
                                PushMsgType.EXAM);
                            intentAct.putExtra(PushConstants.MESSAGE_VALUE,
                                resourceId);
                        }
                    } else if (PushMsgType.SUBJECT.equals(messageType)) {
                        // The "els_subject_manage" code builds both the link here and the title
                        // passed to ElsMainActivity.
                        String url = LinkUtil.getFormatLink(MobileAppUtil
                            .getModelDetailLink("els_subject_manage", resourceId), "push");
                        if (ApplicationUtil.isCurrentAppRunning(context)) {
                            intentAct.setClass(context, ElsMainActivity.class);
                            intentAct.putExtra("title", MobileAppUtil
                                .getAppDefaultName("els_subject_manage"));
                            intentAct.putExtra("url", url);
                            intentAct.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        } else {
                            intentAct.setClass(context, MainActivity.class);
                            intentAct.setAction(Intent.ACTION_MAIN);
                            intentAct.addCategory(Intent.CATEGORY_LAUNCHER);
                            intentAct.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                            intentAct.putExtra(PushConstants.MESSAGE_TYPE,
                                PushMsgType.SUBJECT);
                            intentAct.putExtra(PushConstants.MESSAGE_VALUE,
                                resourceId);
                        }
                    } else if (PushMsgType.MICRO_COURSE.equals(messageType)
                        || PushMsgType.MICRO_WEBSITE.equals(messageType)) {
                        // The message type itself is passed to the link builder, so one branch
                        // serves both micro course and micro website pushes; the two null
                        // arguments are left unset for push links.
                        String url = LinkUtil.getFormatLink(TamUtil
                            .getMircoActivityLink(messageType, null, resourceId, null), "push");
                        if (ApplicationUtil.isCurrentAppRunning(context)) {
                            intentAct.setClass(context,
                                AppWebViewActivity.class);
                            intentAct.putExtra("url", url);
                            intentAct.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        } else {
                            intentAct.setClass(context, MainActivity.class);
                            intentAct.setAction(Intent.ACTION_MAIN);
                            intentAct.addCategory(Intent.CATEGORY_LAUNCHER);
                            intentAct.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                            // The variable is used instead of a constant because this branch
                            // covers two message types.
                            intentAct.putExtra(PushConstants.MESSAGE_TYPE,
                                messageType);
                            intentAct.putExtra(PushConstants.MESSAGE_VALUE,
                                resourceId);
                        }
                    } else if (PushMsgType.SURVEY.equals(messageType)) {
                        // The survey link is formatted only in the running-app branch, which also
                        // uses the push title as the page title.
                        String url = MobileAppUtil
                            .getModelDetailLink("qsm_user", resourceId);
                        if (ApplicationUtil.isCurrentAppRunning(context)) {
                            intentAct.setClass(context, AppWebViewActivity.class);
                            intentAct.putExtra("title", title);
                            intentAct.putExtra("url", LinkUtil.getFormatLink(url, "push"));
                            intentAct.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        } else {
                            intentAct.setClass(context, MainActivity.class);
                            intentAct.setAction(Intent.ACTION_MAIN);
                            intentAct.addCategory(Intent.CATEGORY_LAUNCHER);
                            intentAct.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                            intentAct.putExtra(PushConstants.MESSAGE_TYPE,
                                PushMsgType.SURVEY);
                            intentAct.putExtra(PushConstants.MESSAGE_VALUE,
                                resourceId);
                        }
                    } else if (PushMsgType.ELE_LIVE.equals(messageType)) {
                        if (ApplicationUtil.isCurrentAppRunning(context)) {
                            intentAct.setClass(context,
                                ElecLiveMainActivity.class);
                            // The live screen receives the resource id under the "elecLiveId" key.
                            intentAct.putExtra("elecLiveId", resourceId);
                        } else {
                            intentAct.setClass(context, MainActivity.class);
                            intentAct.setAction(Intent.ACTION_MAIN);
                            intentAct.addCategory(Intent.CATEGORY_LAUNCHER);
                            intentAct.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                            intentAct.putExtra(PushConstants.MESSAGE_TYPE,
                                PushMsgType.ELE_LIVE);
                            intentAct.putExtra(PushConstants.MESSAGE_VALUE,
                                resourceId);
                        }
                    } else if (PushMsgType.EXERCISE.equals(messageType)) {
                        if (ApplicationUtil.isCurrentAppRunning(context)) {
                            intentAct.setClass(context,
                                RaceDetailActivity.class);
                            // The extra key comes from RaceDetailActivity's own constant, so both
                            // sides agree on it.
                            intentAct.putExtra(
                                RaceDetailActivity.Exercise_Id, resourceId);
                        } else {
                            intentAct.setClass(context, MainActivity.class);
                            intentAct.setAction(Intent.ACTION_MAIN);
                            intentAct.addCategory(Intent.CATEGORY_LAUNCHER);
                            intentAct.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                            intentAct.putExtra(PushConstants.MESSAGE_TYPE,
                                PushMsgType.EXERCISE);
                            intentAct.putExtra(PushConstants.MESSAGE_VALUE,
                                resourceId);
                        }
                    }
                }

                // The component is still null only when messageType was null or matched no branch;
                // for example, a PUBLISH_MATERIAL or CLOUD_STUDY_PUSH push arrives here and opens
                // MainActivity with no routing extras.
                if (intentAct.getComponent() == null) {
                    intentAct.setClass(context, MainActivity.class);
                    intentAct.setAction(Intent.ACTION_MAIN);
                    intentAct.addCategory(Intent.CATEGORY_LAUNCHER);
                    intentAct.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                }

                // The notification is posted only after the Intent is complete, because the
                // PendingIntent takes the Intent as it is at that moment.
                showNotifications(context, msg, intentAct);
            }

        } catch (Exception e) {
            // Failures are only logged; the push is dropped with no notification and no retry.
            UmLog.e(TAG, e.getMessage());
        }
    }

    /**
     * Builds a notification from the message's title, text and ticker, uses the app icon and theme
     * color, and makes a tap fire the given Intent.
     */
    private void showNotifications(Context context, UMessage msg, Intent intentAct) {

        NotificationManager mNotificationManager = (NotificationManager) getSystemService(
            NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        // DEFAULT_ALL turns on the default sound, vibration and lights, and auto-cancel removes
        // the notification once it is tapped.
        builder.setContentTitle(msg.title)
            .setContentText(msg.text)
            .setTicker(msg.ticker)
            .setWhen(System.currentTimeMillis())
            .setSmallIcon(R.mipmap.app_icon)
            .setLargeIcon(BitmapFactory.decodeResource(context.getResources(),R.mipmap.app_icon))
            .setColor(ResourcesUtils.getColor(R.color.themeColor))
            .setDefaults(Notification.DEFAULT_ALL)
            .setAutoCancel(true);

        // With request code 0 and FLAG_UPDATE_CURRENT, a later push whose Intent matches in
        // action, class and categories reuses the same PendingIntent and overwrites its extras;
        // for example, two pushes that both route through MainActivity leave only the second one's
        // type and value.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intentAct,
            PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(contentIntent);

        // The fixed id 100 means each new push replaces the previous notification rather than
        // adding another.
        mNotificationManager.notify(100, builder.build());
    }

}

/*
 * Keys shared by the push code: PushMsgHandler and MyPushIntentService read these names from a
 * message's extra data, and messageType and messageValue also name the extras they put on
 * WelcomeActivity intents.
 */
package com.galmetra.android.defaults.activity.push.constants;

public class PushConstants {
    
    /**资源id，跳转到资源详情*/
    public static final String RESOURCE_ID = "resourceId";
    
    /**消息类型*/
    public static final String MESSAGE_TYPE = "messageType";
    
    /**通知标题*/
    public static final String MESSAGE_TITLE = "title";
    
    /**消息内容*/
    public static final String MESSAGE_VALUE = "messageValue";
    
    /**自定义链接*/
    public static final String MESSAGE_LINK = "link_url_content";
    
    /**活动id*/
    public static final String MESSAGE_ACTIVITYID = "activityId";
    
    /**群组Id*/
    public static final String MESSAGE_GROUPID = "groupId";
}

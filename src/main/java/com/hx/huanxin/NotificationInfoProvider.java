/*
 * Supplies the notification text for an incoming message, using the sender's nickname when there
 * is one and the sender id otherwise.
 */
package com.hx.huanxin;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.model.EaseNotifier;

/**
 * 通知栏文字：标题为发送者昵称，内容为“昵称: 消息”
 */
class NotificationInfoProvider implements EaseNotifier.EaseNotificationInfoProvider {
    final HuanxinHelper helper;

    NotificationInfoProvider(HuanxinHelper helper) {
        this.helper = helper;
    }

    @Override
    public String getDisplayedText(EMMessage message) {
        // With nickname Ann and message text hi, this gives "Ann: hi".
        return getTitle(message) + ": " + message.getText();
    }

    @Override
    public String getTitle(EMMessage message) {
        EaseUser user = helper.getUser(message.getFrom());
        // A user without a nickname falls back to the raw sender id.
        return user.getNick() != null ? user.getNick() : message.getFrom();
    }
}

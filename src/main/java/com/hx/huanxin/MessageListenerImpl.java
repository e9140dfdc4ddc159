/*
 * For each batch of received messages, tells every registered notifier the total unread count and
 * the sender of the batch's last message. The other callbacks do nothing.
 */
package com.hx.huanxin;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 全局消息监听：收到消息后把未读数与最新发送者告诉登记的 MessageNotifier
 */
class MessageListenerImpl implements EMMessageListener {
    final HuanxinHelper helper;

    MessageListenerImpl(HuanxinHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onMessageReceived(List<EMMessage> messages) {
        // Read once per batch, so all notifiers get the same count.
        int unread = EMClient.getInstance().chatManager().getUnreadMsgsCount();
        // Looping over a copy lets a notifier register or unregister during the callback without
        // disturbing this loop.
        for (HuanxinHelper.MessageNotifier notifier : new ArrayList<HuanxinHelper.MessageNotifier>(HuanxinHelper.messageNotifiers)) {
            if (!messages.isEmpty()) {
                // Only the last message's sender is reported, so a batch from a, b, a yields a.
                notifier.notifyNewMessageUser(messages.get(messages.size() - 1).getFrom());
            }
            // The count covers unread messages in all conversations, not just the size of this
            // batch.
            notifier.notifyUnreadMsgCount(unread);
        }
    }

    @Override
    public void onCmdMessageReceived(List<EMMessage> messages) {
    }

    @Override
    public void onMessageRead(List<EMMessage> messages) {
    }

    @Override
    public void onMessageDelivered(List<EMMessage> messages) {
    }

    @Override
    public void onMessageChanged(EMMessage message, Object change) {
    }
}

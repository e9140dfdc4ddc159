/*
 * Stand-in for the Hyphenate (Easemob) chat SDK and EaseUI (no registry serves them; their IM
 * server is not rebuilt):  the conversations on the device and the message listeners. Messages arrive through
 * {@link #receive(EMMessage, EMConversation.EMConversationType)}.
 */
package com.hyphenate.chat;

import com.hyphenate.EMMessageListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps conversations only in memory with no chat server behind them, unlike the SDK, which stores
 * them in a local database and syncs them with its server.
 */
public class EMChatManager {
    private final Map<String, EMConversation> conversations = new LinkedHashMap<String, EMConversation>();
    private final List<EMMessageListener> listeners = new ArrayList<EMMessageListener>();

    public void addMessageListener(EMMessageListener listener) {
        listeners.add(listener);
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }

    public EMConversation getConversation(String username) {
        return conversations.get(username);
    }

    public Map<String, EMConversation> getAllConversations() {
        return conversations;
    }

    /**
     * This stub's body is empty, while the SDK's call loads the stored conversations into memory.
     */
    public void loadAllConversations() {
    }

    public boolean deleteConversation(String username, boolean deleteMessages) {
        return conversations.remove(username) != null;
    }

    public int getUnreadMsgsCount() {
        int count = 0;
        for (EMConversation conversation : conversations.values()) {
            count += conversation.getUnreadMsgCount();
        }
        return count;
    }

    public void receive(EMMessage message, EMConversation.EMConversationType type) {
        String id = type == EMConversation.EMConversationType.Chat ? message.getFrom() : message.getTo();
        EMConversation conversation = conversations.get(id);
        if (conversation == null) {
            conversation = new EMConversation(id, type);
            conversations.put(id, conversation);
        }
        conversation.insertMessage(message);
        for (EMMessageListener listener : new ArrayList<EMMessageListener>(listeners)) {
            listener.onMessageReceived(Collections.singletonList(message));
        }
    }

    /** Keeps a message sent by the current user in its conversation (no server delivers it). */
    public void sendMessage(EMMessage message, EMConversation.EMConversationType type) {
        EMConversation conversation = conversations.get(message.getTo());
        if (conversation == null) {
            conversation = new EMConversation(message.getTo(), type);
            conversations.put(message.getTo(), conversation);
        }
        message.setUnread(false);
        conversation.insertMessage(message);
    }

    void clear() {
        conversations.clear();
    }
}

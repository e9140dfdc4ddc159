/*
 * Stand-in for the RongCloud IM SDK (io.rong, which no registry serves): a plain in-process
 * stand-in so that the chat screens run; there is no IM server behind it.
 * RongIM keeps what the app registers (message types, cell providers, input extensions, the
 * user, group and location providers, the listeners); connect() needs init() first and answers
 * with the token's connection; messages sent are kept per conversation (the send listener may
 * change or drop them) and reported to the callbacks; discussions live in this process; the chat
 * screens open through the kit's rong:// conversation links (the kit's screens' parts:
 * fragment.ConversationFragment, fragment.ConversationListFragment).
 */
package io.rong.imkit;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Discussion;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.LocationMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Everything lives in memory in this process, with no server behind it, unlike the RongCloud SDK,
 * which connects to its servers. connect() runs on the main thread and accepts any non-empty token
 * once init() has run. Messages, discussions and the do-not-disturb and top flags are lost when
 * the process ends. Only messages sent here appear, and nothing is ever received.
 */
public class RongIM {

    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    public interface GroupInfoProvider {
        Group getGroupInfo(String groupId);
    }

    public interface LocationProvider {
        interface LocationCallback {
            void onSuccess(LocationMessage message);

            void onFailure(String msg);
        }

        void onStartLocation(Context context, LocationCallback callback);
    }

    public enum SentMessageErrorCode { UNKNOWN, NOT_IN_DISCUSSION, NOT_IN_GROUP, REJECTED_BY_BLACKLIST }

    public interface OnSendMessageListener {
        Message onSend(Message message);

        boolean onSent(Message message, SentMessageErrorCode sentMessageErrorCode);
    }

    public interface ConversationBehaviorListener {
        boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo);

        boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo);

        boolean onMessageClick(Context context, android.view.View view, Message message);

        boolean onMessageLinkClick(Context context, String link);

        boolean onMessageLongClick(Context context, android.view.View view, Message message);
    }

    public interface OnReceiveUnreadCountChangedListener {
        void onMessageIncreased(int count);
    }

    private static final RongIM INSTANCE = new RongIM();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private static String appKey;
    private static String connectedToken;
    private static final List<Class<? extends MessageContent>> messageTypes = new ArrayList<>();
    private static final List<IContainerItemProvider.MessageProvider> templates = new ArrayList<>();
    private static final Map<Conversation.ConversationType, InputProvider.ExtendProvider[]> extensions = new HashMap<>();
    private static UserInfoProvider userInfoProvider;
    private static boolean cacheUserInfo;
    private static GroupInfoProvider groupInfoProvider;
    private static LocationProvider locationProvider;
    private static RongIMClient.OnReceiveMessageListener receiveMessageListener;
    private static ConversationBehaviorListener conversationBehaviorListener;
    private static final List<Runnable> messageObservers = new ArrayList<>();

    private UserInfo currentUserInfo;
    private OnSendMessageListener sendMessageListener;
    private final Map<String, Discussion> discussions = new LinkedHashMap<>();
    private final Map<String, List<Message>> conversations = new HashMap<>();
    private final java.util.Set<String> silenced = new java.util.HashSet<>();
    private final java.util.Set<String> onTop = new java.util.HashSet<>();
    private int nextMessageId = 1;
    private int nextDiscussionId = 1;

    public static RongIM getInstance() {
        return INSTANCE;
    }

    public static void init(Context context, String key) {
        appKey = key;
        RongContext.init(context);
    }

    public static void connect(final String token, final RongIMClient.ConnectCallback callback) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (appKey == null) {
                    callback.onError(RongIMClient.ErrorCode.RC_NET_UNAVAILABLE);
                } else if (token == null || token.isEmpty()) {
                    callback.onTokenIncorrect();
                } else {
                    connectedToken = token;
                    RongIMClient.notifyConnectionStatus(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED);
                    callback.onSuccess(token);
                }
            }
        });
    }

    public static boolean isConnected() {
        return connectedToken != null;
    }

    public static void registerMessageType(Class<? extends MessageContent> type) {
        messageTypes.add(type);
    }

    public static List<Class<? extends MessageContent>> getMessageTypes() {
        return messageTypes;
    }

    public static void registerMessageTemplate(IContainerItemProvider.MessageProvider provider) {
        templates.add(provider);
    }

    public static List<IContainerItemProvider.MessageProvider> getMessageTemplates() {
        return templates;
    }

    /** Adds the providers after those the type has. */
    public static void addInputExtensionProvider(Conversation.ConversationType type, InputProvider.ExtendProvider[] providers) {
        InputProvider.ExtendProvider[] had = extensions.get(type);
        if (had == null) {
            had = new InputProvider.ExtendProvider[0];
        }
        InputProvider.ExtendProvider[] all = java.util.Arrays.copyOf(had, had.length + providers.length);
        System.arraycopy(providers, 0, all, had.length, providers.length);
        extensions.put(type, all);
    }

    /** Puts the given providers in the place of those the type has. */
    public static void resetInputExtensionProvider(Conversation.ConversationType type, InputProvider.ExtendProvider[] providers) {
        extensions.put(type, providers);
    }

    public static InputProvider.ExtendProvider[] getInputExtensionProviders(Conversation.ConversationType type) {
        return extensions.get(type);
    }

    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        userInfoProvider = provider;
        cacheUserInfo = isCacheUserInfo;
    }

    public static UserInfoProvider userInfoProvider() {
        return userInfoProvider;
    }

    public static boolean cachesUserInfo() {
        return cacheUserInfo;
    }

    /**
     * isCacheGroupInfo is ignored here. The RongCloud SDK uses it to decide whether group info is
     * cached.
     */
    public static void setGroupInfoProvider(GroupInfoProvider provider, boolean isCacheGroupInfo) {
        groupInfoProvider = provider;
    }

    public static GroupInfoProvider groupInfoProvider() {
        return groupInfoProvider;
    }

    public static void setLocationProvider(LocationProvider provider) {
        locationProvider = provider;
    }

    public static LocationProvider getLocationProvider() {
        return locationProvider;
    }

    public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
        receiveMessageListener = listener;
    }

    public static RongIMClient.OnReceiveMessageListener getOnReceiveMessageListener() {
        return receiveMessageListener;
    }

    public static void setConversationBehaviorListener(ConversationBehaviorListener listener) {
        conversationBehaviorListener = listener;
    }

    public static ConversationBehaviorListener getConversationBehaviorListener() {
        return conversationBehaviorListener;
    }

    public void setCurrentUserInfo(UserInfo userInfo) {
        currentUserInfo = userInfo;
        RongUserInfoManager.getInstance().setUserInfo(userInfo);
    }

    public UserInfo getCurrentUserInfo() {
        return currentUserInfo;
    }

    public void refreshUserInfoCache(UserInfo userInfo) {
        RongUserInfoManager.getInstance().setUserInfo(userInfo);
    }

    public void refreshGroupInfoCache(Group group) {
        RongUserInfoManager.getInstance().setGroupInfo(group);
    }

    public synchronized void refreshDiscussionCache(Discussion discussion) {
        discussions.put(discussion.getId(), discussion);
    }

    /**
     * The listener is called once with 0 and is not kept, so no later change is reported. The
     * RongCloud SDK keeps the listener and reports unread counts as messages arrive.
     */
    public void setOnReceiveUnreadCountChangedListener(OnReceiveUnreadCountChangedListener listener,
                                                       Conversation.ConversationType... types) {
        // Nothing arrives from a server here, so the count stays at none.
        listener.onMessageIncreased(0);
    }

    public void setSendMessageListener(OnSendMessageListener listener) {
        sendMessageListener = listener;
    }

    /**
     * pushContent and pushData are ignored, and the message never leaves the process. The only
     * failure it reports is sending to a discussion this process does not know.
     */
    public void sendMessage(Conversation.ConversationType type, String targetId, MessageContent content,
                            String pushContent, String pushData,
                            final RongIMClient.SendMessageCallback callback,
                            final RongIMClient.ResultCallback<Message> resultCallback) {
        Message message = Message.obtain(targetId, type, content);
        message.setMessageDirection(Message.MessageDirection.SEND);
        message.setSenderUserId(currentUserInfo == null ? null : currentUserInfo.getUserId());
        message.setSentTime(System.currentTimeMillis());
        if (sendMessageListener != null) {
            message = sendMessageListener.onSend(message);
            if (message == null) {
                return;
            }
        }
        final Message sent = message;
        final boolean member = type != Conversation.ConversationType.DISCUSSION || discussions.containsKey(targetId);
        synchronized (this) {
            sent.setMessageId(nextMessageId++);
            if (member) {
                getMessages(type, targetId).add(sent);
            }
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (member) {
                    if (callback != null) callback.onSuccess(sent.getMessageId());
                    if (resultCallback != null) resultCallback.onSuccess(sent);
                } else {
                    if (callback != null) callback.onError(sent.getMessageId(), RongIMClient.ErrorCode.NOT_IN_DISCUSSION);
                    if (resultCallback != null) resultCallback.onError(RongIMClient.ErrorCode.NOT_IN_DISCUSSION);
                }
                if (sendMessageListener != null) {
                    sendMessageListener.onSent(sent, member ? null : SentMessageErrorCode.NOT_IN_DISCUSSION);
                }
                for (Runnable observer : new ArrayList<>(messageObservers)) {
                    observer.run();
                }
            }
        });
    }

    /** The kit's views that show messages: told after each message is sent. */
    public static void addMessageObserver(Runnable observer) {
        messageObservers.add(observer);
    }

    public static void removeMessageObserver(Runnable observer) {
        messageObservers.remove(observer);
    }

    /** The messages of a conversation, oldest first. */
    public synchronized List<Message> getMessages(Conversation.ConversationType type, String targetId) {
        String key = type.getName() + "/" + targetId;
        List<Message> list = conversations.get(key);
        if (list == null) {
            list = new ArrayList<>();
            conversations.put(key, list);
        }
        return list;
    }

    /** The conversations that hold messages, the one with the latest message (sent last) first. */
    public synchronized List<Conversation> getConversationList() {
        List<Conversation> list = new ArrayList<>();
        for (List<Message> messages : conversations.values()) {
            if (!messages.isEmpty()) {
                Message last = messages.get(messages.size() - 1);
                list.add(Conversation.obtain(last.getConversationType(), last.getTargetId(), last));
            }
        }
        java.util.Collections.sort(list, new java.util.Comparator<Conversation>() {
            @Override
            public int compare(Conversation a, Conversation b) {
                return b.getLatestMessage().getMessageId() - a.getLatestMessage().getMessageId();
            }
        });
        return list;
    }

    /** A discussion this process knows, or null. */
    public synchronized Discussion getDiscussion(String discussionId) {
        return discussions.get(discussionId);
    }

    public void startPrivateChat(Context context, String targetUserId, String title) {
        startConversation(context, Conversation.ConversationType.PRIVATE, targetUserId, title);
    }

    public void startConversationList(Context context) {
        Uri uri = Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon()
                .appendPath("conversationlist").build();
        context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    public void startConversation(Context context, Conversation.ConversationType type, String targetId, String title) {
        Uri uri = Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation").appendPath(type.getName().toLowerCase())
                .appendQueryParameter("targetId", targetId).appendQueryParameter("title", title).build();
        context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    public void createDiscussionChat(final Context context, List<String> targetUserIds, final String title,
                                     final RongIMClient.CreateDiscussionCallback callback) {
        final Discussion discussion;
        synchronized (this) {
            discussion = new Discussion("discussion-" + nextDiscussionId++, title, targetUserIds);
            discussion.setCreatorId(currentUserInfo == null ? null : currentUserInfo.getUserId());
            discussions.put(discussion.getId(), discussion);
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                startConversation(context, Conversation.ConversationType.DISCUSSION, discussion.getId(), title);
                callback.onSuccess(discussion.getId());
            }
        });
    }

    public void getDiscussion(final String discussionId, final RongIMClient.ResultCallback<Discussion> callback) {
        final Discussion discussion;
        synchronized (this) {
            discussion = discussions.get(discussionId);
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (discussion == null) {
                    callback.onError(RongIMClient.ErrorCode.NOT_IN_DISCUSSION);
                } else {
                    callback.onSuccess(discussion);
                }
            }
        });
    }

    public void quitDiscussion(final String discussionId, final RongIMClient.OperationCallback callback) {
        final boolean removed;
        synchronized (this) {
            removed = discussions.remove(discussionId) != null;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (removed) {
                    callback.onSuccess();
                } else {
                    callback.onError(RongIMClient.ErrorCode.NOT_IN_DISCUSSION);
                }
            }
        });
    }

    /** Adds users to a discussion this process knows. */
    public void addMemberToDiscussion(String discussionId, List<String> userIds, RongIMClient.OperationCallback callback) {
        Discussion discussion;
        synchronized (this) {
            discussion = discussions.get(discussionId);
            if (discussion != null) {
                for (String id : userIds) {
                    if (!discussion.getMemberIdList().contains(id)) discussion.getMemberIdList().add(id);
                }
            }
        }
        answer(callback, discussion != null);
    }

    /** Removes a member; only the discussion's creator may. */
    public void removeMemberFromDiscussion(String discussionId, String userId, RongIMClient.OperationCallback callback) {
        boolean ok;
        synchronized (this) {
            Discussion discussion = discussions.get(discussionId);
            ok = discussion != null && currentUserInfo != null
                    && currentUserInfo.getUserId().equals(discussion.getCreatorId())
                    && discussion.getMemberIdList().remove(userId);
        }
        answer(callback, ok);
    }

    public void setDiscussionName(String discussionId, String name, RongIMClient.OperationCallback callback) {
        boolean ok;
        synchronized (this) {
            Discussion discussion = discussions.get(discussionId);
            ok = discussion != null;
            if (ok) discussion.setName(name);
        }
        answer(callback, ok);
    }

    /** notify false silences the conversation (do not disturb). */
    public void setConversationNotificationStatus(Conversation.ConversationType type, String targetId, boolean notify,
                                                  RongIMClient.OperationCallback callback) {
        synchronized (this) {
            if (notify) silenced.remove(type.getName() + "/" + targetId); else silenced.add(type.getName() + "/" + targetId);
        }
        answer(callback, true);
    }

    public synchronized boolean getConversationNotificationStatus(Conversation.ConversationType type, String targetId) {
        return !silenced.contains(type.getName() + "/" + targetId);
    }

    public void setConversationToTop(Conversation.ConversationType type, String targetId, boolean top,
                                     RongIMClient.OperationCallback callback) {
        synchronized (this) {
            if (top) onTop.add(type.getName() + "/" + targetId); else onTop.remove(type.getName() + "/" + targetId);
        }
        answer(callback, true);
    }

    public synchronized boolean isConversationTop(Conversation.ConversationType type, String targetId) {
        return onTop.contains(type.getName() + "/" + targetId);
    }

    public void clearMessages(Conversation.ConversationType type, String targetId, RongIMClient.OperationCallback callback) {
        getMessages(type, targetId).clear();
        answer(callback, true);
    }

    /**
     * Every failure is reported as NOT_IN_DISCUSSION, even a rename or a removal by someone other
     * than the creator. The RongCloud SDK reports the error its server returns.
     */
    private static void answer(final RongIMClient.OperationCallback callback, final boolean ok) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (ok) {
                    callback.onSuccess();
                } else {
                    callback.onError(RongIMClient.ErrorCode.NOT_IN_DISCUSSION);
                }
            }
        });
    }
}

/*
 * Static glue between the app and the RongIM SDK. initRongIM and connect set the SDK up in the
 * right process, and getRyToken fetches credentials from the backend. The lookup and save methods
 * keep the SDK's user and group display data filled. They check its cache, load contacts from the
 * local store or the backend, install provider callbacks that answer lookups by id, and write
 * entries into the cache with refresh calls. The send methods build one of four custom message
 * types, which initRongIM registers, and send them with callbacks that ignore the outcome.
 */
package com.galmetra.android.defaults.activity.ry.util;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.activity.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.activity.app.mapper.EimContacts;
import com.galmetra.android.defaults.activity.app.utils.LogUtil;
import com.galmetra.android.defaults.activity.app.utils.RxJavaUtil;
import com.galmetra.android.defaults.activity.eim.domain.EimGroup;
import com.galmetra.android.defaults.activity.eim.util.EimMsgUnreadListener;
import com.galmetra.android.defaults.activity.eim.util.EimUtil;
import com.galmetra.android.defaults.activity.home.util.ListUtil;
import com.galmetra.android.defaults.activity.ry.api.RyService;
import com.galmetra.android.defaults.activity.ry.domain.RyHttpResult;
import com.galmetra.android.defaults.activity.tam.adapter.TamMaterialMessageCellProvider;
import com.galmetra.android.defaults.activity.tam.adapter.TamNoticeMessageCellProvider;
import com.galmetra.android.defaults.activity.tam.adapter.TamSignMessageCellProvider;
import com.galmetra.android.defaults.activity.tam.adapter.TamVoteMessageCellProvider;
import com.galmetra.android.defaults.activity.tam.domain.TamMaterialMessage;
import com.galmetra.android.defaults.activity.tam.domain.TamNoticeMessage;
import com.galmetra.android.defaults.activity.tam.domain.TamSignMessage;
import com.galmetra.android.defaults.activity.tam.domain.TamVoteMessage;
import com.galmetra.android.defaults.activity.uc.repository.ContactsLocalDataSource;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.util.AppInfoUtil;

import io.rong.imkit.RongIM;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Discussion;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import java.util.List;

import rx.Observer;

/**
 * Holds no state of its own. Every method is static and works through the RongIM singleton, the
 * backend interface and the contact store.
 */
public class RyUtil {

    /**
     * 连接融云服务器
     *
     * @param token           token
     * @param context         上下文
     * @param connectListener 连接融云Service状态监听器
     */
    public static void connect(String token, final Context context, final ConnectRyServiceStatusListener connectListener) {
        // The main process is the one whose name equals the package name. In any other process
        // nothing is sent and connectListener is never called.
        if (AppInfoUtil.getPackageName(context).equals(AppInfoUtil.getCurProcessName(context))) {
            /**
             * 建立与服务器的连接
             */
            RongIM.connect(token, new RongIMClient.ConnectCallback() {
                @Override
                public void onSuccess(String id) {
                    LogUtil.debug("rongIm.connect.sucess------>" + id);
                    connectListener.onConnectSuccess();
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    LogUtil.debug("rongIm.connect.failed------>" + errorCode.getMessage());
                    connectListener.onConnectFailed();
                }

                @Override
                public void onTokenIncorrect() {
                    LogUtil.debug("rongIm.connect.failed------>token已过期");
                    // A token rejected by the SDK is reported through onTokenValid; the listener
                    // has no separate callback for it.
                    connectListener.onTokenValid();
                }
            });
        }
    }

    /**
     * 从缓存获取群信息
     *
     * @param groupId 群id
     * @return 群信息
     */
    public static Group getGroupInfoFromCache(String groupId) {
        // Returns null when the SDK's user-info manager holds no entry for the id.
        return RongUserInfoManager.getInstance().getGroupInfo(groupId);
    }

    /**
     * 获取融云token
     *
     * @param getTokenStatusListener 获取融云token监听器
     */
    public static void getRyToken(final GetTokenStatusListener getTokenStatusListener) {
        // RyService here is the Retrofit interface from the api package, not the Android service
        // of the same name. A network error arrives in onError, a reply in onNext, and both can
        // end in onGetTokenFailed.
        ServiceManager.getService(RyService.class).getToken()
                .compose(RxJavaUtil.applySchedulers())
                .subscribe(new Observer<RyHttpResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The message passed on may be null when the exception carries none.
                        getTokenStatusListener.onGetTokenFailed(e.getMessage());
                    }

                    @Override
                    public void onNext(RyHttpResult ryHttpResult) {
                        // A null result or a null or empty token counts as failure, so
                        // onGetTokenSuccess never receives an empty token. The app key is passed
                        // on without any check.
                        if (ryHttpResult != null && StringUtils.isNotEmpty(ryHttpResult.getToken())) {
                            getTokenStatusListener.onGetTokenSuccess(ryHttpResult.getToken(), ryHttpResult.getAppKey());
                        } else {
                            getTokenStatusListener.onGetTokenFailed("获取融云Token失败");
                        }
                    }
                });
    }

    /**
     * 从缓存获取用户信息
     *
     * @param userId 用户Id
     * @return 用户信息
     */
    public static UserInfo getUserInfoFromCache(String userId) {
        // Returns null when the user has no cached entry.
        return RongUserInfoManager.getInstance().getUserInfo(userId);
    }

    /**
     * 初始化融云
     *
     * @param context 上下文
     * @param appKey  融云appKey
     */
    public static void initRongIM(Context context, String appKey) {
        // Registration and listener setup sit inside the same process check as init, so every
        // process that initialises the SDK also has the four custom types and the unread listener.
        String curProcessName = AppInfoUtil.getCurProcessName(context);
        // 只在主进程和融云推送进程中初始化
        if (AppInfoUtil.getPackageName(context).equals(curProcessName) || "io.rong.push".equals(curProcessName)) {
            /**
             * 初始化融云SDK
             */
            RongIM.init(context, appKey);
            //注册自定义消息
            registerCustomMessageType();
            /**
             * 监听消息未读数
             */
            Conversation.ConversationType[] typeArray = {Conversation.ConversationType.PRIVATE, Conversation.ConversationType.DISCUSSION
                    , Conversation.ConversationType.GROUP, Conversation.ConversationType.SYSTEM
                    , Conversation.ConversationType.PUBLIC_SERVICE, Conversation.ConversationType.APP_PUBLIC_SERVICE};
            // Unread counts are reported only for the six conversation types in typeArray.
            if (RongIM.getInstance() != null) {

                RongIM.getInstance().setOnReceiveUnreadCountChangedListener(new EimMsgUnreadListener(context), typeArray);
            }
            /**
             * 设置当前用户信息
             */
            setCurrentUserInfo();
        }

    }

    /**
     * 判断群信息是否已经在缓存
     *
     * @param groupId 群Id
     * @return 缓存中是否有群信息
     */
    public static boolean isGroupInCache(String groupId) {
        // A cache miss returns null, so the answer is false until some provider or refresh has
        // stored the group.
        if (RyUtil.getGroupInfoFromCache(groupId) != null) {
            return true;
        }
        return false;
    }

    /**
     * 判断用户信息是否已经在缓存
     *
     * @param userId 用户Id
     * @return 缓存中是否有用户信息
     */
    public static boolean isUserInCache(String userId) {
        // Same test as isGroupInCache, run against the user cache.
        if (RyUtil.getUserInfoFromCache(userId) != null) {
            return true;
        }
        return false;
    }

    /**
     * 刷新用户缓存信息
     */
    public static void refreshCurrentUserInfo() {
        // Without a logged-in user nothing is refreshed. A null face URL gives an entry without a
        // portrait instead of skipping the user.
        com.galmetra.android.defaults.activity.app.mapper.UserInfo myUserInfo = MainApplication.getUserInfo();
        if (myUserInfo != null) {
            Uri imgUri = null;
            if (myUserInfo.getFaceUrl() != null) {
                imgUri = Uri.parse(myUserInfo.getFaceUrl());
            }
            UserInfo userInfo = new UserInfo(myUserInfo.getUserId(), myUserInfo.getUserName(), imgUri);
            RongIM.getInstance().refreshUserInfoCache(userInfo);
        }
    }

    /**
     * 从服务器刷新讨论组信息
     *
     * @param discussionId 讨论组Id
     */
    public static void refreshDiscussion(String discussionId) {
        // The server copy replaces the cached discussion only when it is non-null; errors are
        // dropped and leave the cache as it was.
        RongIM.getInstance().getDiscussion(discussionId, new RongIMClient.ResultCallback<Discussion>() {
            @Override
            public void onSuccess(Discussion discussion) {
                if (discussion != null) {
                    RongIM.getInstance().refreshDiscussionCache(discussion);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        });
    }

    /**
     * 刷新群组缓存
     *
     * @param groupId   群id
     * @param groupName 群名称
     */
    public static void refreshGroupInfoProvider(String groupId, String groupName) {
        // The portrait is always null here, so the cache entry carries only the id and the name.
        Group group = new Group(groupId, groupName, null);
        RongIM.getInstance().refreshGroupInfoCache(group);
    }

    /**
     * 刷新用户信息缓存
     *
     * @param userInfos 联系人信息集合
     */
    public static void refreshUserInfoProvider(List<EimContacts> userInfos) {
        // Contacts with a null face URL are skipped rather than cached without a portrait. For
        // example, of three contacts where one lacks a URL, two entries are refreshed.
        for (EimContacts contacts : userInfos) {
            if (contacts.getFaceUrl() != null) {
                Uri imgUri = Uri.parse(contacts.getFaceUrl());
                UserInfo userInfo = new UserInfo(contacts.getUserId(), contacts.getUserName(), imgUri);
                RongIM.getInstance().refreshUserInfoCache(userInfo);
            }
        }
    }

    /**
     * 注册自定义消息
     */
    public static void registerCustomMessageType() {
        //注册消息类型
        RongIM.registerMessageType(TamMaterialMessage.class);
        //注册消息模板
        RongIM.registerMessageTemplate(new TamMaterialMessageCellProvider());
        //注册消息类型
        RongIM.registerMessageType(TamSignMessage.class);
        //注册消息模板
        RongIM.registerMessageTemplate(new TamSignMessageCellProvider());
        //注册消息类型
        RongIM.registerMessageType(TamVoteMessage.class);
        //注册消息模板
        RongIM.registerMessageTemplate(new TamVoteMessageCellProvider());
        //注册消息类型
        RongIM.registerMessageType(TamNoticeMessage.class);
        //注册消息模板
        RongIM.registerMessageTemplate(new TamNoticeMessageCellProvider());
    }

    /**
     * 保存群信息到融云缓存
     *
     * @param groupId 群id
     */
    public static void saveGroupInfoToProvider(final String groupId) {
        // Always queries the backend, even for a cached group. Errors are ignored, so a failed
        // query changes nothing.
        ServiceManager.getService(RyService.class).queryGroupUserIdsByGroupId(groupId)
                .compose(RxJavaUtil.applySchedulers())
                .subscribe(new Observer<EimGroup>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(EimGroup eimGroup) {
                        // The order is provider, then cache, then members. If the group is already
                        // cached, setGroupInfoProvider does nothing, but the refresh still
                        // overwrites the cached name.
                        if (eimGroup != null) {
                            RyUtil.setGroupInfoProvider(groupId, eimGroup.getGroupName());
                            RyUtil.refreshGroupInfoProvider(groupId, eimGroup.getGroupName());
                            RyUtil.setUserInfoProviderByIds(eimGroup.getGroupMembers());
                        }
                    }
                });
    }

    /**
     * 缓存中没有群信息时，保存群信息到融云缓存
     *
     * @param groupId 群id
     */
    public static void saveGroupInfoToProviderIfNoCache(final String groupId) {
        // A cached group returns here without a request; this is the only difference from
        // saveGroupInfoToProvider.
        if (RyUtil.isGroupInCache(groupId)) {
            return;
        }
        ServiceManager.getService(RyService.class).queryGroupUserIdsByGroupId(groupId)
                .compose(RxJavaUtil.applySchedulers())
                .subscribe(new Observer<EimGroup>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(EimGroup eimGroup) {
                        if (eimGroup != null) {
                            RyUtil.setGroupInfoProvider(groupId, eimGroup.getGroupName());
                            RyUtil.refreshGroupInfoProvider(groupId, eimGroup.getGroupName());
                            RyUtil.setUserInfoProviderByIds(eimGroup.getGroupMembers());
                        }
                    }
                });
    }

    /**
     * 保存用户信息到融云缓存
     *
     * @param senderId 消息发送者id
     */
    public static void saveUserInfoToProvider(final String senderId) {

        // A cache hit ends the call. Otherwise the local contact store is read on an AsyncTask
        // background thread.
        if (RyUtil.isUserInCache(senderId)) {
            return;
        }

        new AsyncTask<Void, Void, EimContacts>() {
            @Override
            protected EimContacts doInBackground(Void... params) {
                return ContactsLocalDataSource.getContactsById(senderId);
            }

            @Override
            protected void onPostExecute(EimContacts eimContacts) {
                super.onPostExecute(eimContacts);
                // onPostExecute runs on the main thread. A local miss falls back to the backend
                // lookup and saves what it finds locally; a local hit goes straight to the SDK.
                if (eimContacts == null) {
                    EimUtil.loadContactsWithPinyinByUserId(senderId).compose(RxJavaUtil.applySchedulers()).subscribe(new Observer<EimContacts>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(EimContacts eimContacts) {
                            if (eimContacts != null) {
                                // The provider is installed before the cache refresh, so both the
                                // lookup callback and the cache hold this contact.
                                RyUtil.setUserInfoProvider(eimContacts);
                                RyUtil.refreshUserInfoProvider(eimContacts);
                                ContactsLocalDataSource.saveContacts(eimContacts);//获取到该联系人则保存到本地
                            }
                        }
                    });

                } else {
                    RyUtil.setUserInfoProvider(eimContacts);
                    RyUtil.refreshUserInfoProvider(eimContacts);
                }
            }
        }.execute();
    }

    /**
     * 发送自定义消息（学习材料）
     *
     * @param conversationType 聊天类型
     * @param targetId         目标Id
     * @param materialId       材料Id
     * @param actMatId         活动材料Id
     * @param sourceType       材料类型
     * @param materialTitle    材料标题
     * @param materialDetail   材料简介
     * @param coverUrl         封面地址
     */
    public static void sendMaterialMessage(Conversation.ConversationType conversationType, String targetId
            , String materialId, String actMatId, String sourceType, String materialTitle, String materialDetail, String coverUrl) {
        //生成消息体
        TamMaterialMessage materialMessage = TamMaterialMessage.obtain(materialId, actMatId, sourceType, materialTitle, materialDetail, coverUrl);
        //发送消息
        RongIM.getInstance().sendMessage(conversationType, targetId, materialMessage
                , "", ""
                , new RongIMClient.SendMessageCallback() {
                    // Both callbacks are empty, so a failed send is neither reported to the caller
                    // nor retried.
                    @Override
                    public void onError(Integer integer, RongIMClient.ErrorCode errorCode) {

                    }

                    @Override
                    public void onSuccess(Integer integer) {

                    }
                }, new RongIMClient.ResultCallback<Message>() {
                    @Override
                    public void onSuccess(Message message) {

                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {

                    }
                });
    }

    /**
     * 发送自定义消息（通知公告）
     *
     * @param conversationType 聊天类型
     * @param targetId         目标Id
     * @param noticeId         通知Id
     * @param actMatId         活动材料Id
     * @param sourceType       材料类型
     * @param noticeContent    通知内容
     */
    public static void sendNoticeMessage(Conversation.ConversationType conversationType, String targetId, String noticeId
            , String actMatId, String sourceType, String noticeContent) {

        //生成消息体
        TamNoticeMessage noticeMessage = TamNoticeMessage.obtain(noticeId, actMatId, sourceType, noticeContent);
        //发送消息
        RongIM.getInstance().sendMessage(conversationType, targetId, noticeMessage
                , "", ""
                , new RongIMClient.SendMessageCallback() {
                    // As in sendMaterialMessage, the send outcome is discarded.
                    @Override
                    public void onError(Integer integer, RongIMClient.ErrorCode errorCode) {

                    }

                    @Override
                    public void onSuccess(Integer integer) {

                    }
                }, new RongIMClient.ResultCallback<Message>() {
                    @Override
                    public void onSuccess(Message message) {

                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {

                    }
                });
    }

    /**
     * 发送自定义消息（签到批注）
     *
     * @param conversationType 聊天类型
     * @param targetId         目标Id
     * @param signId           签到Id
     * @param sourceType       材料类型
     * @param effectiveTime    签到有效时长
     */
    public static void sendSignMessage(Conversation.ConversationType conversationType, String targetId
            , String signId, String sourceType, Integer effectiveTime) {
        //生成消息体
        TamSignMessage signMessage = TamSignMessage.obtain(signId, sourceType, effectiveTime);
        //发送消息
        RongIM.getInstance().sendMessage(conversationType, targetId, signMessage
                , "", ""
                , new RongIMClient.SendMessageCallback() {
                    // effectiveTime is passed to TamSignMessage.obtain unchecked; the send outcome
                    // is discarded.
                    @Override
                    public void onError(Integer integer, RongIMClient.ErrorCode errorCode) {

                    }

                    @Override
                    public void onSuccess(Integer integer) {

                    }
                }, new RongIMClient.ResultCallback<Message>() {
                    @Override
                    public void onSuccess(Message message) {

                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {

                    }
                });
    }

    /**
     * 发送自定义消息（投票调查）
     *
     * @param conversationType 聊天类型
     * @param targetId         目标Id
     * @param voteId           投票Id
     * @param actMatId         活动材料Id
     * @param sourceType       材料类型
     * @param voteType         投票类型
     */
    public static void sendVoteMessage(Conversation.ConversationType conversationType, String targetId, String voteId
            , String actMatId, String sourceType, String voteType) {
        //生成消息体
        TamVoteMessage voteMessage = TamVoteMessage.obtain(voteId, actMatId, sourceType, voteType);
        //发送消息
        RongIM.getInstance().sendMessage(conversationType, targetId, voteMessage
                , "", ""
                , new RongIMClient.SendMessageCallback() {
                    // As with the other three senders, no result reaches the caller.
                    @Override
                    public void onError(Integer integer, RongIMClient.ErrorCode errorCode) {

                    }

                    @Override
                    public void onSuccess(Integer integer) {

                    }
                }, new RongIMClient.ResultCallback<Message>() {
                    @Override
                    public void onSuccess(Message message) {

                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {

                    }
                });
    }

    /**
     * 设置当前用户登录信息
     */
    public static void setCurrentUserInfo() {
        // Uses the same mapping as refreshCurrentUserInfo, but registers the entry as the SDK's
        // current user instead of refreshing the cache. With no logged-in user no call is made.
        com.galmetra.android.defaults.activity.app.mapper.UserInfo my = MainApplication.getUserInfo();
        if (my != null) {
            Uri imgUri = null;
            if (my.getFaceUrl() != null) {
                imgUri = Uri.parse(my.getFaceUrl());
            }
            UserInfo userInfo = new UserInfo(my.getUserId(), my.getUserName(), imgUri);
            RongIM.getInstance().setCurrentUserInfo(userInfo);
        }
    }

    /**
     * 融云缓存中没有群组信息时缓存到融云
     *
     * @param groupId   群id
     * @param groupName 群名称
     */
    public static void setGroupInfoProvider(final String groupId, final String groupName) {
        // Skipped when the group is already cached. The provider captures groupId and groupName,
        // so later lookups return this snapshot even if the name changes on the server.
        if (!RyUtil.isGroupInCache(groupId)) {
            RongIM.setGroupInfoProvider(new RongIM.GroupInfoProvider() {
                @Override
                public Group getGroupInfo(String s) {
                    // Answers only for this groupId and returns null for every other id.
                    if (groupId.equals(s)) {
                        // The portrait is null, matching refreshGroupInfoProvider.
                        return new Group(groupId, groupName, null);
                    }
                    return null;
                }
            }, true);
        }
    }

    /**
     * 单聊情况下设置用户信息
     *
     * @param targetUser 目标用户
     */
    public static void setUserInfoProvider(final EimContacts targetUser) {
        // The true flag lets the SDK cache the provider's answers. For example, with a target id
        // of u1, a lookup of u1 returns the name and portrait (if any) and a lookup of u2 returns
        // null.
        RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
            @Override
            public UserInfo getUserInfo(String s) {
                UserInfo userInfo = null;
                if (targetUser.getUserId().equals(s)) {
                    Uri uri = targetUser.getFaceUrl() != null ? Uri.parse(targetUser.getFaceUrl()) : null;
                    userInfo = new UserInfo(targetUser.getUserId(), targetUser.getUserName(), uri);
                }
                return userInfo;
            }
        }, true);
    }

    /**
     * 根据用户Id集合获取用户信息并缓存到融云
     *
     * @param userList 用户Id集合
     */
    public static void setUserInfoProviderByIds(final List<String> userList) {
        // Member ids are resolved to contacts asynchronously. An error or an empty result leaves
        // both the provider and the cache untouched.
        EimUtil.loadContactsWithPinyinByUserIds(userList).compose(RxJavaUtil.applySchedulers()).subscribe(new Observer<List<EimContacts>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(final List<EimContacts> memberList) {
                if (ListUtil.isNotEmptyList(memberList)) {
                    // The provider closes over memberList and scans it in order on each lookup, so
                    // with duplicate ids the first match wins.
                    RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
                        @Override
                        public UserInfo getUserInfo(String userId) {
                            for (EimContacts contact : memberList) {
                                if (contact.getUserId().equals(userId)) {
                                    Uri imgUri = contact.getFaceUrl() != null ? Uri.parse(contact.getFaceUrl()) : null;
                                    return new UserInfo(contact.getUserId(), contact.getUserName(), imgUri);
                                }
                            }
                            return null;
                        }
                    }, true);
                    // Members with a face URL are then written into the cache at once; members
                    // without one are reached only through the provider.
                    RyUtil.refreshUserInfoProvider(memberList);
                }
            }
        });
    }

    /**
     * 多人聊天情况下设置用户信息
     *
     * @param targetUserList 目标用户信息集合
     */
    public static void setUserInfoProvider(final List<EimContacts> targetUserList) {
        // Runs the same lookup as setUserInfoProviderByIds but over a caller-supplied list with no
        // emptiness check. An empty list makes every lookup return null.
        RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
            @Override
            public UserInfo getUserInfo(String userId) {
                for (EimContacts contact : targetUserList) {
                    if (contact.getUserId().equals(userId)) {
                        Uri imgUri = contact.getFaceUrl() != null ? Uri.parse(contact.getFaceUrl()) : null;
                        return new UserInfo(contact.getUserId(), contact.getUserName(), imgUri);
                    }
                }
                return null;
            }
        }, true);
    }

    /**
     * 刷新单个用户信息缓存
     *
     * @param contacts 联系人信息
     */
    public static void refreshUserInfoProvider(EimContacts contacts) {
        // Unlike the list version, a contact without a face URL is still cached, with a null
        // portrait.
        Uri imgUri = contacts.getFaceUrl() != null ? Uri.parse(contacts.getFaceUrl()) : null;
        RongIM.getInstance().refreshUserInfoCache(new UserInfo(contacts.getUserId(), contacts.getUserName(), imgUri));
    }

    /**
     * 建立与服务器连接状态监听器
     */
    public interface ConnectRyServiceStatusListener {
        /**
         * Fired from connect only in the main process, once the SDK confirms the connection.
         */
        void onConnectSuccess();

        void onConnectFailed();

        /**
         * Fired when the SDK rejects the token during connect.
         */
        void onTokenValid();
    }

    /**
     * 获取融云token状态监听器
     */
    public interface GetTokenStatusListener {

        /**
         * token is never null or empty when this fires; appKey is not checked.
         */
        void onGetTokenSuccess(String token, String appKey);

        /**
         * msg is either the exception's message, which may be null, or a fixed text for an empty
         * reply.
         */
        void onGetTokenFailed(String msg);
    }

    public interface OnReceiveMessage {
        void onGroupNameChanged(String newGroupName);
    }
}

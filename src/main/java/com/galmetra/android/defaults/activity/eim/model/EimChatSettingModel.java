/*
 * Loads and changes the settings of a private chat or a discussion. getPrivateChatInfo and
 * getGroupChatInfo first push the current do-not-disturb and pin states to the presenter
 * synchronously, then fetch member contacts along with the creator flag. The change methods each
 * make one RongIM call and report success or a converted error through EimChatSettingPresenter,
 * with toErrorInfo turning IM SDK error codes into AppErrorInfo.
 */
package com.galmetra.android.defaults.activity.eim.model;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.activity.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.app.mapper.EimContacts;
import com.galmetra.android.defaults.activity.app.utils.RxJavaUtil;
import com.galmetra.android.defaults.activity.cultivateaide.api.HttpResponseObserver;
import com.galmetra.android.defaults.activity.eim.presenter.EimChatSettingPresenter;
import com.galmetra.android.defaults.activity.eim.util.EimUtil;

import java.util.Collections;
import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Discussion;

/**
 * 聊天设置：成员（私聊的对方、讨论组的成员）、讨论组名称、加人/删人、免打扰、置顶、清空聊天记录
 */
public class EimChatSettingModel extends BaseMVPModel {

    private EimChatSettingPresenter mPresenter;

    public EimChatSettingModel(EimChatSettingPresenter presenter) {
        mPresenter = presenter;
    }

    /**
     * 私聊：成员是对方一人，不能改
     */
    public void getPrivateChatInfo(String targetId) {
        // The state read runs first; the member lookup gets a one-element list holding the
        // target's id, with the creator flag false.
        getConversationState(Conversation.ConversationType.PRIVATE, targetId);
        getMembersInfo(Collections.singletonList(targetId), false);
    }

    /**
     * 讨论组：名称和成员，创建者可以删人
     */
    public void getGroupChatInfo(final String targetId) {
        // Both states are reported at once, while the name and members arrive later, from the
        // discussion callback.
        getConversationState(Conversation.ConversationType.DISCUSSION, targetId);
        RongIM.getInstance().getDiscussion(targetId, new RongIMClient.ResultCallback<Discussion>() {
            @Override
            public void onSuccess(Discussion discussion) {
                mPresenter.getGroupNameSuccess(discussion.getName());
                // True only when the current user id is non-null and equals the creator id; a null
                // id gives false, not a NullPointerException. Example: user "u1" with creator "u1"
                // gives true, and with creator "u2" gives false.
                boolean isCreator = MainApplication.getUserId_2() != null
                        && MainApplication.getUserId_2().equals(discussion.getCreatorId());
                // Members load only after the discussion returns, because their ids come from it;
                // on a discussion error no member request is made.
                getMembersInfo(discussion.getMemberIdList(), isCreator);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                mPresenter.getChatInfoFailed(toErrorInfo(errorCode));
            }
        });
    }

    private void getConversationState(Conversation.ConversationType type, String targetId) {
        // The SDK value is negated before it is reported, mirroring
        // setConversationNotificationState, which negates isNotify before writing; the two must
        // stay inverses of each other.
        mPresenter.getConversationNotificationStateSuccess(!RongIM.getInstance().getConversationNotificationStatus(type, targetId));
        mPresenter.getConversationTopStateSuccess(RongIM.getInstance().isConversationTop(type, targetId));
    }

    private void getMembersInfo(List<String> memberIds, final boolean isCreator) {
        // Shared by both entry points; isCreator is passed through unchanged to the success
        // callback, and this assignment replaces any earlier mSubscription reference.
        mSubscription = EimUtil.loadContactsWithPinyinByUserIds(memberIds)
                .compose(RxJavaUtil.<List<EimContacts>>applySchedulers())
                .subscribe(new HttpResponseObserver<List<EimContacts>>() {
                    @Override
                    public void onError(AppErrorInfo errorInfo) {
                        mPresenter.getMembersInfoFailed(errorInfo);
                    }

                    @Override
                    public void onSuccess(List<EimContacts> contacts) {
                        mPresenter.getMembersInfoSuccess(contacts, isCreator);
                    }
                });
    }

    /**
     * 新加入的成员的用户信息
     */
    public void getNewMemberUserInfo(List<String> memberIds) {
        // Same lookup as getMembersInfo, but reported through separate callbacks and with no
        // creator flag.
        mSubscription = EimUtil.loadContactsWithPinyinByUserIds(memberIds)
                .compose(RxJavaUtil.<List<EimContacts>>applySchedulers())
                .subscribe(new HttpResponseObserver<List<EimContacts>>() {
                    @Override
                    public void onError(AppErrorInfo errorInfo) {
                        mPresenter.getNewMemberUserInfoFailed(errorInfo);
                    }

                    @Override
                    public void onSuccess(List<EimContacts> contacts) {
                        mPresenter.getNewMemberUserInfoSuccess(contacts);
                    }
                });
    }

    public void modifyGroupName(String groupId, final String groupName) {
        RongIM.getInstance().setDiscussionName(groupId, groupName, new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
                // The callback carries no data, so the name that was sent, captured as final, is
                // reported.
                mPresenter.modifyGroupNameSuccess(groupName);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                mPresenter.modifyGroupNameFailed(toErrorInfo(errorCode));
            }
        });
    }

    public void removeMemberFromDiscussion(String groupId, final String userId) {
        RongIM.getInstance().removeMemberFromDiscussion(groupId, userId, new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
                // The removed userId comes from the captured parameter, since the SDK callback
                // returns nothing.
                mPresenter.removeMemberSuccess(userId);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                mPresenter.removeMemberFailed(toErrorInfo(errorCode));
            }
        });
    }

    /**
     * isNotify 为勾选免打扰
     */
    public void setConversationNotificationState(Conversation.ConversationType type, String targetId, boolean isNotify) {
        // Example: isNotify true, with do-not-disturb ticked, sends false to the SDK; isNotify
        // false sends true.
        RongIM.getInstance().setConversationNotificationStatus(type, targetId, !isNotify, new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
                mPresenter.setConversationNotificationStatusSuccess();
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                mPresenter.setConversationNotificationStatusFailed(toErrorInfo(errorCode));
            }
        });
    }

    public void setConversationTop(Conversation.ConversationType type, String targetId, boolean isTop) {
        // isTop goes through unchanged, unlike the negated notification flag.
        RongIM.getInstance().setConversationToTop(type, targetId, isTop, new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
                mPresenter.setConversationTopSuccess();
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                mPresenter.setConversationTopFailed(toErrorInfo(errorCode));
            }
        });
    }

    public void clearHistory(Conversation.ConversationType type, String targetId) {
        RongIM.getInstance().clearMessages(type, targetId, new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
                mPresenter.clearHistorySuccess();
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                mPresenter.clearHistoryFailed(toErrorInfo(errorCode));
            }
        });
    }

    private static AppErrorInfo toErrorInfo(RongIMClient.ErrorCode errorCode) {
        AppErrorInfo errorInfo = new AppErrorInfo();
        // The numeric code is stored as text, so a value of 7 becomes "7", and cause gets the
        // SDK's message.
        errorInfo.setErrorCode(String.valueOf(errorCode.getValue()));
        errorInfo.setCause(errorCode.getMessage());
        return errorInfo;
    }
}

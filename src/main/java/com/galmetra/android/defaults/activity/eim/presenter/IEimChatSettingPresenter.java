/*
 * Callbacks the chat settings model uses to report results to its presenter. Each request has a
 * Success or Failed method, and plain state reads have only a Success one. EimChatSettingPresenter
 * implements them.
 */
package com.galmetra.android.defaults.activity.eim.presenter;

import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.app.mapper.EimContacts;

import java.util.List;

public interface IEimChatSettingPresenter {
    void getMembersInfoSuccess(List<EimContacts> privateMembersList, boolean isCreator);

    void getMembersInfoFailed(AppErrorInfo errorInfo);

    void modifyGroupNameSuccess(String name);

    void modifyGroupNameFailed(AppErrorInfo errorInfo);

    void getGroupNameSuccess(String name);

    /**
     * EimChatSettingPresenter puts this value into the do-not-disturb checkbox.
     */
    void getConversationNotificationStateSuccess(boolean isTop);

    void setConversationNotificationStatusSuccess();

    void setConversationNotificationStatusFailed(AppErrorInfo errorInfo);

    void setConversationTopSuccess();

    void setConversationTopFailed(AppErrorInfo errorInfo);

    void getConversationTopStateSuccess(boolean isTop);

    void clearHistorySuccess();

    void clearHistoryFailed(AppErrorInfo errorInfo);

    void getChatInfoFailed(AppErrorInfo errorInfo);

    void getNewMemberUserInfoSuccess(List<EimContacts> infoList);

    void getNewMemberUserInfoFailed(AppErrorInfo errorInfo);

    void removeMemberFailed(AppErrorInfo errorInfo);

    void removeMemberSuccess(String userId);
}

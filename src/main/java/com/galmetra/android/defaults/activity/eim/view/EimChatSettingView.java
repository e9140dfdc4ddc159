/*
 * Callback surface for the chat settings screen. It covers progress, the member list with its
 * modify mode, the title and group name visibility, the do-not-disturb and pin checkboxes, and
 * adding or removing members one step at a time.
 */
package com.galmetra.android.defaults.activity.eim.view;

import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.app.mapper.EimContacts;
import java.util.List;

/**
 * The screen that EimChatSettingPresenter drives (implemented by EimChatSettingActivity).
 */
public interface EimChatSettingView {
    void showProgress();
    void hideProgress();
    void updateMemberList(List<EimContacts> memberList, boolean isModifyMode);
    void updateTitle();
    void showErrorMessage(AppErrorInfo message);
    void setGroupName(String groupName);
    void changeDontDisturbCheckboxState();
    void setDontDisturbCheckbox(boolean isDontDisturb);
    void changeIsTopCheckboxState();
    void setIsTopCheckbox(boolean isTop);
    void addMembersToList(List<EimContacts> newMemberList);
    /**
     * Members are removed one at a time by userId, but added as a list.
     */
    void removeMemberInList(String userId);
    void hideGroupName();
    void showGroupName();
}

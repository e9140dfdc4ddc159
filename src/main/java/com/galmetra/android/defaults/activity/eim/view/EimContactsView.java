/*
 * Callback surface for the contacts screen. It declares its own progress and error methods rather
 * than extending BaseMVPView. It can open private or discussion chats, or return the selected ids
 * to chat settings.
 */
package com.galmetra.android.defaults.activity.eim.view;

import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.app.mapper.EimContacts;
import java.util.List;

/**
 * The screen that EimContactsPresenter drives (implemented by EimContactsActivity).
 */
public interface EimContactsView {
    void showProgress();
    void navigateToPrivateChat(String targetId, String groupName);
    void navigateToDiscussionChat(List<String> ids, String topic);
    void hideProgress();
    void showContactsList(List<EimContacts> eimContactsList);
    void showErrorMessage(AppErrorInfo appErrorInfo);
    void backToChatSetting(List<String> selectedMembers);
}

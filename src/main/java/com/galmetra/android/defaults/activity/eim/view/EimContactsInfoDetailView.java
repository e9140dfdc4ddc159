/*
 * Callback surface for the contact detail screen. It passes a UserInfo to showUserInfo or
 * updateUserInfoToLocal, and asks for a private chat with a friend id and name.
 */
package com.galmetra.android.defaults.activity.eim.view;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPView;
import com.galmetra.android.defaults.activity.app.mapper.UserInfo;

/**
 * The screen that EimContactsInfoDetailPresenter drives (implemented by EimContactsInfoDetailActivity).
 */
public interface EimContactsInfoDetailView extends BaseMVPView {
    void showUserInfo(UserInfo userInfo);
    void updateUserInfoToLocal(UserInfo userInfo);

    void navigateToPrivateChat(String friendId, String friendName);
}

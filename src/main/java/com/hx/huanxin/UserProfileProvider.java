/*
 * Lets EaseUI's chat screens look up a user's avatar and nickname through the helper.
 */
package com.hx.huanxin;

import com.hyphenate.easeui.controller.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;

/**
 * 聊天界面显示头像与昵称时，从 HuanxinHelper 取用户
 */
class UserProfileProvider implements EaseUI.EaseUserProfileProvider {
    final HuanxinHelper helper;

    UserProfileProvider(HuanxinHelper helper) {
        this.helper = helper;
    }

    @Override
    public EaseUser getUser(String username) {
        // Nothing is cached here; each lookup goes to the helper.
        return helper.getUser(username);
    }
}

package com.galmetra.android.defaults.activity.me.view;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPView;
import com.galmetra.android.defaults.activity.app.mapper.UserInfo;

/**
 * View contract for the personal detail page: shows the user's info and reacts to its changes.
 */
public interface MeDetailInfoView extends BaseMVPView {

    void showInfo(UserInfo userInfo);

    void showHeadImg(UserInfo userInfo);

    void showPhone(UserInfo userInfo);

    void showEmail(UserInfo userInfo);

    void showQQ(UserInfo userInfo);

    void showWechat(UserInfo userInfo);

    void showRemark(UserInfo userInfo);

    /** 更新个人信息页面的头像信息 */
    void updateHeadImgInfo(String faceUrl);

    /** 返回并刷新页面调用 */
    void returnBackAfterModify();
}

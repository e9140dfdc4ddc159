/*
 * Callbacks the training-aide home screen implements so that its presenter can show the user's
 * base info, the home counts and any error; these three methods are added to BaseMVPView.
 */
package com.galmetra.android.defaults.activity.cultivateaide.mine.view;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPView;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.app.mapper.UserInfo;
import com.galmetra.android.defaults.activity.cultivateaide.mine.bean.HomeCountInfo;

/**
 * <p>
 * 培训助手首页面View
 *
 */
public interface CultivateAideMineView extends BaseMVPView {
    void showUserBaseInfo(UserInfo userInfo);
    void showErrorMessage(AppErrorInfo info);
    void showHomeCount(HomeCountInfo countInfo);
}

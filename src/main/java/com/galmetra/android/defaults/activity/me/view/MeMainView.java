package com.galmetra.android.defaults.activity.me.view;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPView;
import com.galmetra.android.defaults.activity.app.mapper.MobileApp;
import com.galmetra.android.defaults.activity.app.mapper.UserInfo;
import com.galmetra.android.defaults.activity.me.domain.UserStatistics;

import java.util.List;

/**
 * View contract for the me page: the user's base info, level, scores and the app grid.
 */
public interface MeMainView extends BaseMVPView {

    void showAppGridView(List<MobileApp> gridviewAppList);

    void showUserBaseInfo(UserInfo userInfo);

    void showUserLevel(Integer level);

    void showUserScoreInfo(UserStatistics userStatistics);
}

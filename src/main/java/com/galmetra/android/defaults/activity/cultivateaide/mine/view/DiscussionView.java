/*
 * Callbacks for the discussion screen: the presenter hands over a discussion list with the
 * actionType of its request, reports errors and hides loading.
 */
package com.galmetra.android.defaults.activity.cultivateaide.mine.view;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPView;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.cultivateaide.mine.bean.DiscussionInfo;

import java.util.List;

public interface DiscussionView extends BaseMVPView {
    void hideLoading();
    void showErrorMessage(AppErrorInfo errorInfo);
    void getMyDiscussSuccess(List<DiscussionInfo> discussionInfoList, int actionType);
}

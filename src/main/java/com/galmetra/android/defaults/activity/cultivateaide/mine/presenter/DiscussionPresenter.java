/*
 * Fetches the user's discussion list through the model and delivers it to the discussion view.
 * getMyDiscuss forwards to mModel; the success method passes the list on, and the failure method
 * shows the error.
 */
package com.galmetra.android.defaults.activity.cultivateaide.mine.presenter;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.cultivateaide.mine.bean.DiscussionInfo;
import com.galmetra.android.defaults.activity.cultivateaide.mine.model.DiscussionModel;
import com.galmetra.android.defaults.activity.cultivateaide.mine.view.DiscussionView;

import java.util.List;

public class DiscussionPresenter extends BaseMVPPresenter<DiscussionView, DiscussionModel> {

    public DiscussionPresenter(DiscussionView discussionView) {
        attachView(discussionView);
    }

    @Override
    protected DiscussionModel initModel() {
        return new DiscussionModel(this);
    }

    public void getMyDiscuss(int actionType, String userId) {
        mModel.getMyDiscuss(actionType, userId);
    }

    public void getUserBaseInfoFailed(AppErrorInfo errorInfo) {
        mView.showErrorMessage(errorInfo);
    }

    /**
     * The list reaches the view before the loading indicator is hidden. actionType comes back
     * unchanged, so each list stays paired with the request that carried it.
     */
    public void getMyDiscussSuccess(List<DiscussionInfo> discussionInfoList, int actionType) {
        mView.getMyDiscussSuccess(discussionInfoList, actionType);
        mView.hideLoading();
    }
}

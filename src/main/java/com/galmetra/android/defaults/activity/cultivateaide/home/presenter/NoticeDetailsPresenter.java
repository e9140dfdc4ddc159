/*
 * Fetches one notice's details by cId. The call goes to a NoticeDetailsModel given this presenter.
 * The NoticeDetailsInfo or AppErrorInfo that comes back through the public methods is passed
 * straight to the NoticeDetailsView.
 */
package com.galmetra.android.defaults.activity.cultivateaide.home.presenter;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.cultivateaide.home.bean.NoticeDetailsInfo;
import com.galmetra.android.defaults.activity.cultivateaide.home.model.NoticeDetailsModel;
import com.galmetra.android.defaults.activity.cultivateaide.home.view.NoticeDetailsView;

public class NoticeDetailsPresenter extends BaseMVPPresenter<NoticeDetailsView,NoticeDetailsModel> {
    public NoticeDetailsPresenter(NoticeDetailsView view) {
        attachView(view);
    }
    @Override
    protected NoticeDetailsModel initModel() {
        return new NoticeDetailsModel(this);
    }

    public void getNoticeDetails(String cId){
        mModel.getNoticeDetails(cId);
    }

    /**
     * Carries a single object with no page number, and no loading state is changed.
     */
    public void getNoticeDetailsSuccess(NoticeDetailsInfo noticeDetailsInfo){
        mView.getNoticeDetailsSuccess(noticeDetailsInfo);
    }

    public void getUserBaseInfoFailed(AppErrorInfo errorInfo){
        mView.showErrorMessage(errorInfo);
    }
}

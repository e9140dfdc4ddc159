/*
 * Loads the details of one notice through the model and shows them in the notice-detail view.
 * myNoticeDetail forwards the three ids to mModel; the success method passes the detail object to
 * the view, and the failure method passes the error info to showErrorMessage.
 */
package com.galmetra.android.defaults.activity.cultivateaide.mine.presenter;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.cultivateaide.mine.bean.InformDetailInfo;
import com.galmetra.android.defaults.activity.cultivateaide.mine.model.InformDetailModel;
import com.galmetra.android.defaults.activity.cultivateaide.mine.view.InformDetailView;

public class InformDetailPresenter  extends BaseMVPPresenter<InformDetailView, InformDetailModel> {

    public InformDetailPresenter(InformDetailView informDetailView) {
        attachView(informDetailView);
    }

    @Override
    protected InformDetailModel initModel() {
        return new InformDetailModel(this);
    }

    public void myNoticeDetail(String noticeId, String classId, String userId) {
        mModel.myNoticeDetail(noticeId, classId, userId);
    }

    /**
     * InformDetailView declares no hideLoading, so handing over the details is the only step here.
     */
    public void myNoticeDetailSuccess(InformDetailInfo informDetailInfo) {
        mView.myNoticeDetailSuccess(informDetailInfo);
    }

    public void getUserBaseInfoFailed(AppErrorInfo errorInfo) {
        mView.showErrorMessage(errorInfo);
    }
}

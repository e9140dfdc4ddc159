/*
 * Sends a public notice and reports the result to a TamLaunchPublicNoticeView. launchNotice shows
 * progress and passes title and tips to the model, built with this presenter; launchNoticeSuccess
 * or launchNoticeFailed hide progress, then either return to the chat with the notice or show the
 * error.
 */
package com.galmetra.android.defaults.activity.tam.presenter;

import com.galmetra.android.defaults.activity.app.business.base.BasePresenter;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.tam.model.TamLaunchPublicNoticeModel;
import com.galmetra.android.defaults.activity.tam.view.TamLaunchPublicNoticeView;

/**
 * Tam发布公告的Presenter.
 */
public class TamLaunchPublicNoticePresenter extends BasePresenter<TamLaunchPublicNoticeView>
        implements ITamLaunchPublicNoticePresenter {

    private TamLaunchPublicNoticeView mPublicNoticeView;
    private TamLaunchPublicNoticeModel mPublicNoticeModel;

    public TamLaunchPublicNoticePresenter(TamLaunchPublicNoticeView publicNoticeView) {
        mPublicNoticeView = publicNoticeView;
        mPublicNoticeModel = new TamLaunchPublicNoticeModel(this);
    }

    @Override
    public void attachView(TamLaunchPublicNoticeView publicNoticeView) {
        mPublicNoticeView = publicNoticeView;
    }

    @Override
    public void detachView() {
        mPublicNoticeView = null;
    }

    /**
     * 发送通知
     *
     * @param noticeTitle
     * @param noticeTips
     */
    public void launchNotice(String noticeTitle, String noticeTips) {
        mPublicNoticeView.showProgress();
        mPublicNoticeModel.launchPublicNotice(noticeTitle, noticeTips);
    }

    @Override
    public void launchNoticeFailed(AppErrorInfo appErrorInfo) {
        mPublicNoticeView.hideProgress();
        mPublicNoticeView.showErrorMessage(appErrorInfo);
    }

    @Override
    public void launchNoticeSuccess(String title, String noticeContent, String noticeTime) {
        mPublicNoticeView.hideProgress();
        mPublicNoticeView.backToTamChat(title, noticeContent, noticeTime);
    }

}

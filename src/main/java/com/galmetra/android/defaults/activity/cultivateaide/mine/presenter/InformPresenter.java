/*
 * Requests the user's notice list through the model and hands it to the notice view. myNoticeList
 * forwards actionType and userId to mModel, and the results come back through myNoticeListSuccess
 * or the failure method.
 */
package com.galmetra.android.defaults.activity.cultivateaide.mine.presenter;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.cultivateaide.mine.bean.InformInfto;
import com.galmetra.android.defaults.activity.cultivateaide.mine.model.InformModel;
import com.galmetra.android.defaults.activity.cultivateaide.mine.view.InformView;

import java.util.List;

/**
 * <p>
 * 通知Presenter
 *
 */
public class InformPresenter extends BaseMVPPresenter<InformView, InformModel> {

    public InformPresenter(InformView informView) {
        attachView(informView);
    }

    @Override
    protected InformModel initModel() {
        return new InformModel(this);
    }

    public void myNoticeList(int actionType, String userId) {
        mModel.myNoticeList(actionType, userId);
    }

    /**
     * Delivers the list first and then hides the loading indicator. actionType is passed through
     * unchanged so the view can match the list to its request.
     */
    public void myNoticeListSuccess(List<InformInfto> informInfto, int actionType) {
        mView.myNoticeListSuccess(informInfto, actionType);
        mView.hideLoading();
    }

    public void getUserBaseInfoFailed(AppErrorInfo errorInfo) {
        mView.showErrorMessage(errorInfo);
    }
}

/*
 * Sits between ReportView and ReportModel: each request method shows progress on the view and then
 * starts the model call. The model then calls back the matching success method or
 * getUserBaseInfoFailed, and each of these hides progress again.
 */
package com.galmetra.android.defaults.activity.cultivateaide.report.presenter;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.cultivateaide.report.bean.ReportInfo;
import com.galmetra.android.defaults.activity.cultivateaide.report.model.ReportModel;
import com.galmetra.android.defaults.activity.cultivateaide.report.view.ReportView;

import java.util.List;

/**
 * 辅导员签到
 */
public class ReportPresenter extends BaseMVPPresenter<ReportView, ReportModel> {

    public ReportPresenter(ReportView userMsgIndexView) {
        attachView(userMsgIndexView);
    }

    /**
     * Builds the model with this presenter as its callback target, so results from either request
     * come back here.
     */
    @Override protected ReportModel initModel() {
        return new ReportModel(this);
    }

    public void clkReport(String signId,String signAddr){
        mView.showProgress();
        mModel.clkReport(signId,signAddr);
    }

    public void clkReportSuccess( ){
        mView.clkReportSuccess();
        mView.hideProgress();
    }

    /**
     * Shared failure path for both requests: hides progress before showing the error.
     */
    public void getUserBaseInfoFailed(AppErrorInfo errorInfo) {
        mView.hideProgress();
        mView.showErrorMessage(errorInfo);
    }

    public void reportList(String userId){
        mView.showProgress();
        mModel.reportList(userId);
    }
    public void reportListSuccess(List<ReportInfo> reportInfos ){
        mView.reportListSuccess(reportInfos);
        mView.hideProgress();
    }
}

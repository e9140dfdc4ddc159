/*
 * Sends the two report requests through a service created from CultivateAideApi and runs them with
 * the schedulers from RxJavaUtil. Each outcome goes back to the ReportPresenter given at
 * construction. Both requests store their subscription in one field, so close cancels only the one
 * started last. Errors from either request go to getUserBaseInfoFailed.
 */
package com.galmetra.android.defaults.activity.cultivateaide.report.model;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.app.utils.RxJavaUtil;
import com.galmetra.android.defaults.activity.cultivateaide.api.CultivateAideApi;
import com.galmetra.android.defaults.activity.cultivateaide.api.CultivateServiceManager;
import com.galmetra.android.defaults.activity.cultivateaide.api.HttpResponseObserver;
import com.galmetra.android.defaults.activity.cultivateaide.api.ResponseBody;
import com.galmetra.android.defaults.activity.cultivateaide.report.bean.ReportInfo;
import com.galmetra.android.defaults.activity.cultivateaide.report.presenter.ReportPresenter;

import java.util.List;

import rx.Subscription;

/**
 * 辅导员签到
 */
public class ReportModel extends BaseMVPModel {
   /**
    * Holds whichever request subscription was started most recently; each clkReport or reportList
    * call overwrites it.
    */
   private Subscription mUserSubscription;
   private ReportPresenter reportPresenter;

   public ReportModel(ReportPresenter reportPresenter) {
      super();
      this.reportPresenter = reportPresenter;
   }

   /**
    * Submits a report for signId with signAddr; the response data is not read, and success alone
    * triggers clkReportSuccess.
    */
   public void clkReport(String signId,String signAddr){
      mUserSubscription = CultivateServiceManager.getInstance().create(CultivateAideApi.class).clkReport(signId,signAddr)
              .compose(RxJavaUtil.applySchedulers())
              .subscribe(new HttpResponseObserver<ResponseBody<String>>() {
                 @Override public void onError(AppErrorInfo errorInfo) {
                   reportPresenter.getUserBaseInfoFailed(errorInfo);
                 }

                 @Override public void onSuccess(ResponseBody<String>  data) {
                    reportPresenter.clkReportSuccess();
                 }
              });
   }

   /**
    * Does nothing when no request has been started or the held one is already unsubscribed, so
    * repeated calls are harmless.
    */
   public void close() {
      if(mUserSubscription != null && !mUserSubscription.isUnsubscribed()){
         mUserSubscription.unsubscribe();
      }
   }

   /**
    * Loads the report list for uerId and passes the list returned by getData to reportListSuccess.
    */
   public void reportList(String uerId){
      mUserSubscription = CultivateServiceManager.getInstance().create(CultivateAideApi.class).reportList(uerId)
              .compose(RxJavaUtil.applySchedulers())
              .subscribe(new HttpResponseObserver<ResponseBody<List<ReportInfo>>>() {
                 @Override public void onError(AppErrorInfo errorInfo) {
                  reportPresenter.getUserBaseInfoFailed(errorInfo);
                 }

                 @Override public void onSuccess(ResponseBody<List<ReportInfo>> data) {
                    reportPresenter.reportListSuccess(data.getData());
                 }
              });
   }
}

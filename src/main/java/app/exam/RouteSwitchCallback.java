/*
 * Decides how a submission started by ExamResultModel.checkRouteSwitch continues once the route
 * switch arrives: a non-zero code fails the submission, and code "0" picks the direct or the
 * routed path. In both paths the same ExamResult, with its judge user name already set, is what is
 * sent.
 */
package app.exam;

import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.activity.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.activity.app.utils.RxJavaUtil;
import com.galmetra.android.defaults.activity.base.web.BaseResponse;
import com.galmetra.android.guard.ems.domain.ExamResult;
import com.galmetra.android.guard.ems.domain.ExamRouteSwitchOutput;

import exam.api.ExamService;

import rx.Observer;

class RouteSwitchCallback implements Observer<BaseResponse<ExamRouteSwitchOutput>> {
  final ExamResultModel model;
  final ExamResult result;

  RouteSwitchCallback(ExamResultModel examResultModel, ExamResult examResult) {
    this.model = examResultModel;
    this.result = examResult;
  }

  public void onNext(BaseResponse<ExamRouteSwitchOutput> baseResponse) {
    // On a non-zero code nothing is submitted; the server's message and code go to onSubmitFailed.
    if (!baseResponse.code.equals("0")) {
      AppErrorInfo errorInfo = new AppErrorInfo();
      errorInfo.setCause(baseResponse.message);
      errorInfo.setErrorCode(baseResponse.code);
      model.view.onSubmitFailed(errorInfo);
    } else {
      // data is dereferenced on success, so it must be present when code is "0"; routeSwitch alone
      // picks the path.
      if (!baseResponse.data.routeSwitch) {
        // 路由关闭时直接提交考试结果
        ServiceManager.getService(ExamService.class).submitExamResult(result).compose(RxJavaUtil.applySchedulers()).subscribe(new RouteStatusCallback(this));
      } else {
        // 路由开启时先获取密钥，再加密提交
        model.fetchSecretKey(result);
      }
    }
  }

  public void onCompleted() {

  }

  /**
   * A failed switch request ends the submission; no fallback path is tried.
   */
  public void onError(Throwable e) {
    AppErrorInfo errorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
    model.view.onSubmitFailed(errorInfo);
  }
}

/*
 * Second step of a routed submission: on code "0" it passes data.secretKey and the same ExamResult
 * to requestSecretToken; otherwise it reports failure.
 */
package app.exam;

import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.base.web.BaseResponse;
import com.galmetra.android.guard.ems.domain.ExamResult;
import com.galmetra.android.guard.ems.domain.ExamSecretKeyOutput;

import rx.Observer;

class SecretKeyCallback implements Observer<BaseResponse<ExamSecretKeyOutput>> {
  final ExamResultModel model;
  final ExamResult result;

  SecretKeyCallback(ExamResultModel examResultModel, ExamResult examResult) {
    this.model = examResultModel;
    this.result = examResult;
  }

  public void onNext(BaseResponse<ExamSecretKeyOutput> baseResponse) {
    if (!baseResponse.code.equals("0")) {
      AppErrorInfo errorInfo = new AppErrorInfo();
      errorInfo.setCause(baseResponse.message);
      errorInfo.setErrorCode(baseResponse.code);
      // The chain stops here, and no token is requested.
      model.view.onSubmitFailed(errorInfo);
    } else {
      String secretKey = baseResponse.data.secretKey;
      model.requestSecretToken(secretKey, result);
    }
  }

  public void onCompleted() {

  }

  /**
   * Unlike RouteSwitchCallback, this does not use ThrowableUtil: the trace is printed, only the
   * message becomes the cause, and no error code is set.
   */
  public void onError(Throwable e) {
    e.printStackTrace();
    AppErrorInfo errorInfo = new AppErrorInfo();
    errorInfo.setCause(e.getMessage());
    model.view.onSubmitFailed(errorInfo);
  }
}

/*
 * Final step of a routed submission: on code "0" the response data, a JSON string, is parsed into
 * a JsonStatus and shown through the same showExamStatus that the direct path uses. Non-zero codes
 * and thrown errors go to onSubmitFailed.
 */
package app.exam;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.base.web.BaseResponse;
import com.galmetra.android.guard.ems.domain.JsonStatus;

import rx.Observer;

class SubmitResultCallback implements Observer<BaseResponse<String>> {
  final ExamResultModel model;

  SubmitResultCallback(ExamResultModel examResultModel) {
    this.model = examResultModel;
  }

  public void onNext(BaseResponse<String> baseResponse) {
    // A non-zero code means the encrypted submission was rejected; the server's message and code
    // are reported.
    if (!baseResponse.code.equals("0")) {
      AppErrorInfo errorInfo = new AppErrorInfo();
      errorInfo.setCause(baseResponse.message);
      errorInfo.setErrorCode(baseResponse.code);
      model.view.onSubmitFailed(errorInfo);
    } else {
      Gson gson = new GsonBuilder().disableHtmlEscaping().create();
      JsonStatus jsonStatus = new JsonStatus();
      // The JsonStatus created above is replaced by the one Gson parses from the data string.
      jsonStatus = gson.fromJson(baseResponse.data, JsonStatus.class);
      model.view.showExamStatus(jsonStatus);
    }
  }

  public void onCompleted() {

  }

  /**
   * The trace is printed and only the error message is passed on, with no error code.
   */
  public void onError(Throwable e) {
    e.printStackTrace();
    AppErrorInfo errorInfo = new AppErrorInfo();
    errorInfo.setCause(e.getMessage());
    model.view.onSubmitFailed(errorInfo);
  }
}

/*
 * Relays the temporary-save reply from ExamResultModel.uploadExamResult to the presenter, carrying
 * showDialog into both the success and the error path.
 */
package app.exam;

import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.guard.ems.domain.JsonStatus;

import rx.Observer;

/**
 * 考试提交
 */
class JsonStatusCallback implements Observer<JsonStatus> {
  final ExamResultModel model;
  final boolean showDialog;

  /**
   * z is the showDialog flag.
   */
  JsonStatusCallback(ExamResultModel examResultModel, boolean z) {
    this.model = examResultModel;
    this.showDialog = z;
  }

  public void onNext(JsonStatus jsonStatus) {
    model.view.showTemporaryExamStatus(jsonStatus, showDialog);
  }

  public void onCompleted() {

  }

  /**
   * Errors are converted by ThrowableUtil and go to showErrorAndHide, not onSubmitFailed.
   */
  public void onError(Throwable err) {
    AppErrorInfo errorInfo = ThrowableUtil.throwableToAppErrorInfo(err);
    model.view.showErrorAndHide(errorInfo, showDialog);
  }
}

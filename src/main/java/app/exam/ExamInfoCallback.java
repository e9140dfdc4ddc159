/*
 * Receives the exam info fetched by ExamResultModel.loadExamInfo and hands it, or the error
 * converted by ThrowableUtil, to that model's presenter.
 */
package app.exam;

import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.guard.ems.domain.ExamInfo;

import rx.Observer;

class ExamInfoCallback implements Observer<ExamInfo> {
  final ExamResultModel model;

  ExamInfoCallback(ExamResultModel examResultModel) {
    this.model = examResultModel;
  }

  public void onNext(ExamInfo examInfo) {
    model.view.showExamInfo(examInfo);
  }

  /**
   * Completion needs no action; all display happens in onNext or onError.
   */
  public void onCompleted() {

  }

  public void onError(Throwable err) {
    AppErrorInfo errorInfo = ThrowableUtil.throwableToAppErrorInfo(err);
    model.view.onResultFailed(errorInfo);
  }
}

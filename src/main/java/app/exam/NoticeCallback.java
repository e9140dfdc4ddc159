/*
 * Handles the notice reply from ExamResultModel.fetchNotice: code "0" shows data.examNotice, and
 * any other code or a thrown error is passed to view.showError.
 */
package app.exam;

import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.activity.base.web.BaseResponse;
import com.galmetra.android.guard.ems.domain.ExamNoticeOutput;

import rx.Observer;

class NoticeCallback implements Observer<BaseResponse<ExamNoticeOutput>> {
  final ExamResultModel model;
  NoticeCallback(ExamResultModel examResultModel) {
    this.model = examResultModel;
  }

  public void onNext(BaseResponse<ExamNoticeOutput> baseResponse) {
    // Only the exact string "0" counts as success; for other codes the server's message and code
    // become the error shown.
    if (!baseResponse.code.equals("0")) {
      AppErrorInfo errorInfo = new AppErrorInfo();
      errorInfo.setCause(baseResponse.message);
      errorInfo.setErrorCode(baseResponse.code);
      model.view.showError(errorInfo);
    } else {
      // data is read only on success, where it must be present.
      model.view.showNotice(baseResponse.data.examNotice);
    }
  }

  public void onCompleted() {

  }

  public void onError(Throwable e) {
    // Thrown errors are converted by ThrowableUtil, so they reach showError in the same form as
    // server errors.
    AppErrorInfo errorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
    model.view.showError(errorInfo);
  }
}

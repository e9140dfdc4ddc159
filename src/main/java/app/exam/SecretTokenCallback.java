/*
 * Third step of a routed submission: decrypts the returned secret token with the secret key from
 * the previous step, then hands the key, the token and the result to submitResult.
 */
package app.exam;

import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.base.web.BaseResponse;
import com.galmetra.android.guard.ems.domain.ExamResult;
import com.galmetra.android.guard.ems.domain.ExamSecretTokenOutput;

import app.crypto.DesUtils;

import rx.Subscriber;

class SecretTokenCallback extends Subscriber<BaseResponse<ExamSecretTokenOutput>> {
  final ExamResultModel model;
  /**
   * The same key both decrypts the token here and, in submitResult, encrypts the request body.
   */
  final String secretKey;
  final ExamResult result;

  SecretTokenCallback(ExamResultModel examResultModel, String str, ExamResult examResult) {
    this.model = examResultModel;
    this.secretKey = str;
    this.result = examResult;
  }

  public void onCompleted() {
  }

  /**
   * As in SecretKeyCallback, only the message of the thrown error is kept, with no error code.
   */
  public void onError(Throwable th) {
    th.printStackTrace();
    AppErrorInfo errorInfo = new AppErrorInfo();
    errorInfo.setCause(th.getMessage());
    model.view.onSubmitFailed(errorInfo);
  }

  public void onNext(BaseResponse<ExamSecretTokenOutput> baseResponse) {
    if (!baseResponse.code.equals("0")) {
      AppErrorInfo errorInfo = new AppErrorInfo();
      errorInfo.setCause(baseResponse.message);
      errorInfo.setErrorCode(baseResponse.code);
      model.view.onSubmitFailed(errorInfo);
    } else {
      // The token arrives DES-encrypted under the secret key; its decrypted form is what goes with
      // the submission.
      String token = DesUtils.decrypt(baseResponse.data.secretToken, secretKey);
      model.submitResult(secretKey, token, result);
    }
  }
}

/*
 * Handles the third step of encrypted exam paper loading. On code "0" the returned secret token is
 * DES-decrypted with the secret key from the previous step. The key, the plain token, examId and
 * remoteIp then go to the owner's getExamPaper. Other codes and transport errors reach the view's
 * onLoadFailed. Unlike its sibling handlers, it extends Subscriber instead of implementing
 * Observer.
 */
package app.exam;

import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.base.web.BaseResponse;
import com.galmetra.android.guard.ems.domain.ExamSecretTokenOutput;

import app.crypto.DesUtils;

import rx.Subscriber;

class ExamSecretTokenSubscriber extends Subscriber<BaseResponse<ExamSecretTokenOutput>> {

     final ExamPaperModel owner;
     final String secretKey,examId,remoteIp;

    ExamSecretTokenSubscriber(ExamPaperModel owner,String secretKey,String examId,String remoteIp){
        this.owner = owner;
        this.secretKey = secretKey;
        this.examId = examId;
        this.remoteIp = remoteIp;
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        AppErrorInfo errorInfo = new AppErrorInfo();
        errorInfo.setCause(e.getMessage());
        owner.view.onLoadFailed(errorInfo);
    }

    @Override
    public void onNext(BaseResponse<ExamSecretTokenOutput> response) {
        if (!response.code.equals("0")) {
            AppErrorInfo errorInfo = new AppErrorInfo();
            errorInfo.setCause(response.message);
            errorInfo.setErrorCode(response.code);
            owner.view.onLoadFailed(errorInfo);
        }else {
            String secretToken = DesUtils.decrypt(response.data.secretToken,secretKey);
            // The key is passed on together with the decrypted token because getExamPaper takes
            // both.
            owner.getExamPaper(secretKey,secretToken,examId,remoteIp);
        }

    }

    @Override
    public void onCompleted() {

    }
}

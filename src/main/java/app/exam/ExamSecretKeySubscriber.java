/*
 * Handles the second step of encrypted exam paper loading. On code "0" it takes the secret key
 * from the response and passes it, with examId and remoteIp, to the owner's getToken for the next
 * step. Any other code reports the server's code and message as a load failure. Transport errors
 * report the exception message only.
 */
package app.exam;

import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.base.web.BaseResponse;
import com.galmetra.android.guard.ems.domain.ExamSecretKeyOutput;

import rx.Observer;

class ExamSecretKeySubscriber implements Observer<BaseResponse<ExamSecretKeyOutput>> {

     final ExamPaperModel owner;
     final String examId,remoteIp;

    ExamSecretKeySubscriber(ExamPaperModel owner,String examId,String remoteIp){
        this.owner = owner;
        this.examId = examId;
        this.remoteIp = remoteIp;
    }

    @Override
    public void onNext(BaseResponse<ExamSecretKeyOutput> response) {
        if (!response.code.equals("0")) {
            AppErrorInfo errorInfo = new AppErrorInfo();
            errorInfo.setCause(response.message);
            errorInfo.setErrorCode(response.code);
            owner.view.onLoadFailed(errorInfo);
        }else {
            // The key is passed on exactly as received; nothing is decrypted at this step.
            String secretKey = response.data.secretKey;
            owner.getToken(secretKey,examId,remoteIp);
        }

    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        AppErrorInfo errorInfo = new AppErrorInfo();
        errorInfo.setCause(e.getMessage());
        owner.view.onLoadFailed(errorInfo);
    }

    @Override
    public void onCompleted() {

    }
}

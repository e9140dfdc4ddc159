package app.exam;

import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.base.web.BaseResponse;
import com.galmetra.android.guard.ems.domain.ExamSecretTokenOutput;

import app.crypto.DesUtils;

import rx.Subscriber;

class ExamSecretTokenSubscriber extends Subscriber<BaseResponse<ExamSecretTokenOutput>> {

     final ExamPaperModel owner;
     final String examId,userId,extra;

    ExamSecretTokenSubscriber(ExamPaperModel owner,String examId,String userId,String extra){
        this.owner = owner;
        this.examId = examId;
        this.userId = userId;
        this.extra = extra;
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
            String secretToken = DesUtils.decrypt(response.data.secretToken,examId);
            owner.getExamPaper(examId,secretToken,userId,extra);
        }

    }

    @Override
    public void onCompleted() {

    }
}

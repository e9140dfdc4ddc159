/*
 * Handles the final, encrypted exam paper response. A code other than "0" is reported to the view
 * as a load failure carrying the server's code and message. Otherwise the data string is
 * DES-decrypted with the key given at construction, parsed by Gson into a list of
 * ExamPaperItemRel, and passed with examId to the owner's dealExamPaper. Transport errors report
 * only the exception message, with no error code.
 */
package app.exam;

import com.google.gson.Gson;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.app.mapper.ExamPaperItemRel;
import com.galmetra.android.defaults.activity.base.web.BaseResponse;

import app.crypto.DesUtils;

import java.util.List;

import rx.Observer;

class ExamPaperStringSubscriber implements Observer<BaseResponse<String>> {
    final ExamPaperModel owner;
    final String key,examId;

    ExamPaperStringSubscriber(ExamPaperModel owner,String key,String examId){
        this.owner = owner;
        this.key = key;
        this.examId  = examId;
    }

    @Override
    public void onNext(BaseResponse<String> response) {
        if (!response.code.equals("0")) {
            AppErrorInfo errorInfo = new AppErrorInfo();
            errorInfo.setCause(response.message);
            errorInfo.setErrorCode(response.code);
            owner.view.onLoadFailed(errorInfo);
        }else {
            String data = response.data;
            String examStr = DesUtils.decrypt(data,key);
            Gson gson = new Gson();
            // A TypeToken subclass is required because the generic List<ExamPaperItemRel> type is
            // erased at runtime. Gson reads the full type from the subclass's superclass
            // signature.
            List<ExamPaperItemRel> examPaperItemRels = gson.fromJson(examStr, new ExamPaperTypeToken(ExamPaperStringSubscriber.this).getType());
            owner.dealExamPaper(examId,examPaperItemRels);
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

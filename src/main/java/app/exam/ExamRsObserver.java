/*
 * Delivers an exam result fetch to the owner's view. Non-null ExamRs data is shown through
 * showExamRs. Null data or an HTTP error only dismisses the progress indicator.
 */
package app.exam;

import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.app.mapper.ExamRs;
import com.galmetra.android.defaults.activity.cultivateaide.api.HttpResponseObserver;
import com.galmetra.android.defaults.activity.cultivateaide.api.ResponseBody;

/**
 * Description: 获取考试信息
 */
class ExamRsObserver extends HttpResponseObserver<ResponseBody<ExamRs>> {
    final ExamPaperModel owner;

    ExamRsObserver(ExamPaperModel owner){
        this.owner = owner;
    }

    @Override
    public void onError(AppErrorInfo errorInfo) {
        owner.view.dismissProgress();
    }

    @Override
    public void onSuccess(ResponseBody<ExamRs> examRsResponseBody) {
        // A successful response without data is handled like a failure, so the view cannot count
        // on showExamRs being called for every success.
        if (examRsResponseBody.getData() == null){
            owner.view.dismissProgress();
        }else {
            //刷新考试试卷相关信息
            owner.view.showExamRs(examRsResponseBody.getData());
        }
    }
}

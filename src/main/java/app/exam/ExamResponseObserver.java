/*
 * Handles a response whose numeric code decides the outcome. Code 0 tells the view the exam has
 * ended. Any other code, or an HTTP error, only dismisses the progress indicator, so no error
 * details reach the view.
 */
package app.exam;

import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.cultivateaide.api.HttpResponseObserver;
import com.galmetra.android.defaults.activity.cultivateaide.api.ResponseBody;

class ExamResponseObserver extends HttpResponseObserver<ResponseBody> {
    final ExamPaperModel owner;

    ExamResponseObserver(ExamPaperModel owner) {
        this.owner = owner;
    }

    @Override
    public void onError(AppErrorInfo errorInfo) {
        owner.view.dismissProgress();
    }

    @Override
    public void onSuccess(ResponseBody responseBody) {
        if (responseBody.getCode() == 0) {
            owner.view.showExamEnded();
        } else {
            owner.view.dismissProgress();
        }
    }
}

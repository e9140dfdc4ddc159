/*
 * Forwards the result of one exam-info request to the owning ExamPaperModel's view. A loaded
 * ExamInfo goes to onExamInfoLoaded. Any error is converted by ThrowableUtil into an AppErrorInfo
 * and reported through onLoadFailed. Completion does nothing.
 */
package app.exam;

import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.guard.ems.domain.ExamInfo;

import rx.Observer;

class ExamInfoSubscriber implements Observer<ExamInfo> {
    final ExamPaperModel owner;


    ExamInfoSubscriber(ExamPaperModel owner){
        this.owner = owner;
    }

    @Override
    public void onNext(ExamInfo examInfo) {
        owner.view.onExamInfoLoaded(examInfo);
    }

    @Override
    public void onError(Throwable e) {
        AppErrorInfo errorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
        owner.view.onLoadFailed(errorInfo);
    }

    @Override
    public void onCompleted() {

    }
}

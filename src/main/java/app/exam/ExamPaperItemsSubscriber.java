/*
 * Receives the plain exam paper item list that ExamRouteSwitchSubscriber requests when encrypted
 * routing is off. It passes the list, with that subscriber's examId, to
 * ExamPaperModel.dealExamPaper, reaching the model through owner.owner. Errors become an
 * AppErrorInfo reported through getExamPaperItemFailed rather than onLoadFailed.
 */
package app.exam;

import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.activity.app.mapper.ExamPaperItemRel;

import java.util.List;

import rx.Observer;

class ExamPaperItemsSubscriber implements Observer<List<ExamPaperItemRel>> {
    final ExamRouteSwitchSubscriber owner;

    ExamPaperItemsSubscriber(ExamRouteSwitchSubscriber owner){
        this.owner = owner;
    }

    @Override
    public void onNext(List<ExamPaperItemRel> examPaperItemRels) {
        owner.owner.dealExamPaper(owner.examId,examPaperItemRels);
    }

    @Override
    public void onError(Throwable e) {
        AppErrorInfo errorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
        owner.owner.view.getExamPaperItemFailed(errorInfo);
    }

    @Override
    public void onCompleted() {

    }
}

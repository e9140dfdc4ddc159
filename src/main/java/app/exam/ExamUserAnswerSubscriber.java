/*
 * Turns the user's stored answers for an exam, received as ExamPaperItemRel relations, into
 * ExamItem objects for the view. The list first goes through ExerciseUtil.getList. It is then
 * converted by the static ExamPaperModel.getExamItemLists using examId. Errors go to
 * getExamUserAnswerFailed.
 */
package app.exam;

import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.activity.app.mapper.ExamItem;
import com.galmetra.android.defaults.activity.app.mapper.ExamPaperItemRel;
import com.galmetra.android.defaults.activity.home.util.ListUtil;
import com.galmetra.android.defaults.activity.race.util.ExerciseUtil;

import java.util.List;

import rx.Observer;

class ExamUserAnswerSubscriber implements Observer<List<ExamPaperItemRel>> {
    final ExamPaperModel owner;
    final String examId;


    ExamUserAnswerSubscriber(ExamPaperModel owner,String examId){
        this.owner = owner;
        this.examId = examId;
    }

    @Override
    public void onNext(List<ExamPaperItemRel> examPaperItemRels) {
        // When ListUtil reports the list empty, no view callback is made at all, neither success
        // nor failure.
        if (ListUtil.isNotEmptyList(examPaperItemRels)) {
            ExerciseUtil.getList(examPaperItemRels);
            List<ExamItem> examItems = ExamPaperModel.getExamItemLists(examPaperItemRels,examId);
            owner.view.getExamUserAnswerSuccess(examItems);
        }
    }

    @Override
    public void onError(Throwable e) {
        AppErrorInfo errorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
        owner.view.getExamUserAnswerFailed(errorInfo);
    }

    @Override
    public void onCompleted() {

    }
}

/*
 * Declares the presenter operations for the practice, exam-taking and exam-result screens, plus
 * one view interface per screen for the presenter to report back to. The practice View receives
 * question lists, removals and submitted answers. ExamView receives the paper, submission success,
 * error messages and a retry prompt. ExamResultView receives only the result paper.
 */
package com.dormenex.component.exam.detail;

import com.dormenex.lib.entity.exam.ExamDetailBean;
import com.dormenex.lib.entity.exam.response.ResponseExamDetailBean;
import com.dormenex.lib.entity.exercise.PracticeDetailBean;
import com.dormenex.pxb.lib.mvp.IPresenter;
import com.dormenex.pxb.lib.mvp.IView;

/**
 * <pre>
 *     desc   : 研修X题库交互类
 * </pre>
 */
public class ExamPaperContract {

    public interface Presenter extends IPresenter {

        void fetchAllExerciseListByCategoryId(String categoryId);

        void fetchErrorExerciseListByCategoryIdAndExerciseType(String categoryId, int exerciseType);

        void fetchSpecialExerciseListByCategoryIdAndExerciseType(String categoryId, int exerciseType);

        void removeErrorQuestionById(int position, String categoryId, String questionId);

        void submitAnswer(String categoryId,
                          String questionId,
                          String exerciseId,
                          int bought,
                          boolean right,
                          String userAnswer,
                          int currentTestMode);

        /**
         * The auto flag is passed back unchanged to showExamPaperSubmittedSuccess or
         * showRetrySubmitDialog, so the view knows which kind of submission ended.
         */
        void submitExamPaper(ResponseExamDetailBean responseExamDetailBean, boolean auto);

        void fetchQuestionListByExamId(String examId);

        void saveExamPaperAnswerRecord(ResponseExamDetailBean responseExamDetailBean);

        void fetchQuestionList4ExamResult(String examId);


        void addOrRemoveFavorite(int adapterPosition, boolean like,
                                 String questionId);
    }

    public interface View extends IView<Presenter> {

        void showContent(PracticeDetailBean practiceDetailBean);

        void showRemoveSuccess(int position, String questionId);

        void showSubmittedSuccess(String userAnswer, boolean right);
    }

    public interface ExamView extends IView<Presenter> {

        void showContent(ExamDetailBean examDetailBean);

        void showExamPaperSubmittedSuccess(boolean auto);

        /**
         * ExamPaperPresenter passes the server message only for an ApiError and null for any other
         * failure.
         */
        void showErrorMsg(String msg);

        void showRetrySubmitDialog(boolean auto);
    }

    public interface ExamResultView extends IView<Presenter> {

        void showContent(ExamDetailBean examDetailBean);
    }
}

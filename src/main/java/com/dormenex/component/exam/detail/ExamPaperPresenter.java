/*
 * Each method builds a request with ExerciseRequest against the base URL from PxbServiceFactory
 * and hands it to BasePresenter's loading helpers together with success and failure callbacks.
 * Each constructor stores only one of the three view types, so an instance can only serve the
 * methods that report to that view. Practice lists, removal and single answers go to View, paper
 * loading and submission to ExamView, and result loading to ExamResultView.
 */
package com.dormenex.component.exam.detail;

import com.dormenex.lib.entity.ExerciseRequest;
import com.dormenex.lib.entity.exam.response.ResponseExamDetailBean;
import com.dormenex.pxb.component.BasePresenter;
import com.dormenex.pxb.component.PxbServiceFactory;

import retrofit2.entity.ApiError;

/**
 * <pre>
 *     desc   : 研修X题库
 * </pre>
 */
public class ExamPaperPresenter extends BasePresenter implements ExamPaperContract.Presenter {
    /**
     * Shared by all request methods and created in each constructor.
     */
    private final ExerciseRequest mRequest;

    private ExamPaperContract.View mView;
    private ExamPaperContract.ExamView mExamView;
    private ExamPaperContract.ExamResultView mExamResultView;

    public ExamPaperPresenter(ExamPaperContract.View view) {
        mView = view;
        mRequest = new ExerciseRequest();
    }

    @Override
    public void fetchAllExerciseListByCategoryId(String categoryId) {
        requestWithLoading(mRequest.fetchAllExerciseListByCategoryId2(PxbServiceFactory.getBaseUrl2(),
                categoryId), mView::showContent, mView);
    }

    @Override
    public void fetchErrorExerciseListByCategoryIdAndExerciseType(String categoryId, int typeId) {
        requestWithLoading(mRequest.fetchErrorExerciseListByCategoryIdAndExerciseType2
                (PxbServiceFactory.getBaseUrl2(), categoryId, typeId), mView::showContent, mView);
    }

    @Override
    public void fetchSpecialExerciseListByCategoryIdAndExerciseType(String categoryId,
                                                                    int typeId) {
        requestWithLoading(mRequest.fetchSpecialExerciseListByCategoryIdAndExerciseType2
                (PxbServiceFactory.getBaseUrl2(), categoryId, typeId), mView::showContent, mView);
    }

    @Override
    public void removeErrorQuestionById(int position, String categoryId, String questionId) {
        // Position and questionId are passed through so the view can drop that item on success.
        requestWithLoading(mRequest.removeErrorQuestionById(PxbServiceFactory.getBaseUrl2(), categoryId, questionId),
                vVoid -> mView.showRemoveSuccess(position, questionId), mView);
    }

    @Override
    public void submitExamPaper(ResponseExamDetailBean responseExamDetailBean, boolean auto) {
        // 增加Tag， 区分重发上传的tag
        String url = PxbServiceFactory.getBaseUrl2().concat("gczxfy-ems/front/exam/saveAnswerHand");
        // Uses the tagged helper with "loading_submit" so this submission can be told apart from
        // other requests; on failure it calls showRetrySubmitDialog, passing auto back unchanged.
        requestWithLoadingTag(mRequest.submitExamPaper(url,
                responseExamDetailBean), o -> mExamView.showExamPaperSubmittedSuccess(auto),
                o -> mExamView.showRetrySubmitDialog(auto), mExamView, "loading_submit");
    }

    @Override
    public void submitAnswer(String categoryId,
                             String examId,
                             String questionId,
                             int typeId,
                             boolean right,
                             String userAnswer,
                             int currentTestMode) {
        // Success hands the submitted userAnswer and right flag back to the view, not anything
        // taken from the response.
        requestWithLoading(mRequest.submitAnswer(PxbServiceFactory.getBaseUrl2(), categoryId,
                examId,
                questionId, typeId,
                right,
                userAnswer,
                currentTestMode), vVoid -> mView.showSubmittedSuccess(userAnswer, right), mView);
    }

    public ExamPaperPresenter(ExamPaperContract.ExamView view) {
        mExamView = view;
        mRequest = new ExerciseRequest();
    }

    @Override
    public void fetchQuestionList4ExamResult(String examId) {
        requestWithLoading(mRequest.fetchQuestionList4ExamResult(PxbServiceFactory.getBaseUrl2(), examId),
                examDetailBean -> mExamResultView.showContent(examDetailBean), mExamResultView);
    }

    @Override
    public void saveExamPaperAnswerRecord(ResponseExamDetailBean responseExamDetailBean) {
        // 忽略保存结果
        String url = PxbServiceFactory.getBaseUrl2().concat("gczxfy-ems/front/exam/saveAnswerAuto");
        // Uses the same request method as submitExamPaper but a different endpoint path, with
        // empty success and error handlers so the outcome is ignored.
        requestWithLoading(mRequest.submitExamPaper(url, responseExamDetailBean), vVoid -> {
        }, throwable -> {
        }, mView);
    }

    @Override
    public void fetchQuestionListByExamId(String categoryId) {
        requestWithLoading(mRequest.fetchQuestionListByExamId(PxbServiceFactory.getBaseUrl2(), categoryId),
                mExamView::showContent,
                e -> {
                    String msg = null;
                    // Only an ApiError's message is shown; any other failure passes null to
                    // showErrorMsg.
                    if (e instanceof ApiError) {
                        msg = e.getMessage();
                    }
                    mExamView.showErrorMsg(msg);
                }, mExamView);
    }


    public ExamPaperPresenter(ExamPaperContract.ExamResultView view) {
        mExamResultView = view;
        mRequest = new ExerciseRequest();
    }

    @Override
    public void addOrRemoveFavorite(int position, boolean like, String userBuyCatId) {
    }
}

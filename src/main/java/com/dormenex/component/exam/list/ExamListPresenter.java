/*
 * Presenter that loads exam lists and question lists through one shared ExerciseRequest and hands
 * each result to the view. Every call reads the second base URL from PxbServiceFactory at request
 * time. Each request runs through BasePresenter's loading wrappers, which are also given the view.
 */
package com.dormenex.component.exam.list;

import com.dormenex.lib.entity.ExerciseRequest;
import com.dormenex.pxb.component.BasePresenter;
import com.dormenex.pxb.component.PxbServiceFactory;

public class ExamListPresenter extends BasePresenter implements ExamListContract.Presenter {
    private final ExamListContract.View mView;
    private final ExerciseRequest mRequest;

    public ExamListPresenter(ExamListContract.View view) {
        mView = view;
        mRequest = new ExerciseRequest();
    }

    @Override
    public void fetchCompletedExamList() {
        String baseUrl = PxbServiceFactory.getBaseUrl2();
        requestWithLoading(mRequest.fetchCompletedExamList(baseUrl), mView::showContent, mView);
    }

    @Override
    public void fetchQuestionListByExamId(String id, int type) {
        String baseUrl = PxbServiceFactory.getBaseUrl2();
        // A type of 8 picks fetchQuestionListByExamId, and any other type fetches the exam-result
        // question list; type and id are passed back with the list so the view can tell which
        // request answered.
        requestWithLoadingTag(type == 8 ? mRequest.fetchQuestionListByExamId(baseUrl, id)
                        : mRequest.fetchQuestionList4ExamResult(baseUrl, id),
                list -> mView.showContent(type, id, list), mView, "showLoading");
    }

    @Override
    public void fetchUnCompleteExamList() {
        String baseUrl = PxbServiceFactory.getBaseUrl2();
        requestWithLoading(mRequest.fetchUnCompleteExamList(baseUrl), mView::showContent, mView);
    }
}

/*
 * Sends the mock exam screen's three requests and hands each result to the view. The summary and
 * question requests go through ExerciseRequest against the second base URL, and user info goes
 * through a service interface from PxbServiceFactory. Only the summary request has an error
 * callback, which shows the empty view. The other two pass none.
 */
package com.dormenex.component.exercise.mocktest;

import com.dormenex.lib.entity.ExerciseRequest;
import com.dormenex.lib.entity.PxbInterface;
import com.dormenex.pxb.component.BasePresenter;
import com.dormenex.pxb.component.PxbServiceFactory;

/**
 * Description: 模拟考试
 */

public class ExerciseMockTestPresenter extends BasePresenter implements ExerciseMockTestContract.Presenter {

    private final ExerciseMockTestContract.View mView;
    private final ExerciseRequest mRequest;
    /**
     * Used only for the user info request, which does not go through ExerciseRequest.
     */
    private final PxbInterface mPxbInterface;

    public ExerciseMockTestPresenter(ExerciseMockTestContract.View view) {
        mView = view;
        mRequest = new ExerciseRequest();
        mPxbInterface = PxbServiceFactory.create();
    }

    @Override
    public void queryMockTestDetail(String categoryId) {
        // On failure the throwable is dropped and only the empty view is shown.
        requestWithLoadingTag(
                mRequest.queryMockTestDetail(PxbServiceFactory.getBaseUrl2(), categoryId),
                mView::showContent,
                throwable -> mView.showErrorEmptyView(),
                mView,
                "showLoading");
    }

    @Override
    public void fetchUserInfo() {
        requestWithLoading(
                mPxbInterface.fetchUserInfo(),
                mView::showUserInfo,
                mView);
    }

    @Override
    public void fetchQuestionListByExamId(String examId) {
        // The response goes to showContent(ExamDetailBean), picked by the overload that matches
        // the response type.
        requestWithLoadingTag(
                mRequest.fetchQuestionListByExamId(PxbServiceFactory.getBaseUrl2(),examId),
                mView::showContent,
                mView,
                "showLoading");
    }
}

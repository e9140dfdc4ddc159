/*
 * Runs the two requests of the wrong-question screen through ExerciseRequest against the second
 * base URL and routes each result to the matching view overload. The list request uses
 * requestWithLoading, and the question request uses requestWithLoadingTag with the "showLoading"
 * tag. Neither passes an error callback.
 */
package com.dormenex.component.exercise.mistake;

import com.dormenex.lib.entity.ExerciseRequest;
import com.dormenex.pxb.component.BasePresenter;
import com.dormenex.pxb.component.PxbServiceFactory;

/**
 * Description: 采集刷题
 *
 */

public class ExerciseErrorCollectionPresenter extends BasePresenter implements ExerciseErrorCollectionContract.Presenter {
    private final ExerciseErrorCollectionContract.View mView;
    private final ExerciseRequest mRequest;

    public ExerciseErrorCollectionPresenter(ExerciseErrorCollectionContract.View view) {
        mView = view;
        mRequest = new ExerciseRequest();
    }

    @Override
    public void fetchErrorExerciseTypeList(String categoryId) {
        // The type list goes straight to showContent(List) by method reference.
        requestWithLoading(
                mRequest.fetchErrorExerciseTypeList(PxbServiceFactory.getBaseUrl2(), categoryId),
                mView::showContent,
                mView);
    }

    @Override
    public void fetchErrorExerciseListByCategoryIdAndExerciseType(String categoryId, String exerciseName, int type) {
        // The lambda captures categoryId, exerciseName and type, so the view gets back exactly the
        // values that started this request.
        requestWithLoadingTag(
                mRequest.fetchErrorExerciseListByCategoryIdAndExerciseType2(PxbServiceFactory.getBaseUrl2(), categoryId, type),
                bean -> mView.showContent(bean, categoryId, exerciseName, type),
                mView,
                "showLoading");
    }
}

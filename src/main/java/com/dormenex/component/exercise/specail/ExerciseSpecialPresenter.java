/*
 * Serves the special-topic screen with three requests and sends each result to its view. The type
 * list and a type's questions both go through ExerciseRequest with the category id, while user
 * info uses the service interface from PxbServiceFactory.
 */
package com.dormenex.component.exercise.specail;

import com.dormenex.lib.entity.ExerciseRequest;
import com.dormenex.lib.entity.PxbInterface;
import com.dormenex.pxb.component.BasePresenter;
import com.dormenex.pxb.component.PxbServiceFactory;

public class ExerciseSpecialPresenter extends BasePresenter implements ExerciseSpecialContract.Presenter {

    private final ExerciseSpecialContract.View mView;
    private final ExerciseRequest mRequest;
    private final PxbInterface mPxbInterface;

    public ExerciseSpecialPresenter(ExerciseSpecialContract.View view) {
        mView = view;
        mRequest = new ExerciseRequest();
        // Used only by fetchUserInfo; the other two requests use mRequest.
        mPxbInterface = PxbServiceFactory.create();
    }

    @Override
    public void fetchSpecialExerciseListByCategoryIdAndExerciseType(String categoryId, int exerciseType, String name) {
        // Unlike the two loads below, this uses the tagged loading call with "showLoading", and
        // the callback adds the captured category id, name and type to the result.
        requestWithLoadingTag(mRequest
                        .fetchSpecialExerciseListByCategoryIdAndExerciseType2(PxbServiceFactory.getBaseUrl2(), categoryId,
                                exerciseType),
                result -> mView.showContent(result, categoryId, name, exerciseType), mView, "showLoading");
    }

    @Override
    public void fetchSpecialExerciseTypeList(String categoryId) {
        // mView::showContent selects the List overload, whose result replaces the adapter's items.
        requestWithLoading(mRequest.fetchSpecialExerciseTypeList(PxbServiceFactory.getBaseUrl2(), categoryId),
                mView::showContent, mView);
    }

    @Override
    public void fetchUserInfo() {
        requestWithLoading(mPxbInterface.fetchUserInfo(), mView::showUserInfo, mView);
    }
}

/*
 * Loads the full question list of a category for the profile screen and hands it back to its view.
 */
package com.dormenex.component.exercise.profile;

import com.dormenex.lib.entity.ExerciseRequest;
import com.dormenex.pxb.component.BasePresenter;
import com.dormenex.pxb.component.PxbServiceFactory;

public class ExerciseProfilePresenter extends BasePresenter implements ExerciseProfileContract.Presenter {

    private final ExerciseProfileContract.View mView;
    private final ExerciseRequest mRequest;

    public ExerciseProfilePresenter(ExerciseProfileContract.View view) {
        mView = view;
        mRequest = new ExerciseRequest();
    }

    @Override
    public void fetchAllExerciseListByCategoryId(String categoryId, String name, int type) {
        // Only the category id goes into the request; name and type are captured by the callback
        // and returned to showContent unchanged, and the "showLoading" tag goes to
        // requestWithLoadingTag along with the view.
        requestWithLoadingTag(mRequest.fetchAllExerciseListByCategoryId2(PxbServiceFactory.getBaseUrl2(), categoryId),
                result -> mView.showContent(result, categoryId, name, type), mView, "showLoading");
    }
}

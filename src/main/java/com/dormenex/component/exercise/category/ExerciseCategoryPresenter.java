/*
 * Loads the category tree and flattens it for ExerciseCategoryFragment. The request emits a list
 * of top categories, and each category is expanded into its child categories. The children are
 * then gathered into one list for showContent.
 */
package com.dormenex.component.exercise.category;

import com.dormenex.lib.entity.ExerciseRequest;
import com.dormenex.lib.entity.course.CourseCategoriesBean;
import com.dormenex.pxb.component.BasePresenter;

public class ExerciseCategoryPresenter extends BasePresenter implements ExerciseCategoryContract.Presenter2 {
    private final ExerciseCategoryContract.View2 mView;

    private final ExerciseRequest mRequest;

    public ExerciseCategoryPresenter(ExerciseCategoryContract.View2 view) {
        mView = view;
        mRequest = new ExerciseRequest();
    }

    @Override
    public void getData() {
        // flatten the top categories into their children, labelled with the parent's name
        requestWithLoading(mRequest.fetchCategoryList()
                .flatMapIterable(list -> list)
                .flatMapIterable(CourseCategoriesBean::getChildList, (parent, child) -> {
                    // The child object is changed in place. For example, a parent named A with
                    // children x and y emits x and y, each labelled A, which the row holder shows
                    // as its major line.
                    child.setLabel(parent.getCategoryName());
                    return child;
                })
                .toList(), mView::showContent, mView);
    }
}

/*
 * Pairs the profile screen with its presenter: the fetch takes a category id, name and type, and
 * the view gets the result back with those same values.
 */
package com.dormenex.component.exercise.profile;

import com.dormenex.lib.entity.exercise.PracticeDetailBean;
import com.dormenex.pxb.lib.mvp.IPresenter;
import com.dormenex.pxb.lib.mvp.IView;

public class ExerciseProfileContract {
    interface View extends IView<Presenter> {
        void showContent(PracticeDetailBean bean, String categoryId, String name, int type);
    }

    interface Presenter extends IPresenter {
        void fetchAllExerciseListByCategoryId(String categoryId, String name, int type);
    }
}

/*
 * Pairs the special-topic screen with its presenter: two loads fill the screen, the type list and
 * user info, and a third fetches one type's questions, which are returned with the category id,
 * name and type they were asked for.
 */
package com.dormenex.component.exercise.specail;

import com.dormenex.lib.entity.exercise.ExerciseTypeBean;
import com.dormenex.lib.entity.exercise.PracticeDetailBean;
import com.dormenex.lib.entity.user.UserInfo;
import com.dormenex.pxb.lib.mvp.IPresenter;
import com.dormenex.pxb.lib.mvp.IView;

import java.util.List;

public class ExerciseSpecialContract {
    interface View extends IView<Presenter> {
        void showContent(List<ExerciseTypeBean> data);

        void showUserInfo(UserInfo info);

        void showContent(PracticeDetailBean bean, String categoryId, String name, int type);
    }

    interface Presenter extends IPresenter {
        void fetchSpecialExerciseTypeList(String categoryId);

        void fetchUserInfo();

        /**
         * exerciseType is the id of the chosen ExerciseTypeBean.
         */
        void fetchSpecialExerciseListByCategoryIdAndExerciseType(String categoryId, int exerciseType, String name);
    }
}

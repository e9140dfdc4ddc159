/*
 * Pairs the view and the presenter of the wrong-question screen. The presenter fetches the type
 * list and then one type's questions, and the view receives each result through its own
 * showContent overload.
 */
package com.dormenex.component.exercise.mistake;

import com.dormenex.lib.entity.exercise.ExerciseTypeBean;
import com.dormenex.lib.entity.exercise.PracticeDetailBean;
import com.dormenex.pxb.lib.mvp.IPresenter;
import com.dormenex.pxb.lib.mvp.IView;

import java.util.List;

/**
 * Description: 采集刷题
 *
 */

public class ExerciseErrorCollectionContract {
    interface View extends IView<Presenter> {
        void showContent(List<ExerciseTypeBean> exerciseTypeBeans);

        /**
         * Receives the request's category, name and type back with the questions, so the view can
         * build the title and open the paper.
         */
        void showContent(PracticeDetailBean bean, String categoryId, String exerciseName, int type);
    }

    interface Presenter extends IPresenter {
        void fetchErrorExerciseTypeList(String categoryId);

        /**
         * The name is not sent to the server; it only travels through to the view.
         */
        void fetchErrorExerciseListByCategoryIdAndExerciseType(String categoryId, String exerciseName, int type);
    }
}

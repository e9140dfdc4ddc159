/*
 * Contract pairing a list view of CourseCategoryBean items with its presenter; both interfaces
 * only inherit members.
 */
package com.dormenex.component.exercise.category;

import com.dormenex.lib.entity.course.CourseCategoryBean;
import com.dormenex.pxb.lib.mvp.IListView;
import com.dormenex.pxb.lib.mvp.IPresenter;

public class ExerciseCategoryContract {
    interface View2 extends IListView<Presenter2, CourseCategoryBean> {

    }

    interface Presenter2 extends IPresenter {

    }
}

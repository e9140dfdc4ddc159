/*
 * MVP model for the course list screen; it keeps a public back-reference to the presenter that
 * creates it in PxbCourseListPresenter.initModel and adds no behaviour of its own.
 */
package com.galmetra.android.defaults.activity.pxb.model;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.activity.pxb.presenter.PxbCourseListPresenter;

public class PxbCourseListModel extends BaseMVPModel {
    public PxbCourseListPresenter pxbCourseListPresenter;
    public PxbCourseListModel(PxbCourseListPresenter pxbCourseListPresenter){
        this.pxbCourseListPresenter=pxbCourseListPresenter;
    }
}

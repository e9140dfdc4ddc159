/*
 * Loads class details for an orgCode. getClsDetails sends the request to a ClassModel built with
 * this presenter. getClsDetailsSuccess passes a ClassInfo to the attached view, and
 * getUserBaseInfoFailed passes an AppErrorInfo to it.
 */
package com.galmetra.android.defaults.activity.cultivateaide.home.presenter;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.cultivateaide.home.bean.ClassInfo;
import com.galmetra.android.defaults.activity.cultivateaide.home.model.ClassModel;
import com.galmetra.android.defaults.activity.cultivateaide.home.view.ClassView;

public class ClassPresenter extends BaseMVPPresenter<ClassView,ClassModel> {
    public ClassPresenter(ClassView view) {
        attachView(view);
    }
    @Override
    protected ClassModel initModel() {
        return new ClassModel(this);
    }

    public void getClsDetails(String orgCode){
        mModel.getClsDetails(orgCode);
    }

    /**
     * Hands the ClassInfo to the view as is, with no null check.
     */
    public void getClsDetailsSuccess(ClassInfo classInfo){
        mView.getClsDetailsSuccess(classInfo);
    }

    public void getUserBaseInfoFailed(AppErrorInfo errorInfo){
        mView.showErrorMessage(errorInfo);
    }
}

/*
 * Fetches the course schedule for one weekday and orgCode. The request goes from the presenter to
 * a ClassScheduleModel created with this presenter. The resulting list of ClassScheduleInfo, or an
 * error, is forwarded to the ClassScheduleView.
 */
package com.galmetra.android.defaults.activity.cultivateaide.home.presenter;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.cultivateaide.home.bean.ClassScheduleInfo;
import com.galmetra.android.defaults.activity.cultivateaide.home.model.ClassScheduleModel;
import com.galmetra.android.defaults.activity.cultivateaide.home.view.ClassScheduleView;

import java.util.List;

public class ClassSchedulePresenter extends BaseMVPPresenter<ClassScheduleView,ClassScheduleModel> {
    public ClassSchedulePresenter(ClassScheduleView view) {
        attachView(view);
    }
    @Override
    protected ClassScheduleModel initModel() {
        return new ClassScheduleModel(this);
    }


    /**
     * Both strings reach the model unchanged, in the order weekDay then orgCode.
     */
    public void getCourseList(String weekDay, String orgCode){
        mModel.getCourseList(weekDay, orgCode);
    }

    /**
     * The list goes to the view without filtering, and no loading state is touched here.
     */
    public void getCourseListSuccess(List<ClassScheduleInfo> dataList){
        mView.getCourseListSuccess(dataList);
    }

    public void getUserBaseInfoFailed(AppErrorInfo errorInfo){
        mView.showErrorMessage(errorInfo);
    }
}

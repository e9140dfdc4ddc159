/*
 * Looks up teachers by userName through a TeacherModel built with this presenter and passes the
 * resulting TeacherBean list to the TeacherView. The error method has an empty body.
 */
package com.galmetra.android.defaults.activity.cultivateaide.home.presenter;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.cultivateaide.home.bean.TeacherBean;
import com.galmetra.android.defaults.activity.cultivateaide.home.model.TeacherModel;
import com.galmetra.android.defaults.activity.cultivateaide.home.view.TeacherView;

import java.util.List;

public class TeacherPresenter extends BaseMVPPresenter<TeacherView, TeacherModel> {
    public TeacherPresenter(TeacherView view) {
        attachView(view);
    }

    @Override
    protected TeacherModel initModel() {
        return new TeacherModel(this);
    }

    public void getUserBaseInfoFailed(AppErrorInfo errorInfo) {

    }

    public void questTeacherList(String userName) {
        mModel.questTeacherList(userName);
    }

    /**
     * Receives the TeacherBean list and forwards it to the view method of the same name.
     */
    public void questAssessSuccess(List<TeacherBean> bean) {
        mView.questAssessSuccess(bean);
    }

}

/*
 * Submits teacher replies and loads them, using a TeacherReplyModel built with this presenter.
 * submitData sends a TeacherReplyBean, and replySuccess passes a bean to the view's submitSuccess.
 * questTeacherReplyList sends four strings, and its success method gives a TeacherReplyBean list
 * to loadSuccess.
 */
package com.galmetra.android.defaults.activity.cultivateaide.home.presenter;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.cultivateaide.home.bean.TeacherReplyBean;
import com.galmetra.android.defaults.activity.cultivateaide.home.model.TeacherReplyModel;
import com.galmetra.android.defaults.activity.cultivateaide.home.view.TeacherReplyView;

import java.util.List;

public class TeacherReplyPresenter extends BaseMVPPresenter<TeacherReplyView,TeacherReplyModel> {
    public TeacherReplyPresenter(TeacherReplyView view) {
        attachView(view);
    }
    @Override
    protected TeacherReplyModel initModel() {
        return new TeacherReplyModel(this);
    }

    public void getUserBaseInfoFailed(AppErrorInfo errorInfo){
    }

    public void submitData(TeacherReplyBean bean){

        // Calls the model's single-bean submitTeacherReply overload.
        mModel.submitTeacherReply(bean);
    }

    public void replySuccess(TeacherReplyBean bean){
        mView.submitSuccess(bean);
    }

    public void questTeacherReplyList(String classid,String userid,String title,String introduction) {
        // Calls the four-string submitTeacherReply overload in the order classid, userid, title,
        // introduction.
        mModel.submitTeacherReply(classid,userid,title,introduction);
    }
    public void questTeacherReplyListSuccess(List<TeacherReplyBean> bean){
        // The list goes to loadSuccess, a different view method from the single-bean
        // submitSuccess.
        mView.loadSuccess(bean);
    }
}

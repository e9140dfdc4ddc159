/*
 * Loads one exam notice by id through the model built in initModel, which holds this presenter for
 * callbacks. Progress shows from loadNotice until showNotice or showLoadError hides it and
 * displays the bean or the error.
 */
package app.exam.presenter;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPPresenter;
import com.galmetra.android.guard.exam.domain.ExamNoticeBean;

import exam.model.ExamNoticeDetailPresenter;
import app.exam.view.ExamNoticeView;

public class ExamNoticePresenter extends BaseMVPPresenter<ExamNoticeView, ExamNoticeDetailPresenter> {

    public ExamNoticePresenter(ExamNoticeView view){
        attachView(view);
    }

    @Override
    protected ExamNoticeDetailPresenter initModel() {
        return new ExamNoticeDetailPresenter(this);
    }

    public void loadNotice(String noticeId){
        mView.showProgress();
        mModel.loadNoticeDetail(noticeId);
    }

    public void showNotice(ExamNoticeBean bean){
        mView.hideProgress();
        mView.showNotice(bean);
    }

    public void showLoadError(String error){
        mView.hideProgress();
        mView.showLoadError(error);
    }
}

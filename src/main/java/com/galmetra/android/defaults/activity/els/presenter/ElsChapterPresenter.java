/*
 * Runs the loading of a course's chapter (SCO) list between ElsChapterView and ElsChapterModel.
 * initModel builds the model with this presenter, so the model can call back getElsChapterFailed
 * or getElsChapterSuccess. loadData shows progress before it asks for the list. Each callback
 * hides progress first and then passes the error or the list to the view, so the spinner clears
 * only when one of them is called.
 */
package com.galmetra.android.defaults.activity.els.presenter;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.app.mapper.ElsScoInfo;
import com.galmetra.android.defaults.activity.els.model.ElsChapterModel;
import com.galmetra.android.defaults.activity.els.view.ElsChapterView;

import java.util.List;

/**
 * @ClassName: ElsChapterPresenter
 * @Description: 课程章节信息 Presenter
 */
public class ElsChapterPresenter extends BaseMVPPresenter<ElsChapterView, ElsChapterModel> {

    public ElsChapterPresenter(ElsChapterView view) {
        attachView(view);
    }

    @Override
    protected ElsChapterModel initModel() {
        return new ElsChapterModel(this);
    }

    /**
     * The model answers later through one of the two callbacks below, not through a return value.
     */
    public void loadData(String courseId) {
        mView.showProgress();
        mModel.getCourseScoList(courseId);
    }

    public void getElsChapterFailed(AppErrorInfo throwable) {
        mView.hideProgress();
        mView.showErrorMessage(throwable);
    }

    public void getElsChapterSuccess(List<ElsScoInfo> elsChapterList) {
        mView.hideProgress();
        mView.showElsChapter(elsChapterList);
    }
}

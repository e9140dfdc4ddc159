/*
 * Backs a detail screen with six requests: exercise project, exam info, library count, esoterica
 * category data, search, and category lookup by exam id. Every request except searchCategory shows
 * the progress indicator before calling the model, and each of their callbacks hides it before
 * forwarding the result or the error. The search path neither shows nor hides it.
 * getCollectionCountSuccess has no request of its own in this class.
 */
package com.galmetra.android.defaults.activity.race.presenter;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.race.domain.ExerciseBaseInfo;
import com.galmetra.android.defaults.activity.race.domain.ExerciseCategory;
import com.galmetra.android.defaults.activity.race.domain.ExerciseProject;
import com.galmetra.android.defaults.activity.race.model.RaceDetailModel;
import com.galmetra.android.defaults.activity.race.view.RaceDetailView;
import com.galmetra.android.guard.ems.domain.ExamInfo;

public class RaceDetailPresenter extends BaseMVPPresenter<RaceDetailView, RaceDetailModel> {
    public RaceDetailPresenter(RaceDetailView view) {
        this.attachView(view);
    }

    /**
     * 获取练习模块主页面信息
     */
    public void getExercise(String cateogryId) {
        mView.showProgress();
        mModel.getExercise(cateogryId);
    }

    /**
     * The parameter is an ExerciseProject despite its name, and it is passed unchanged to
     * showExercise.
     */
    public void getExerciseSuccess(ExerciseProject exerciseCategory) {
        mView.hideProgress();
        mView.showExercise(exerciseCategory);
    }

    public void getExerciseFailed(AppErrorInfo errorInfo) {
        mView.hideProgress();
        mView.showErrorMessage(errorInfo);
    }

    /**
     * 获取考试信息
     */
    public void getExamInfo(String examId) {
        mView.showProgress();
        mModel.getExamInfo(examId);
    }

    public void getExamInfoSuccess(ExamInfo info) {
        mView.hideProgress();
        mView.showExam(info);
    }

    public void getExamInfoFailed(AppErrorInfo errorInfo) {
        mView.hideProgress();
        mView.showErrorMessage(errorInfo);
    }

    /**
     * 获取错题通知
     */
    public void getLibraryCount(String categoryId, String pageId) {
        // Both ids go to getLibraryCount on the model; the reply arrives as an ExerciseBaseInfo in
        // getLibraryCountSuccess.
        mView.showProgress();
        mModel.getLibraryCount(categoryId, pageId);
    }

    public void getLibraryCountSuccess(ExerciseBaseInfo baseINfo) {
        mView.hideProgress();
        mView.showLibraryCount(baseINfo);
    }

    public void getLibraryCountFailed(AppErrorInfo errorInfo) {
        mView.hideProgress();
        mView.showErrorMessage(errorInfo);
    }

    /**
     * Takes the same ExerciseBaseInfo type as getLibraryCountSuccess but sends it to
     * showCollectionLibrary instead of showLibraryCount, after hiding the indicator.
     */
    public void getCollectionCountSuccess(ExerciseBaseInfo collectionAndError) {
        mView.hideProgress();
        mView.showCollectionLibrary(collectionAndError);
    }

    /**
     * 获取奥秘数据
     */
    public void getEsoterica(String cateogryId, String examId) {
        // Mirrors EsotericaPresenter.getEsoterica, but the request goes through RaceDetailModel
        // and the result reaches this class's view.
        mView.showProgress();
        mModel.getEsotericaData(cateogryId, examId);
    }


    public void getEsotericaSuccess(ExerciseCategory category) {
        mView.hideProgress();
        mView.showEsoterica(category);
    }

    public void getEsotericaFailed(AppErrorInfo errorInfo) {
        mView.hideProgress();
        mView.showErrorMessage(errorInfo);
    }

    /**
     * 搜索错题
     */
    public void searchCategory(String category, String keywords) {
        // No indicator is shown, so searchCategorySuccess and searchCategoryFailed only forward
        // the category or the error.
        mModel.searchCategoryById(category, keywords);
    }

    public void searchCategorySuccess(ExerciseCategory category) {
        mView.showSearch(category);
    }

    public void searchCategoryFailed(AppErrorInfo errorInfo) {
        mView.showErrorMessage(errorInfo);
    }

    /**
     * 获取categoryId
     */
    public void getCategoryById(String examId) {
        // Shows the indicator; either getCategoryByIdSuccess or getCategoryByIdFailed hides it,
        // then shows the category or the error.
        mView.showProgress();
        mModel.getCategoryById(examId);
    }

    public void getCategoryByIdFailed(AppErrorInfo errorInfo) {
        mView.hideProgress();
        mView.showErrorMessage(errorInfo);
    }

    public void getCategoryByIdSuccess(ExerciseCategory category) {
        mView.hideProgress();
        mView.showCategory(category);
    }


    @Override
    protected RaceDetailModel initModel() {
        return new RaceDetailModel(this);
    }
}

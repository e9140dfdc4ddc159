/*
 * Backs a contest detail screen with six requests: category tree, question-bank counts, exam info,
 * esoterica data, keyword search and a single exercise. Each request forwards its arguments to the
 * model. All but searchCategory show the progress indicator first, and their success and failure
 * methods hide it before handing the result or error to the view. searchCategory and its callbacks
 * leave the indicator alone.
 */
package com.galmetra.android.defaults.race.presenter;

import com.galmetra.android.defaults.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.ems.domain.ExamInfo;
import com.galmetra.android.defaults.race.domain.ExerciseBaseInfo;
import com.galmetra.android.defaults.race.domain.ExerciseCategory;
import com.galmetra.android.defaults.race.domain.ExerciseProject;
import com.galmetra.android.defaults.race.model.RaceDetailModel;
import com.galmetra.android.defaults.race.view.RaceDetailView;

public class RaceDetailPresenter extends BaseMVPPresenter<RaceDetailView, RaceDetailModel>{

    @Override
    protected RaceDetailModel initModel() {
        return new RaceDetailModel(this);
    }
    
    public RaceDetailPresenter(RaceDetailView view) {
        attachView(view);
    }
    
    /**
     * 获取类目目录.<br>
     *
     */
    public void getCategoryById(String equipmentId){
        mView.showProgress();
        mModel.getCategoryById(equipmentId);
    }
    
    public void getCategoryByIdSuccess(ExerciseCategory equipmentInfo){
        mView.hideProgress();
        mView.showCategory(equipmentInfo);
    }
    public void getCategoryByIdFailed(AppErrorInfo failureInfo){
        mView.hideProgress();
        mView.showErrorMessage(failureInfo);
    }
    
    /**
     * 根据类目Id获取题库类型分类信息
     * @param equipmentId 类目Id
     * @param auditType 类型
     */
    public void getLibraryCount(String equipmentId, String auditType){
        mView.showProgress();
        mModel.getLibraryCount(equipmentId,auditType);
    }

	/**
	 * 题库数量请求的成功回调
	 */
    public void getLibraryCountSuccess(ExerciseBaseInfo libraryInfo){
        // Hides the indicator shown by getLibraryCount and passes the counts to showLibraryCount.
        mView.hideProgress();
        mView.showLibraryCount(libraryInfo);
    }
    public void getLibraryCountFailed(AppErrorInfo failureInfo){
        mView.hideProgress();
        mView.showErrorMessage(failureInfo);
    }
    
	/**
	 * 收藏题库数量请求的成功回调
	 */
    public void getCollectionCountSuccess(ExerciseBaseInfo libraryInfo){
        // Takes the same ExerciseBaseInfo type and also hides the indicator, but shows the counts
        // through showCollectionLibrary instead of showLibraryCount.
        mView.hideProgress();
        mView.showCollectionLibrary(libraryInfo);
    }
    
    /**
     * 获取竞赛信息.<br>
     *
     */
    public void getExamInfo(String categoryId) {
        mView.showProgress();
        mModel.getExamInfo(categoryId);
    }

    public void getExamInfoSuccess(ExamInfo examInfo) {
        mView.hideProgress();
        mView.showExam(examInfo);
    }

    public void getExamInfoFailed(AppErrorInfo failureInfo) {
        mView.hideProgress();
        mView.showErrorMessage(failureInfo);
    }
    
    /** 获取宝典信息.<br>
     */
    public void getEsoterica(String parentId, String searchType) {
        // Follows the same flow as getCategoryById, and both results are ExerciseCategory, but
        // this one is shown with showEsoterica.
        mView.showProgress();
        mModel.getEsotericaData(parentId, searchType);
    }
    
    public void getEsotericaSuccess(ExerciseCategory result){
        mView.hideProgress();
        mView.showEsoterica(result);
    }
    
    public void getEsotericaFailed(AppErrorInfo failureInfo){
        mView.hideProgress();
        mView.showErrorMessage(failureInfo);
    }

    
    /**
     * Runs without the progress indicator, so neither callback hides it. Results go to showSearch,
     * not showCategory, even though both carry an ExerciseCategory.
     */
    public void searchCategory(String keyWord, String categoryId){
        mModel.searchCategoryById(keyWord, categoryId);
    }
    public void searchCategorySuccess(ExerciseCategory result){
        mView.showSearch(result);
    }
    public void searchCategoryFailed(AppErrorInfo failureInfo){
        mView.showErrorMessage(failureInfo);
    }
    
    /**
     * 获取竞赛信息.<br>
     *
     */
    public void getExercise(String exerciseId) {
        // Requests a single ExerciseProject by exercise id and shows it with showExercise. This
        // path is separate from the ExamInfo path of getExamInfo.
        mView.showProgress();
        mModel.getExercise(exerciseId);
    }

    public void getExerciseSuccess(ExerciseProject exerciseProject) {
        mView.hideProgress();
        mView.showExercise(exerciseProject);
    }

    public void getExerciseFailed(AppErrorInfo failureInfo) {
        mView.hideProgress();
        mView.showErrorMessage(failureInfo);
    }
}

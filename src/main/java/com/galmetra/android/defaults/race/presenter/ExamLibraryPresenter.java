/*
 * Backs the question-bank screen: loading questions by category, saving answers, deleting and
 * saving wrong-answer entries, restarting an exercise and loading a page of questions. Requests
 * forward their arguments to the model unchanged, and the matching success or failure method
 * passes the result or error to the view. Most requests show the progress indicator and their
 * callbacks hide it. deleteExerciseErrorList, saveExercise and temporaryExercise show none, and
 * their callbacks update only the view content or error message.
 */
package com.galmetra.android.defaults.race.presenter;

import com.galmetra.android.defaults.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.mapper.ExamItem;
import com.galmetra.android.defaults.race.domain.ExerciseExam;
import com.galmetra.android.defaults.race.model.ExamLibraryModel;
import com.galmetra.android.defaults.race.view.ExamLibraryView;

import java.util.List;

/**
 * 题库Presenter
 */
public class ExamLibraryPresenter extends BaseMVPPresenter<ExamLibraryView, ExamLibraryModel>{

    /* (non-Javadoc)
     * @see com.galmetra.android.defaults.app.business.base.BaseMVPPresenter#initModel()
     */
    @Override
    protected ExamLibraryModel initModel() {
        return new ExamLibraryModel(this);
    }
    
    
    public ExamLibraryPresenter(ExamLibraryView view) {
        attachView(view);
    }
    
    /**
     * 获取试题列表
     */
    public void getExamItemByCategoryIdAndType(String categoryId, String equipmentId, String auditType){
    	mView.showProgress();
    	mModel.getExamItemByCategoryIdAndType(categoryId, equipmentId, auditType);
    }
    
    /**
     * The eExerciseCount string arrives next to the list and is passed on with it, so the view
     * gets both in one call.
     */
    public void getAllExamItemsSuccess(List<ExamItem> examItems, String eExerciseCount){
        mView.hideProgress();
        ((ExamLibraryView)mView).showExamItems(examItems, eExerciseCount);
    }
    public void getAllExamItemsFailed(AppErrorInfo failureInfo){
        mView.hideProgress();
        mView.showErrorMessage(failureInfo);
    }
    
    /**
     * 保存试题的用户答案
     *
     * @param examItems 试题列表
     */
    public void saveExamItens(List<ExamItem> examItems, int position, String categoryId, String userExerciseId,String eExerciseCount){
    	// The model call ends with true. temporaryExercise makes the same saveExamItem call with
    	// false and with packageId in the userExerciseId slot, and shows no progress.
    	mView.showProgress();
    	((ExamLibraryModel)mModel).saveExamItem(examItems, position, categoryId,userExerciseId,eExerciseCount,true);
    }
    
    /**
     * Unlike the list callbacks, this one receives a whole ExerciseExam and shows it with
     * showExamLibrary after hiding the indicator.
     */
    public void getLibrarySuccess(ExerciseExam exerciseExam){
    	mView.hideProgress();
    	mView.showExamLibrary(exerciseExam);
    }
    
    public void saveExamItemsSuccess(){
    	mView.hideProgress();
        mView.saveExamItem();
    }
    
    public void saveExamItemsFailed(AppErrorInfo failureInfo){
    	mView.hideProgress();
    	mView.showErrorMessage(failureInfo);
    }
    
    /**
     * 删除错题集的答案
     */
    public void deleteExerciseErrorList(String id, String userExerciseId, int position, String eExerciseCount){
        // No progress indicator is shown for the delete. So its success method only passes the
        // position and count to the view, and its failure method only shows the error.
        mModel.deleteExerciseErrorList(id,userExerciseId,position,eExerciseCount);
    }
    
    public void deleteExerciseErrorListSuccess(int position,String eExerciseCount){
        mView.deleteExerciseErrorList(position,eExerciseCount);
    }
    
    public void deleteExerciseErrorListFailed(AppErrorInfo failureInfo){
        mView.showErrorMessage(failureInfo);
    }
    
    /**
     * 保存错题集的答案
     */
	public void saveExercise(String categoryId, String answer,String userExerciseId, int position, boolean isErrorAnalyze) {
        // This request also runs without the indicator. Its success method forwards the position
        // and the isErrorAnalyze flag to the view unchanged.
        mModel.saveExerciseList(categoryId, answer, userExerciseId, position, isErrorAnalyze);
    }
    
    public void saveExerciseSuccess(int position,boolean isErrorAnalyze){
        mView.saveExercise(position,isErrorAnalyze);
    }

    /**
     * 再练一次.<br>
     */
	public void startAgainExercise(String exerciseId, String type) {
		mView.showProgress();
        mModel.startAgainExercise(exerciseId,type);
    }
    
    public void startAgainExerciseFailed(AppErrorInfo failureInfo){
        mView.hideProgress();
        mView.showErrorMessage(failureInfo);
    }
	/**
     * 快速提交本次用户保存的错题集.<br>
     *
     */
	public void lastAgainExercise(List<ExamItem> examItems,String categoryId, String toolId, int currentPosition,String operationId){
        // The full item list and the current position go to the model's lastPositionAgainExercise.
        // The failure method below hides the indicator shown here.
        mView.showProgress();
        ((ExamLibraryModel)mModel).lastPositionAgainExercise(examItems,categoryId,toolId,currentPosition,operationId);
    }
	public void lastAgainExerciseFailed(AppErrorInfo failureInfo){
	    mView.hideProgress();
        mView.showErrorMessage(failureInfo);
    }
	/**
     * 快速提交本次用户保存的答案.<br>
     *
     */
	public void temporaryExercise(List<ExamItem> examItems,int position,String categoryId, String packageId,String eExerciseCount){
	    ((ExamLibraryModel)mModel).saveExamItem(examItems, position, categoryId,packageId,eExerciseCount,false);
    }


	/**
	 * Loads one page of questions. The success method hides the indicator and uses
	 * showPageExamItems rather than showExamItems, and no count comes with the list.
	 */
	public void getExamItems(String id, String auditId, String eExerciseCount) {
		mView.showProgress();
		mModel.getExamItems(id, auditId,eExerciseCount);
	}
	
	public void getExamItemsSuccess(List<ExamItem> examItems){
		mView.hideProgress();
		((ExamLibraryView)mView).showPageExamItems(examItems);
	}
}

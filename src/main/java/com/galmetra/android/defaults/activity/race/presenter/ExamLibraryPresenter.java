/*
 * Connects an exam-item view with its model for fetching items, saving answers, starting again,
 * and removing error entries. Most requests show the progress indicator before calling the model,
 * and their callbacks hide it. temporaryExercise, saveExercise and deleteExerciseErrorList never
 * show it, and the callbacks that follow them never hide it. temporaryExercise and saveExamItens
 * make the same model save call, with the final flag set to false and to true.
 */
package com.galmetra.android.defaults.activity.race.presenter;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.app.mapper.ExamItem;
import com.galmetra.android.defaults.activity.race.domain.ExerciseExam;
import com.galmetra.android.defaults.activity.race.model.ExamLibraryModel;
import com.galmetra.android.defaults.activity.race.view.ExamLibraryView;

import java.util.List;

public class ExamLibraryPresenter extends BaseMVPPresenter<ExamLibraryView, ExamLibraryModel> {
    public ExamLibraryPresenter(ExamLibraryView view) {
        this.attachView(view);
    }
    /**
     * Hides the indicator and gives the whole ExerciseExam to the view in one piece.
     */
    public void getLibrarySuccess(ExerciseExam exerciseExam){
        mView.hideProgress();
        mView.showExamLibrary(exerciseExam);

    }

    public void  getExamItems(String examId, String pageId, String exerciseResultAnsweredStatus){
        mView.showProgress();
        mModel.getExamItems(examId,pageId,exerciseResultAnsweredStatus);
    }
    /**
     * Passes the items together with categoryId to showExamItems, while getExamItemsSuccess passes
     * only the items to showPageExamItems; both hide the indicator first.
     */
    public void getAllExamItemsSuccess(List<ExamItem> items,String categoryId ){
        mView.hideProgress();
        mView.showExamItems(items, categoryId);
    }
    public void getExamItemsSuccess(List<ExamItem> items){
        mView.hideProgress();
        mView.showPageExamItems(items);
    }
    /**
     * Saves with no indicator and with the final save argument false, whereas saveExamItens shows
     * the indicator and passes true, so only that variant leaves an indicator for
     * saveExamItemsSuccess or saveExamItemsFailed to hide.
     */
    public void  temporaryExercise(List<ExamItem> examList,int currentIndex,String categoryId,String examId,String examResultPaperTypeId){
        mModel.saveExamItem(examList, currentIndex, categoryId, examId, examResultPaperTypeId,false);
    }
    public void saveExamItens(List<ExamItem> examList,int currentIndex,String categoryId,String examId,String examResultPaperTypeId){
        mView.showProgress();;
        mModel.saveExamItem(examList, currentIndex, categoryId, examId, examResultPaperTypeId,true);
    }
    public void saveExamItemsSuccess(){
        mView.hideProgress();
        mView.saveExamItem();
    }
    public void saveExamItemsFailed(AppErrorInfo errorInfo){
        mView.hideProgress();
        mView.showErrorMessage(errorInfo);
    }
    public void getExamItemByCategoryIdAndType(String courseType, String examId, String examResultPaperTypeId){
        mView.showProgress();;
        mModel.getExamItemByCategoryIdAndType(courseType, examId, examResultPaperTypeId);
    }
    public void  startAgainExercise(String categoryId, String examType){
        mView.showProgress();
        mModel.startAgainExercise(categoryId, examType);
    }
    public void startAgainExerciseFailed(AppErrorInfo errorInfo){
        mView.hideProgress();
        mView.showErrorMessage(errorInfo);
    }
    /**
     * No indicator is shown; saveExerciseSuccess later hands currentIndex and isLastAgin to the
     * view exactly as the callback receives them.
     */
    public void saveExercise(String userId,String categoryId, String pageId,int currentIndex,boolean isLastAgin){
        mModel.saveExerciseList(userId,categoryId,pageId, currentIndex,isLastAgin);
    }
    public void saveExerciseSuccess(int currentIndex,boolean isLastAgin){
        mView.saveExercise(currentIndex, isLastAgin);
    }
    /**
     * Runs without the indicator, so the success callback below forwards only the index and
     * category id.
     */
    public void deleteExerciseErrorList(String categoryId,String pageId,int currentIndex,String examResultPaperTypeId){
        mModel.deleteExerciseErrorList(categoryId,pageId, currentIndex,examResultPaperTypeId);
    }
    public void deleteExerciseErrorListSuccess(int currentIndex,String categoryId){
        mView.deleteExerciseErrorList(currentIndex,categoryId);
    }
    /**
     * Only shows the error and hides nothing, which matches deleteExerciseErrorList never having
     * shown the indicator.
     */
    public void deleteExerciseErrorListFailed(AppErrorInfo errorInfo){
        mView.showErrorMessage(errorInfo);
    }
    /**
     * Unlike the plain deletion, this path shows the indicator, and lastAgainExerciseFailed hides
     * it again.
     */
    public void lastAgainExercise(List<ExamItem> examList,String categoryId, String pageId,int currentIndex,String examResultPaperTypeId){
        mView.showProgress();
        mModel.lastPositionAgainExercise(examList,categoryId,pageId, currentIndex,examResultPaperTypeId);
    }
    public void lastAgainExerciseFailed(AppErrorInfo errorInfo){
        mView.hideProgress();
        mView.showErrorMessage(errorInfo);
    }
    public void getAllExamItemsFailed(AppErrorInfo errorInfo){
        mView.hideProgress();
        mView.showErrorMessage(errorInfo);
    }
    @Override
    protected ExamLibraryModel initModel() {
        return new ExamLibraryModel(this);
    }
}

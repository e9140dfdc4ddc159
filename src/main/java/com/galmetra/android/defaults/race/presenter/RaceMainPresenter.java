/*
 * Loads the contest list for a keyword and collects a contest. getExercise passes the keyword to
 * the model and then shows the progress indicator. collectionExercise shows the indicator first
 * and then passes the id and the current list. Each success or failure method hides the indicator
 * and hands the list, status string or error to the view.
 */
package com.galmetra.android.defaults.race.presenter;

import com.galmetra.android.defaults.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.race.domain.ExerciseProject;
import com.galmetra.android.defaults.race.model.RaceMainModel;
import com.galmetra.android.defaults.race.view.RaceMainView;

import java.util.List;

/**
 * 模块首页.<br>
 *
 */
public class RaceMainPresenter extends BaseMVPPresenter<RaceMainView, RaceMainModel>{

    public RaceMainPresenter(RaceMainView view) {
        attachView(view);
    }
    
    @Override
    protected RaceMainModel initModel() {
        return new RaceMainModel(this);
    }

    /**
     * 获取模块首页的竞赛信息.<br>
     *
     */
    public void getExercise(String keyWords) {
        mModel.getExerciseData(keyWords);
        mView.showProgress();
    }
    
    public void getExerciseSuccess(List<ExerciseProject> result){
        mView.hideProgress();
        ((RaceMainView)mView).showExerciseData(result);
    }
    public void getExerciseFailed(AppErrorInfo failureInfo){
        mView.hideProgress();
        mView.showErrorMessage(failureInfo);
    }
    
    /**
     * 收藏竞赛.<br>
     *
     */
    public void collectionExercise(String id,List<ExerciseProject> list){
        mView.showProgress();
        // The whole current list goes to the model with the id. The success method gets back only
        // a status string, which it passes to showCollection.
        mModel.collection(id,list);
    }
    
    public void collectionSuccess(String status){
        mView.hideProgress();
        mView.showCollection(status);
    }
    
    public void collectionFailed(AppErrorInfo failureInfo){
        mView.hideProgress();
        mView.showErrorMessage(failureInfo);
    }
}

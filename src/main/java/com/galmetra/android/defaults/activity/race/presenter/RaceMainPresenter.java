/*
 * Loads the exercise projects for a category and submits a list of projects for a user as a
 * collection. Each request shows the progress indicator and calls the model; the success or failed
 * method hides it, then forwards the result or the error to the view.
 */
package com.galmetra.android.defaults.activity.race.presenter;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.race.domain.ExerciseProject;
import com.galmetra.android.defaults.activity.race.model.RaceMainModel;
import com.galmetra.android.defaults.activity.race.view.RaceMainView;

import java.util.List;

public class RaceMainPresenter extends BaseMVPPresenter<RaceMainView,RaceMainModel> {
    public RaceMainPresenter(RaceMainView view){
        attachView(view);
    }

    public void getExercise(String exerciseCategoryId) {
        // Here the model is called before showProgress, the reverse of the other requests; a
        // callback that ran synchronously inside getExerciseData would hide the indicator before
        // it is shown.
        mModel.getExerciseData(exerciseCategoryId);
        mView.showProgress();
    }
    public void getExerciseSuccess(List<ExerciseProject> exercises) {
        mView.hideProgress();
        mView.showExerciseData(exercises);
    }

    public void getExerciseFailed(AppErrorInfo errorInfo) {
        mView.hideProgress();
        mView.showErrorMessage(errorInfo);
    }
    public void collectionExercise(String usetId, List<ExerciseProject> answerList) {
        mView.showProgress();
        mModel.collection(usetId, answerList);
    }

    /**
     * On success the view receives only the user id, not the list that was submitted.
     */
    public void collectionSuccess(String userId) {
        mView.hideProgress();
        mView.showCollection(userId);
    }

    public void collectionFailed(AppErrorInfo errorInfo) {
        mView.hideProgress();
        mView.showErrorMessage(errorInfo);
    }
    @Override
    protected RaceMainModel initModel() {
        return new RaceMainModel(this);
    }
}

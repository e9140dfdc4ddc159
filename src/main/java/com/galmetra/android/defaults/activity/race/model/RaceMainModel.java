/*
 * Loads the exercise projects that match an id and sends a collection request for a category,
 * reporting both outcomes to RaceMainPresenter. Each call is composed with
 * RxJavaUtil.applySchedulers() and subscribed with an Observer. That Observer passes the reply
 * unchanged to a success method and turns errors into AppErrorInfo for a failure method;
 * onCompleted does nothing.
 */
package com.galmetra.android.defaults.activity.race.model;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.activity.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.activity.app.utils.RxJavaUtil;
import com.galmetra.android.defaults.activity.race.api.RaceService;
import com.galmetra.android.defaults.activity.race.domain.ExerciseProject;
import com.galmetra.android.defaults.activity.race.presenter.RaceMainPresenter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observer;

public class RaceMainModel extends BaseMVPModel {
    /**
     * The only receiver of results, set once in the constructor.
     */
    private RaceMainPresenter raceMainPresenter;

    public RaceMainModel(RaceMainPresenter raceMainPresenter) {
        this.raceMainPresenter = raceMainPresenter;
    }

    /**
     * exerciseId is sent to listExerciseBySearch, and the returned project list goes to the
     * presenter without filtering or changes.
     */
    public void getExerciseData(String exerciseId) {
        ServiceManager.getService(RaceService.class)
                .listExerciseBySearch(exerciseId)
                .compose(RxJavaUtil.applySchedulers())
                .subscribe(new Observer<List<ExerciseProject>>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        AppErrorInfo errorInfo = ThrowableUtil.throwableToAppErrorInfo(throwable);
                        raceMainPresenter.getExerciseFailed(errorInfo);
                    }

                    @Override
                    public void onNext(List<ExerciseProject> exerciseProjectList) {
                        raceMainPresenter.getExerciseSuccess(exerciseProjectList);
                    }
                });

    }

    /**
     * 内容收藏
     */
    public void collection(String categoryId, List<ExerciseProject> exerciseProjectList) {
        // A single RaceService instance serves the one request made by this method.
        RaceService raceService=ServiceManager.getService(RaceService.class);
        // The request body is a map with the single key "openExerciseProjectList" holding the
        // given list; the list is put into the map as is.
        Map<String,List<ExerciseProject>> map = new HashMap<String, List<ExerciseProject>>();
        map.put("openExerciseProjectList", exerciseProjectList);
        // The explicit String type on applySchedulers matches the Observer<String> subscriber. The
        // returned string is passed to the presenter as is.
        raceService.collectionExerciseAndLastExercise(categoryId,map).compose(RxJavaUtil.<String>applySchedulers())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        AppErrorInfo errorInfo = ThrowableUtil.throwableToAppErrorInfo(throwable);
                        raceMainPresenter.collectionFailed(errorInfo);
                    }

                    @Override
                    public void onNext(String s) {
                        raceMainPresenter.collectionSuccess(s);
                    }
                });

    }

}

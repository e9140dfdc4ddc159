/*
 * Backs the main race screen with two remote calls through RaceService: a keyword search for
 * exercise projects and a request that adds an exercise to favourites. Both compose
 * RxJavaUtil.applySchedulers and report to the RaceMainPresenter given at construction. onNext
 * data goes to a success method, and onError goes to a failed method with an AppErrorInfo built by
 * ThrowableUtil.
 */
package com.galmetra.android.defaults.race.model;

import com.galmetra.android.defaults.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.utils.RxJavaUtil;
import com.galmetra.android.defaults.race.api.RaceService;
import com.galmetra.android.defaults.race.domain.ExerciseProject;
import com.galmetra.android.defaults.race.presenter.RaceMainPresenter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Observer;

public class RaceMainModel extends BaseMVPModel {

  private RaceMainPresenter raceMainPresenter;

  public RaceMainModel(RaceMainPresenter raceMainPresenter) {
    this.raceMainPresenter = raceMainPresenter;
  }

  /**
   * 描述：专项练习列表
   */
  public void getExerciseData(String keyWords) {
    RaceService service = ServiceManager.getService(RaceService.class);
    // The keywords are passed through as given, with no trimming or empty check here.
    Observable<List<ExerciseProject>> obs = service.listExerciseBySearch(keyWords);
    obs.compose(RxJavaUtil.applySchedulers())
        .subscribe(new Observer<List<ExerciseProject>>() {
          @Override
          public void onCompleted() {

          }

          @Override
          public void onError(Throwable e) {
            AppErrorInfo appErrorInfo =
                ThrowableUtil.throwableToAppErrorInfo(e);
            raceMainPresenter.getExerciseFailed(appErrorInfo);
          }

          @Override
          public void onNext(List<ExerciseProject> exerciseProjects) {
            // The list is forwarded without an empty check, so an empty search result still
            // reaches getExerciseSuccess.
            raceMainPresenter.getExerciseSuccess(exerciseProjects);
          }
        });
  }

  /**
   * 描述:专项练习加入收藏
   */
  public void collection(String exerciseId, List<ExerciseProject> list) {
    RaceService service = ServiceManager.getService(RaceService.class);
    // The project list is wrapped in a map under the key "openExerciseProjectList", and that map
    // is sent alongside the exercise id.
    Map<String, List<ExerciseProject>> map = new HashMap<>();
    map.put("openExerciseProjectList", list);
    Observable<String> mCollectionObservable = service
        .collectionExerciseAndLastExercise(exerciseId, map);
    mCollectionObservable.compose(RxJavaUtil.applySchedulers())
        .subscribe(new Observer<String>() {
          @Override
          public void onCompleted() {

          }

          @Override
          public void onError(Throwable e) {
            AppErrorInfo appErrorInfo =
                ThrowableUtil.throwableToAppErrorInfo(e);
            raceMainPresenter.collectionFailed(appErrorInfo);
          }

          @Override
          public void onNext(String exerciseId) {
            // The id given to collectionSuccess is the string the service emits; this parameter
            // shadows the exerciseId argument of collection.
            raceMainPresenter.collectionSuccess(exerciseId);
          }
        });
  }
}

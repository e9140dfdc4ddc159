/*
 * Fetches the configuration of a special practice for a category and practice type from
 * RaceService. It hands the ExerciseBaseInfo, or on error an AppErrorInfo built by ThrowableUtil,
 * to the SpecialPracticePresenter given at construction.
 */
package com.galmetra.android.defaults.race.model;

import com.galmetra.android.defaults.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.utils.RxJavaUtil;
import com.galmetra.android.defaults.race.api.RaceService;
import com.galmetra.android.defaults.race.domain.ExerciseBaseInfo;
import com.galmetra.android.defaults.race.presenter.SpecialPracticePresenter;

import rx.Observable;
import rx.Observer;

public class SpecialPracticeModel extends BaseMVPModel {

  private SpecialPracticePresenter practicePresenter;

  public SpecialPracticeModel(SpecialPracticePresenter presenter) {
    practicePresenter = presenter;
  }

  /**
   * 描述：获取专项练习配置信息
   */
  public void getSpecialInfo(String categoryId, String type) {
    RaceService service = ServiceManager.getService(RaceService.class);
    // categoryId and type are passed unchanged as the two request arguments, and nothing here
    // validates them.
    Observable<ExerciseBaseInfo> observable = service.getItemInfoByCategoryId(categoryId, type);
    observable.compose(RxJavaUtil.applySchedulers()).subscribe(new Observer<ExerciseBaseInfo>() {
      @Override
      public void onCompleted() {

      }

      @Override
      public void onError(Throwable e) {
        AppErrorInfo appErrorInfo =
            ThrowableUtil.throwableToAppErrorInfo(e);
        practicePresenter.getSpecialInfoFailed(appErrorInfo);
      }

      @Override
      public void onNext(ExerciseBaseInfo exerciseBaseInfo) {
        // The configuration goes to the presenter exactly as emitted; onCompleted is empty, so no
        // separate completion signal is sent.
        practicePresenter.getSpecialInfoSuccess(exerciseBaseInfo);
      }
    });
  }
}

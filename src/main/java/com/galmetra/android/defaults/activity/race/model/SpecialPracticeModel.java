/*
 * Fetches the base info for a special practice, by category and type, through RaceService and
 * forwards the result or error to its SpecialPracticePresenter. The model holds no other state,
 * and each call starts a new request whose result arrives later through the presenter callbacks.
 */
package com.galmetra.android.defaults.activity.race.model;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.activity.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.activity.app.utils.RxJavaUtil;
import com.galmetra.android.defaults.activity.race.api.RaceService;
import com.galmetra.android.defaults.activity.race.domain.ExerciseBaseInfo;
import com.galmetra.android.defaults.activity.race.presenter.SpecialPracticePresenter;

import rx.Observer;

public class SpecialPracticeModel extends BaseMVPModel {
    /**
     * Receives both outcomes of every request; it is set once in the constructor.
     */
    private SpecialPracticePresenter practicePresenter;

    public SpecialPracticeModel(SpecialPracticePresenter practicePresenter) {
        this.practicePresenter = practicePresenter;
    }

    /**
     * Scheduling comes from RxJavaUtil.applySchedulers. A stream error is converted by
     * ThrowableUtil into an AppErrorInfo and sent to getSpecialInfoFailed, while each emitted
     * ExerciseBaseInfo goes to getSpecialInfoSuccess.
     */
    public void getSpecialInfo(String categoryId, String typeId) {
        ServiceManager.getService(RaceService.class).getItemInfoByCategoryId(categoryId, typeId).compose(
            RxJavaUtil.applySchedulers())
            .subscribe(new Observer<ExerciseBaseInfo>() {

                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    AppErrorInfo errorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                    practicePresenter.getSpecialInfoFailed(errorInfo);
                }

                @Override
                public void onNext(ExerciseBaseInfo exerciseBaseInfo) {
                    practicePresenter.getSpecialInfoSuccess(exerciseBaseInfo);
                }
            });
    }

}

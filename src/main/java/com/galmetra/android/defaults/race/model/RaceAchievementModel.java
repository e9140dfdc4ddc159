/*
 * Loads two separate things for a race category from RaceService: the user's exam rank, and the
 * exam info. Each method subscribes immediately and reports to its own pair of presenter
 * callbacks. Errors are converted to AppErrorInfo first. The two calls share no state beyond the
 * presenter, so either may run first or alone.
 */
package com.galmetra.android.defaults.race.model;

import com.galmetra.android.defaults.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.utils.RxJavaUtil;
import com.galmetra.android.defaults.ems.domain.ExamInfo;
import com.galmetra.android.defaults.race.api.RaceService;
import com.galmetra.android.defaults.race.domain.UserExamRank;
import com.galmetra.android.defaults.race.presenter.RaceAchievementPresenter;

import rx.Observable;
import rx.Observer;

public class RaceAchievementModel extends BaseMVPModel {

    /**
     * Receives both result pairs; set only by the constructor.
     */
    private RaceAchievementPresenter presenter;

    public RaceAchievementModel(RaceAchievementPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     *   获取排名
     */
    public void getData(String id) {
        RaceService service = ServiceManager.getService(RaceService.class);
        Observable<UserExamRank> observable = service.getExamRank(id);
        observable.compose(RxJavaUtil.<UserExamRank>applySchedulers()).subscribe(new Observer<UserExamRank>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                presenter.getAchievementFailed(appErrorInfo);
            }

            @Override
            public void onNext(UserExamRank userExamRank) {
                presenter.getAchievementSuccess(userExamRank);
            }
        });
    }

    /**
     *   获取考试信息
     */
    public void getExamInfo(String id) {
        RaceService service = ServiceManager.getService(RaceService.class);
        Observable<ExamInfo> observable = service.getExamByCategoryId(id);
        observable.compose(RxJavaUtil.<ExamInfo>applySchedulers()).subscribe(new Observer<ExamInfo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                presenter.getExamInfoFailed(appErrorInfo);
            }

            @Override
            public void onNext(ExamInfo examInfo) {
                presenter.getExamInfoSuccess(examInfo);
            }
        });
    }
}

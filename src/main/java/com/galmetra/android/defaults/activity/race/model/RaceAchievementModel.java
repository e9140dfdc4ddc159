/*
 * Fetches two separate pieces of exam data for one category from RaceService: the user's exam rank
 * and the exam info. Each is reported to RaceAchievementPresenter through its own success and
 * failure callbacks. The two calls share no state besides the presenter, and each runs through
 * RxJavaUtil.applySchedulers and converts errors with ThrowableUtil.
 */
package com.galmetra.android.defaults.activity.race.model;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.activity.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.activity.app.utils.RxJavaUtil;
import com.galmetra.android.defaults.activity.race.api.RaceService;
import com.galmetra.android.defaults.activity.race.domain.UserExamRank;
import com.galmetra.android.defaults.activity.race.presenter.RaceAchievementPresenter;
import com.galmetra.android.guard.ems.domain.ExamInfo;

import rx.Observer;

public class RaceAchievementModel extends BaseMVPModel {
    private RaceAchievementPresenter presenter;

    public RaceAchievementModel(RaceAchievementPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Requests the rank for categoryId and hands the UserExamRank, untouched, to
     * getAchievementSuccess.
     */
    public void getData(String categoryId){
        ServiceManager.getService(RaceService.class).getExamRank(categoryId)
        .compose(RxJavaUtil.applySchedulers())
        .subscribe(new Observer<UserExamRank>() {
            @Override
            public void onError(Throwable throwable) {
                AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(throwable);
                presenter.getAchievementFailed(appErrorInfo);
            }

            @Override
            public void onNext(UserExamRank userExamRank) {
                presenter.getAchievementSuccess(userExamRank);
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    /**
     * Requests the exam info for categoryId. Its failure goes to getExamInfoFailed, so a rank
     * failure and an info failure reach the presenter separately.
     */
    public void getExamInfo(String categoryId){
        ServiceManager.getService(RaceService.class).getExamByCategoryId(categoryId)
                .compose(RxJavaUtil.applySchedulers())
                .subscribe(new Observer<ExamInfo>() {

                    @Override
                    public void onError(Throwable throwable) {
                        AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(throwable);
                        presenter.getExamInfoFailed(appErrorInfo);
                        }

                    @Override
                    public void onNext(ExamInfo examInfo) {
                        presenter.getExamInfoSuccess(examInfo);
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }
}

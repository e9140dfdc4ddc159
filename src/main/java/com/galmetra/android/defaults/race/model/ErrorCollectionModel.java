/*
 * Loads wrong-answer statistics for one category and reports the outcome to the presenter given at
 * construction. getCollection asks RaceService for an ExerciseBaseInfo, runs the request with the
 * schedulers chosen by RxJavaUtil.applySchedulers, and calls back either getErrorCollectionSuccess
 * or getErrorCollectionFailed.
 */
package com.galmetra.android.defaults.race.model;

import com.galmetra.android.defaults.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.utils.RxJavaUtil;
import com.galmetra.android.defaults.race.api.RaceService;
import com.galmetra.android.defaults.race.domain.ExerciseBaseInfo;
import com.galmetra.android.defaults.race.presenter.ErrorCollectionPresenter;

import rx.Observable;
import rx.Observer;

/**
 * <p> 错题/收藏数据模型 </p>
 */
public class ErrorCollectionModel extends BaseMVPModel {

    /**
     * 错题/收藏操作类
     */
    private ErrorCollectionPresenter presenter;

    /**
     * 构造方法
     *
     * @param presenter 错题/收藏操作类
     */
    public ErrorCollectionModel(ErrorCollectionPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * 获取错题收藏数据
     * @param categoryId 专栏id
     */
    public void getCollection(String categoryId) {

        // The type is fixed, so this method only ever asks for the ERROR variant; a caller cannot
        // request other item info through it.
        String type = "ERROR";

        RaceService service = ServiceManager.getService(RaceService.class);

        Observable<ExerciseBaseInfo> observable= service.getItemInfoByCategoryId(categoryId , type) ;

        // Nothing is requested until subscribe is called here.
        observable.compose(RxJavaUtil.applySchedulers())
                .subscribe(new Observer<ExerciseBaseInfo>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any Throwable passed to onError is converted to AppErrorInfo before
                        // reaching the presenter, so the presenter never sees the raw exception.
                        AppErrorInfo appErrorInfo = ThrowableUtil
                                .throwableToAppErrorInfo(e);
                        presenter.getErrorCollectionFailed(appErrorInfo);
                    }

                    @Override
                    public void onNext(ExerciseBaseInfo exerciseBaseInfo) {
                        presenter.getErrorCollectionSuccess(exerciseBaseInfo);
                    }
                });
    }
}

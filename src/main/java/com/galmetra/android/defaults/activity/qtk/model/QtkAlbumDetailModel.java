/*
 * Runs the album detail screen's requests and reports each outcome to the presenter given at
 * construction. Adding a favorite, checking one and removing one go through QtkService
 * observables, composed with RxJavaUtil.applySchedulers and consumed by anonymous Subscribers.
 * Album details come from CommonRequest.getBatch with an IDataCallBack. Each result is reported as
 * the matching Success or Failed call on the presenter. Service Throwables are first turned into
 * AppErrorInfo by ThrowableUtil.
 */
package com.galmetra.android.defaults.activity.qtk.model;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.activity.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.activity.app.utils.RxJavaUtil;
import com.galmetra.android.defaults.activity.qtk.api.QtkService;
import com.galmetra.android.defaults.activity.qtk.domain.MyFavorite;
import com.galmetra.android.defaults.activity.qtk.presenter.QtkAlbumDetailPresenter;
import com.galmetra.android.mc.character.StringUtils;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.album.BatchAlbumList;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;

/**
 * 专辑详情
 */

public class QtkAlbumDetailModel extends BaseMVPModel {

    /**
     * Receives every result. The constructor sets it once and nothing replaces it.
     */
    private QtkAlbumDetailPresenter mQtkAlbumDetailPresenter;

    public QtkAlbumDetailModel(final QtkAlbumDetailPresenter presenter) {
        this.mQtkAlbumDetailPresenter = presenter;
    }

    /**
     * 添加喜欢
     * @param keyId
     * @param name
     */
    public void addMyFavorite(String keyId, String name, String dimension){
        // Builds the request body. referType is fixed to ALBUM and keyId becomes referId. albumId
        // and recordId are left null.
        MyFavorite myFavorite = new MyFavorite();
        myFavorite.setReferType("ALBUM");
        myFavorite.setReferId(keyId);
        myFavorite.setReferName(name);
        myFavorite.setDimension(dimension);
        ServiceManager.getService(QtkService.class)
                .addMyFavorite(myFavorite)
                .compose(RxJavaUtil.applySchedulers())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(final Throwable theThrowable) {
                        // Any error from the observable becomes an AppErrorInfo and is reported as
                        // a failed add.
                        mQtkAlbumDetailPresenter.addMyFavoriteFailed(ThrowableUtil.throwableToAppErrorInfo(theThrowable));
                    }

                    @Override
                    public void onNext(final String result) {
                        // A non-blank response string counts as success. A null, empty or
                        // whitespace-only response is reported as a failure with a fixed cause
                        // text.
                        if (StringUtils.isNotBlank(result)) {
                            mQtkAlbumDetailPresenter.addMyFavoriteSuccess();
                        } else {
                            AppErrorInfo appErrorInfo = new AppErrorInfo();
                            appErrorInfo.setCause("添加喜欢失败");
                            mQtkAlbumDetailPresenter.addMyFavoriteFailed(appErrorInfo);
                        }
                    }
                });
    }

    /**
     * 判断该专辑是否被收藏
     * @param referId
     */
    public void checkIsExistByReferId(final String referId){
        ServiceManager.getService(QtkService.class)
                .checkIsExistByReferId(referId)
                .compose(RxJavaUtil.applySchedulers())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(final Throwable theThrowable) {
                        mQtkAlbumDetailPresenter.checkIsExistByReferIdFailed(ThrowableUtil.throwableToAppErrorInfo(theThrowable));
                    }

                    @Override
                    public void onNext(final Boolean isExist) {
                        // A null Boolean from the service is treated as not favorited. Either way
                        // the presenter receives a concrete true or false.
                        if (isExist != null) {
                            mQtkAlbumDetailPresenter.checkIsExistByReferIdSuccess(isExist);
                        }else{
                            mQtkAlbumDetailPresenter.checkIsExistByReferIdSuccess(false);
                        }
                    }
                });
    }

    /**
     * 封装请求数据
     *
     * @param albumid
     */
    public void getAlbumDetail(final String albumid) {
        // The batch call takes an ids value. Here it holds a single album id, e.g. ids=123.
        Map<String, String> map = new HashMap<>();
        map.put("ids", albumid);
        CommonRequest.getBatch(map, new IDataCallBack<BatchAlbumList>() {
            @Override
            public void onSuccess(final BatchAlbumList object) {
                // A null result arriving in onSuccess is reported as a failure. A non-null result
                // passes its album list on, even when that list is empty.
                if (object != null) {
                    mQtkAlbumDetailPresenter.getAlbumDetailSuccess(object.getAlbums());
                } else {
                    mQtkAlbumDetailPresenter.getAlbumDetailFailed("数据源错误");
                }

            }

            @Override
            public void onError(final int code, final String message) {
                // Only the message reaches the presenter; the numeric error code is dropped.
                mQtkAlbumDetailPresenter.getAlbumDetailFailed(message);
            }
        });
    }

    /**
     * 删除喜欢
     * @param dimension
     * @param referId
     */
    public void removeMyFavorite(final String dimension, final String referId) {
        ServiceManager.getService(QtkService.class)
                .removeMyFavorite(dimension, referId)
                .compose(RxJavaUtil.applySchedulers())
                .subscribe(new Subscriber<Integer>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(final Throwable theThrowable) {
                        mQtkAlbumDetailPresenter.removeMyFavoriteFailed(ThrowableUtil.throwableToAppErrorInfo(theThrowable));
                    }

                    @Override
                    public void onNext(final Integer result) {
                        // Success needs a non-null, non-zero result. For example, 1 succeeds,
                        // while 0 or null give a failure with a fixed cause text.
                        if (result != null && result != 0) {
                            mQtkAlbumDetailPresenter.removeMyFavoriteSuccess();
                        } else {
                            AppErrorInfo appErrorInfo = new AppErrorInfo();
                            appErrorInfo.setCause("取消喜欢失败");
                            mQtkAlbumDetailPresenter.removeMyFavoriteFailed(appErrorInfo);
                        }
                    }
                });
    }

    @Override
    protected void detachModel() {
        super.detachModel();
    }

}

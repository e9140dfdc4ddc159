/*
 * Backs the favorites screen. getMyFavoriteIdList requests the favorited track ids (refer type
 * AUDIO) and album ids (refer type ALBUM) from QtkService and zips them into one FavoriteIdList
 * for the presenter. getBatchTracks and getBatch can turn those ids into full data: they join the
 * ids with commas, call CommonRequest, and report through getDataSuccess with the other argument
 * null. removeMyFavorite deletes one entry and hands its referId back to the presenter.
 */
package com.galmetra.android.defaults.activity.qtk.model;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.activity.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.activity.app.utils.RxJavaUtil;
import com.galmetra.android.defaults.activity.qtk.api.QtkService;
import com.galmetra.android.defaults.activity.qtk.domain.FavoriteIdList;
import com.galmetra.android.defaults.activity.qtk.presenter.QtkFavoritePresenter;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.album.BatchAlbumList;
import com.ximalaya.ting.android.opensdk.model.track.BatchTrackList;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func2;

public class QtkFavoriteModel extends BaseMVPModel {

    /**
     * Receives every outcome; the constructor sets it once.
     */
    private QtkFavoritePresenter mQtkFavoritePresenter;

    public QtkFavoriteModel(final QtkFavoritePresenter presenter) {
        this.mQtkFavoritePresenter = presenter;
    }

    /**
     * 封装请求数据
     */
    public void getBatch(List<String> ids) {
        // Joins ids with commas and no trailing comma, e.g. ["11", "22", "33"] gives 11,22,33. A
        // null or empty list leaves the builder empty, so the request goes out with an empty ids
        // value.
        StringBuilder sb = new StringBuilder();
        if (ids != null && ids.size() > 0) {
            for (int i = 0; i < ids.size(); i++) {
                sb.append(ids.get(i));
                if (i < ids.size() - 1) {
                    sb.append(",");
                }
            }
        }
        Map<String, String> map = new HashMap<>();
        map.put("ids", sb.toString());
        CommonRequest.getBatch(map, new IDataCallBack<BatchAlbumList>() {
            @Override
            public void onSuccess(final BatchAlbumList object) {
                if (object != null) {
                    // Albums go in the second argument with tracks null, so the presenter can tell
                    // which batch arrived.
                    mQtkFavoritePresenter.getDataSuccess(null, object.getAlbums());
                } else {
                    mQtkFavoritePresenter.getBatchFailed("数据源错误");
                }

            }

            @Override
            public void onError(final int code, final String message) {
                mQtkFavoritePresenter.getBatchFailed(message);
            }
        });
    }



    public void getBatchTracks(List<String> ids) {
        // Uses the same comma join as getBatch. A null or empty list ends up as an empty ids
        // parameter.
        StringBuilder sb = new StringBuilder();
        if (ids != null && ids.size() > 0) {
            for (int i = 0; i < ids.size(); i++) {
                sb.append(ids.get(i));
                if (i < ids.size() - 1) {
                    sb.append(",");
                }
            }
        }
        Map<String, String> map = new HashMap<>();
        map.put("ids", sb.toString());
        CommonRequest.getBatchTracks(map, new IDataCallBack<BatchTrackList>() {
            @Override
            public void onSuccess(final BatchTrackList object) {
                if (object != null) {
                    // Tracks go in the first argument with albums null, the reverse of getBatch.
                    mQtkFavoritePresenter.getDataSuccess(object.getTracks(), null);
                } else {
                    mQtkFavoritePresenter.getBatchTracksFailed("数据源错误");
                }

            }

            @Override
            public void onError(final int code, final String message) {
                // The error code is dropped; only the message is passed on.
                mQtkFavoritePresenter.getBatchTracksFailed(message);
            }
        });
    }

    /**
     * 取消喜欢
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
                        mQtkFavoritePresenter.removeMyFavoriteFailed(ThrowableUtil.throwableToAppErrorInfo(theThrowable));
                    }

                    @Override
                    public void onNext(final Integer result) {
                        // Success needs a non-null, non-zero result such as 1; 0 or null become a
                        // failure with a fixed cause. The referId from the call is handed back so
                        // the presenter knows which entry was removed.
                        if (result != null && result != 0) {
                            mQtkFavoritePresenter.removeMyFavoriteSuccess(referId);
                        } else {
                            AppErrorInfo appErrorInfo = new AppErrorInfo();
                            appErrorInfo.setCause("取消喜欢失败");
                            mQtkFavoritePresenter.removeMyFavoriteFailed(appErrorInfo);
                        }
                    }
                });
    }

    public void getMyFavoriteIdList() {
        Observable<List<String>> trackIdListObservable = getMyFavoriteTrackIdList();
        Observable<List<String>> albumIdListObservable = getMyFavoriteAlbumIdList();
        // zip waits for one list from each source and pairs them. If either request fails, onError
        // runs and no FavoriteIdList is delivered.
        Observable.zip(trackIdListObservable, albumIdListObservable, new Func2<List<String>, List<String>, FavoriteIdList>() {
            @Override
            public FavoriteIdList call(final List<String> trackIdList, final List<String> albumIdList) {
                FavoriteIdList favoriteIdList = new FavoriteIdList();
                favoriteIdList.setTrackIdList(trackIdList);
                favoriteIdList.setAlbumIdList(albumIdList);
                return favoriteIdList;
            }
        }).compose(RxJavaUtil.applySchedulers())
                .subscribe(new Subscriber<FavoriteIdList>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(final Throwable theThrowable) {
                        mQtkFavoritePresenter.getMyFavoriteIdListFailed(ThrowableUtil.throwableToAppErrorInfo(theThrowable));
                    }

                    @Override
                    public void onNext(final FavoriteIdList favoriteIdList) {
                        mQtkFavoritePresenter.getMyFavoriteIdListSuccess(favoriteIdList);
                    }
                });


    }

    /**
     * Asks QtkService for the refer ids favorited under one refer type. The two callers below pass
     * AUDIO for tracks and ALBUM for albums.
     */
    private Observable<List<String>> getMyFavoriteIdList(String referType) {
        return ServiceManager.getService(QtkService.class)
                .listReferIdByCondition(referType);
    }

    private Observable<List<String>> getMyFavoriteTrackIdList() {
        return getMyFavoriteIdList("AUDIO").compose(RxJavaUtil.applySchedulers());
    }

    private Observable<List<String>> getMyFavoriteAlbumIdList() {
        return getMyFavoriteIdList("ALBUM").compose(RxJavaUtil.applySchedulers());
    }

    @Override
    protected void detachModel() {
        super.detachModel();
    }
}

/*
 * Uploads a play record without waiting for the outcome. It calls saveOrUpdateUserPlayRecord
 * through RxJavaUtil's schedulers and subscribes with an observer that does nothing on result,
 * error or completion, so the caller gets no feedback.
 */
package com.galmetra.android.defaults.activity.qtk.service;

import com.galmetra.android.defaults.activity.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.activity.app.utils.RxJavaUtil;
import com.galmetra.android.defaults.activity.qtk.api.QtkService;
import com.galmetra.android.defaults.activity.qtk.domain.UserPlayRecord;

import rx.Observer;

/**
 * Saves the player's records on the server (the same call as QtkPlayModel.saveUserPlayRecord);
 * the answer and any error are ignored.
 */
public class QtkUserPlayRecordService {

    public static void saveUserPlayRecord(UserPlayRecord userPlayRecord) {
        ServiceManager.getService(QtkService.class)
                .saveOrUpdateUserPlayRecord(userPlayRecord)
                .compose(RxJavaUtil.applySchedulers())
                .subscribe(new Observer<String>() {
                    // The empty onError keeps a failed request from reaching RxJava's
                    // missing-error-handler path; a failed save is dropped without notice.
                    @Override
                    public void onError(Throwable ex) {
                    }

                    @Override
                    public void onNext(String pk) {
                    }

                    @Override
                    public void onCompleted() {
                    }
                });
    }
}

/*
 * Fetches the latest headlines through HeadlineService and records that a headline was read,
 * reporting headline results to the HomeCommentPresenter given at construction. The headline list
 * is narrowed to two channel groups before the presenter sees it, while the read-record call
 * reports nothing back. Both requests store their subscription in the inherited mSubscription
 * field, so that field refers to whichever call ran last.
 */
package com.galmetra.android.defaults.activity.home.model;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.activity.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.activity.app.utils.RxJavaUtil;
import com.galmetra.android.defaults.activity.headline.api.HeadlineService;
import com.galmetra.android.defaults.activity.headline.domain.DailyHeadline;
import com.galmetra.android.defaults.activity.home.presenter.HomeCommentPresenter;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;

public class HomeCommentModel extends BaseMVPModel {

    /**
     * Receives both the filtered headline list and any error from getDailyHeadlineList; it is
     * never told about read-record calls.
     */
    private HomeCommentPresenter mCommentPresenter;

    public HomeCommentModel(HomeCommentPresenter commentPresenter){
        mCommentPresenter = commentPresenter;
    }

    /**
     * 获取最新资讯
     */
    public void getDailyHeadlineList() {
        mSubscription = ServiceManager.getService(HeadlineService.class).listLatestInfoContent().compose(RxJavaUtil.applySchedulers()).subscribe(new Observer<List<DailyHeadline>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                AppErrorInfo error = ThrowableUtil.throwableToAppErrorInfo(e);
                mCommentPresenter.getDailyHeadlineListFailed(error);
            }

            @Override
            public void onNext(List<DailyHeadline> dailyHeadlines) {

                // Keeps only headlines whose channel name contains one of two fixed substrings, in
                // their original order; if none match, the presenter still gets an empty list
                // rather than a failure.
                List<DailyHeadline> daliyHeadline = new ArrayList<>();
                for (int i = 0; i < dailyHeadlines.size(); i++) {
                    if (dailyHeadlines.get(i).getChannelName().contains("\u901a\u77e5\u516c\u544a") || dailyHeadlines.get(i).getChannelName().contains("\u5de5\u4f5c\u52a8\u6001")) {
                        daliyHeadline.add(dailyHeadlines.get(i));
                    }
                }
                mCommentPresenter.getDailyHeadlineListSuccess(daliyHeadline);
            }
        });
    }

    /**
     * 更新资讯阅读记录
     */
    public void addInfoContentRecord(String infoContentId) {

        // Every callback is empty, so a failed record request is silently dropped and the
        // presenter is never notified.
        mSubscription = ServiceManager.getService(HeadlineService.class)
                .addInfoContentRecord(infoContentId)
                .compose(RxJavaUtil.applySchedulers())
                .subscribe(new Observer<Void>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Void aVoid) {

                    }
                });

    }


    @Override
    protected void detachModel() {
        super.detachModel();

    }
}

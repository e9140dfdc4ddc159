/*
 * Loads and posts messages between a user and a teacher through the cultivate API and reports the
 * results to TeacherReplyPresenter. The load returns a TeacherReplyBean list delivered via
 * questTeacherReplyListSuccess. The insert returns the saved bean delivered via replySuccess. Both
 * requests report errors through getUserBaseInfoFailed.
 */
package com.galmetra.android.defaults.activity.cultivateaide.home.model;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.app.utils.RxJavaUtil;
import com.galmetra.android.defaults.activity.cultivateaide.api.CultivateAideApi;
import com.galmetra.android.defaults.activity.cultivateaide.api.CultivateServiceManager;
import com.galmetra.android.defaults.activity.cultivateaide.api.HttpResponseObserver;
import com.galmetra.android.defaults.activity.cultivateaide.api.ResponseBody;
import com.galmetra.android.defaults.activity.cultivateaide.home.bean.TeacherReplyBean;
import com.galmetra.android.defaults.activity.cultivateaide.home.presenter.TeacherReplyPresenter;

import java.util.List;

import rx.Subscription;

/**
 * Both methods are named submitTeacherReply. The four-string overload loads messages, and the bean
 * overload inserts one. Each keeps its own subscription field.
 */
public class TeacherReplyModel extends BaseMVPModel {

    private TeacherReplyPresenter presenter;
    private Subscription mUserSubscription;
    /**
     * Set only by the bean overload. Because it is kept apart from mUserSubscription, sending a
     * reply while the list is loading leaves both requests cancellable.
     */
    private Subscription mReplySubscription;

    public TeacherReplyModel(TeacherReplyPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * The presenter's detachView reaches close() through this.
     */
    @Override
    protected void detachModel() {
        // Delegating here means detaching and a direct close() call run the same cancellation
        // steps.
        close();
    }

    /**
     * Cancels both the load request and the reply request if they are still running.
     */
    public void close() {
        if (mUserSubscription != null && !mUserSubscription.isUnsubscribed()) {
            mUserSubscription.unsubscribe();
        }
        // Checked independently of the first handle, so a null load handle does not stop a pending
        // reply from being cancelled.
        if (mReplySubscription != null && !mReplySubscription.isUnsubscribed()) {
            mReplySubscription.unsubscribe();
        }
    }

    /**
     * The four ids are forwarded in order to loadStdTeacherMessage. Calling again replaces only
     * mUserSubscription and leaves a running reply untouched.
     */
    public void submitTeacherReply(String planId, String courseId, String classCode, String teacherCode) {
        mUserSubscription = CultivateServiceManager.getInstance().create(CultivateAideApi.class).
                loadStdTeacherMessage(planId, courseId, classCode, teacherCode).
                compose(RxJavaUtil.applySchedulers())
                .subscribe(new HttpResponseObserver<ResponseBody<List<TeacherReplyBean>>>() {
                    @Override
                    public void onError(AppErrorInfo apiErrorInfo) {
                        presenter.getUserBaseInfoFailed(apiErrorInfo);
                    }

                    @Override
                    public void onSuccess(ResponseBody<List<TeacherReplyBean>> responseBody) {
                        // The list is passed on as received, and nothing here merges it with an
                        // earlier load.
                        presenter.questTeacherReplyListSuccess(responseBody.getData());
                    }
                });
    }

    /**
     * The bean is sent whole to insertStdTeacherMessage. A second call before the first finishes
     * overwrites mReplySubscription, so close() can then cancel only the second.
     */
    public void submitTeacherReply(TeacherReplyBean replyBean) {
        mReplySubscription = CultivateServiceManager.getInstance().create(CultivateAideApi.class).
                insertStdTeacherMessage(replyBean).
                compose(RxJavaUtil.applySchedulers())
                .subscribe(new HttpResponseObserver<ResponseBody<TeacherReplyBean>>() {
                    @Override
                    public void onError(AppErrorInfo apiErrorInfo) {
                        presenter.getUserBaseInfoFailed(apiErrorInfo);
                    }

                    @Override
                    public void onSuccess(ResponseBody<TeacherReplyBean> responseBody) {
                        // The bean returned by the server, not the one submitted, is handed to the
                        // presenter.
                        presenter.replySuccess(responseBody.getData());
                    }
                });
    }
}

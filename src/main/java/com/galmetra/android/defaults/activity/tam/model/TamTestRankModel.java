/*
 * Fetches the published exams of an activity and hands them to the presenter, turning an empty
 * list into a failure with a localized message. getTestList calls TamService with the EXAM type
 * filter, runs on RxJavaUtil's schedulers and keeps its subscription for close().
 */
package com.galmetra.android.defaults.activity.tam.model;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.activity.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.activity.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.activity.app.utils.RxJavaUtil;
import com.galmetra.android.defaults.activity.home.util.ListUtil;
import com.galmetra.android.defaults.activity.tam.api.TamService;
import com.galmetra.android.defaults.activity.tam.domain.ActMatRel;
import com.galmetra.android.defaults.activity.tam.presenter.TamTestRankPresenter;

import java.util.List;

import rx.Subscriber;
import rx.Subscription;

public class TamTestRankModel extends BaseMVPModel {

	private TamTestRankPresenter mTestRankPresenter;
	/**
	 * This field hides the base class's mSubscription. Because detachModel is empty, only close()
	 * cancels the request stored here.
	 */
	private Subscription mSubscription;

	public TamTestRankModel(TamTestRankPresenter presenter) {
		mTestRankPresenter = presenter;
	}

	@Override
	protected void detachModel() {

	}

	public void close() {
		if (mSubscription != null && !mSubscription.isUnsubscribed()) {
			mSubscription.unsubscribe();
		}
	}

	/**
	 * 获取测验列表
	 */
	public void getTestList(String activityId) {
		// Each call replaces the stored subscription, and an earlier request that is still running
		// is no longer reachable from close().
		mSubscription = ServiceManager.getService(TamService.class)
				// 获取测验列表
				.listPublishedActMatRel(activityId, "EXAM")
				.compose(RxJavaUtil.applySchedulers())
				.subscribe(new Subscriber<List<ActMatRel>>() {
					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable e) {
						AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
						mTestRankPresenter.getTestListFailed(appErrorInfo);
					}

					@Override
					public void onNext(List<ActMatRel> actMatRelList) {
						// A null or empty list never reaches getTestListSuccess. It is reported
						// through getTestListFailed with the tam_test_rank_empty text, so the
						// presenter handles the no-exams case on its error path.
						if (ListUtil.isNotEmptyList(actMatRelList)) {

							mTestRankPresenter.getTestListSuccess(actMatRelList);
						}else{
							AppErrorInfo appErrorInfo = new AppErrorInfo();
							appErrorInfo.setCause(ResourcesUtils.getString(R.string.tam_test_rank_empty));
							mTestRankPresenter.getTestListFailed(appErrorInfo);
						}
					}
				});
	}
	
	
}

/*
 * Drives the write operations of the sign-in detail screen: filing a sign-in, correcting user sign
 * results, or both in sequence, each reporting to its own pair of presenter callbacks. filedSign
 * and updateUserSignStatus each make one call to TamSignManageService. updateAndFiled chains the
 * result update and the filing, so filing starts only after the update emits. Each flow keeps its
 * own subscription, and detachModel cancels them all.
 */
package com.galmetra.android.defaults.activity.tam.model;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.activity.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.activity.app.utils.RxJavaUtil;
import com.galmetra.android.defaults.activity.tam.api.TamSignManageService;
import com.galmetra.android.defaults.activity.tam.domain.UserSignInfo;
import com.galmetra.android.defaults.activity.tam.presenter.TamSignManageDetailPresenter;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;
import rx.Subscriber;

/**
 * 签到管理详情页 Model
 */
public class TamSignManageDetailModel extends BaseMVPModel {

	private TamSignManageDetailPresenter mTamSignManageDetailPresenter;
	/**
	 * The two update flows keep their own subscriptions. filedSign uses the inherited
	 * mSubscription, and detachModel releases all three.
	 */
	private Subscription mUpdateFiledSignSubscription;
	private Subscription mUpdateSignSubscription;

	public TamSignManageDetailModel(TamSignManageDetailPresenter presenter) {
		mTamSignManageDetailPresenter = presenter;
	}

	/**
	 * Each local subscription is checked for null, because a flow that was never started leaves
	 * its field unset.
	 */
	@Override
	protected void detachModel() {
		super.detachModel();
		if (mUpdateFiledSignSubscription != null && !mUpdateFiledSignSubscription.isUnsubscribed()) {
			mUpdateFiledSignSubscription.unsubscribe();
		}
		if (mUpdateSignSubscription != null && !mUpdateSignSubscription.isUnsubscribed()) {
			mUpdateSignSubscription.unsubscribe();
		}
	}



	/**
	 * 归档签到
	 */
	public void filedSign(String signId) {
		// Sets the sign-in status to SIGN_FILED. A second filedSign call replaces the stored
		// subscription, so detach cancels only the latest one.
		mSubscription = ServiceManager.getService(TamSignManageService.class)
				.updateSignInfoStatus(signId, "SIGN_FILED")
				.compose(RxJavaUtil.<Void> applySchedulers())
				.subscribe(new Subscriber<Void>() {
					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable e) {
						AppErrorInfo appErrorInfo = ThrowableUtil
								.throwableToAppErrorInfo(e);
						mTamSignManageDetailPresenter.filedSignFailed(appErrorInfo);
					}

					@Override
					public void onNext(Void aVoid) {
						mTamSignManageDetailPresenter.filedSignSuccess();

					}
				});
	}

    /**
     * 修改签到信息并归档
     * @param signId
     * @param userSigns
     */
	public void updateAndFiled(final String signId, List<UserSignInfo> userSigns) {
		// final so the flatMap callback can reuse the same service instance for the filing step.
		final TamSignManageService signService = ServiceManager.getService(TamSignManageService.class);
		Map<String,List<UserSignInfo>> map = new HashMap<>();
		// Each entry's signSuccess is inverted in place and stamped with the current time, so the
		// caller's objects change. Passing the same list twice flips the flags back, for example
		// true to false to true.
		for(int i = 0;i<userSigns.size();i++){
			UserSignInfo ud = userSigns.get(i);
			ud.setSignSuccess(!ud.getSignSuccess());
			ud.setCreateTime(new Date().getTime());
		}
		map.put("userSigns", userSigns);
		mUpdateFiledSignSubscription = signService
				.updateSignResults(map)
				.flatMap(new Func1<Void, Observable<Void>>() {
					@Override
					public Observable<Void> call(Void aVoid) {
						return signService.updateSignInfoStatus(signId, "SIGN_FILED");
					}
				})
				.compose(RxJavaUtil.<Void> applySchedulers())
				.subscribe(new Subscriber<Void>() {
					@Override
					public void onCompleted() {
						
					}

					@Override
					public void onError(Throwable e) {
						AppErrorInfo appErrorInfo = ThrowableUtil
								.throwableToAppErrorInfo(e);
						mTamSignManageDetailPresenter.updateAndFiledFailed(appErrorInfo);
					}

					@Override
					public void onNext(Void aVoid) {
						mTamSignManageDetailPresenter.updateAndFiledSuccess();
					}
				});
	}

	/**
	 * Does the same in-place inversion and timestamping as updateAndFiled, but it leaves the
	 * sign-in unfiled and reports through the updateSignStatus callbacks.
	 */
	public void updateUserSignStatus(List<UserSignInfo> userSigns) {
		TamSignManageService signService = ServiceManager.getService(TamSignManageService.class);
		Map<String,List<UserSignInfo>> map = new HashMap<>();
		for(int i = 0;i<userSigns.size();i++){
			UserSignInfo ud = userSigns.get(i);
			ud.setSignSuccess(!ud.getSignSuccess());
			ud.setCreateTime(new Date().getTime());
		}
		map.put("userSigns", userSigns);
		mUpdateSignSubscription = signService
				.updateSignResults(map)
				.compose(RxJavaUtil.<Void> applySchedulers())
				.subscribe(new Subscriber<Void>() {
					@Override
					public void onCompleted() {
						
					}

					@Override
					public void onError(Throwable e) {
						AppErrorInfo appErrorInfo = ThrowableUtil
								.throwableToAppErrorInfo(e);
						mTamSignManageDetailPresenter.updateSignStatusFailed(appErrorInfo);
					}

					@Override
					public void onNext(Void aVoid) {
						mTamSignManageDetailPresenter.updateSignStatusSuccess();
					}
				});
	}

}

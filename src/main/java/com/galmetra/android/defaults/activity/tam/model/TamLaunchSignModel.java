/*
 * Sends a request to start a sign-in with a computed time window and reports the outcome to the
 * presenter it was built with. launchSign builds the payload with getLaunchSignInfo, posts it
 * through TamService, and routes the emitted sign id or the error to the presenter on the
 * schedulers set by RxJavaUtil. The request in flight is held in mSubscription so that close() can
 * cancel it when the screen goes away.
 */
package com.galmetra.android.defaults.activity.tam.model;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.activity.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.activity.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.activity.app.utils.RxJavaUtil;
import com.galmetra.android.defaults.activity.tam.api.TamService;
import com.galmetra.android.defaults.activity.tam.domain.LaunchSignInfo;
import com.galmetra.android.defaults.activity.tam.presenter.TamLaunchSignPresenter;
import com.galmetra.android.mc.character.StringUtils;

import java.util.Calendar;

import rx.Subscriber;
import rx.Subscription;

/**
 * 发起签到 Model
 */
public class TamLaunchSignModel {

	private TamLaunchSignPresenter mLaunchSignPresenter;
	/**
	 * Only the most recent launchSign request is kept here; a second call overwrites the
	 * reference, so close() cancels only the latest one.
	 */
	private Subscription mSubscription;

	public TamLaunchSignModel(TamLaunchSignPresenter presenter) {
		mLaunchSignPresenter = presenter;
	}



	/**
	 * The start time is the current clock, and the end time adds effectiveTime minutes to that
	 * same Calendar: for example, effectiveTime 10 gives endTime = startTime + 600000 ms.
	 */
	private LaunchSignInfo getLaunchSignInfo(String activityId, int effectiveTime,int score, boolean enablePic) {
		LaunchSignInfo info = new LaunchSignInfo();
		info.setActivityId(activityId);
		info.setEffectiveTime(effectiveTime);
		info.setScore(score);
		info.setEnablePic(enablePic);

		Calendar calendar = Calendar.getInstance();

		//设置发起签到时间
		info.setStartTime(calendar.getTimeInMillis());

		calendar.add(Calendar.MINUTE,effectiveTime);
		//设置结束签到时间
		info.setEndTime(calendar.getTimeInMillis());
		return info;
	}

	public void close() {
		if (mSubscription != null && !mSubscription.isUnsubscribed()) {
			mSubscription.unsubscribe();
		}
	}

	/**
	 * 发起签到（自定义时长）
	 * @param effectiveTime
	 */
	public void launchSign(String activityId,final int effectiveTime,int score, boolean enablePic) {
		mSubscription = ServiceManager.getService(TamService.class).publishSignInfoV2(
				getLaunchSignInfo(activityId,effectiveTime,score, enablePic))
				.compose(RxJavaUtil.applySchedulers())
				.subscribe(new Subscriber<String>() {
					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable e) {
						AppErrorInfo errorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
						// An error whose cause text equals the launch-sign-error string resource
						// goes to launchSignFailed as a plain message. Every other error goes to
						// launchSignError with the full AppErrorInfo.
						if(errorInfo.getCause().equals(ResourcesUtils.getString(R.string.tam_launch_sign_error))){
							mLaunchSignPresenter.launchSignFailed(errorInfo.getCause());
						}else {
							mLaunchSignPresenter.launchSignError(errorInfo);
						}
					}

					@Override
					public void onNext(String signId) {
						// A null or empty sign id produces no presenter callback at all.
						if (StringUtils.isNotEmpty(signId)) {
							mLaunchSignPresenter.launchSignSuccess(signId,effectiveTime);
						}
					}
				});

	}


}

/*
 * Asks the sign-management service to extend an existing sign-in and reports success or failure to
 * the presenter. extensionSign sends a LaunchSignInfo that carries only the sign id and the extra
 * time, and it stores the call in the mSubscription inherited from BaseMVPModel.
 */
package com.galmetra.android.defaults.activity.tam.model;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.activity.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.activity.app.utils.RxJavaUtil;
import com.galmetra.android.defaults.activity.tam.api.TamSignManageService;
import com.galmetra.android.defaults.activity.tam.domain.LaunchSignInfo;
import com.galmetra.android.defaults.activity.tam.presenter.TamSignExtensionPresenter;

import rx.Subscriber;

public class TamSignExtensionModel extends BaseMVPModel{

	private TamSignExtensionPresenter mTamSignExtensionPresenter;
	
	public TamSignExtensionModel(TamSignExtensionPresenter mTamSignExtensionPresenter){
		this.mTamSignExtensionPresenter = mTamSignExtensionPresenter;
	}
	
	
	
	/**
	 * 设置签到加时
	 * @param signId
	 * @param extensionSignTime  加延时时间
	 */
	public void extensionSign(final String signId,int extensionSignTime) {
		TamSignManageService signService = ServiceManager.getService(TamSignManageService.class);
		// Only signId and effectiveTime are set. Here effectiveTime carries the extension amount
		// passed in, not the original duration.
		LaunchSignInfo signInfo = new LaunchSignInfo();
		signInfo.setSignId(signId);
		signInfo.setEffectiveTime(extensionSignTime);
		// Each call replaces the inherited subscription reference, so only the latest extension
		// request stays reachable for cancelling.
		mSubscription = signService.delaySignEffectiveTime(signInfo)
				.compose(RxJavaUtil.<Void> applySchedulers())
				.subscribe(new Subscriber<Void>() {
					@Override
					public void onCompleted() {
						
					}

					@Override
					public void onError(Throwable e) {
						AppErrorInfo appErrorInfo = ThrowableUtil
								.throwableToAppErrorInfo(e);
						mTamSignExtensionPresenter.extensionSignFaied(appErrorInfo);
					}

					@Override
					public void onNext(Void extensionSings) {
						// Success is reported only from onNext. If the stream completed without
						// emitting, the empty onCompleted would leave the presenter with no
						// callback.
						mTamSignExtensionPresenter.extensionSignSuccess();
					}
				});
	}
	
	@Override
	protected void detachModel() {

		
	}

}

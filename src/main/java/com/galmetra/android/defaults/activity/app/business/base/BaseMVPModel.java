/*
 * Base for models that keep their current request in one Subscription, which detachModel cancels
 * when the page goes away.
 */
package com.galmetra.android.defaults.activity.app.business.base;

import rx.Subscription;

/**
 * 所有MVP Model的基类，mSubscription保存当前请求，detachModel时释放
 */
public abstract class BaseMVPModel {

	protected Subscription mSubscription;

	/**
	 * 页面销毁时由Presenter调用：取消还在进行的请求
	 */
	protected void detachModel() {
		// The isUnsubscribed check makes a repeated call, or one after the request ended, a no-op.
		if (mSubscription != null && !mSubscription.isUnsubscribed()) {
			mSubscription.unsubscribe();
		}
	}
}

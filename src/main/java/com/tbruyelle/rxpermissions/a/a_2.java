package com.tbruyelle.rxpermissions.a;

import rx.android.MainThreadSubscription;

/**
 * Added to each subscriber by b_2.call; holds the b_2 that created it.
 */
class a_2 extends MainThreadSubscription {
	final b_2 b;

	a_2(b_2 owner) {
		this.b = owner;
	}

	// Nothing is released on unsubscribe.
	@Override
	protected void onUnsubscribe() {
	}
}

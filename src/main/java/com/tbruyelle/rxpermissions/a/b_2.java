/*
 * An OnSubscribe that checks it runs on the main thread and emits one null item if the subscriber
 * is still subscribed. It then attaches an a_2 subscription that holds this instance, and it never
 * completes the subscriber.
 */
package com.tbruyelle.rxpermissions.a;

import android.view.View;

import rx.android.MainThreadSubscription;

import rx.Observable;
import rx.Subscriber;

public final class b_2 implements Observable.OnSubscribe<Void> {
	final View a;

	b_2(View view) {
		this.a = view;
	}

	@Override
	public void call(final Subscriber<? super Void> subscriber) {
		MainThreadSubscription.verifyMainThread();
		if (!subscriber.isUnsubscribed()) {
			subscriber.onNext(null);
		}

		subscriber.add(new a_2(this));
	}

	public b_2() {
		this.a = null;
	}
}

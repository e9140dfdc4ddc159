/*
 * Provides a reusable transformer that moves an Observable's subscription onto the io pool and its
 * delivery onto the Android main thread.
 */
package com.galmetra.android.defaults.activity.app.utils;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * RxJava工具类
 */
public class RxJavaUtil {

	/**
	 * 在io线程请求，在主线程回调
	 */
	public static <T> Observable.Transformer<T, T> applySchedulers() {
		return new Observable.Transformer<T, T>() {
			@Override
			public Observable<T> call(Observable<T> observable) {
				// subscribeOn chooses where the upstream work runs, and observeOn switches the
				// callbacks after that, so UI code in onNext runs on the main thread.
				return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
			}
		};
	}
}

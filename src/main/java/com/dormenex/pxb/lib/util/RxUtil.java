/*
 * Supplies RxJava 1 transformers that choose where an Observable subscribes and where it delivers
 * results. Callers apply them with compose. applySchedulers also shows and hides a view's loading
 * indicator around the subscription. The io-to-main transformer is a single shared raw instance,
 * cast per call.
 */
package com.dormenex.pxb.lib.util;

import com.dormenex.pxb.lib.mvp.IView;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.Observable;

public class RxUtil {
    /**
     * A raw type lets this one instance serve every element type. Its work happens on the io pool
     * and results arrive on the main thread.
     */
    static final Observable.Transformer schedulersTransformer = (org) -> {
        return ((Observable) org).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    };

    private RxUtil() {
        throw new IllegalStateException("you can't instantiate me!");
    }

    public static <T> Observable.Transformer<T, T> io_main() {
        return schedulersTransformer;
    }

    /**
     * Both subscription and delivery stay on the io pool, for chains that never touch views.
     */
    public static <T> Observable.Transformer<T, T> all_io() {
        return (org) -> {
            return org.subscribeOn(Schedulers.io()).observeOn(Schedulers.io());
        };
    }

    public static <T> Observable.Transformer<T, T> applySchedulers(IView view, String loadingTxt) {
        return (org) -> {
            // The earliest subscribeOn decides the source's thread, so upstream work runs on io.
            return org.subscribeOn(Schedulers.io()).doOnSubscribe(() -> {
                if (view != null) {
                    view.showLoading(loadingTxt);
                }

            }).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).doOnTerminate(() -> {
                if (view != null) {
                    view.hideLoading(loadingTxt);
                }

            });
        };
    }
}

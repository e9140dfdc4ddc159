package com.dormenex.pxb.lib.util;

import com.dormenex.pxb.lib.mvp.IView;

import rx.a.b.a_2;
import rx.g.c_2;
import rx.ha;

public class RxUtil {
    /**
     * One shared, stateless instance. io_main hands it out for every T.
     */
    static final ha.d_2 schedulersTransformer = (org) -> {
        return ((ha) org).d(c_2.c()).a(a_2.a());
    };

    private RxUtil() {
        // Holds only static helpers.
        throw new IllegalStateException("you can't instantiate me!");
    }

    public static <T> ha.d_2<T, T> io_main() {
        return schedulersTransformer;
    }

    public static <T> ha.d_2<T, T> all_io() {
        return (org) -> {
            return org.d(c_2.c()).a(c_2.c());
        };
    }

    public static <T> ha.d_2<T, T> applySchedulers(IView view, String loadingTxt) {
        // view may be null, and then the loading calls are skipped. showLoading and hideLoading
        // both get loadingTxt.
        return (org) -> {
            return org.d(c_2.c()).c(() -> {
                if (view != null) {
                    view.showLoading(loadingTxt);
                }

            }).d(a_2.a()).a(a_2.a()).d(() -> {
                if (view != null) {
                    view.hideLoading(loadingTxt);
                }

            });
        };
    }
}

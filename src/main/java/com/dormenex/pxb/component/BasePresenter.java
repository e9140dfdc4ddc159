package com.dormenex.pxb.component;

import com.dormenex.pxb.lib.mvp.IView;
import com.dormenex.pxb.lib.mvp.RxPresenter;
import com.dormenex.pxb.lib.util.RxUtil;

import rx.functions.Action1;
import rx.Observable;

/**
 * All requests are registered through addSubscribe. The loading variants pass the view to
 * applySchedulers, while sendRequest only switches threads with io_main.
 */
public class BasePresenter extends RxPresenter {

    /**
     *
     *
     * @param observable 请求服务器的observable
     * @param onNext  observable onNext顺利完成服务器响应的handler
     * @param view  显示加载状态和处理错误的view
     * @param <T> 模板类型
     */
    protected <T>void requestWithLoading(Observable<T> observable, Action1<T> onNext, IView view) {
        // A null tag is passed to applySchedulers here; requestWithLoadingTag passes the caller's
        // tag instead.
        addSubscribe(observable.compose(RxUtil.applySchedulers(view, null))
                .subscribe(onNext, e -> RxErrorHandler.handleResponseError(view, e)));
    }


    protected <T>void requestWithLoadingTag(Observable<T> observable, Action1<T> onNext, IView view, String tag) {
        addSubscribe(observable.compose(RxUtil.applySchedulers(view, tag))
                .subscribe(onNext, e -> RxErrorHandler.handleResponseError(view, e)));
    }


    /**
     *
     * @param observable 请求服务器的obserable
     * @param onNext  observable onNext顺利完成服务器响应的handler
     * @param view  处理错误的view
     * @param <T> 模板类型
     */
    protected <T>void sendRequest(Observable<T> observable, Action1<T> onNext, IView view) {
        addSubscribe(observable.compose(RxUtil.io_main())
                .subscribe(onNext, e -> RxErrorHandler.handleResponseError(view, e)));
    }

    /**
     *
     *
     * @param observable 请求服务器的obserable
     * @param onNext  observable onNext顺利完成服务器响应的handler
     * @param onError  observable 发生错误的handler
     * @param view  显示加载状态和处理错误的view
     * @param <T> 模板类型
     */
    protected <T>void requestWithLoading(Observable<T> observable, Action1<T> onNext, Action1<Throwable> onError, IView view) {
        // When onError is null, the handler falls back to RxErrorHandler, the same as the overload
        // without onError.
        addSubscribe(observable.compose(RxUtil.applySchedulers(view, null))
                .subscribe(onNext, onError == null ? e -> RxErrorHandler.handleResponseError(view, e) : onError));
    }


    protected <T>void requestWithLoadingTag(Observable<T> observable, Action1<T> onNext, Action1<Throwable> onError, IView view, String tag) {
        addSubscribe(observable.compose(RxUtil.applySchedulers(view, tag))
                .subscribe(onNext, onError == null ? e -> RxErrorHandler.handleResponseError(view, e) : onError));
    }


    /**
     *
     * @param observable 请求服务器的obserable
     * @param onNext  observable onNext顺利完成服务器响应的handler
     * @param onError  observable 发生错误的handler
     * @param view  处理错误的view
     * @param <T> 模板类型
     */
    protected <T>void sendRequest(Observable<T> observable, Action1<T> onNext, Action1<Throwable> onError, IView view) {
        // Errors still reach the view through RxErrorHandler when onError is null, even though no
        // loading state is shown.
        addSubscribe(observable.compose(RxUtil.io_main())
                .subscribe(onNext, onError == null ? e -> RxErrorHandler.handleResponseError(view, e) : onError));
    }
}

package com.dormenex.pxb.lib.mvp;

/**
 * A screen driven by a presenter: RxUtil.applySchedulers shows and hides its loading state.
 */
public interface IView<P extends IPresenter> {

    void setPresenter(P presenter);

    void showLoading(String message);

    void hideLoading(String message);
}

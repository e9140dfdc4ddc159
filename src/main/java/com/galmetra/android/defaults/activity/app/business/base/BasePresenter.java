package com.galmetra.android.defaults.activity.app.business.base;

/**
 * 不带Model基类的Presenter，View由子类自己保存
 */
public abstract class BasePresenter<V> implements IBasePresenter<V> {
}

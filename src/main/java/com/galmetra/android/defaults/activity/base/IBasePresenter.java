/*
 * Common presenter contract whose single method, destory, is the teardown hook every
 * implementation provides.
 */
package com.galmetra.android.defaults.activity.base;

/**
 * presenter接口,所有presenter的接口继承
 */
public interface IBasePresenter {

    void destory();
}

package com.galmetra.android.defaults.activity.app.business.base;

/**
 * This interface is for constraining all presenters
 */
public interface IBasePresenter<V> {

	  /**
	   * Gives the presenter its view; detachView ends that link.
	   */
	  void attachView(V view);

	  void detachView();

}

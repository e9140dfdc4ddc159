/*
 * Base presenter that builds its model in the constructor, holds the view between attachView and
 * detachView, and on detach drops the view and cancels the model's request.
 */
package com.galmetra.android.defaults.activity.app.business.base;

/**
 * 所有MVP Presenter的基类：构造时由initModel创建Model，detachView时断开View并释放Model
 */
public abstract class BaseMVPPresenter<V extends BaseMVPView, M extends BaseMVPModel> implements IBasePresenter<V> {

	public V mView;

	protected M mModel;

	public BaseMVPPresenter() {
		// initModel runs from this constructor, before subclass field initializers, so it must not
		// read the subclass's own fields.
		mModel = initModel();
	}

	protected abstract M initModel();

	@Override
	public void attachView(V view) {
		mView = view;
	}

	@Override
	public void detachView() {
		// Cleared first so a result arriving after detach finds no view to update.
		mView = null;
		if (mModel != null) {
			mModel.detachModel();
		}
	}
}

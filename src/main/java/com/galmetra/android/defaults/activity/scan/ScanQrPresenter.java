/*
 * Presenter that keeps the view contract only until destory clears it, so the view isn't held
 * afterward.
 */
package com.galmetra.android.defaults.activity.scan;

class ScanQrPresenter implements ScanQrContract.ScanQrPresenterContract {

	private ScanQrContract.ScanQrViewContract	mIView	= null;

	public ScanQrPresenter(ScanQrContract.ScanQrViewContract iView) {
		mIView = iView;
	}

	@Override
	public void destory() {
		if (mIView != null) {
			mIView = null;
		}
	}
}

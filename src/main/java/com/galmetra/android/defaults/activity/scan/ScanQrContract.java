/*
 * Groups the scan screen's empty presenter and view contracts, which add nothing to the shared
 * base interfaces.
 */
package com.galmetra.android.defaults.activity.scan;

import com.galmetra.android.defaults.activity.base.mvp.IBasePresenter;
import com.galmetra.android.defaults.activity.base.mvp.MvpMarker;

class ScanQrContract {

	
	protected interface  ScanQrPresenterContract extends IBasePresenter{

	}

	protected interface ScanQrViewContract extends MvpMarker{

	}
}

/*
 * Declares the two interfaces that link the gesture screen and its presenter. View2 receives fetch
 * and save outcomes, while Presenter2 starts the fetch and the save.
 */
package com.galmetra.android.guard.locus;

import com.galmetra.android.defaults.activity.base.BaseMarker;
import com.galmetra.android.defaults.activity.base.IBasePresenter;
import com.galmetra.android.guard.locus.model.GestureInfo;

public class GestureLocusContract {
	interface View2 extends BaseMarker {
		void saveGestureInfo(GestureInfo info);
        void onFetchError(String errInfo);
		/**
		 * Receives the encrypted gestures string that was sent in the save request.
		 */
		void onSaveSuccess(String gestures);
        void onSaveError(String errInfo);
	}

	interface Presenter2 extends IBasePresenter {
		void loadGestureInfo();
		void saveGestureInfo(GestureInfo info);
	}
}
